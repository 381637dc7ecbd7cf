/*
 * Checks that ISP1BlockingSocketWriter reports a failed write to the handler of the frame that
 * failed, while the frame before it still gets its onWritten call. A real loopback connection
 * backs the ISP1BlockingSocket, but frames go to a stub stream that accepts two write calls and
 * then throws. Both PDUs are queued under writerLock, and a future collects each handler's
 * outcome.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import com.quatevia.sle.user.util.ByteBlock;

/** A write that fails is reported to its own handler, after an earlier frame of the batch was written. */
class ISP1BlockingSocketWriterTest {

	@Test
	void failedWriteAfterAWrittenFrameReachesItsHandler() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
				Socket accepted = server.accept()) {
			// Takes the first frame (header and body), then refuses.
			OutputStream out = new OutputStream() {
				int writes;

				@Override
				public void write(int b) throws IOException {
					write(new byte[] { (byte) b }, 0, 1);
				}

				@Override
				public void write(byte[] b, int off, int len) throws IOException {
					// Counts every array write. The first frame's header and body use calls one
					// and two, so the second frame's first call is the third one, and it throws.
					if (++writes > 2) throw new IOException("broken pipe");
				}
			};
			CompletableFuture<Integer> written = new CompletableFuture<>();
			CompletableFuture<IOException> failed = new CompletableFuture<>();
			ISP1BlockingSocketWriter writer = new ISP1BlockingSocketWriter(new ISP1BlockingSocket(client), out, 1 << 20, 1000);
			// writePDU is called while holding writerLock, and both frames are queued within a
			// single hold.
			writer.writerLock.lock();
			try {
				writer.writePDU(new ByteBlock(new byte[] { 1, 2 }), handler(written::complete, null));
				writer.writePDU(new ByteBlock(new byte[] { 3, 4 }), handler(null, failed::complete));
			} finally {
				writer.writerLock.unlock();
			}
			// The first frame's 2 body bytes plus its header make up the 10 bytes reported. The
			// timeout stops the test from hanging if a callback never arrives.
			assertEquals(10, written.get(5, TimeUnit.SECONDS));
			assertEquals("broken pipe", failed.get(5, TimeUnit.SECONDS).getMessage());
		}
	}

	/**
	 * A null consumer marks the callback that a handler must never get; if the writer called it, a
	 * NullPointerException would follow.
	 */
	private static ISP1ConnectionWriteFutureHandler handler(Consumer<Integer> onWritten, Consumer<IOException> onException) {
		return new ISP1ConnectionWriteFutureHandler() {
			@Override
			public void onWritten(int bytesWritten) {
				onWritten.accept(bytesWritten);
			}

			@Override
			public void onException(IOException ex) {
				onException.accept(ex);
			}
		};
	}
}
