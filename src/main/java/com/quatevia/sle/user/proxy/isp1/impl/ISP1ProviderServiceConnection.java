package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.proxy.isp1.ISP1SLEProviderProxyInstance;

/**
 * Pairs a provider proxy instance with whether a user is bound to it. Not connected until set.
 * The fields are volatile because the map holding these escapes the proxy's lock.
 */
public class ISP1ProviderServiceConnection {

	protected volatile ISP1SLEProviderProxyInstance proxyInstance;

	protected volatile boolean connected = false;

	public ISP1SLEProviderProxyInstance getProxyInstance() {
		return proxyInstance;
	}

	public void setProxyInstance(ISP1SLEProviderProxyInstance proxyInstance) {
		this.proxyInstance = proxyInstance;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

}
