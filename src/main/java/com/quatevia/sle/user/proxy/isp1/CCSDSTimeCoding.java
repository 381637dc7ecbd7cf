/*
 * Maps each time coding to its int code, name and literal, with three lookups back to the
 * constant. Each lookup returns null rather than throwing on an unknown input.
 */
package com.quatevia.sle.user.proxy.isp1;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Time encoding used on the wire: TIME_CCSDS 0 (8 octets) and TIME_CCSDS_PICO 1 (10 octets,
 * picosecond resolution). Encoders switch on the constant names.
 */
public enum CCSDSTimeCoding {

	TIME_CCSDS ( 0, "TIME_CCSDS","TIME_CCSDS" ),
	TIME_CCSDS_PICO ( 1, "TIME_CCSDS_PICO","TIME_CCSDS_PICO" );

	public static final int TIME_CCSDS_VALUE = 0;
	public static final int TIME_CCSDS_PICO_VALUE = 1;

	/**
	 * Order here is the scan order of both string lookups; a constant left out of this array can
	 * only be found by get(int).
	 */
	private static final CCSDSTimeCoding[] VALUES_ARRAY = new CCSDSTimeCoding[] { TIME_CCSDS, TIME_CCSDS_PICO };

	public static final List<CCSDSTimeCoding> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Exact, case-sensitive literal match. Returns null when nothing matches.
	 */
	public static CCSDSTimeCoding get(final String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final CCSDSTimeCoding result = VALUES_ARRAY[i];
			// Matching goes through toString, which returns the literal, so "time_ccsds" in lower
			// case finds nothing and returns null.
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static CCSDSTimeCoding getByName(final String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final CCSDSTimeCoding result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Any code other than 0 or 1 returns null.
	 */
	public static CCSDSTimeCoding get(final int value) {
		// The case labels must be compile-time constants, which the static final ints provide;
		// get(0) returns TIME_CCSDS and get(1) returns TIME_CCSDS_PICO.
		switch (value) {
			case TIME_CCSDS_VALUE:
			return TIME_CCSDS;
			case TIME_CCSDS_PICO_VALUE:
			return TIME_CCSDS_PICO;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private CCSDSTimeCoding(final int value, final String name, final String literal) {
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
