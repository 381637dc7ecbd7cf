/*
 * Binds the three return delivery modes to int codes, names and literals, and converts back from
 * any of those with a null result on a miss. Code conversion goes through a switch and the two
 * string conversions through a linear scan of the constant array.
 */
package com.quatevia.sle.user.service;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Delivery modes of the return services, codes 0 to 2 in declaration order. The forward modes
 * continue the same numbering in ForwardServiceDeliveryMode.
 */
public enum ReturnServiceDeliveryMode {

	RTN_TIMELY_ONLINE ( 0, "RTN_TIMELY_ONLINE","RTN_TIMELY_ONLINE" ),
	RTN_COMPLETE_ONLINE ( 1, "RTN_COMPLETE_ONLINE","RTN_COMPLETE_ONLINE" ),
	RTN_OFFLINE ( 2, "RTN_OFFLINE","RTN_OFFLINE" );

	public static final int RTN_TIMELY_ONLINE_VALUE = 0;
	public static final int RTN_COMPLETE_ONLINE_VALUE = 1;
	public static final int RTN_OFFLINE_VALUE = 2;

	/**
	 * Listing order equals code order here, but the lookups depend only on the stored code, not on
	 * the array position.
	 */
	private static final ReturnServiceDeliveryMode[] VALUES_ARRAY = new ReturnServiceDeliveryMode[] { RTN_TIMELY_ONLINE, RTN_COMPLETE_ONLINE, RTN_OFFLINE };

	public static final List<ReturnServiceDeliveryMode> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Exact, case-sensitive literal match. Returns null when nothing matches.
	 */
	public static ReturnServiceDeliveryMode get(final String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final ReturnServiceDeliveryMode result = VALUES_ARRAY[i];
			// toString yields the literal, so this is an exact literal comparison; an unmatched or
			// null string falls through to the null return.
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static ReturnServiceDeliveryMode getByName(final String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			final ReturnServiceDeliveryMode result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Codes outside 0 to 2, including the forward codes 3 and 4, return null.
	 */
	public static ReturnServiceDeliveryMode get(final int value) {
		// For example, get(1) reaches its case and returns RTN_COMPLETE_ONLINE.
		switch (value) {
			case RTN_TIMELY_ONLINE_VALUE:
			return RTN_TIMELY_ONLINE;
			case RTN_COMPLETE_ONLINE_VALUE:
			return RTN_COMPLETE_ONLINE;
			case RTN_OFFLINE_VALUE:
			return RTN_OFFLINE;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private ReturnServiceDeliveryMode(final int value, final String name, final String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/**
	 * Returns the stored code, so passing it to get(int) gives back the same constant.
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
