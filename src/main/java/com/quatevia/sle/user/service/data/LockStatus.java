/*
 * Maps synchroniser lock statuses between code, name and literal; lookups by literal, name or code
 * each return null when nothing matches.
 */
package com.quatevia.sle.user.service.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lock status of the carrier, symbol and frame synchronisers. Value 2 is skipped (it is NOT_IN_USE
 * in SubcarrierLockStatus), so UNKNOWN is ordinal 2 but value 3.
 */
public enum LockStatus
{
	IN_LOCK(0, "IN_LOCK", "IN_LOCK"),
	OUT_OF_LOCK(1, "OUT_OF_LOCK", "OUT_OF_LOCK"),
	UNKNOWN(3, "UNKNOWN", "UNKNOWN");
	/**
	 * These feed the case labels of get(int), so they must be compile-time constants equal to the
	 * constructor codes.
	 */
	public static final int IN_LOCK_VALUE = 0;
	public static final int OUT_OF_LOCK_VALUE = 1;
	public static final int UNKNOWN_VALUE = 3;
	private static final LockStatus[] VALUES_ARRAY = new LockStatus[]
			{
					IN_LOCK,
					OUT_OF_LOCK,
					UNKNOWN,
			};
	/**
	 * Unmodifiable view in declaration order, so index 2 of this list is UNKNOWN, whereas get(int)
	 * with 2 returns null.
	 */
	public static final List<LockStatus> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
	public static LockStatus get(String literal)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			LockStatus result = VALUES_ARRAY[i];
			// equals runs on the constant, so null input returns null rather than throwing.
			if (result.toString().equals(literal))
			{
				return result;
			}
		}
		return null;
	}
	public static LockStatus getByName(String name)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			LockStatus result = VALUES_ARRAY[i];
			if (result.getName().equals(name))
			{
				return result;
			}
		}
		return null;
	}
	/**
	 * 2, like any value outside 0 to 3, returns null.
	 */
	public static LockStatus get(int value)
	{
		// Example: 3 returns UNKNOWN and 1 returns OUT_OF_LOCK.
		switch (value)
		{
			case IN_LOCK_VALUE: return IN_LOCK;
			case OUT_OF_LOCK_VALUE: return OUT_OF_LOCK;
			case UNKNOWN_VALUE: return UNKNOWN;
		}
		return null;
	}
	private final int value;
	private final String name;
	private final String literal;
	LockStatus(int value, String name, String literal)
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
