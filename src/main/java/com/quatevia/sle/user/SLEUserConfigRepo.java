/*
 * Synchronous store of proxy and service configurations that the management service wraps in
 * futures. It holds two observable sets with lookups by identifier, plus add, remove and update
 * operations for each.
 */
package com.quatevia.sle.user;

import com.quatevia.sle.user.proxy.SLEUserProxyConfig;
import com.quatevia.sle.user.proxy.SLEUserProxyConfigMutable;
import com.quatevia.sle.user.service.SLEUserServiceConfig;
import com.quatevia.sle.user.util.ObservableSet;

import java.util.UUID;

public interface SLEUserConfigRepo {

	/**
	 * Interface constants are implicitly public static final; these name the two collections the
	 * repo holds.
	 */
	static final String FIELD_PROXIES = "proxies";
	
	static final String FIELD_SERVICES = "services";
	
	
	ObservableSet<SLEUserProxyConfig> getProxies();
	SLEUserProxyConfig findProxyByPortId(String portId);
	SLEUserProxyConfig findProxyById(UUID id);
	void addProxy(SLEUserProxyConfigMutable newProxy);
	/**
	 * The boolean results of remove and update reach callers unchanged through the management
	 * service's futures, and the auto-save decorator saves only when they are true.
	 */
	boolean removeProxy(SLEUserProxyConfig proxy);
	boolean updateProxy(SLEUserProxyConfig updatedProxy);
	
	ObservableSet<SLEUserServiceConfig> getServices();
	SLEUserServiceConfig findServiceBySiid(String siid);
	SLEUserServiceConfig findServiceById(UUID id);
	void addService(SLEUserServiceConfig newService);
	boolean removeService(SLEUserServiceConfig service);
	boolean updateService(SLEUserServiceConfig updatedService);
	

}
