/*
 * Enumerates the requested control word types with codes 0 to 3. Name and literal match the
 * constant name for each. Constants can be found by literal, by name or by code, and each lookup
 * returns null when nothing matches. toString yields the literal.
 */
package com.quatevia.sle.user.service;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum RequestedControlWordType {

	ALL ( 0, "ALL","ALL" ),
	CLCW ( 1, "CLCW","CLCW" ),
	NOT_CLCW ( 2, "NOT_CLCW","NOT_CLCW" ),
	UNDEFINED ( 3, "UNDEFINED","UNDEFINED" );

	/**
	 * The codes are copied here as switch labels. Each must stay equal to the value passed to its
	 * constant.
	 */
	public static final int ALL_VALUE = 0;
	public static final int CLCW_VALUE = 1;
	public static final int NOT_CLCW_VALUE = 2;
	public static final int UNDEFINED_VALUE = 3;

	private static final RequestedControlWordType[] VALUES_ARRAY = new RequestedControlWordType[] { ALL, CLCW,
			NOT_CLCW, UNDEFINED };

	public static final List<RequestedControlWordType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Linear scan over the four constants, compared through toString, i.e. the literal. A null or
	 * unrecognised string returns null.
	 */
	public static RequestedControlWordType get(final String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final RequestedControlWordType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Compares name rather than literal, but the two are the same string for every constant, so
	 * the result matches get(String).
	 */
	public static RequestedControlWordType getByName(final String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final RequestedControlWordType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * There is no default branch: a code outside 0 to 3, such as -1 or 4, falls out of the switch
	 * to the null return.
	 */
	public static RequestedControlWordType get(final int value) {
		switch (value) {
			case ALL_VALUE:
			return ALL;
			case CLCW_VALUE:
			return CLCW;
			case NOT_CLCW_VALUE:
			return NOT_CLCW;
			case UNDEFINED_VALUE:
			return UNDEFINED;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private RequestedControlWordType(final int value, final String name, final String literal) {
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
