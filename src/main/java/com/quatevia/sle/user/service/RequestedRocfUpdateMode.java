/*
 * Keeps each requested update mode with its int code, name and literal and looks a constant up by
 * any of them, returning null when none matches. The first two codes line up with RocfUpdateMode,
 * so a code from that enum can be passed straight to get(int).
 */
package com.quatevia.sle.user.service;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The update mode a get-parameter response reports as requested: RocfUpdateMode's two codes plus
 * UNDEFINED 2, for when no start has set one.
 */
public enum RequestedRocfUpdateMode {

	CONTINUOUS ( 0, "CONTINUOUS","CONTINUOUS" ),
	CHANGE_BASED ( 1, "CHANGE_BASED","CHANGE_BASED" ),
	UNDEFINED ( 2, "UNDEFINED","UNDEFINED" );

	public static final int CONTINUOUS_VALUE = 0;
	public static final int CHANGE_BASED_VALUE = 1;
	public static final int UNDEFINED_VALUE = 2;

	/**
	 * Scan order for both string lookups; UNDEFINED is found the same way as the real modes.
	 */
	private static final RequestedRocfUpdateMode[] VALUES_ARRAY = new RequestedRocfUpdateMode[] { CONTINUOUS, CHANGE_BASED, UNDEFINED };

	public static final List<RequestedRocfUpdateMode> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Exact, case-sensitive literal match. Returns null when nothing matches.
	 */
	public static RequestedRocfUpdateMode get(final String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final RequestedRocfUpdateMode result = VALUES_ARRAY[i];
			// Compares against toString, that is the literal, exactly and case-sensitively; null
			// input returns null.
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static RequestedRocfUpdateMode getByName(final String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final RequestedRocfUpdateMode result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Codes outside 0 to 2 leave the switch and return null.
	 */
	public static RequestedRocfUpdateMode get(final int value) {
		// For example, get(2) returns UNDEFINED and get(1) returns CHANGE_BASED.
		switch (value) {
			case CONTINUOUS_VALUE:
			return CONTINUOUS;
			case CHANGE_BASED_VALUE:
			return CHANGE_BASED;
			case UNDEFINED_VALUE:
			return UNDEFINED;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private RequestedRocfUpdateMode(final int value, final String name, final String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/**
	 * The code returned here is the one get(int) accepts, so get(m.getValue()) gives back m for
	 * each constant.
	 */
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
