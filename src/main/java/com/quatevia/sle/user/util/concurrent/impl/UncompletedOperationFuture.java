package com.quatevia.sle.user.util.concurrent.impl;

import com.quatevia.sle.user.util.concurrent.OperationFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Future completed later by setSuccess or setFailed. Only the first completion counts. Listeners
 * run on the completing thread, or at once on the adding thread when the future is already
 * complete. A waiter is released once the listeners given to the completing thread have run, so
 * it sees what they did.
 */
public class UncompletedOperationFuture<T> implements OperationFuture<T> {

	protected static final Logger log = LoggerFactory.getLogger(UncompletedOperationFuture.class);

	private boolean completed = false;
	private boolean released = false;
	private T result = null;
	private Throwable cause = null;
	private List<Consumer<? super OperationFuture<T>>> listeners = new ArrayList<>();

	@Override
	public synchronized boolean isSuccess() {
		return completed && cause == null;
	}

	@Override
	public synchronized T result() {
		return result;
	}

	@Override
	public synchronized Throwable cause() {
		return cause;
	}

	public void setSuccess(T result) {
		complete(result, null);
	}

	public void setFailed(Throwable cause) {
		complete(null, cause);
	}

	private void complete(T result, Throwable cause) {
		final List<Consumer<? super OperationFuture<T>>> toNotify;
		synchronized (this) {
			if (completed) {
				return;
			}
			this.result = result;
			this.cause = cause;
			completed = true;
			toNotify = listeners;
			listeners = null;
		}
		if (!toNotify.isEmpty()) {
			notifyListeners(toNotify);
		}
		synchronized (this) {
			released = true;
			notifyAll();
		}
	}

	@Override
	public void addListener(Consumer<? super OperationFuture<T>> listener) {
		synchronized (this) {
			if (!completed) {
				listeners.add(listener);
				return;
			}
		}
		notifyListeners(List.of(listener));
	}

	/**
	 * Runs the listeners once the future is complete, and a listener added after that. Subclasses
	 * may run them elsewhere.
	 */
	protected void notifyListeners(List<Consumer<? super OperationFuture<T>>> toNotify) {
		for (Consumer<? super OperationFuture<T>> listener : toNotify) {
			callListener(listener);
		}
	}

	protected void callListener(Consumer<? super OperationFuture<T>> listener) {
		try {
			listener.accept(this);
		} catch (Throwable t) {
			log.error("Operation future listener failed", t);
		}
	}

	@Override
	public OperationFuture<T> awaitUninterruptibly() {
		boolean interrupted = false;
		synchronized (this) {
			while (!released) {
				try {
					wait();
				} catch (InterruptedException e) {
					interrupted = true;
				}
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
		return this;
	}
}
