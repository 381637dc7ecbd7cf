/*
 * Unchecked exception that carries only a message, so throwing it needs no throws clause.
 */
package com.quatevia.sle.user.util;

public class ByteBlockLengthConstraintException extends RuntimeException {

	private static final long serialVersionUID = 9006529391113302238L;

	public ByteBlockLengthConstraintException(String message) {
		super(message);
	}
}
