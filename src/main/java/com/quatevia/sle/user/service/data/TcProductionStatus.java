/*
 * Converts FCLTU production status codes to constants and back by int code, name or literal,
 * returning null where nothing matches. A code taken from TmProductionStatus cannot be decoded
 * here unchanged: its HALTED code 2 comes out as INTERRUPTED.
 */
package com.quatevia.sle.user.service.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Production status of FCLTU, codes 0 to 3 in declaration order. The numbers differ from
 * TmProductionStatus: INTERRUPTED is 2 here.
 */
public enum TcProductionStatus
{
	OPERATIONAL(0, "OPERATIONAL", "OPERATIONAL"),
	CONFIGURED(1, "CONFIGURED", "CONFIGURED"),
	INTERRUPTED(2, "INTERRUPTED", "INTERRUPTED"),
	HALTED(3, "HALTED", "HALTED");
	/**
	 * Compile-time copies of the codes for the switch in get(int); each must match the number
	 * given to its constant above.
	 */
	public static final int OPERATIONAL_VALUE = 0;
	public static final int CONFIGURED_VALUE = 1;
	public static final int INTERRUPTED_VALUE = 2;
	public static final int HALTED_VALUE = 3;
	private static final TcProductionStatus[] VALUES_ARRAY = new TcProductionStatus[]
			{
					OPERATIONAL,
					CONFIGURED,
					INTERRUPTED,
					HALTED,
			};
	public static final List<TcProductionStatus> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
	/**
	 * Linear scan of the four constants comparing toString, which returns the literal; matching is
	 * exact and case-sensitive.
	 */
	public static TcProductionStatus get(String literal)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			TcProductionStatus result = VALUES_ARRAY[i];
			if (result.toString().equals(literal))
			{
				return result;
			}
		}
		return null;
	}
	public static TcProductionStatus getByName(String name)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			TcProductionStatus result = VALUES_ARRAY[i];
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
	public static TcProductionStatus get(int value)
	{
		switch (value)
		{
			case OPERATIONAL_VALUE: return OPERATIONAL;
			case CONFIGURED_VALUE: return CONFIGURED;
			case INTERRUPTED_VALUE: return INTERRUPTED;
			case HALTED_VALUE: return HALTED;
		}
		return null;
	}
	private final int value;
	private final String name;
	private final String literal;
	TcProductionStatus(int value, String name, String literal)
	{
		this.value = value;
		this.name = name;
		this.literal = literal;
	}
	/**
	 * Returns the code given at construction; for example, HALTED gives 3, the number get(int)
	 * maps back to HALTED.
	 */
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
