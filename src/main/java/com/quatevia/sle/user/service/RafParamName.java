/*
 * Enumerates the RAF parameters that can be queried. Each constant carries a numeric code plus a
 * name and a literal, which are identical strings for every constant here. Three static lookups
 * resolve a constant: get(String) matches the literal through toString, getByName matches the
 * name, and get(int) switches over the *_VALUE codes. All three return null instead of throwing
 * when nothing matches.
 */
package com.quatevia.sle.user.service;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum RafParamName {

	BUFFER_SIZE ( 4, "BUFFER_SIZE","BUFFER_SIZE" ),
	DELIVERY_MODE ( 6, "DELIVERY_MODE","DELIVERY_MODE" ),
	LATENCY_LIMIT ( 15, "LATENCY_LIMIT","LATENCY_LIMIT" ),
	REPORTING_CYCLE ( 26, "REPORTING_CYCLE","REPORTING_CYCLE" ),
	REQUESTED_FRAME_QUALITY ( 27, "REQUESTED_FRAME_QUALITY","REQUESTED_FRAME_QUALITY" ),
	RETURN_TIMEOUT_PERIOD ( 29, "RETURN_TIMEOUT_PERIOD","RETURN_TIMEOUT_PERIOD" ),
	MIN_REPORT_CYCLE ( 301, "MIN_REPORT_CYCLE", "MIN_REPORT_CYCLE"),
	PERMITTED_FRAME_QUALITY (302, "PERMITTED_FRAME_QUALITY", "PERMITTED_FRAME_QUALITY");
	
	/**
	 * The codes are repeated as compile-time constants so that get(int) can use them as switch
	 * labels. Each must equal the code passed to its constant above, e.g. BUFFER_SIZE uses 4 in
	 * both places.
	 */
	public static final int BUFFER_SIZE_VALUE = 4;
	public static final int DELIVERY_MODE_VALUE = 6;
	public static final int LATENCY_LIMIT_VALUE = 15;
	public static final int REPORTING_CYCLE_VALUE = 26;
	public static final int REQUESTED_FRAME_QUALITY_VALUE = 27;
	public static final int RETURN_TIMEOUT_PERIOD_VALUE = 29;
	public static final int MIN_REPORT_CYCLE_VALUE = 301;
	public static final int PERMITTED_FRAME_QUALITY_VALUE = 302;

	/**
	 * Holds the constants in declaration order. Both string lookups scan it linearly, and VALUES
	 * wraps it.
	 */
	private static final RafParamName[] VALUES_ARRAY = new RafParamName[] { BUFFER_SIZE, DELIVERY_MODE,
			LATENCY_LIMIT, REPORTING_CYCLE, REQUESTED_FRAME_QUALITY, RETURN_TIMEOUT_PERIOD, MIN_REPORT_CYCLE,
			PERMITTED_FRAME_QUALITY };

	/**
	 * Read-only view backed by VALUES_ARRAY. Mutating calls on it throw
	 * UnsupportedOperationException.
	 */
	public static final List<RafParamName> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Compares against toString, which returns the literal. A null or unknown literal matches
	 * nothing and yields null, unlike valueOf, which would throw.
	 */
	public static RafParamName get(final String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final RafParamName result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Same scan as get(String) but on name. Because name and literal are equal for every constant,
	 * both lookups return the same constant for the same string.
	 */
	public static RafParamName getByName(final String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final RafParamName result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Maps a numeric code to its constant, e.g. 301 gives MIN_REPORT_CYCLE. Codes in the gaps,
	 * such as 5 or 300, reach default and give null.
	 */
	public static RafParamName get(final int value) {
		switch (value) {
		case BUFFER_SIZE_VALUE:
			return BUFFER_SIZE;
		case DELIVERY_MODE_VALUE:
			return DELIVERY_MODE;
		case LATENCY_LIMIT_VALUE:
			return LATENCY_LIMIT;
		case REPORTING_CYCLE_VALUE:
			return REPORTING_CYCLE;
		case REQUESTED_FRAME_QUALITY_VALUE:
			return REQUESTED_FRAME_QUALITY;
		case RETURN_TIMEOUT_PERIOD_VALUE:
			return RETURN_TIMEOUT_PERIOD;
		case MIN_REPORT_CYCLE_VALUE:
			return MIN_REPORT_CYCLE;
		case PERMITTED_FRAME_QUALITY_VALUE:
			return PERMITTED_FRAME_QUALITY;
		default:
			return null;
		}
	}

	private final int value;
	private final String name;
	private final String literal;

	private RafParamName(final int value, final String name, final String literal) {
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

	/**
	 * Returning the literal rather than the constant name is what get(String) matches against.
	 */
	@Override
	public String toString() {
		return literal;
	}

}
