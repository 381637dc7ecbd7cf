/*
 * Wraps an already connected socket as an ISP1Connection. The constructor caches the endpoint
 * attributes and builds an id. After start(), reads go through an ISP1BlockingSocketReader thread
 * and sends through an ISP1BlockingSocketWriter, so start() must come before any read, send or
 * mark call, since both fields are null until then. Shutdown is coordinated through onClosed: when
 * the reader thread exits, the handler is told and the writer is closed; a writer exit is only
 * recorded.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.util.ByteBlock;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ISP1BlockingSocket implements ISP1Connection {

	private static final Logger log = LoggerFactory.getLogger(ISP1BlockingSocket.class);

	/**
	 * Shared by all instances, so each connection gets a distinct sequence number in its id,
	 * counting from 1.
	 */
	private static final AtomicInteger generation = new AtomicInteger();

	private final Socket socket;

	private final int localPort;

	private final InetAddress localAddress;

	private final int remotePort;

	private final InetAddress remoteAddress;

	private ISP1ConnectionHandler handler;

	private final String id;

	private final OutputStream out;

	private final InputStream in;

	private volatile ISP1BlockingSocketReader reader;

	private volatile ISP1BlockingSocketWriter writer;

	private final AtomicBoolean readerClosed = new AtomicBoolean();

	private final AtomicBoolean writerClosed = new AtomicBoolean();

	/**
	 * Used for the read buffer threshold when a constructor omits it, and by some constructors for
	 * the writer congested threshold too.
	 */
	private static final int READ_BUFFER_THRESHOLD_DEFAULT = 160000;

	private final int writerCongestedThreshold;

	private final int writerNotCongestedThreshold;

	private final int readBufferThreshold;

	public ISP1BlockingSocket(Socket socket, int readBufferThreshold, int writerCongestedThreshold, int writerNotCongestedThreshold) throws IOException {
		if (socket == null) {
			throw new IOException("null socket");
		}
		this.socket = socket;

		/* cache the socket attributes */
		this.localPort = socket.getLocalPort();
		this.localAddress = socket.getLocalAddress();
		this.remotePort = socket.getPort();
		this.remoteAddress = socket.getInetAddress();

		this.writerNotCongestedThreshold = writerNotCongestedThreshold;
		this.writerCongestedThreshold = writerCongestedThreshold;
		this.readBufferThreshold = readBufferThreshold;

		/* assign a connection identifier */
		final int gen = generation.incrementAndGet();
		// For example, the third connection built gives "BlockingSocket3:" followed by the remote
		// host address and port, separated by a colon. The counter is incremented even if the
		// stream lookups below then throw.
		this.id = new StringBuilder("BlockingSocket").append(gen).append(':').append(remoteAddress.getHostAddress()).append(':').append(remotePort).toString();

		this.in = socket.getInputStream();
		this.out = socket.getOutputStream();

		/* receive urgent data inline */
		socket.setOOBInline(true);
	}

	public ISP1BlockingSocket(Socket socket, int writerCongestedThreshold, int writerNotCongestedThreshold) throws IOException {
		this(socket, READ_BUFFER_THRESHOLD_DEFAULT, writerCongestedThreshold, writerNotCongestedThreshold);
	}

	public ISP1BlockingSocket(Socket socket) throws IOException {
		// Read threshold 160000, writer congested at 160000 queued bytes, and not congested again
		// at 16000.
		this(socket, READ_BUFFER_THRESHOLD_DEFAULT, READ_BUFFER_THRESHOLD_DEFAULT, 16000);
	}

	public ISP1BlockingSocket(Socket socket, int readBufferThreshold) throws IOException {
		this(socket, readBufferThreshold, READ_BUFFER_THRESHOLD_DEFAULT, 16000);
	}

	/**
	 * The reader is given the handler held at this moment, so setHandler must be called first. The
	 * writer is created before the reader starts because onClosed, triggered by the reader's exit,
	 * closes the writer.
	 */
	public void start() {
		this.writer = new ISP1BlockingSocketWriter(this, this.out, writerCongestedThreshold, writerNotCongestedThreshold);
		this.reader = new ISP1BlockingSocketReader(this.in, handler, this, this.readBufferThreshold);
		this.reader.start();
	}

	public ISP1ConnectionHandler getHandler() {
		return handler;
	}

	public void setHandler(ISP1ConnectionHandler handler) {
		this.handler = handler;
	}

	public int getMaxReadBufferThreshold() {
		return this.readBufferThreshold;
	}

	public Socket getSocket() {
		return this.socket;
	}

	public int getLocalPort() {
		return this.localPort;
	}

	public InetAddress getLocalAddress() {
		return this.localAddress;
	}

	public int getRemotePort() {
		return this.remotePort;
	}

	public InetAddress getRemoteAddress() {
		return this.remoteAddress;
	}

	public String getId() {
		return this.id;
	}

	/**
	 * Half-closes the connection: the peer sees end of stream while this side keeps reading until
	 * the peer closes too. The early return avoids the IOException that shutdownOutput throws on a
	 * socket that is already closed or already shut down for output.
	 */
	public void disconnectRequest() throws IOException {
		if (this.socket.isClosed() || this.socket.isOutputShutdown()) {
			/* closed already */
			log.debug("the sending side was already closed for {}", this);
			return;
		}
		/* close the sending side of the socket to initiate connection closing */
		log.debug("closing the sending side from the socket to {}", this);
		this.socket.shutdownOutput();
	}

	/**
	 * A linger time of zero makes close drop unsent data and reset the connection, instead of the
	 * graceful close that disconnectRequest starts.
	 */
	public void abortRequest() throws IOException {
		this.socket.setSoLinger(true, 0);
		this.socket.close();
	}

	public int read(ByteBuffer buffer) throws IOException {
		return reader.read(buffer);
	}

	/**
	 * Each typed read asks the reader for exactly that many bytes and decodes them from the
	 * returned buffer.
	 */
	public byte readByte() throws IOException {
		return reader.read(1).get();
	}

	public short readShort() throws IOException {
		return reader.read(2).getShort();
	}

	public int readInt() throws IOException {
		return reader.read(4).getInt();
	}

	public long readLong() throws IOException {
		return reader.read(8).getLong();
	}

	public double readDouble() throws IOException {
		return reader.read(8).getDouble();
	}

	public byte[] readBytesByLength(int length) throws IOException {
		return reader.read(length).array();
	}

	public ByteBuffer[] readByteBufferByLength(int length) throws IOException {
		return new ByteBuffer[] { reader.read(length) };
	}

	public int getPendingWriteDataSize() {
		return writer.bytesQueued();
	}

	public void sendHearbeat(ISP1ConnectionWriteFutureHandler futureHandler) {
		writer.writeHeartbeat(futureHandler);
	}

	public void sendContextMsg(byte[] contextMsgBody, ISP1ConnectionWriteFutureHandler futureHandler) {
		writer.writeContenxtMsg(contextMsgBody, futureHandler);
	}

	public void sendPDU(ByteBlock pdu, ISP1ConnectionWriteFutureHandler futureHandler) {
		writer.writePDU(pdu, futureHandler);
	}

	public void sendUrgentByte(int urgentByte) {
		writer.writeUrgentByte(urgentByte);
	}

	public int available() {
		return reader.available();
	}

	public boolean isOpen() {
		return !this.socket.isClosed();
	}

	/**
	 * Always reports success; whether the reset worked depends entirely on the reader's mark
	 * state.
	 */
	public boolean resetToReadMark() {
		this.reader.reset();
		return true;
	}

	public void markReadPosition() {
		this.reader.mark();
	}

	public void removeReadMark() {
		this.reader.unmark();
	}

	/**
	 * The reader is recognised by identity, and any other thread is treated as the writer. The
	 * compareAndSet makes the handler notification and writer close happen once, even if called
	 * again. A failing onDisconnect is caught so the writer is still closed.
	 */
	public void onClosed(Thread thread) {
		if (thread == this.reader) {
			/* reader thread just exited, notify the user and close the writer */
			if (readerClosed.compareAndSet(false, true)) {
				log.debug("BlockingSocket: reader closed for {}", this);

				try {
					handler.onDisconnect(this);
				} catch (Exception e) {
					log.warn("BlockingSocket: exception during disconnect of {}: {}", this, e);
				}

				this.writer.close();
			} else {
				log.warn("BlockingSocket: reader closed again for {}", this);
			}
		} else {
			if (writerClosed.compareAndSet(false, true)) {
				log.debug("BlockingSocket: writer closed for {}", this);
			} else {
				log.warn("BlockingSocket: writer closed again for {}", this);
			}
		}
	}

	@Override
	public String toString() {
		return getId();
	}

	/**
	 * Called by the writer when its queue crosses a threshold, and forwarded to the handler, which
	 * must therefore be set.
	 */
	public void writerCongested(boolean isCongested) {
		handler.onCongested(this, isCongested);
	}

	public void close() throws IOException {
		log.debug("closing the actual socket for {}", this);
		this.socket.close();
	}

}
