package com.quatevia.sle.user.service;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Physical layer operations procedure in effect: PLOP1 is code 0 and PLOP2 code 1, so the code is
 * one less than the number in the name.
 */
public enum PLOP {

	PLOP1 ( 0, "PLOP1","PLOP1" ),
	PLOP2 ( 1, "PLOP2","PLOP2" );

	public static final int PLOP1_VALUE = 0;
	public static final int PLOP2_VALUE = 1;

	private static final PLOP[] VALUES_ARRAY = new PLOP[] { PLOP1, PLOP2 };

	public static final List<PLOP> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Exact, case-sensitive literal match. Returns null when nothing matches.
	 */
	public static PLOP get(final String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final PLOP result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static PLOP getByName(final String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final PLOP result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Any code other than 0 or 1 returns null.
	 */
	public static PLOP get(final int value) {
		switch (value) {
			case PLOP1_VALUE:
			return PLOP1;
			case PLOP2_VALUE:
			return PLOP2;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private PLOP(final int value, final String name, final String literal) {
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
