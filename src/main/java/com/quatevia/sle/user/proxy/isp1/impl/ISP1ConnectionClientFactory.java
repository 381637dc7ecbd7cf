package com.quatevia.sle.user.proxy.isp1.impl;

import java.io.IOException;

public interface ISP1ConnectionClientFactory {
    /**
     * Creates a client connection to a remote peer.
     * 
     * @param handler
     *            Receives connection events.
     * @param hostname
     *            Remote host to connect to.
     */
    ISP1Connection createConnection(ISP1ConnectionHandler handler, String hostname, int port, int sendBufferSize,
							             int readBufferSize,
							             int congestedThreshold, int notCongestedThreshold) throws IOException;
}
