/*
 * Maps STOP diagnostic codes to constants and back. Lookups by literal, by name or by int code
 * each return the matching constant, or null if none matches, and never throw.
 */
package com.quatevia.sle.user.service.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * STOP diagnostics. Only the two common codes exist, DUPLICATE_INVOKE_ID 100 and OTHER_REASON 127.
 */
public enum SleStopRequestDiagnostic
{
	/**
	 * Each constant's first argument must stay equal to its _VALUE constant below, because
	 * get(int) switches on those constants while getValue returns this argument.
	 */
	DUPLICATE_INVOKE_ID(100, "DUPLICATE_INVOKE_ID", "DUPLICATE_INVOKE_ID"),
	OTHER_REASON(127, "OTHER_REASON", "OTHER_REASON");
	public static final int DUPLICATE_INVOKE_ID_VALUE = 100;
	public static final int OTHER_REASON_VALUE = 127;
	private static final SleStopRequestDiagnostic[] VALUES_ARRAY = new SleStopRequestDiagnostic[]
			{
					DUPLICATE_INVOKE_ID,
					OTHER_REASON,
			};
	/**
	 * A read-only view of the array in declaration order, which is also the order the string
	 * lookups scan.
	 */
	public static final List<SleStopRequestDiagnostic> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
	public static SleStopRequestDiagnostic get(String literal)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			SleStopRequestDiagnostic result = VALUES_ARRAY[i];
			// toString returns the literal, so a null or differently cased string matches nothing
			// and the method falls through to null.
			if (result.toString().equals(literal))
			{
				return result;
			}
		}
		return null;
	}
	public static SleStopRequestDiagnostic getByName(String name)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			SleStopRequestDiagnostic result = VALUES_ARRAY[i];
			if (result.getName().equals(name))
			{
				return result;
			}
		}
		return null;
	}
	/**
	 * Only 100 and 127 map; anything else returns null.
	 */
	public static SleStopRequestDiagnostic get(int value)
	{
		switch (value)
		{
			case DUPLICATE_INVOKE_ID_VALUE: return DUPLICATE_INVOKE_ID;
			case OTHER_REASON_VALUE: return OTHER_REASON;
		}
		return null;
	}
	private final int value;
	private final String name;
	private final String literal;
	/**
	 * Name and literal are the same text for every constant here, so get(String) and getByName
	 * agree.
	 */
	SleStopRequestDiagnostic(int value, String name, String literal)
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
