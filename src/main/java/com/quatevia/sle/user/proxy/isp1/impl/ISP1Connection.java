/*
 * Declares a connection as a readable byte channel with typed and length-based reads, a read mark,
 * sends of PDUs, heartbeats, context messages and urgent bytes, handler access and lifecycle
 * requests. It also holds socket option name strings and default sizes, timeouts and thresholds.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.util.ByteBlock;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;

public interface ISP1Connection extends ReadableByteChannel{
	/**
     * The initial default encoding for internal character encoding.
     */
    public static final String INITIAL_DEFAULT_ENCODING = "UTF-8";
    /**
     * Option keys are plain strings of the form level.option.
     */
    public static final String SO_SNDBUF = "SOL_SOCKET.SO_SNDBUF";
    public static final String SO_RCVBUF = "SOL_SOCKET.SO_RCVBUF";
    public static final String SO_REUSEADDR = "SOL_SOCKET.SO_REUSEADDR";
    public static final String SO_KEEPALIVE = "SOL_SOCKET.SO_KEEPALIVE";
    public static final String SO_LINGER = "SOL_SOCKET.SO_LINGER";
    public static final String TCP_NODELAY = "IPPROTO_TCP.TCP_NODELAY";

    public static final String SO_TIMEOUT = "SOL_SOCKET.SO_TIMEOUT";
    /**
     * Long.MAX_VALUE serves both as the timeout limit and as the default connect and idle timeout.
     */
    public static final long MAX_TIMEOUT_MILLIS = Long.MAX_VALUE;
    public static final long DEFAULT_CONNECTION_TIMEOUT_MILLIS = Long.MAX_VALUE;
    public static final long DEFAULT_IDLE_TIMEOUT_MILLIS = Long.MAX_VALUE;
    public static final FlushMode DEFAULT_FLUSH_MODE = FlushMode.SYNC;
    public static final boolean DEFAULT_AUTOFLUSH = true;
    public static final String SO_OOBINLINE = "SOL_SOCKET.SO_OOBLINE";
    public static final int UNLIMITED = Integer.MAX_VALUE;
    public static final int TCP_SEND_BUFFER_SIZE_DEFAULT = 1024 * 16;
    public static final int TCP_RECEIVED_BUFFER_SIZE_DEFAULT = 1024 * 16;
    public static final int WRITER_NOT_CONGESTED_THRESHOLD_DEFAULT = 16000;
    /**
     * Ten times the not-congested default, which is 160000 bytes, leaving a wide gap so that a
     * writer does not flip between congested and not congested on every message.
     */
    public static final int WRITER_CONGESTED_THRESHOLD_DEFAULT = WRITER_NOT_CONGESTED_THRESHOLD_DEFAULT * 10;
	String getId();
	
	boolean isOpen();

	void disconnectRequest() throws IOException;
	
	void abortRequest() throws IOException;

	int getLocalPort();

	InetAddress getLocalAddress();

	InetAddress getRemoteAddress();

	int getRemotePort();

	void setHandler(ISP1ConnectionHandler handler);

	ISP1ConnectionHandler getHandler();

	/**
	 * Bytes accepted for sending but not yet written; the writer in this package keeps such a
	 * count in bytesQueued.
	 */
	public int getPendingWriteDataSize();

	/**
	 * Returns the number of bytes immediately available for future read.
	 *
	 * @return The number of immediately readable bytes
	 */
	public int available();

	boolean resetToReadMark();

	void markReadPosition();

	void removeReadMark();

	int getMaxReadBufferThreshold();

	/**
	 * Overrides ReadableByteChannel.read, so under that contract a return of -1 means end of
	 * stream.
	 */
	@Override
	int read(ByteBuffer buffer) throws IOException;

	byte readByte() throws IOException;

	short readShort() throws IOException;

	int readInt() throws IOException;

	long readLong() throws IOException;

	double readDouble() throws IOException;

	byte[] readBytesByLength(int intLen) throws IOException;

	ByteBuffer[] readByteBufferByLength(int intLen) throws IOException;
	
	/**
	 * Takes the urgent byte as an int; the writer in this package keeps only its low 8 bits.
	 */
	public void sendUrgentByte(int urgentByte);
	
	public void sendContextMsg(byte[] contextMsgBody, ISP1ConnectionWriteFutureHandler writeCompletionHandler);
	
	void sendHearbeat(ISP1ConnectionWriteFutureHandler writeCompletionHandler);

	void sendPDU(ByteBlock pdu, ISP1ConnectionWriteFutureHandler writeCompletionHandler); 
	
	/**
	 * The flush mode for TCP write operations.
	 */
	public static enum FlushMode {
		/**
		 * Synchronous flush
		 */
		SYNC,

		/**
		 * Asynchronous flush
		 */
		ASYNC;
	}
	
}
