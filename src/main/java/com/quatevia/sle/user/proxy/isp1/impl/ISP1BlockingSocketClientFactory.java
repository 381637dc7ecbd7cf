/*
 * Opens a TCP client connection to the given host and port, sets its send and receive buffer sizes
 * and inline urgent data, and wraps it in an ISP1BlockingSocket with the default read threshold.
 * The handler is set before start() so the reader thread receives it.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

import java.io.IOException;
import java.net.Socket;

public class ISP1BlockingSocketClientFactory implements ISP1ConnectionClientFactory {

	public ISP1Connection createConnection(ISP1ConnectionHandler handler, String hostname, int port, int tcpSendBufferSize, int tcpReceiveBufferSize, int writerCongestedThreshold,
			int writerNotCongestedThreshold) throws IOException {

		final Socket socket = new Socket(hostname, port);
		socket.setReceiveBufferSize(tcpReceiveBufferSize);
		socket.setSendBufferSize(tcpSendBufferSize);
		socket.setOOBInline(true);

		final ISP1BlockingSocket s = new ISP1BlockingSocket(socket, writerCongestedThreshold, writerNotCongestedThreshold);
		s.setHandler(handler);
		s.start();

		return s;
	}
}
