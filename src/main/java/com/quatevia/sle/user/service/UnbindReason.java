/*
 * Maps unbind reasons between enum constants, integer codes and strings. The string lookups scan
 * VALUES_ARRAY and the code lookup switches on the _VALUE constants; each returns null when
 * nothing matches.
 */
package com.quatevia.sle.user.service;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum UnbindReason {
	END(0, "END", "END"),
	SUSPEND(1, "SUSPEND", "SUSPEND"),
	VERSION_NOT_SUPPORTED(2, "VERSION_NOT_SUPPORTED", "VERSION_NOT_SUPPORTED"),
	OTHER(127, "OTHER", "OTHER");
	/**
	 * These copies of the constructor codes exist because switch case labels in get(int) need
	 * compile-time constants. Each must equal the number passed to its constant, and nothing
	 * checks that.
	 */
	public static final int END_VALUE = 0;
	public static final int SUSPEND_VALUE = 1;
	public static final int VERSION_NOT_SUPPORTED_VALUE = 2;
	public static final int OTHER_VALUE = 127;
	private static final UnbindReason[] VALUES_ARRAY = new UnbindReason[]
			{
					END,
					SUSPEND,
					VERSION_NOT_SUPPORTED,
					OTHER,
			};
	public static final List<UnbindReason> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
	/**
	 * Matches on toString(), which returns the literal, and is case-sensitive. A null or unknown
	 * argument gives null, since equals(null) is false.
	 */
	public static UnbindReason get(String literal)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			UnbindReason result = VALUES_ARRAY[i];
			if (result.toString().equals(literal))
			{
				return result;
			}
		}
		return null;
	}
	public static UnbindReason getByName(String name)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			UnbindReason result = VALUES_ARRAY[i];
			if (result.getName().equals(name))
			{
				return result;
			}
		}
		return null;
	}
	/**
	 * Codes 3 to 126 fall through to null: get(5) returns null, while get(127) returns OTHER.
	 */
	public static UnbindReason get(int value)
	{
		switch (value)
		{
			case END_VALUE: return END;
			case SUSPEND_VALUE: return SUSPEND;
			case VERSION_NOT_SUPPORTED_VALUE: return VERSION_NOT_SUPPORTED;
			case OTHER_VALUE: return OTHER;
		}
		return null;
	}
	private final int value;
	private final String name;
	private final String literal;
	UnbindReason(int value, String name, String literal)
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
