/*
 * Enumerates the RCF parameters that can be queried, each with a numeric code and identical name
 * and literal strings. Lookups by literal (through toString), by name, or by code each return the
 * matching constant, or null if none matches. The set differs from the RAF one: it has
 * PERMITTED_GLOBAL_VCID_SET (24) and REQUESTED_GLOBAL_VCID (28) in place of the frame-quality
 * parameters.
 */
package com.quatevia.sle.user.service;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum RcfParamName {

	BUFFER_SIZE ( 4, "BUFFER_SIZE","BUFFER_SIZE" ),
	DELIVERY_MODE ( 6, "DELIVERY_MODE","DELIVERY_MODE" ),
	LATENCY_LIMIT ( 15, "LATENCY_LIMIT","LATENCY_LIMIT" ),
	PERMITTED_GLOBAL_VCID_SET ( 24, "PERMITTED_GLOBAL_VCID_SET","PERMITTED_GLOBAL_VCID_SET" ),
	REPORTING_CYCLE ( 26, "REPORTING_CYCLE","REPORTING_CYCLE" ),
	REQUESTED_GLOBAL_VCID ( 28, "REQUESTED_GLOBAL_VCID","REQUESTED_GLOBAL_VCID" ),
	RETURN_TIMEOUT_PERIOD ( 29, "RETURN_TIMEOUT_PERIOD","RETURN_TIMEOUT_PERIOD" ),
	MIN_REPORT_CYCLE ( 301, "MIN_REPORT_CYCLE", "MIN_REPORT_CYCLE");
	
	/**
	 * These switch-label copies of the codes must stay equal to the values given to the constants
	 * above, or get(int) will return the wrong constant or null.
	 */
	public static final int BUFFER_SIZE_VALUE = 4;
	public static final int DELIVERY_MODE_VALUE = 6;
	public static final int LATENCY_LIMIT_VALUE = 15;
	public static final int PERMITTED_GLOBAL_VCID_SET_VALUE = 24;
	public static final int REPORTING_CYCLE_VALUE = 26;
	public static final int REQUESTED_GLOBAL_VCID_VALUE = 28;
	public static final int RETURN_TIMEOUT_PERIOD_VALUE = 29;
	public static final int MIN_REPORT_CYCLE_VALUE = 301;

	/**
	 * Holds the constants in declaration order for the linear string scans. VALUES exposes it
	 * read-only.
	 */
	private static final RcfParamName[] VALUES_ARRAY = new RcfParamName[] { BUFFER_SIZE, DELIVERY_MODE,
			LATENCY_LIMIT, PERMITTED_GLOBAL_VCID_SET, REPORTING_CYCLE, REQUESTED_GLOBAL_VCID,
			RETURN_TIMEOUT_PERIOD, MIN_REPORT_CYCLE };

	public static final List<RcfParamName> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Matches on toString, which returns the literal. A null or unknown string returns null
	 * instead of throwing as valueOf would.
	 */
	public static RcfParamName get(final String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final RcfParamName result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Scans on name, which equals the literal for every constant, so this agrees with get(String).
	 */
	public static RcfParamName getByName(final String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final RcfParamName result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Resolves a numeric code, e.g. 24 gives PERMITTED_GLOBAL_VCID_SET. Codes with no constant,
	 * such as 27 or 302, reach default and return null.
	 */
	public static RcfParamName get(final int value) {
		switch (value) {
		case BUFFER_SIZE_VALUE:
			return BUFFER_SIZE;
		case DELIVERY_MODE_VALUE:
			return DELIVERY_MODE;
		case LATENCY_LIMIT_VALUE:
			return LATENCY_LIMIT;
		case PERMITTED_GLOBAL_VCID_SET_VALUE:
			return PERMITTED_GLOBAL_VCID_SET;
		case REPORTING_CYCLE_VALUE:
			return REPORTING_CYCLE;
		case REQUESTED_GLOBAL_VCID_VALUE:
			return REQUESTED_GLOBAL_VCID;
		case RETURN_TIMEOUT_PERIOD_VALUE:
			return RETURN_TIMEOUT_PERIOD;
		case MIN_REPORT_CYCLE_VALUE:
			return MIN_REPORT_CYCLE;
		default:
			return null;
		}
	}

	private final int value;
	private final String name;
	private final String literal;

	private RcfParamName(final int value, final String name, final String literal) {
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
	 * get(String) depends on this returning the literal.
	 */
	@Override
	public String toString() {
		return literal;
	}

}
