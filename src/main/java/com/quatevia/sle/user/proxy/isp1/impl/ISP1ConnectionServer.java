/*
 * Accepts TCP clients on one host and port and passes each accepted Socket to a server handler,
 * together with the heartbeat, timeout and congestion settings given at construction. start
 * resolves the host, binds the listening socket and starts an acceptor thread. destroy clears the
 * shared reference and closes the socket, which ends that thread. When accept fails, the acceptor
 * closes the listening socket, waits five seconds and binds a fresh one.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ISP1 server.
 *
 */
public class ISP1ConnectionServer {

	protected Logger log = LoggerFactory.getLogger(ISP1ConnectionServer.class);
	private final int port;
	private final String host;
	private InetAddress address;
	/**
	 * The current listening socket, or null before start and after destroy; the acceptor reads it
	 * on every loop, and doWait replaces it.
	 */
	private AtomicReference<ServerSocket> server = new AtomicReference<ServerSocket>();
	/**
	 * Values of zero or below leave the platform buffer sizes unchanged.
	 */
	protected int receiveBufferSize = -1;
	protected int sendBufferSize = -1;
	ISP1ConnectionServerHandler serverHandler;

	protected int minHeartBeat;
	protected int maxHeartBeat;
	protected int minDeadFactor;
	protected int maxDeadFactor;
	protected int timeoutCPA;
	protected int timeoutTMS;
	protected int congestedThreshold;
	protected int notCongestedThreshold;

	public ISP1ConnectionServer(String hostname_, int port_, int sendBufferSize, int readBufferSize,
			ISP1ConnectionServerHandler serverHandler, int minHeartBeat, int maxHeartBeat, int minDeadFactor,
			int maxDeadFactor, int timeoutCPA, int timeoutTMS, int congestedThreshold, int notCongestedThreshold) {
		host = hostname_;
		port = port_;
		this.sendBufferSize = sendBufferSize;
		this.receiveBufferSize = readBufferSize;
		this.serverHandler = serverHandler;
		this.minHeartBeat = minHeartBeat;
		this.maxHeartBeat = maxHeartBeat;
		this.minDeadFactor = minDeadFactor;
		this.maxDeadFactor = maxDeadFactor;
		this.timeoutCPA = timeoutCPA;
		this.timeoutTMS = timeoutTMS;
		this.congestedThreshold = congestedThreshold;
		this.notCongestedThreshold = notCongestedThreshold;

	}

	/**
	 * Starts running the server on the specified port.
	 *
	 * @throws IOException
	 *
	 * @throws RuntimeException
	 *             if the server has already started
	 */
	public synchronized void start() throws UnknownHostException, IOException {
		if (server.get() != null) {
			log.warn("trying to start already running server {}", this);
			throw new RuntimeException("already running");
		}
		address = InetAddress.getByName(host);
		ServerSocket sock = bind();

		server.set(sock);
		log.debug("Accepting connections on IP {}:{}", host, port);
		(new AcceptorThread()).start();
	}

	private ServerSocket bind() throws IOException {
		ServerSocket sock = new ServerSocket();
		try {
			if (receiveBufferSize > 0) {
				// Set before bind, since a receive buffer above 64K only takes effect on accepted
				// sockets when it is set before binding.
				sock.setReceiveBufferSize(receiveBufferSize);
			}
			// Lets a rebind, as in doWait, succeed while old connections on the port linger.
			sock.setReuseAddress(true);
			sock.bind(new InetSocketAddress(address, port));
		} catch (IOException e) {
			try {
				// A failed bind closes the new socket so that it is not left open.
				sock.close();
			} catch (IOException e1) {
			}
			throw e;
		}
		return sock;
	}

	/**
	 * Stops the server and closes the port it is running on. Has no effect if
	 * the server is not running.
	 * 
	 * @throws IOException
	 *
	 */
	public synchronized void destroy() throws IOException {
		// Nulling the reference first makes the acceptor stop at its next null check; closing the
		// socket then breaks a blocked accept.
		ServerSocket sock = server.getAndSet(null);
		if (sock != null) {
			sock.close();
		}
	}

	private class AcceptorThread extends Thread {

		@Override
		public void run() {
			while (true) {
				Socket client = null;
				ServerSocket sock = server.get();
				if (sock == null) {
					// destroy called
					return;
				}
				try {
					client = sock.accept();
					if (sendBufferSize > 0) {
						client.setSendBufferSize(sendBufferSize);
					}
				} catch (IOException t) {
					// Covers failures of accept, including the one caused when destroy closes the
					// socket; doWait returns at once when the reference is null.
					log.debug("Server socket closed");
					doWait();
					continue;
				} catch (Exception e) {
					log.debug("Unexpected exception {}", e.getMessage());
					doClose(client);
					doWait();
					continue;
				}
				try {
					log.debug("Server accepted a new connection from {}", client.getRemoteSocketAddress());
					serverHandler.onNewConnection(client, minHeartBeat, maxHeartBeat, minDeadFactor, maxDeadFactor,
							timeoutCPA, timeoutTMS, congestedThreshold, notCongestedThreshold);
				} catch (Exception e) {
					// A failing handler closes only that client, and the loop keeps accepting.
					log.warn("exception while creating client socket", e);
					doClose(client);
				}

			}
		}

		private void doWait() {
			ServerSocket sock = server.get();
			if (sock == null) {
				// destroy called
				return;
			}
			try {
				sock.close();
			} catch (IOException e1) {
			}
			try {
				Thread.sleep(5000L);
			} catch (InterruptedException e) {
			}
			ServerSocket retry = null;
			try {
				// If bind fails, server still holds the closed socket, so the next accept throws
				// and the bind is retried after another five seconds.
				retry = bind();
			} catch (IOException e) {
			}
			if (retry == null)
				return;
			// If destroy ran during the wait, the reference no longer matches; the new socket is
			// then closed so that destroy's result stands.
			if (!server.compareAndSet(sock, retry)) {
				try {
					retry.close();
				} catch (IOException e) {
				}
			}
		}

		private void doClose(Socket s) {
			try {
				if (s != null) {
					s.close();
				}
			} catch (IOException e) {
			}
		}

	}

}
