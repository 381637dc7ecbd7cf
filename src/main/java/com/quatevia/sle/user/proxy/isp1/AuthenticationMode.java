/*
 * Ties each authentication mode to an int code, a name and a literal, and resolves a constant back
 * from any of the three. Every lookup returns null instead of throwing when nothing matches, so
 * callers must check the result.
 */
package com.quatevia.sle.user.proxy.isp1;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Which SLE PDUs carry credentials: NONE 0, BIND 1 (bind invocation and return only), ALL 2 (every
 * PDU). JAXB saves the constant name.
 */
public enum AuthenticationMode {

	NONE ( 0, "NONE","NONE" ),
	BIND ( 1, "BIND","BIND" ),
	ALL ( 2, "ALL","ALL" );

	public static final int NONE_VALUE = 0;
	public static final int BIND_VALUE = 1;
	public static final int ALL_VALUE = 2;

	/**
	 * The string lookups scan this array, so a new constant must be added here as well as to the
	 * switch in get(int), or neither lookup will find it.
	 */
	private static final AuthenticationMode[] VALUES_ARRAY = new AuthenticationMode[] { NONE, BIND, ALL };

	public static final List<AuthenticationMode> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Exact, case-sensitive literal match. Returns null when nothing matches.
	 */
	public static AuthenticationMode get(final String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final AuthenticationMode result = VALUES_ARRAY[i];
			// toString returns the literal, so this compares literals; a null argument equals no
			// literal and yields null.
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static AuthenticationMode getByName(final String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final AuthenticationMode result = VALUES_ARRAY[i];
			// Name and literal are the same string for every constant, so getByName and
			// get(String) agree for any input.
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Any code other than 0, 1 or 2 returns null.
	 */
	public static AuthenticationMode get(final int value) {
		switch (value) {
			case NONE_VALUE:
			return NONE;
			case BIND_VALUE:
			return BIND;
			case ALL_VALUE:
			return ALL;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private AuthenticationMode(final int value, final String name, final String literal) {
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
