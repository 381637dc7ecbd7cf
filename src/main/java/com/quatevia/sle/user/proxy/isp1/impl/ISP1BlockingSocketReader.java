/*
 * Buffers bytes from a blocking InputStream on its own thread and lets a connection handler take
 * them in exact-length pieces. run copies each chunk into readQueue, counts it in queuedBytes and
 * calls callOnData, which repeats handler.onData for as long as bytes get consumed. The handler's
 * reads move chunks from readQueue into queue under queueLock. While a mark is set, the bytes read
 * are kept and stay counted until unmark commits them or reset puts them back at the front.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

import java.io.IOException;
import java.io.InputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ISP1BlockingSocketReader extends Thread {
	private final static Logger log = LoggerFactory.getLogger(ISP1BlockingSocketReader.class);

	private final InputStream in;
	private final ISP1ConnectionHandler handler;

	private final LinkedBlockingQueue<Object> readQueue = new LinkedBlockingQueue<Object>();
	private final int maxQueued;

	private final AtomicBoolean closed = new AtomicBoolean(false);
	private final ISP1BlockingSocket sock;
	private final AtomicInteger queuedBytes = new AtomicInteger();

	private final ReentrantLock queueLock = new ReentrantLock();
	private final LinkedList<ByteBuffer> queue = new LinkedList<ByteBuffer>();
	private boolean mark = false;
	private final LinkedList<ByteBuffer> marked = new LinkedList<ByteBuffer>();
	private int markedBytes = 0;

	public ISP1BlockingSocketReader(InputStream in_, ISP1ConnectionHandler handler_, ISP1BlockingSocket sock_,
			int maxQueued_) {
		in = in_;
		maxQueued = maxQueued_;
		sock = sock_;
		handler = handler_;
	}

	@Override
	public void run() {
		log.trace("SocketReader started for {}", sock);
		byte[] buf = new byte[8192];
		try {
			while (true) {
				int result = in.read(buf);
				if (result == -1) {
					log.trace("SocketReader closed for {}", sock);
					closed.set(true);
					// closed is set first so that, in this last onData round, a short read(int)
					// throws IOException rather than BufferUnderflowException.
					int queuedSnapshot = queuedBytes.get();
					if (queuedSnapshot > 0) {
						if (callOnData(queuedSnapshot)) {
							return;
						}
					}
					sock.onClosed(this);
					return;
				}
				// The chunk is offered before queuedBytes grows, so every counted byte is already
				// reachable when read(int) checks the count.
				readQueue.offer(ByteBuffer.wrap(Arrays.copyOf(buf, result)));
				int queued = queuedBytes.addAndGet(result);
				if (callOnData(queued)) {
					return;
				}
			}
		} catch (Exception e) {
			log.error("SocketReader closing {} due to exception {}.", sock, e.getMessage());
			doClose();
			// Queued so that the next read(int) that drains readQueue rethrows it as an
			// IOException.
			readQueue.offer(e);
			closed.set(true);
			sock.onClosed(this);
		}
	}

	/**
	 * Returns true when it closed the socket itself, so run stops without calling onClosed.
	 * Example: with 100 bytes queued, a handler that reads 40 leaves 60, which is progress, so
	 * onData runs again; if it then reads nothing, 60 is not below 60 and the loop ends. Reads
	 * made while a mark is set leave queuedBytes unchanged and count as no progress.
	 */
	private boolean callOnData(int initialQueued) throws IOException {
		int queued = initialQueued;
		boolean progress = true;
		while (progress && queued > 0) {
			try {
				handler.onData(sock);
				int current = queuedBytes.get();
				progress = current < queued;
				queued = current;
				if (queued > maxQueued) {
					log.error("SocketReader closing {} which exceeds maxQueue", sock);
					doClose();
					sock.close();
					closed.set(true);
					return true;
				}
			} catch (BufferUnderflowException bue) {
				progress = false;
			} catch (Throwable t) {
				log.error("SocketReader closing {} due to onData exception {}", sock, t);
				doClose();
				if (closed.compareAndSet(false, true)) {
					sock.close();
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	private void doClose() {
		try {
			in.close();
		} catch (IOException e) {

		}
	}

	public void mark() {
		queueLock.lock();
		try {
			mark = true;
		} finally {
			queueLock.unlock();
		}
	}

	public void unmark() {
		queueLock.lock();
		try {
			mark = false;
			marked.clear();
			queuedBytes.addAndGet(-markedBytes);
			markedBytes = 0;
		} finally {
			queueLock.unlock();
		}
	}

	/**
	 * Replays the marked buffers in their read order; mark stays set, so the re-reads are recorded
	 * again.
	 */
	public void reset() {
		queueLock.lock();
		try {
			queue.addAll(0, marked);
			marked.clear();
			markedBytes = 0;
		} finally {
			queueLock.unlock();
		}
	}

	public int available() {
		return queuedBytes.get();
	}

	/**
	 * Returns -1 only once the stream is closed with nothing unmarked left, and 0 when nothing is
	 * buffered yet.
	 */
	public int read(ByteBuffer buffer) throws IOException {
		queueLock.lock();
		try {
			int avail = queuedBytes.get() - markedBytes;
			if (avail == 0 && closed.get()) {
				return -1;
			}
			int todo = avail > buffer.remaining() ? buffer.remaining() : avail;
			ByteBuffer buf = read(todo);
			buffer.put(buf);
			return todo;
		} finally {
			queueLock.unlock();
		}
	}

	public ByteBuffer read(int length) throws IOException {
		queueLock.lock();
		try {
			int unmarkedBytes = queuedBytes.get() - markedBytes;
			if (unmarkedBytes < length) {
				if (closed.get()) {
					throw new IOException("trying to read past end of stream");
				} else {
					throw new BufferUnderflowException();
				}
			}
			Object item;
			while ((item = readQueue.poll()) != null) {
				if (item instanceof IOException)
					throw (IOException) item;
				else if (item instanceof Throwable)
					throw new IOException((Throwable) item);
				else {
					queue.add((ByteBuffer) item);
				}
			}
			ByteBuffer result = ByteBuffer.allocate(length);
			while (result.hasRemaining()) {
				ByteBuffer src = queue.peek();
				// Example: with chunks of 10 and 20 bytes and a length of 15, the first chunk is
				// taken whole and dropped; then 5 bytes come from the second, whose position moves
				// to 5.
				if (src.remaining() <= result.remaining()) {
					// head buffer fits entirely
					result.put(src);
					queue.poll();
				} else {
					// head buffer is > remaining
					int todo = result.remaining();
					result.put(src.array(), src.arrayOffset() + src.position(), todo);
					src.position(src.position() + todo);
				}
			}
			result.position(0);
			if (mark) {
				// A duplicate is kept so that the caller's reads of result do not move the copy
				// that reset replays.
				marked.addLast(result.duplicate());
				markedBytes += length;
			} else {
				queuedBytes.addAndGet(-length);
			}
			return result;
		} finally {
			queueLock.unlock();
		}
	}

}
