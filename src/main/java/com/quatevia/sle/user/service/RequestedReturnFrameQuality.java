/*
 * Enumerates the requested return frame qualities GOOD, ERRED, ALL and UNDEFINED with codes 0 to
 * 3. As in the other enums here, name and literal equal the constant name. Lookups by literal,
 * name or code return null on no match.
 */
package com.quatevia.sle.user.service;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum RequestedReturnFrameQuality {

	GOOD ( 0, "GOOD","GOOD" ),
	ERRED ( 1, "ERRED","ERRED" ),
	ALL ( 2, "ALL","ALL" ),
	UNDEFINED ( 3, "UNDEFINED","UNDEFINED" );

	/**
	 * These codes differ from RequestedControlWordType, where ALL is 0; here ALL is 2. Each label
	 * must match its constant's code.
	 */
	public static final int GOOD_VALUE = 0;
	public static final int ERRED_VALUE = 1;
	public static final int ALL_VALUE = 2;
	public static final int UNDEFINED_VALUE = 3;

	private static final RequestedReturnFrameQuality[] VALUES_ARRAY = new RequestedReturnFrameQuality[] { GOOD,
			ERRED, ALL, UNDEFINED };

	public static final List<RequestedReturnFrameQuality> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Uses toString, hence the literal. Unknown or null input yields null rather than an
	 * exception.
	 */
	public static RequestedReturnFrameQuality get(final String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final RequestedReturnFrameQuality result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Name and literal are identical here, so this returns the same constant as get(String).
	 */
	public static RequestedReturnFrameQuality getByName(final String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final RequestedReturnFrameQuality result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * A code with no constant, e.g. 4, skips every case and reaches the null return.
	 */
	public static RequestedReturnFrameQuality get(final int value) {
		switch (value) {
			case GOOD_VALUE:
			return GOOD;
			case ERRED_VALUE:
			return ERRED;
			case ALL_VALUE:
			return ALL;
			case UNDEFINED_VALUE:
			return UNDEFINED;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private RequestedReturnFrameQuality(final int value, final String name, final String literal) {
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
