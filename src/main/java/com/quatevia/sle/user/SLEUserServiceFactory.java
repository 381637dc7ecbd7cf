/*
 * Defines the factory contract with one creation method per service type (RAF, RCF, ROCF, FCLTU),
 * each taking that type's config and proxy and returning the matching instance.
 * SLEUserServiceAkkaFactory implements it with Akka-backed instances and links each instance to
 * its proxy.
 */
package com.quatevia.sle.user;

import com.quatevia.sle.user.proxy.SLEUserFcltuProxy;
import com.quatevia.sle.user.proxy.SLEUserRafProxy;
import com.quatevia.sle.user.proxy.SLEUserRcfProxy;
import com.quatevia.sle.user.proxy.SLEUserRocfProxy;
import com.quatevia.sle.user.service.SLEUserFcltuConfig;
import com.quatevia.sle.user.service.SLEUserFcltuInstance;
import com.quatevia.sle.user.service.SLEUserRafConfig;
import com.quatevia.sle.user.service.SLEUserRafInstance;
import com.quatevia.sle.user.service.SLEUserRcfConfig;
import com.quatevia.sle.user.service.SLEUserRcfInstance;
import com.quatevia.sle.user.service.SLEUserRocfConfig;
import com.quatevia.sle.user.service.SLEUserRocfInstance;

public interface SLEUserServiceFactory {

	/**
	 * How the proxy and the instance get linked is up to the implementation.
	 */
	public SLEUserRafInstance createRafServiceInstance(SLEUserRafConfig serviceConfig,
	        SLEUserRafProxy proxy);

	public SLEUserRcfInstance createRcfServiceInstance(SLEUserRcfConfig serviceConfig,
	        SLEUserRcfProxy proxy);

	public SLEUserRocfInstance createRocfServiceInstance(SLEUserRocfConfig serviceConfig,
	        SLEUserRocfProxy proxy);

	public SLEUserFcltuInstance createFcltuServiceInstance(SLEUserFcltuConfig serviceConfig,
	        SLEUserFcltuProxy proxy);
}
