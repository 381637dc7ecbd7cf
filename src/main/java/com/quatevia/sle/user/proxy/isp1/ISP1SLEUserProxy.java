package com.quatevia.sle.user.proxy.isp1;

import com.quatevia.sle.user.proxy.SLEUserProxy;

/**
 * Adds no methods; the proxy also exposes its ISP1 configuration.
 */
public interface ISP1SLEUserProxy extends SLEUserProxy, ISP1SLEUserProxyConfig {

}
