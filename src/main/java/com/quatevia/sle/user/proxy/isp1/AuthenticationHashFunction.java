/*
 * Maps each hash constant to an integer code, a name and a literal, and finds a constant by any of
 * the three. get(String) matches the literal through toString, getByName matches getName, and
 * get(int) switches on the code constants; each returns null when nothing matches.
 */
package com.quatevia.sle.user.proxy.isp1;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Hash used for the ISP1 credentials. Name and literal are the MessageDigest algorithm names, so
 * getName() can be passed to MessageDigest.getInstance; JAXB saves the constant name.
 */
public enum AuthenticationHashFunction {

	SHA_1 ( 0, "SHA-1","SHA-1" ),
	SHA_256 ( 1, "SHA-256","SHA-256" );

	/**
	 * get(int) switches on these constants while getValue returns the constructor code, so each
	 * pair must stay equal or the code no longer maps back to its constant.
	 */
	public static final int SHA_1_VALUE = 0;
	public static final int SHA_256_VALUE = 1;

	private static final AuthenticationHashFunction[] VALUES_ARRAY = new AuthenticationHashFunction[] { SHA_1, SHA_256 };

	/**
	 * Read-only view in declaration order, so callers cannot add or replace entries.
	 */
	public static final List<AuthenticationHashFunction> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	public static AuthenticationHashFunction get(final String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final AuthenticationHashFunction result = VALUES_ARRAY[i];
			// toString gives the literal, and the match is case-sensitive: "sha-256" finds
			// nothing, and a null literal matches no constant.
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static AuthenticationHashFunction getByName(final String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final AuthenticationHashFunction result = VALUES_ARRAY[i];
			// Name and literal hold the same strings, so this and get(String) return the same
			// constant for the same text.
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Any code other than 0 or 1 returns null.
	 */
	public static AuthenticationHashFunction get(final int value) {
		switch (value) {
			case SHA_1_VALUE:
			return SHA_1;
			case SHA_256_VALUE:
			return SHA_256;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private AuthenticationHashFunction(final int value, final String name, final String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public String getLiteral() {
		return literal;
	}

	@Override
	public String toString() {
		return literal;
	}

}
