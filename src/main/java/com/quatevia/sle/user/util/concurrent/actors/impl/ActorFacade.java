package com.quatevia.sle.user.util.concurrent.actors.impl;

import com.quatevia.sle.user.util.concurrent.OperationFuture;
import com.quatevia.sle.user.util.concurrent.impl.NamedThreadFactory;
import com.quatevia.sle.user.util.concurrent.impl.UncompletedOperationFuture;

import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs the tasks given to one object one at a time, in the order they were given, on the
 * object's own daemon thread. A task given from that thread is queued, never run inline. A task
 * that throws is logged and the next one runs. After shutdown, new tasks are dropped and their
 * futures fail.
 */
public class ActorFacade {

	protected static final Logger log = LoggerFactory.getLogger(ActorFacade.class);

	private static final AtomicInteger actorCounter = new AtomicInteger();

	private final UncompletedOperationFuture<Void> terminationFuture = new AsynchronousUncompletedOperationFuture<>();

	private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
			new LinkedBlockingQueue<>(), new NamedThreadFactory("Actor" + actorCounter.incrementAndGet())) {
		@Override
		protected void terminated() {
			terminationFuture.setSuccess(null);
		}
	};

	public ActorFacade() {
		// The thread starts with the first task and ends after a minute without tasks.
		executor.allowCoreThreadTimeOut(true);
	}

	/**
	 * Queues the task. Returns false when the actor is shut down and the task was dropped.
	 */
	private boolean submit(Runnable task) {
		try {
			executor.execute(() -> {
				try {
					task.run();
				} catch (Throwable t) {
					log.error("Actor task failed", t);
				}
			});
			return true;
		} catch (RejectedExecutionException e) {
			log.debug("Actor is shut down, task dropped");
			return false;
		}
	}

	private static RuntimeException terminated() {
		return new IllegalStateException("Actor is shut down");
	}

	public void tell(Runnable task) {
		submit(task);
	}

	/**
	 * @return a future that succeeds with null once the task ran, or fails with what it threw
	 */
	public OperationFuture<Void> ask(Runnable task) {
		return request(() -> {
			task.run();
			return null;
		});
	}

	/**
	 * @return a future with the value the task returned, or failed with what it threw
	 */
	public <T> OperationFuture<T> request(Callable<T> task) {
		final UncompletedOperationFuture<T> future = new UncompletedOperationFuture<>();
		if (!submit(() -> {
			final T result;
			try {
				result = task.call();
			} catch (Throwable t) {
				future.setFailed(t);
				return;
			}
			future.setSuccess(result);
		})) {
			future.setFailed(terminated());
		}
		return future;
	}

	/**
	 * Runs a task that returns a future. The returned future completes the same way as that one,
	 * whenever it does.
	 */
	public <T> OperationFuture<T> exec(Callable<OperationFuture<T>> task) {
		final UncompletedOperationFuture<T> future = new UncompletedOperationFuture<>();
		if (!submit(() -> {
			final OperationFuture<T> inner;
			try {
				inner = task.call();
			} catch (Throwable t) {
				future.setFailed(t);
				return;
			}
			inner.addListener(f -> {
				if (f.isSuccess()) {
					future.setSuccess(f.result());
				} else {
					future.setFailed(f.cause());
				}
			});
		})) {
			future.setFailed(terminated());
		}
		return future;
	}

	/**
	 * @return a listener that, when called, runs the given listener as a task of this actor
	 */
	public <T> Consumer<OperationFuture<T>> createListener(Consumer<? super OperationFuture<T>> listener) {
		return future -> tell(() -> listener.accept(future));
	}

	/**
	 * Stops taking tasks. Tasks already queued may still run. Returns without waiting; the future
	 * completes once the actor's thread has stopped.
	 */
	public OperationFuture<Void> shutdown() {
		executor.shutdown();
		return terminationFuture;
	}

	public boolean isTerminated() {
		return executor.isTerminated();
	}
}
