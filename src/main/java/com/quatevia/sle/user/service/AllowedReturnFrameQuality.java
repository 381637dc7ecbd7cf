/*
 * Maps each frame quality constant to an integer code, a name and a literal, and finds a constant
 * by any of the three. get(String) matches the literal through toString, getByName matches
 * getName, and get(int) switches on the code constants; each returns null when nothing matches.
 */
package com.quatevia.sle.user.service;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Frame qualities a RAF user may ask for: GOOD 0, ERRED 1, ALL 2, as in RequestedReturnFrameQuality
 * but without UNDEFINED. The code is written as the RAF-START requested-frame-quality INTEGER.
 */
public enum AllowedReturnFrameQuality {

	GOOD ( 0, "GOOD","GOOD" ),
	ERRED ( 1, "ERRED","ERRED" ),
	ALL ( 2, "ALL","ALL" );

	/**
	 * These must equal the constructor codes, since get(int) switches on them while getValue
	 * returns the stored code; for example get(ALL.getValue()) gives ALL only while both are 2.
	 */
	public static final int GOOD_VALUE = 0;
	public static final int ERRED_VALUE = 1;
	public static final int ALL_VALUE = 2;

	private static final AllowedReturnFrameQuality[] VALUES_ARRAY = new AllowedReturnFrameQuality[] { GOOD, ERRED, ALL };

	/**
	 * Read-only view in declaration order GOOD, ERRED, ALL, so callers cannot add or replace
	 * entries.
	 */
	public static final List<AllowedReturnFrameQuality> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	public static AllowedReturnFrameQuality get(final String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final AllowedReturnFrameQuality result = VALUES_ARRAY[i];
			// The match is case-sensitive: get("good") returns null, as does a null literal.
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static AllowedReturnFrameQuality getByName(final String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final AllowedReturnFrameQuality result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Codes outside 0 to 2 leave the switch and return null.
	 */
	public static AllowedReturnFrameQuality get(final int value) {
		switch (value) {
			case GOOD_VALUE:
			return GOOD;
			case ERRED_VALUE:
			return ERRED;
			case ALL_VALUE:
			return ALL;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private AllowedReturnFrameQuality(final int value, final String name, final String literal) {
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
