/*
 * Converts delivered-frame quality between code, name and literal; each of the three lookups
 * returns null when nothing matches.
 */
package com.quatevia.sle.user.service.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Quality of a delivered frame: GOOD 0, ERRED 1, UNDETERMINED 2. Unlike AllowedReturnFrameQuality,
 * code 2 is UNDETERMINED, not ALL.
 */
public enum ReturnFrameQuality
{
	GOOD(0, "GOOD", "GOOD"),
	ERRED(1, "ERRED", "ERRED"),
	UNDETERMINED(2, "UNDETERMINED", "UNDETERMINED");
	/**
	 * The case labels of get(int) need these compile-time constants, kept equal to the constructor
	 * codes.
	 */
	public static final int GOOD_VALUE = 0;
	public static final int ERRED_VALUE = 1;
	public static final int UNDETERMINED_VALUE = 2;
	private static final ReturnFrameQuality[] VALUES_ARRAY = new ReturnFrameQuality[]
			{
					GOOD,
					ERRED,
					UNDETERMINED,
			};
	/**
	 * Unmodifiable and in declaration order; here ordinal equals code for every constant.
	 */
	public static final List<ReturnFrameQuality> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
	public static ReturnFrameQuality get(String literal)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			ReturnFrameQuality result = VALUES_ARRAY[i];
			// equals is invoked on the constant, so null input returns null rather than throwing.
			if (result.toString().equals(literal))
			{
				return result;
			}
		}
		return null;
	}
	public static ReturnFrameQuality getByName(String name)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			ReturnFrameQuality result = VALUES_ARRAY[i];
			// getByName compares the name field, which equals the literal for all three constants,
			// so both string lookups agree.
			if (result.getName().equals(name))
			{
				return result;
			}
		}
		return null;
	}
	/**
	 * Any int outside 0 to 2 returns null.
	 */
	public static ReturnFrameQuality get(int value)
	{
		switch (value)
		{
			// Example: 2 gives UNDETERMINED; 3 returns null.
			case GOOD_VALUE: return GOOD;
			case ERRED_VALUE: return ERRED;
			case UNDETERMINED_VALUE: return UNDETERMINED;
		}
		return null;
	}
	private final int value;
	private final String name;
	private final String literal;
	ReturnFrameQuality(int value, String name, String literal)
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
