/*
 * Converts FCLTU uplink status codes between ints, names, literals and constants. Lookups with no
 * match, including null strings, return null.
 */
package com.quatevia.sle.user.service.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * FCLTU uplink status, codes 0 to 3 in declaration order.
 */
public enum UplinkStatus
{
	/**
	 * Each code passed here must equal its _VALUE constant, because get(int) switches on those
	 * constants and getValue returns this field.
	 */
	UPLINK_STATUS_NOT_AVAILABLE(0, "UPLINK_STATUS_NOT_AVAILABLE", "UPLINK_STATUS_NOT_AVAILABLE"),
	NO_RF_AVAILABLE(1, "NO_RF_AVAILABLE", "NO_RF_AVAILABLE"),
	NO_BIT_LOCK(2, "NO_BIT_LOCK", "NO_BIT_LOCK"),
	NOMINAL(3, "NOMINAL", "NOMINAL");
	public static final int UPLINK_STATUS_NOT_AVAILABLE_VALUE = 0;
	public static final int NO_RF_AVAILABLE_VALUE = 1;
	public static final int NO_BIT_LOCK_VALUE = 2;
	public static final int NOMINAL_VALUE = 3;
	private static final UplinkStatus[] VALUES_ARRAY = new UplinkStatus[]
			{
					UPLINK_STATUS_NOT_AVAILABLE,
					NO_RF_AVAILABLE,
					NO_BIT_LOCK,
					NOMINAL,
			};
	/**
	 * A read-only list in declaration order, with UPLINK_STATUS_NOT_AVAILABLE first; mutating
	 * calls on it throw UnsupportedOperationException.
	 */
	public static final List<UplinkStatus> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
	public static UplinkStatus get(String literal)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			UplinkStatus result = VALUES_ARRAY[i];
			if (result.toString().equals(literal))
			{
				return result;
			}
		}
		return null;
	}
	/**
	 * Matches the name field with exact equals; for every constant the name and the literal are
	 * the same text, so this agrees with get(String).
	 */
	public static UplinkStatus getByName(String name)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			UplinkStatus result = VALUES_ARRAY[i];
			if (result.getName().equals(name))
			{
				return result;
			}
		}
		return null;
	}
	/**
	 * Any int outside 0 to 3 returns null.
	 */
	public static UplinkStatus get(int value)
	{
		// Example: get(3) returns NOMINAL; get(4) falls out of the switch and returns null.
		switch (value)
		{
			case UPLINK_STATUS_NOT_AVAILABLE_VALUE: return UPLINK_STATUS_NOT_AVAILABLE;
			case NO_RF_AVAILABLE_VALUE: return NO_RF_AVAILABLE;
			case NO_BIT_LOCK_VALUE: return NO_BIT_LOCK;
			case NOMINAL_VALUE: return NOMINAL;
		}
		return null;
	}
	private final int value;
	private final String name;
	private final String literal;
	UplinkStatus(int value, String name, String literal)
	{
		this.value = value;
		this.name = name;
		this.literal = literal;
	}
	public int getValue()
	{
		return value;
	}
	public String getName()
	{
		return name;
	}
	public String getLiteral()
	{
		return literal;
	}
	/**
	 * Returns the literal field, so printing a constant shows text that get(String) can parse
	 * back.
	 */
	@Override
	public String toString()
	{
		return literal;
	}
}
