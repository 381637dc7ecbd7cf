/*
 * Enumerates the parameter names a get-parameter request can ask for, each tied to an integer
 * code, a name and a literal. Three static lookups map back to a constant: by literal (through
 * toString), by name, and by integer code through a switch over the *_VALUE constants. Each lookup
 * returns null when nothing matches, so callers must check the result. In every constant shown,
 * the name and literal equal the constant's own identifier, so the two string lookups currently
 * agree.
 */
package com.quatevia.sle.user.service;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum FcltuParamName {

	ACQUISITION_SEQUENCE_LENGTH(FcltuParamName.ACQUISITION_SEQUENCE_LENGTH_VALUE,
			"ACQUISITION_SEQUENCE_LENGTH", "ACQUISITION_SEQUENCE_LENGTH"),
	BIT_LOCK_REQUIRED(
			FcltuParamName.BIT_LOCK_REQUIRED_VALUE, "BIT_LOCK_REQUIRED",
			"BIT_LOCK_REQUIRED"),
	CLCW_GLOBAL_VCID(
			FcltuParamName.CLCW_GLOBAL_VCID_VALUE, "CLCW_GLOBAL_VCID", "CLCW_GLOBAL_VCID"),
	CLCW_PHYSICAL_CHANNEL(FcltuParamName.CLCW_PHYSICAL_CHANNEL_VALUE,
			"CLCW_PHYSICAL_CHANNEL", "CLCW_PHYSICAL_CHANNEL"),
	DELIVERY_MODE(
			FcltuParamName.DELIVERY_MODE_VALUE, "DELIVERY_MODE", "DELIVERY_MODE"), 
	EXPECTED_EVENT_INVOCATION_IDENTIFICATION(
			FcltuParamName.EXPECTED_EVENT_INVOCATION_IDENTIFICATION_VALUE,
			"EXPECTED_EVENT_INVOCATION_IDENTIFICATION",
			"EXPECTED_EVENT_INVOCATION_IDENTIFICATION"), 
	EXPECTED_SLDU_IDENTIFICATION(
			FcltuParamName.EXPECTED_SLDU_IDENTIFICATION_VALUE,
			"EXPECTED_SLDU_IDENTIFICATION",
			"EXPECTED_SLDU_IDENTIFICATION"), 
	MAXIMUM_SLDU_LENGTH(
			FcltuParamName.MAXIMUM_SLDU_LENGTH_VALUE, "MAXIMUM_SLDU_LENGTH",
			"MAXIMUM_SLDU_LENGTH"), 
	MINIMUM_DELAY_TIME(
			FcltuParamName.MINIMUM_DELAY_TIME_VALUE, "MINIMUM_DELAY_TIME",
			"MINIMUM_DELAY_TIME"), 	
	MODULATION_FREQUENCY(
			FcltuParamName.MODULATION_FREQUENCY_VALUE, "MODULATION_FREQUENCY",
			"MODULATION_FREQUENCY"), 
	MODULATION_INDEX(
			FcltuParamName.MODULATION_INDEX_VALUE, "MODULATION_INDEX",
			"MODULATION_INDEX"), 
	NOTIFICATION_MODE(
			FcltuParamName.NOTIFICATION_MODE_VALUE, "NOTIFICATION_MODE",
			"NOTIFICATION_MODE"), 
	PLOP1_IDLE_SEQUENCE_LENGTH(
			FcltuParamName.PLOP1_IDLE_SEQUENCE_LENGTH_VALUE,
			"PLOP1_IDLE_SEQUENCE_LENGTH", "PLOP1_IDLE_SEQUENCE_LENGTH"), 
	PLOP_IN_EFFECT(
			FcltuParamName.PLOP_IN_EFFECT_VALUE, "PLOP_IN_EFFECT",
			"PLOP_IN_EFFECT"), 
	PROTOCOL_ABORT_MODE(
			FcltuParamName.PROTOCOL_ABORT_MODE_VALUE,
			"PROTOCOL_ABORT_MODE", "PROTOCOL_ABORT_MODE"), 
	REPORTING_CYCLE(
			FcltuParamName.REPORTING_CYCLE_VALUE, "REPORTING_CYCLE",
			"REPORTING_CYCLE"), 
	RETURN_TIMEOUT_PERIOD(
			FcltuParamName.RETURN_TIMEOUT_PERIOD_VALUE,
			"RETURN_TIMEOUT_PERIOD", "RETURN_TIMEOUT_PERIOD"), 
	RF_AVAILABLE_REQUIRED(
			FcltuParamName.RF_AVAILABLE_REQUIRED_VALUE,
			"RF_AVAILABLE_REQUIRED", "RF_AVAILABLE_REQUIRED"), 
	SUBCARRIER_TO_BIT_RATE_RATIO(FcltuParamName.SUBCARRIER_TO_BIT_RATE_RATIO_VALUE,
			"SUBCARRIER_TO_BIT_RATE_RATIO", "SUBCARRIER_TO_BIT_RATE_RATIO"), 
	MIN_REPORT_CYCLE(FcltuParamName.MIN_REPORT_CYCLE_VALUE,
			"MIN_REPORT_CYCLE", "MIN_REPORT_CYCLE"); 
	
	/**
	 * Integer codes for the constants. Being constant variables, their values are already fixed
	 * when the enum constants above pass them to the constructor, and get(int) can use them as
	 * case labels. The codes are sparse (3 and 301 both occur), so get(int) switches on them
	 * rather than indexing an array.
	 */
	public static final int ACQUISITION_SEQUENCE_LENGTH_VALUE = 201;
	public static final int BIT_LOCK_REQUIRED_VALUE = 3;
	public static final int CLCW_GLOBAL_VCID_VALUE = 202;
	public static final int CLCW_PHYSICAL_CHANNEL_VALUE = 203;
	public static final int DELIVERY_MODE_VALUE = 6;
	public static final int EXPECTED_EVENT_INVOCATION_IDENTIFICATION_VALUE = 9;
	public static final int EXPECTED_SLDU_IDENTIFICATION_VALUE = 10;
	public static final int MAXIMUM_SLDU_LENGTH_VALUE = 21;
	public static final int MINIMUM_DELAY_TIME_VALUE = 204;
	public static final int MODULATION_FREQUENCY_VALUE = 22;
	public static final int MODULATION_INDEX_VALUE = 23;
	public static final int NOTIFICATION_MODE_VALUE = 205;
	public static final int PLOP1_IDLE_SEQUENCE_LENGTH_VALUE = 206;
	public static final int PLOP_IN_EFFECT_VALUE = 25;
	public static final int PROTOCOL_ABORT_MODE_VALUE = 207;
	public static final int REPORTING_CYCLE_VALUE = 26;
	public static final int RETURN_TIMEOUT_PERIOD_VALUE = 29;
	public static final int RF_AVAILABLE_REQUIRED_VALUE = 31;
	public static final int SUBCARRIER_TO_BIT_RATE_RATIO_VALUE = 34;	
	public static final int MIN_REPORT_CYCLE_VALUE = 301;
	
	/**
	 * Integer code taken from the matching *_VALUE constant; returned by getValue.
	 */
	private final int value;

	/**
	 * A private field separate from Enum.name(); getName returns it and getByName compares against
	 * it.
	 */
	private final String name;

	/**
	 * Text returned by both getLiteral and toString, which get(String) matches against.
	 */
	private final String literal;
	/**
	 * Holds every constant in declaration order; both string lookups scan it linearly, the first
	 * match wins, and VALUES wraps it as a read-only list.
	 */
	private static final FcltuParamName[] VALUES_ARRAY = new FcltuParamName[] {
			ACQUISITION_SEQUENCE_LENGTH,
			BIT_LOCK_REQUIRED,
			CLCW_GLOBAL_VCID,
			CLCW_PHYSICAL_CHANNEL,
			DELIVERY_MODE,
			EXPECTED_EVENT_INVOCATION_IDENTIFICATION,
			EXPECTED_SLDU_IDENTIFICATION,
			MAXIMUM_SLDU_LENGTH,
			MINIMUM_DELAY_TIME,
			MODULATION_FREQUENCY,
			MODULATION_INDEX,
			NOTIFICATION_MODE,
			PLOP1_IDLE_SEQUENCE_LENGTH,
			PLOP_IN_EFFECT,
			PROTOCOL_ABORT_MODE,
			REPORTING_CYCLE,
			RETURN_TIMEOUT_PERIOD,
			RF_AVAILABLE_REQUIRED,
			SUBCARRIER_TO_BIT_RATE_RATIO,
			MIN_REPORT_CYCLE};

	/**
	 * A public read-only list of all the '<em><b>Fcltu Param Name</b></em>'
	 * enumerators.
	 */
	public static final List<FcltuParamName> VALUES = Collections
			.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Compares each constant's toString, which is its literal, calling equals on the constant's
	 * side, so a null argument finds nothing and returns null; matching is case-sensitive.
	 */
	public static FcltuParamName get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			FcltuParamName result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Same linear scan, but against getName: getByName("DELIVERY_MODE") returns DELIVERY_MODE, and
	 * an unknown or null name returns null.
	 */
	public static FcltuParamName getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			FcltuParamName result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Maps an integer code back to its constant: 26 returns REPORTING_CYCLE and 301 returns
	 * MIN_REPORT_CYCLE, while any code with no case, such as 0, falls through to null. A new
	 * constant needs both a case here and an entry in VALUES_ARRAY.
	 */
	public static FcltuParamName get(int value) {
		switch (value) {
		case FcltuParamName.ACQUISITION_SEQUENCE_LENGTH_VALUE:
			return FcltuParamName.ACQUISITION_SEQUENCE_LENGTH;
		case FcltuParamName.BIT_LOCK_REQUIRED_VALUE:
			return FcltuParamName.BIT_LOCK_REQUIRED;
		case FcltuParamName.CLCW_GLOBAL_VCID_VALUE:
			return FcltuParamName.CLCW_GLOBAL_VCID;
		case FcltuParamName.CLCW_PHYSICAL_CHANNEL_VALUE:
			return FcltuParamName.CLCW_PHYSICAL_CHANNEL;
		case FcltuParamName.DELIVERY_MODE_VALUE:
			return FcltuParamName.DELIVERY_MODE;
		case FcltuParamName.EXPECTED_EVENT_INVOCATION_IDENTIFICATION_VALUE:
			return FcltuParamName.EXPECTED_EVENT_INVOCATION_IDENTIFICATION;
		case FcltuParamName.EXPECTED_SLDU_IDENTIFICATION_VALUE:
			return FcltuParamName.EXPECTED_SLDU_IDENTIFICATION;
		case FcltuParamName.MAXIMUM_SLDU_LENGTH_VALUE:
			return FcltuParamName.MAXIMUM_SLDU_LENGTH;
		case FcltuParamName.MINIMUM_DELAY_TIME_VALUE:
			return FcltuParamName.MINIMUM_DELAY_TIME;
		case FcltuParamName.MODULATION_FREQUENCY_VALUE:
			return FcltuParamName.MODULATION_FREQUENCY;
		case FcltuParamName.MODULATION_INDEX_VALUE:
			return FcltuParamName.MODULATION_INDEX;
		case FcltuParamName.NOTIFICATION_MODE_VALUE:
			return FcltuParamName.NOTIFICATION_MODE;
		case FcltuParamName.PLOP1_IDLE_SEQUENCE_LENGTH_VALUE:
			return FcltuParamName.PLOP1_IDLE_SEQUENCE_LENGTH;
		case FcltuParamName.PLOP_IN_EFFECT_VALUE:
			return FcltuParamName.PLOP_IN_EFFECT;
		case FcltuParamName.PROTOCOL_ABORT_MODE_VALUE:
			return FcltuParamName.PROTOCOL_ABORT_MODE;
		case FcltuParamName.REPORTING_CYCLE_VALUE:
			return FcltuParamName.REPORTING_CYCLE;
		case FcltuParamName.RETURN_TIMEOUT_PERIOD_VALUE:
			return FcltuParamName.RETURN_TIMEOUT_PERIOD;
		case FcltuParamName.RF_AVAILABLE_REQUIRED_VALUE:
			return FcltuParamName.RF_AVAILABLE_REQUIRED;
		case FcltuParamName.SUBCARRIER_TO_BIT_RATE_RATIO_VALUE:
			return FcltuParamName.SUBCARRIER_TO_BIT_RATE_RATIO;
		case FcltuParamName.MIN_REPORT_CYCLE_VALUE:
			return FcltuParamName.MIN_REPORT_CYCLE;

		}
		return null;
	}

	/**
	 * Stores the three values without checks; reusing an existing code in a new case of get(int)
	 * would fail to compile as a duplicate case label.
	 */
	FcltuParamName(int value, String name, String literal) {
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
	 * Returns the literal rather than the constant identifier, and get(String) relies on this.
	 */
	@Override
	public String toString() {
		return literal;
	}
	
	
}
