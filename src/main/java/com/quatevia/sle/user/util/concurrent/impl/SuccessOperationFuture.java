package com.quatevia.sle.user.util.concurrent.impl;

/**
 * Future that is already complete with a result.
 */
public class SuccessOperationFuture<T> extends UncompletedOperationFuture<T> {

	public SuccessOperationFuture(T result) {
		setSuccess(result);
	}
}
