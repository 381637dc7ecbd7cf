/*
 * Converts the FCLTU interruption notification mode between its numeric code, its name and its
 * literal; lookups by literal, name or code return null for anything unknown, and VALUES lists
 * both modes in code order.
 */
package com.quatevia.sle.user.service;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * When FCLTU production interruptions are notified: DEFERRED 0, IMMEDIATE 1.
 */
public enum TcProductionInterruptionNotificationMode {

	DEFERRED ( 0, "DEFERRED","DEFERRED" ),
	IMMEDIATE ( 1, "IMMEDIATE","IMMEDIATE" );

	/**
	 * Compile-time constants so they can serve as case labels in get(int); keep each equal to the
	 * code given to its constant.
	 */
	public static final int DEFERRED_VALUE = 0;
	public static final int IMMEDIATE_VALUE = 1;

	private static final TcProductionInterruptionNotificationMode[] VALUES_ARRAY = new TcProductionInterruptionNotificationMode[] { DEFERRED, IMMEDIATE };

	/**
	 * Unmodifiable view; its order, DEFERRED then IMMEDIATE, matches both ordinal and code here.
	 */
	public static final List<TcProductionInterruptionNotificationMode> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Exact, case-sensitive literal match. Returns null when nothing matches.
	 */
	public static TcProductionInterruptionNotificationMode get(final String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final TcProductionInterruptionNotificationMode result = VALUES_ARRAY[i];
			// Each mode's literal equals its name, so this and getByName find the same constant; a
			// different case, such as "deferred", gives null.
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static TcProductionInterruptionNotificationMode getByName(final String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final TcProductionInterruptionNotificationMode result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Any code other than 0 or 1 returns null.
	 */
	public static TcProductionInterruptionNotificationMode get(final int value) {
		// Example: 1 returns IMMEDIATE; -1 or 2 returns null.
		switch (value) {
			case DEFERRED_VALUE:
			return DEFERRED;
			case IMMEDIATE_VALUE:
			return IMMEDIATE;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private TcProductionInterruptionNotificationMode(final int value, final String name, final String literal) {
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
