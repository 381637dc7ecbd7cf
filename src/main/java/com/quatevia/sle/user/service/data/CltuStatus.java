/*
 * Converts status values between enum constants, integer codes and literal strings, and each
 * static lookup returns null when the input matches no constant.
 */
package com.quatevia.sle.user.service.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum CltuStatus {
	RADIATED(0, "RADIATED", "RADIATED"),
	EXPIRED(1, "EXPIRED", "EXPIRED"),
	INTERRUPTED(2, "INTERRUPTED", "INTERRUPTED"),
	/**
	 * Code 3 is skipped, so the codes are not contiguous and cannot serve as indexes into
	 * VALUES_ARRAY or values().
	 */
	RADIATION_STARTED(4, "RADIATION_STARTED", "RADIATION_STARTED"),
	RADIATION_NOT_STARTED(5, "RADIATION_NOT_STARTED", "RADIATION_NOT_STARTED");
	public static final int RADIATED_VALUE = 0;
	public static final int EXPIRED_VALUE = 1;
	public static final int INTERRUPTED_VALUE = 2;
	public static final int RADIATION_STARTED_VALUE = 4;
	public static final int RADIATION_NOT_STARTED_VALUE = 5;
	private static final CltuStatus[] VALUES_ARRAY = new CltuStatus[]
			{
					RADIATED,
					EXPIRED,
					INTERRUPTED,
					RADIATION_STARTED,
					RADIATION_NOT_STARTED,
			};
	public static final List<CltuStatus> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
	/**
	 * Exact, case-sensitive match on the literal: "RADIATED" finds RADIATED, but "radiated" or
	 * null returns null.
	 */
	public static CltuStatus get(String literal)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			CltuStatus result = VALUES_ARRAY[i];
			if (result.toString().equals(literal))
			{
				return result;
			}
		}
		return null;
	}
	public static CltuStatus getByName(String name)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			CltuStatus result = VALUES_ARRAY[i];
			if (result.getName().equals(name))
			{
				return result;
			}
		}
		return null;
	}
	/**
	 * get(3) reaches the final null return because no constant carries code 3, and so does any
	 * value above 5.
	 */
	public static CltuStatus get(int value)
	{
		switch (value)
		{
			case RADIATED_VALUE: return RADIATED;
			case EXPIRED_VALUE: return EXPIRED;
			case INTERRUPTED_VALUE: return INTERRUPTED;
			case RADIATION_STARTED_VALUE: return RADIATION_STARTED;
			case RADIATION_NOT_STARTED_VALUE: return RADIATION_NOT_STARTED;
		}
		return null;
	}
	/**
	 * The code, name and literal are fixed per constant at declaration, and name and literal are
	 * identical strings for every constant here.
	 */
	private final int value;
	private final String name;
	private final String literal;
	CltuStatus(int value, String name, String literal)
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
