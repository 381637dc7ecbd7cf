/*
 * Holds the two abort modes with their int codes, names and literals and resolves them back by
 * literal, by name or by code. An unknown input gives null, never an exception.
 */
package com.quatevia.sle.user.service;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * What FCLTU production does on a protocol abort: ABORT 0, CONTINUE 1.
 */
public enum ForwardProtocolAbortMode {

	ABORT ( 0, "ABORT","ABORT" ),
	CONTINUE ( 1, "CONTINUE","CONTINUE" );

	public static final int ABORT_VALUE = 0;
	public static final int CONTINUE_VALUE = 1;

	/**
	 * Both string lookups scan this array front to back and stop at the first match.
	 */
	private static final ForwardProtocolAbortMode[] VALUES_ARRAY = new ForwardProtocolAbortMode[] { ABORT, CONTINUE };

	public static final List<ForwardProtocolAbortMode> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Exact, case-sensitive literal match. Returns null when nothing matches.
	 */
	public static ForwardProtocolAbortMode get(final String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final ForwardProtocolAbortMode result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static ForwardProtocolAbortMode getByName(final String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final ForwardProtocolAbortMode result = VALUES_ARRAY[i];
			// Because name and literal are equal for both constants, this returns the same
			// constant as get(String) for the same text.
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Any code other than 0 or 1 returns null.
	 */
	public static ForwardProtocolAbortMode get(final int value) {
		// get(0) gives ABORT and get(1) gives CONTINUE; getValue on either returns the same code,
		// so the two round-trip.
		switch (value) {
			case ABORT_VALUE:
			return ABORT;
			case CONTINUE_VALUE:
			return CONTINUE;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private ForwardProtocolAbortMode(final int value, final String name, final String literal) {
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
