/*
 * Converts SCHEDULE-STATUS-REPORT request kinds between tag number, name and literal; the string
 * lookups scan all three constants and the number lookup switches, each returning null for unknown
 * input.
 */
package com.quatevia.sle.user.service.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Kinds of SCHEDULE-STATUS-REPORT. The code is the context tag of the report-request-type CHOICE,
 * and only PERIODICALLY (tag 1) carries a reporting cycle.
 */
public enum ReportRequestType
{
	IMMEDIATELY(0, "IMMEDIATELY", "IMMEDIATELY"),
	PERIODICALLY(1, "PERIODICALLY", "PERIODICALLY"),
	STOP(2, "STOP", "STOP");
	/**
	 * Compile-time constants so they can label the cases of get(int); each must stay equal to the
	 * code in its constant's constructor.
	 */
	public static final int IMMEDIATELY_VALUE = 0;
	public static final int PERIODICALLY_VALUE = 1;
	public static final int STOP_VALUE = 2;
	private static final ReportRequestType[] VALUES_ARRAY = new ReportRequestType[]
			{
					IMMEDIATELY,
					PERIODICALLY,
					STOP,
			};
	/**
	 * Read-only list in declaration order, where ordinal and code coincide for all three
	 * constants.
	 */
	public static final List<ReportRequestType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
	public static ReportRequestType get(String literal)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			ReportRequestType result = VALUES_ARRAY[i];
			// A null or differently cased literal, such as "stop", matches nothing and yields
			// null.
			if (result.toString().equals(literal))
			{
				return result;
			}
		}
		return null;
	}
	public static ReportRequestType getByName(String name)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			ReportRequestType result = VALUES_ARRAY[i];
			if (result.getName().equals(name))
			{
				return result;
			}
		}
		return null;
	}
	/**
	 * Decoders pass the CHOICE tag number; any tag outside 0 to 2 returns null.
	 */
	public static ReportRequestType get(int value)
	{
		switch (value)
		{
			// Example: tag 1 gives PERIODICALLY and tag 3 gives null.
			case IMMEDIATELY_VALUE: return IMMEDIATELY;
			case PERIODICALLY_VALUE: return PERIODICALLY;
			case STOP_VALUE: return STOP;
		}
		return null;
	}
	private final int value;
	private final String name;
	private final String literal;
	ReportRequestType(int value, String name, String literal)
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
