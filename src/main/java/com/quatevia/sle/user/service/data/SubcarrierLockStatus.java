/*
 * Translates subcarrier lock codes between ints, names or literal text and constants. Each lookup
 * returns null for input that matches no constant.
 */
package com.quatevia.sle.user.service.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Subcarrier lock status: LockStatus plus NOT_IN_USE, codes 0 to 3 in declaration order.
 */
public enum SubcarrierLockStatus
{
	/**
	 * Here codes equal ordinals, but get(int) and getValue rely only on the explicit arguments, so
	 * reordering the constants does not change the codes.
	 */
	IN_LOCK(0, "IN_LOCK", "IN_LOCK"),
	OUT_OF_LOCK(1, "OUT_OF_LOCK", "OUT_OF_LOCK"),
	NOT_IN_USE(2, "NOT_IN_USE", "NOT_IN_USE"),
	UNKNOWN(3, "UNKNOWN", "UNKNOWN");
	public static final int IN_LOCK_VALUE = 0;
	public static final int OUT_OF_LOCK_VALUE = 1;
	public static final int NOT_IN_USE_VALUE = 2;
	public static final int UNKNOWN_VALUE = 3;
	private static final SubcarrierLockStatus[] VALUES_ARRAY = new SubcarrierLockStatus[]
			{
					IN_LOCK,
					OUT_OF_LOCK,
					NOT_IN_USE,
					UNKNOWN,
			};
	/**
	 * An unmodifiable view over the private array; add or set calls on it throw
	 * UnsupportedOperationException.
	 */
	public static final List<SubcarrierLockStatus> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
	public static SubcarrierLockStatus get(String literal)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			SubcarrierLockStatus result = VALUES_ARRAY[i];
			if (result.toString().equals(literal))
			{
				return result;
			}
		}
		return null;
	}
	/**
	 * Compares getName with equals, so a null name matches no constant and the method returns null
	 * rather than throwing.
	 */
	public static SubcarrierLockStatus getByName(String name)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			SubcarrierLockStatus result = VALUES_ARRAY[i];
			if (result.getName().equals(name))
			{
				return result;
			}
		}
		return null;
	}
	/**
	 * Only 0 through 3 map to a constant; other input returns null.
	 */
	public static SubcarrierLockStatus get(int value)
	{
		// Example: get(2) hits NOT_IN_USE_VALUE and returns NOT_IN_USE; get(-1) matches no case
		// and returns null.
		switch (value)
		{
			case IN_LOCK_VALUE: return IN_LOCK;
			case OUT_OF_LOCK_VALUE: return OUT_OF_LOCK;
			case NOT_IN_USE_VALUE: return NOT_IN_USE;
			case UNKNOWN_VALUE: return UNKNOWN;
		}
		return null;
	}
	private final int value;
	private final String name;
	private final String literal;
	SubcarrierLockStatus(int value, String name, String literal)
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
	@Override
	public String toString()
	{
		return literal;
	}
}
