/*
 * Maps the two ROCF update modes between their protocol code, name and literal, with three lookups
 * that each return null instead of throwing when nothing matches.
 */
package com.quatevia.sle.user.service;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * ROCF update modes, CONTINUOUS 0 and CHANGE_BASED 1. Name and literal match, so both string
 * lookups agree.
 */
public enum RocfUpdateMode {

	CONTINUOUS ( 0, "CONTINUOUS","CONTINUOUS" ),
	CHANGE_BASED ( 1, "CHANGE_BASED","CHANGE_BASED" );

	/**
	 * Plain int constants because switch case labels in get(int) must be compile-time constants;
	 * each must equal the code passed to its constant's constructor.
	 */
	public static final int CONTINUOUS_VALUE = 0;
	public static final int CHANGE_BASED_VALUE = 1;

	private static final RocfUpdateMode[] VALUES_ARRAY = new RocfUpdateMode[] { CONTINUOUS, CHANGE_BASED };

	/**
	 * Read-only view over VALUES_ARRAY in declaration order; add or set through it throws
	 * UnsupportedOperationException.
	 */
	public static final List<RocfUpdateMode> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Exact, case-sensitive literal match. Returns null when nothing matches.
	 */
	public static RocfUpdateMode get(final String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final RocfUpdateMode result = VALUES_ARRAY[i];
			// equals is called on the constant, so a null literal gives false for both constants
			// and the method returns null.
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static RocfUpdateMode getByName(final String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final RocfUpdateMode result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Any code other than 0 or 1 returns null.
	 */
	public static RocfUpdateMode get(final int value) {
		// For example 1 returns CHANGE_BASED and 2 returns null.
		switch (value) {
			case CONTINUOUS_VALUE:
			return CONTINUOUS;
			case CHANGE_BASED_VALUE:
			return CHANGE_BASED;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private RocfUpdateMode(final int value, final String name, final String literal) {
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
