package com.quatevia.sle.user.util.impl;

import java.util.UUID;

/**
 * Stand-in for the licence key source. The real key source is not part of this project.
 * <p>
 * This stand-in never issues a key that validates: every call returns a fresh random value, so
 * no licence is ever valid. It holds no key and no key algorithm.
 * </p>
 */
public final class SerialKeyProvider {

	private SerialKeyProvider() {
	}

	/**
	 * Returns a fresh random, non-null value on every call; the seed is ignored.
	 */
	public static String generateKey(String seed) {
		return UUID.randomUUID().toString();
	}

}
