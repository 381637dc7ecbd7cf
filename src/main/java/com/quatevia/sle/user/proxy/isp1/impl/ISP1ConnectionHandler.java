/*
 * Callbacks for connection events: connect, readable data, disconnect and changes in write
 * congestion.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

public interface ISP1ConnectionHandler {
	void onConnect(ISP1Connection connection);
	void onData(ISP1Connection connection);
	void onDisconnect(ISP1Connection connection);
	void onCongested(ISP1Connection connection, boolean congested);
}
