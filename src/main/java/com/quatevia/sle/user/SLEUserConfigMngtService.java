/*
 * Declares an asynchronous contract for managing proxy and service configurations: observable sets
 * for reading, future-returning lookups and mutations, and whole-configuration load and save by
 * file path. AbstractSLEUserConfigMngtService and the auto-save decorator both implement it.
 */
package com.quatevia.sle.user;

import com.quatevia.sle.user.proxy.SLEUserProxyConfig;
import com.quatevia.sle.user.proxy.SLEUserProxyConfigMutable;
import com.quatevia.sle.user.service.SLEUserServiceConfig;
import com.quatevia.sle.user.util.ObservableSet;
import com.quatevia.sle.user.util.concurrent.OperationFuture;

import java.util.UUID;

public interface SLEUserConfigMngtService {

	ObservableSet<SLEUserProxyConfig> getProxies();
	OperationFuture<SLEUserProxyConfig> findProxyByPortId(String portId);
	OperationFuture<SLEUserProxyConfig> findProxyById(UUID id);
	/**
	 * Takes the mutable proxy type, while remove and update accept the plain proxy type; their
	 * Boolean futures carry the repo's result, which the auto-save decorator uses to decide
	 * whether to persist.
	 */
	OperationFuture<Void> addProxy(SLEUserProxyConfigMutable newProxy);
	OperationFuture<Boolean> removeProxy(SLEUserProxyConfig proxy);
	OperationFuture<Boolean> updateProxy(SLEUserProxyConfig updatedProxy);
	
	ObservableSet<SLEUserServiceConfig> getServices();
	OperationFuture<SLEUserServiceConfig> findServiceBySiid(String siid);
	OperationFuture<SLEUserServiceConfig> findServiceById(UUID id);
	OperationFuture<Void> addService(SLEUserServiceConfig newService);
	OperationFuture<Boolean> removeService(SLEUserServiceConfig service);
	OperationFuture<Boolean> updateService(SLEUserServiceConfig updatedService);

	OperationFuture<Void> loadConfig(String path);
	OperationFuture<Void> saveConfig(String path);

}
