/*
 * Enumerates the ROCF parameter names and maps incoming codes or strings back to constants. Each
 * constant carries a numeric code, a name and a literal, and for every constant the name and
 * literal are the same string. toString returns the literal. get(int) dispatches through the int
 * constants, while get(String) and getByName scan the fixed array in order. Every lookup returns
 * null instead of throwing when nothing matches.
 */
package com.quatevia.sle.user.service;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum RocfParamName {
    BUFFER_SIZE(4, "BUFFER_SIZE", "BUFFER_SIZE"),
    DELIVERY_MODE(6, "DELIVERY_MODE", "DELIVERY_MODE"),
    LATENCY_LIMIT(15, "LATENCY_LIMIT", "LATENCY_LIMIT"),
    PERMITTED_CONTROL_WORD_TYPE_SET(101, "PERMITTED_CONTROL_WORD_TYPE_SET", "PERMITTED_CONTROL_WORD_TYPE_SET"),
    PERMITTED_GLOBAL_VCID_SET(24, "PERMITTED_GLOBAL_VCID_SET", "PERMITTED_GLOBAL_VCID_SET"),
    PERMITTED_TC_VCID_SET(102, "PERMITTED_TC_VCID_SET", "PERMITTED_TC_VCID_SET"),
    PERMITTED_UPDATE_MODE_SET(103, "PERMITTED_UPDATE_MODE_SET", "PERMITTED_UPDATE_MODE_SET"),
	REPORTING_CYCLE(26, "REPORTING_CYCLE", "REPORTING_CYCLE"),
	REQUESTED_CONTROL_WORD_TYPE(104, "REQUESTED_CONTROL_WORD_TYPE", "REQUESTED_CONTROL_WORD_TYPE"),
	REQUESTED_GLOBAL_VCID(28, "REQUESTED_GLOBAL_VCID", "REQUESTED_GLOBAL_VCID"),
	REQUESTED_TC_VCID(105, "REQUESTED_TC_VCID", "REQUESTED_TC_VCID"),
	REQUESTED_UPDATE_MODE(106, "REQUESTED_UPDATE_MODE", "REQUESTED_UPDATE_MODE"),
    RETURN_TIMEOUT_PERIOD(29, "RETURN_TIMEOUT_PERIOD", "RETURN_TIMEOUT_PERIOD"),
	MIN_REPORT_CYCLE(301, "MIN_REPORT_CYCLE", "MIN_REPORT_CYCLE");

	/**
	 * These are compile-time copies of each constant's code, needed because switch labels in
	 * get(int) cannot call getValue(). Each must equal the number passed to its constant, or
	 * get(int) resolves that code to the wrong constant or to null.
	 */
	public static final int BUFFER_SIZE_VALUE = 4;
    public static final int DELIVERY_MODE_VALUE = 6;
    public static final int LATENCY_LIMIT_VALUE = 15;
    public static final int PERMITTED_CONTROL_WORD_TYPE_SET_VALUE = 101;
    public static final int PERMITTED_GLOBAL_VCID_SET_VALUE = 24;
    public static final int PERMITTED_TC_VCID_SET_VALUE = 102;
    public static final int PERMITTED_UPDATE_MODE_SET_VALUE = 103;
    public static final int REPORTING_CYCLE_VALUE = 26;
    public static final int REQUESTED_CONTROL_WORD_TYPE_VALUE = 104;
    public static final int REQUESTED_GLOBAL_VCID_VALUE = 28;
    public static final int REQUESTED_TC_VCID_VALUE = 105;
    public static final int REQUESTED_UPDATE_MODE_VALUE = 106;
    public static final int RETURN_TIMEOUT_PERIOD_VALUE = 29;
    public static final int MIN_REPORT_CYCLE_VALUE = 301;


    private final int value;


    private final String name;


	private final String literal;


	private RocfParamName(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}


	public int getValue() {
		return this.value;
	}


	public String getName() {
		return this.name;
	}


	public String getLiteral() {
		return this.literal;
	}

	@Override
	public String toString() {
		return this.literal;
	}

	/**
	 * Holds the same fourteen constants in declaration order. It backs both string lookups and
	 * VALUES, so a new constant must also be added here to be found by them.
	 */
	private static final RocfParamName[] VALUES_ARRAY =
		new RocfParamName[] {
            BUFFER_SIZE,
            DELIVERY_MODE,
            LATENCY_LIMIT,
            PERMITTED_CONTROL_WORD_TYPE_SET,
            PERMITTED_GLOBAL_VCID_SET,
            PERMITTED_TC_VCID_SET,
			PERMITTED_UPDATE_MODE_SET,
			REPORTING_CYCLE,
			REQUESTED_CONTROL_WORD_TYPE,
			REQUESTED_GLOBAL_VCID,
			REQUESTED_TC_VCID,
			REQUESTED_UPDATE_MODE,
            RETURN_TIMEOUT_PERIOD,
            MIN_REPORT_CYCLE,
		};


	/**
	 * A read-only list view over the array; add or remove calls through it throw
	 * UnsupportedOperationException.
	 */
	public static final List<RocfParamName> VALUES =  Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Matches the exact, case-sensitive literal through toString. For example, "MIN_REPORT_CYCLE"
	 * gives MIN_REPORT_CYCLE, while "min_report_cycle" or null gives null.
	 */
	public static RocfParamName get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			RocfParamName result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Runs the same scan as get(String) but compares the name field. Since every name equals its
	 * literal, both lookups return the same constant for the same string.
	 */
	public static RocfParamName getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			RocfParamName result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * For example, 26 returns REPORTING_CYCLE, while an unlisted code such as 27 falls through the
	 * switch and returns null.
	 */
	public static RocfParamName get(int value) {
		switch (value) {
			case BUFFER_SIZE_VALUE			: return BUFFER_SIZE;
            case DELIVERY_MODE_VALUE 		: return DELIVERY_MODE;
			case LATENCY_LIMIT_VALUE		: return LATENCY_LIMIT;
			case PERMITTED_CONTROL_WORD_TYPE_SET_VALUE: return PERMITTED_CONTROL_WORD_TYPE_SET;
			case PERMITTED_GLOBAL_VCID_SET_VALUE: return PERMITTED_GLOBAL_VCID_SET;
			case PERMITTED_TC_VCID_SET_VALUE: return PERMITTED_TC_VCID_SET;
			case PERMITTED_UPDATE_MODE_SET_VALUE: return PERMITTED_UPDATE_MODE_SET;
			case REPORTING_CYCLE_VALUE		: return REPORTING_CYCLE;
			case REQUESTED_CONTROL_WORD_TYPE_VALUE: return REQUESTED_CONTROL_WORD_TYPE;
			case REQUESTED_GLOBAL_VCID_VALUE: return REQUESTED_GLOBAL_VCID;
			case REQUESTED_TC_VCID_VALUE	: return REQUESTED_TC_VCID;
			case REQUESTED_UPDATE_MODE_VALUE: return REQUESTED_UPDATE_MODE;
            case RETURN_TIMEOUT_PERIOD_VALUE: return RETURN_TIMEOUT_PERIOD;
            case MIN_REPORT_CYCLE_VALUE: return MIN_REPORT_CYCLE;
		}
		return null;

	}
}
