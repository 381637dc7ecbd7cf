/*
 * Builds the Akka-backed ISP1 proxy for each service kind. Each create method narrows the generic
 * config through cast and passes it to the matching constructor, returning the narrower ISP1 proxy
 * type. A static initializer runs a license check once, when the class is initialised.
 */
package com.quatevia.sle.user.proxy.isp1;

import com.quatevia.sle.user.proxy.SLEUserProxyConfig;
import com.quatevia.sle.user.proxy.isp1.impl.ISP1SLEUserFcltuAkkaProxy;
import com.quatevia.sle.user.proxy.isp1.impl.ISP1SLEUserRafAkkaProxy;
import com.quatevia.sle.user.proxy.isp1.impl.ISP1SLEUserRcfAkkaProxy;
import com.quatevia.sle.user.proxy.isp1.impl.ISP1SLEUserRocfAkkaProxy;
import com.quatevia.sle.user.util.impl.LicenseChecker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ISP1SLEUserProxyAkkaFactory implements ISP1SLEUserProxyFactory {

    protected final Logger log = LoggerFactory.getLogger(getClass());

    static {
        // Runs before any factory instance can exist; if it throws, class initialisation fails and
        // the factory cannot be used.
        LicenseChecker.check();
    }

    /**
     *{@inheritDoc}
     */
    @Override
    public ISP1SLEUserRafProxy createRafProxy(SLEUserProxyConfig proxyConfig) {
        return new ISP1SLEUserRafAkkaProxy(cast(proxyConfig));
    }

    /**
     *{@inheritDoc}
     */
    @Override
    public ISP1SLEUserRcfProxy createRcfProxy(SLEUserProxyConfig proxyConfig) {
        return new ISP1SLEUserRcfAkkaProxy(cast(proxyConfig));
    }

    /**
     *{@inheritDoc}
     */
    @Override
    public ISP1SLEUserRocfProxy createRocfProxy(SLEUserProxyConfig proxyConfig) {
        return new ISP1SLEUserRocfAkkaProxy(cast(proxyConfig));
    }

    /**
     * Create a {@link ISP1SLEUserFcltuProxy} based on a {@link ISP1SLEUserProxyConfig}
     * 
     * @param proxyConfig The {@link ISP1SLEUserProxyConfig} to use
     * @return A {@link SLEUserFcltuProxy}
     */
    @Override
    public ISP1SLEUserFcltuProxy createFcltuProxy(SLEUserProxyConfig proxyConfig) {
        return new ISP1SLEUserFcltuAkkaProxy(cast(proxyConfig));
    }
    
    /**
     * Class.cast throws ClassCastException for a config of any other type, while a null config
     * passes through as null.
     */
    protected ISP1SLEUserProxyConfig cast(SLEUserProxyConfig proxyConfig) {
        return ISP1SLEUserProxyConfig.class.cast(proxyConfig);
    }
}
