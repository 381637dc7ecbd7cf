package com.quatevia.sle.user.util.concurrent;

import java.util.function.Consumer;

/**
 * Result of an asynchronous operation. Listeners are called once the operation completes, on
 * success or failure; a listener added to a completed future is called at once.
 *
 * @param <T> the result type
 */
public interface OperationFuture<T> {

	/**
	 * @return true once the operation completed successfully
	 */
	boolean isSuccess();

	/**
	 * @return the result of a successful operation, else null
	 */
	T result();

	/**
	 * @return the cause of a failed operation, else null
	 */
	Throwable cause();

	void addListener(Consumer<? super OperationFuture<T>> listener);

	/**
	 * Waits until the operation completes. An interrupt does not end the wait; the thread's
	 * interrupt flag is set again on return.
	 *
	 * @return this future
	 */
	OperationFuture<T> awaitUninterruptibly();
}
