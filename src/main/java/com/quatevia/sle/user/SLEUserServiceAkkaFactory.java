/*
 * Builds Akka-backed SLE user service instances for the RAF, RCF, ROCF and FCLTU types, each from
 * that type's config and proxy. Each method constructs the instance, registers it on the proxy
 * through setServiceInstance and then returns it, so the proxy and the instance refer to each
 * other. The static block runs LicenseChecker.check once, when the class is initialized and before
 * any factory method can run.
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
import com.quatevia.sle.user.service.impl.SLEUserFcltuAkkaInstance;
import com.quatevia.sle.user.service.impl.SLEUserRafAkkaInstance;
import com.quatevia.sle.user.service.impl.SLEUserRcfAkkaInstance;
import com.quatevia.sle.user.service.impl.SLEUserRocfAkkaInstance;
import com.quatevia.sle.user.util.impl.LicenseChecker;

public class SLEUserServiceAkkaFactory implements SLEUserServiceFactory {

    static {
    	// This runs only once per class loader, at class initialization, and not on every instance
    	// creation.
    	LicenseChecker.check();
    }

    @Override
    public SLEUserRafInstance createRafServiceInstance(SLEUserRafConfig serviceConfig,
            SLEUserRafProxy proxy) {
        SLEUserRafAkkaInstance newInstance = new SLEUserRafAkkaInstance(serviceConfig, proxy);
        // The proxy gets the instance only after the constructor finishes, so it does not yet
        // refer to the instance while that instance is being built; a null proxy throws here.
        proxy.setServiceInstance(newInstance);
        return newInstance;
    }

    @Override
    public SLEUserRcfInstance createRcfServiceInstance(SLEUserRcfConfig serviceConfig,
            SLEUserRcfProxy proxy) {
        SLEUserRcfAkkaInstance newInstance = new SLEUserRcfAkkaInstance(serviceConfig, proxy);
        proxy.setServiceInstance(newInstance);
        return newInstance;
    }

    @Override
    public SLEUserRocfInstance createRocfServiceInstance(SLEUserRocfConfig serviceConfig,
            SLEUserRocfProxy proxy) {
        SLEUserRocfAkkaInstance newInstance = new SLEUserRocfAkkaInstance(serviceConfig, proxy);
        proxy.setServiceInstance(newInstance);
        return newInstance;
    }

    @Override
    public SLEUserFcltuInstance createFcltuServiceInstance(SLEUserFcltuConfig serviceConfig,
            SLEUserFcltuProxy proxy) {
        SLEUserFcltuAkkaInstance newInstance = new SLEUserFcltuAkkaInstance(serviceConfig, proxy);
        proxy.setServiceInstance(newInstance);
        return newInstance;
    }
}
