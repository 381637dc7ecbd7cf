/*
 * Maps return-service production status codes to constants and back, by int code, name or literal.
 * Any lookup that matches nothing returns null.
 */
package com.quatevia.sle.user.service.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Production status of the return services: RUNNING 0, INTERRUPTED 1, HALTED 2.
 */
public enum TmProductionStatus
{
	/**
	 * Code and ordinal coincide for these three constants, but get(int) and getValue read only the
	 * explicit code.
	 */
	RUNNING(0, "RUNNING", "RUNNING"),
	INTERRUPTED(1, "INTERRUPTED", "INTERRUPTED"),
	HALTED(2, "HALTED", "HALTED");
	public static final int RUNNING_VALUE = 0;
	public static final int INTERRUPTED_VALUE = 1;
	public static final int HALTED_VALUE = 2;
	private static final TmProductionStatus[] VALUES_ARRAY = new TmProductionStatus[]
			{
					RUNNING,
					INTERRUPTED,
					HALTED,
			};
	public static final List<TmProductionStatus> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
	/**
	 * Loops over VALUES_ARRAY comparing toString (the literal); get("running") returns null
	 * because equals is case-sensitive.
	 */
	public static TmProductionStatus get(String literal)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			TmProductionStatus result = VALUES_ARRAY[i];
			if (result.toString().equals(literal))
			{
				return result;
			}
		}
		return null;
	}
	public static TmProductionStatus getByName(String name)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			TmProductionStatus result = VALUES_ARRAY[i];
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
	public static TmProductionStatus get(int value)
	{
		// Example: get(1) returns INTERRUPTED, whereas TcProductionStatus.get(1) returns
		// CONFIGURED, so each code must be decoded with its own enum.
		switch (value)
		{
			case RUNNING_VALUE: return RUNNING;
			case INTERRUPTED_VALUE: return INTERRUPTED;
			case HALTED_VALUE: return HALTED;
		}
		return null;
	}
	private final int value;
	private final String name;
	private final String literal;
	TmProductionStatus(int value, String name, String literal)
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
	 * Returns the literal field, so string output and get(String) use the same text.
	 */
	@Override
	public String toString()
	{
		return literal;
	}
}
