/*
 * Sends outgoing messages on its own thread, each framed by an 8-byte header whose first byte
 * holds the message type and whose int at offset 4 holds a length. The public write methods wrap
 * each message in a WriteRequest and pass it to processWriteRequest, which appends it under
 * writerLock and wakes run. run swaps the whole list out and writes it without holding the lock.
 * queued counts the bytes waiting to be sent and drives congestion reports to the socket: on above
 * congestedThreshold, off below notCongestedThreshold. close ends the thread by interrupting it.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.util.ByteBlock;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ISP1BlockingSocketWriter extends Thread {
	private final static Logger log = LoggerFactory.getLogger(ISP1BlockingSocketWriter.class);

	final static int TML_HEADER_SIZE = 8;
	/**
	 * run rewrites this buffer for every message it frames.
	 */
	final ByteBlock tmlHeaderBuffer = new ByteBlock(TML_HEADER_SIZE);

	final static byte TML_HEARTBEAT_MSG_TYPE = 3;
	final static byte TML_CONTEXT_MSG_TYPE = 2;
	final static byte TML_PDU_MSG_TYPE = 1;

	final static int SOCKET_OUTPUTSTREAM_BUFFER = 8192;

	public class WriteRequest {
		final ByteBlock pdu;
		final int tmlMessageLength;
		final ISP1ConnectionWriteFutureHandler writeCompletionHandler;
		/**
		 * Holds the urgent byte as 0..255, or -1 for every other kind of request.
		 */
		final int urgent;
		final boolean heartbeat;
		final boolean contextMsg;

		public WriteRequest(ByteBlock pdu, ISP1ConnectionWriteFutureHandler writeCompletionHandler) {
			this.pdu = pdu;
			this.tmlMessageLength = TML_HEADER_SIZE + pdu.getLength();
			this.writeCompletionHandler = writeCompletionHandler;
			this.urgent = -1;
			this.heartbeat = false;
			this.contextMsg = false;
		}

		public WriteRequest(byte[] contextMsgBody, ISP1ConnectionWriteFutureHandler writeCompletionHandler) {
			this.pdu = new ByteBlock(contextMsgBody);
			this.tmlMessageLength = TML_HEADER_SIZE + pdu.getLength();
			this.writeCompletionHandler = writeCompletionHandler;
			this.urgent = -1;
			this.heartbeat = false;
			this.contextMsg = true;
		}

		public WriteRequest(int urgent_) {
			this.pdu = null;
			// A length of 0 keeps urgent bytes out of the queued count, and run subtracts nothing
			// for them.
			this.tmlMessageLength = 0;
			this.writeCompletionHandler = null;
			// Masking maps any int to 0..255, so run's urgent >= 0 test picks this request; for
			// example, -1 becomes 255.
			this.urgent = urgent_ & 0xFF;
			this.heartbeat = false;
			this.contextMsg = false;
		}

		public WriteRequest() {
			this.pdu = null;
			this.tmlMessageLength = TML_HEADER_SIZE;
			this.writeCompletionHandler = null;
			this.urgent = -1;
			this.heartbeat = true;
			this.contextMsg = false;
		}

		public WriteRequest(ISP1ConnectionWriteFutureHandler writeCompletionHandler) {
			this.pdu = null;
			this.tmlMessageLength = TML_HEADER_SIZE;
			this.writeCompletionHandler = writeCompletionHandler;
			this.urgent = -1;
			this.heartbeat = true;
			this.contextMsg = false;
		}
	}

	final ReentrantLock writerLock = new ReentrantLock();
	final Condition dataAvailable = writerLock.newCondition();
	/**
	 * True while run waits. A producer signals only when the flag is set and then clears it, so
	 * one signal serves a burst of requests; both sides hold writerLock, so no wakeup is lost.
	 */
	boolean writingLoopStopped = true;
	private ArrayList<WriteRequest> writeRequests = new ArrayList<WriteRequest>();

	private final AtomicInteger queued = new AtomicInteger();
	private final AtomicBoolean congested = new AtomicBoolean();

	private final ISP1BlockingSocket socket;
	private final OutputStream out;
	private final AtomicBoolean closed = new AtomicBoolean();

	private final int congestedThreshold;
	private final int notCongestedThreshold;

	public ISP1BlockingSocketWriter(ISP1BlockingSocket socket_, OutputStream out_, int congestedThreshold,
			int notCongestedThreshold) {
		this.socket = socket_;
		this.out = out_;
		// The thread starts at once and waits for the first request.
		this.start();
		this.congestedThreshold = congestedThreshold;
		this.notCongestedThreshold = notCongestedThreshold;
	}

	public void run() {
		try {
			while (true) {
				ArrayList<WriteRequest> internalRequestBuffer;
				writerLock.lock();
				try {
					while (writeRequests.isEmpty()) {
						writingLoopStopped = true;
						try {
							dataAvailable.await();
						} catch (InterruptedException e) {
							if (closed.get()) {
								log.debug("SocketWriter closed for {}", socket);
								socket.onClosed(this);
								return;
							}
						}
					}
					// Swap currently processed internal request buffer when
					// data is available in order to free the lock for other
					// writes
					internalRequestBuffer = writeRequests;
					writeRequests = new ArrayList<WriteRequest>();
				} finally {
					writerLock.unlock();
				}
				boolean inWCH = false;
				for (WriteRequest request : internalRequestBuffer) {
					try {
						if (request.urgent >= 0) {
							log.debug("sending urgent byte {}", request.urgent);
							// Flushing first sends the buffered messages ahead of the urgent byte.
							out.flush();
							socket.getSocket().sendUrgentData(request.urgent);
						} else if (request.heartbeat) {
							tmlHeaderBuffer.writeInt(4, 0);
							tmlHeaderBuffer.writeByte(0, TML_HEARTBEAT_MSG_TYPE);
							out.write(tmlHeaderBuffer.getBytes(), 0, TML_HEADER_SIZE);
							queued.addAndGet(-request.tmlMessageLength);
						} else if (request.contextMsg) {
							tmlHeaderBuffer.writeInt(4, 12);
							tmlHeaderBuffer.writeByte(0, TML_CONTEXT_MSG_TYPE);
							out.write(tmlHeaderBuffer.getBytes(), 0, TML_HEADER_SIZE);
							out.write(request.pdu.getBytes(), request.pdu.getStartOffset(), request.pdu.getLength());
							queued.addAndGet(-request.tmlMessageLength);
						} else {
							tmlHeaderBuffer.writeInt(4, request.pdu.getLength());
							tmlHeaderBuffer.writeByte(0, TML_PDU_MSG_TYPE);
							out.write(tmlHeaderBuffer.getBytes(), 0, TML_HEADER_SIZE);
							queued.addAndGet(-TML_HEADER_SIZE);
							int bytesLeft = request.pdu.getLength();
							int writingOffset = request.pdu.getStartOffset();
							// queued shrinks as each piece goes out. Example: a 20000-byte PDU is
							// sent as the 8-byte header, two 8192-byte pieces and a final 3616
							// bytes.
							while (bytesLeft > SOCKET_OUTPUTSTREAM_BUFFER) {
								if (!socket.isOpen()) {
									log.error("WTFFFFF");
								}
								out.write(request.pdu.getBytes(), writingOffset, SOCKET_OUTPUTSTREAM_BUFFER);
								bytesLeft -= SOCKET_OUTPUTSTREAM_BUFFER;
								writingOffset += SOCKET_OUTPUTSTREAM_BUFFER;
								queued.addAndGet(-SOCKET_OUTPUTSTREAM_BUFFER);
							}
							out.write(request.pdu.getBytes(), writingOffset, bytesLeft);
							queued.addAndGet(-bytesLeft);
						}
						if (request.writeCompletionHandler != null) {
							inWCH = true;
							// Reports the full framed length, header included.
							request.writeCompletionHandler.onWritten(request.tmlMessageLength);
							inWCH = false;
						}
					} catch (IOException t) {
						// An IOException from onWritten closes the output stream; one from writing
						// goes to the request's onException. Either way it is rethrown, so the
						// outer catch reports the socket closed and the thread ends.
						if (inWCH) {
							log.debug("exception in onWritten for {}: {}", socket, t);
							doClose();
						} else {
							try {
								if (request.writeCompletionHandler != null) {
									request.writeCompletionHandler.onException(t);
								}
							} catch (Throwable t2) {
								log.debug("exception in onException for {}: {}", socket, t2);
							}
						}
						throw t;
					}
					// Congestion clears only once queued drops below notCongestedThreshold, a
					// lower mark than the one that sets it; with the ISP1Connection defaults, it
					// starts above 160000 bytes and ends below 16000.
					if (congested.get()) {
						congestionLock.lock();
						try {
							if (queued.get() < notCongestedThreshold) {
								// compareAndSet lets only one thread report each change to the
								// socket.
								if (congested.compareAndSet(true, false)) {
									socket.writerCongested(false);
								}
							}
						} finally {
							congestionLock.unlock();
						}
					}
					// An interrupt from close that lands while requests are being written is
					// detected here, after the current request finishes.
					if (isInterrupted() && closed.get()) {
						log.debug("SocketWriter closed for {}", socket);
						socket.onClosed(this);
						return;
					}
				}
			}
		} catch (Exception e) {
			log.warn("SocketWriter unexpected exception for {}: {}", socket, e);
			socket.onClosed(this);
		}
	}

	private void doClose() {
		try {
			out.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Only the first call interrupts the thread.
	 */
	public void close() {
		if (closed.compareAndSet(false, true)) {
			this.interrupt();
		}
	}

	final ReentrantLock congestionLock = new ReentrantLock();

	/**
	 * Adds the request's framed length to queued and reports congestion once the count passes
	 * congestedThreshold.
	 */
	private void processWriteRequest(WriteRequest request) {
		writerLock.lock();
		try {
			writeRequests.add(request);
			if (writingLoopStopped) {
				writingLoopStopped = false;
				dataAvailable.signal();
			}
		} finally {
			writerLock.unlock();
		}
		queued.addAndGet(request.tmlMessageLength);
		congestionLock.lock();
		try {
			if (queued.get() > congestedThreshold) {
				if (congested.compareAndSet(false, true)) {
					socket.writerCongested(true);
				}
			}
		} finally {
			congestionLock.unlock();
		}
	}

	public int bytesQueued() {
		return queued.get();
	}

	public void writeUrgentByte(int urgentByte) {
		WriteRequest request = new WriteRequest(urgentByte);
		processWriteRequest(request);
	}

	public void writePDU(ByteBlock pdu, ISP1ConnectionWriteFutureHandler wch) {

		// A null PDU is dropped with a warning, and its handler is never called.
		if (pdu == null) {
			log.warn("PDU is null and it will be discarded.");
			return;
		}

		WriteRequest request = new WriteRequest(pdu, wch);
		processWriteRequest(request);
	}

	public void writeHeartbeat(ISP1ConnectionWriteFutureHandler wch) {
		WriteRequest request = new WriteRequest(wch);
		processWriteRequest(request);
	}

	public void writeContenxtMsg(byte[] contextMsgBody, ISP1ConnectionWriteFutureHandler wch) {
		WriteRequest request = new WriteRequest(contextMsgBody, wch);
		processWriteRequest(request);
	}
}
