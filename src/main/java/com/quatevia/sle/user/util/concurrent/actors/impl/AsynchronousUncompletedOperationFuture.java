package com.quatevia.sle.user.util.concurrent.actors.impl;

import com.quatevia.sle.user.util.concurrent.OperationFuture;
import com.quatevia.sle.user.util.concurrent.impl.NamedThreadFactory;
import com.quatevia.sle.user.util.concurrent.impl.UncompletedOperationFuture;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Future completed from inside an actor. Its listeners are notified on another thread, so a
 * listener may wait on the actor that completed the future without blocking it.
 */
public class AsynchronousUncompletedOperationFuture<T> extends UncompletedOperationFuture<T> {

	private static final ExecutorService notifier = Executors.newCachedThreadPool(new NamedThreadFactory("FutureNotifier"));

	public AsynchronousUncompletedOperationFuture() {
	}

	@Override
	protected void notifyListeners(List<Consumer<? super OperationFuture<T>>> toNotify) {
		notifier.execute(() -> super.notifyListeners(toNotify));
	}
}
