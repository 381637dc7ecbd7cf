package com.quatevia.sle.user.service;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * ROCF control word types. The code is also the context tag of the ROCF-START control-word-type
 * CHOICE, so ALL 0, CLCW 1 and NOT_CLCW 2 must not change.
 */
public enum ControlWordType {

	ALL ( 0, "ALL","ALL" ),
	CLCW ( 1, "CLCW","CLCW" ),
	NOT_CLCW ( 2, "NOT_CLCW","NOT_CLCW" );

	public static final int ALL_VALUE = 0;
	public static final int CLCW_VALUE = 1;
	public static final int NOT_CLCW_VALUE = 2;

	private static final ControlWordType[] VALUES_ARRAY = new ControlWordType[] { ALL, CLCW, NOT_CLCW };

	public static final List<ControlWordType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Exact, case-sensitive literal match. Returns null when nothing matches.
	 */
	public static ControlWordType get(final String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final ControlWordType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static ControlWordType getByName(final String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final ControlWordType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * There is no default case, so codes outside 0 to 2 fall through to the null return.
	 */
	public static ControlWordType get(final int value) {
		switch (value) {
			case ALL_VALUE:
			return ALL;
			case CLCW_VALUE:
			return CLCW;
			case NOT_CLCW_VALUE:
			return NOT_CLCW;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private ControlWordType(final int value, final String name, final String literal) {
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
