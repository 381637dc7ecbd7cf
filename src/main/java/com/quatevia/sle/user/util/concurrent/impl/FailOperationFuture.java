package com.quatevia.sle.user.util.concurrent.impl;

/**
 * Future that is already complete with a failure.
 */
public class FailOperationFuture<T> extends UncompletedOperationFuture<T> {

	public FailOperationFuture(Throwable cause) {
		setFailed(cause);
	}
}
