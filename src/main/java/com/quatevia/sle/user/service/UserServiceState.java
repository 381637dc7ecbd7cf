/*
 * Converts the three user service states between code, name and literal, by linear scans for
 * strings and a switch for codes, each returning null when nothing matches.
 */
package com.quatevia.sle.user.service;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * States of a user service instance, codes 0 to 2 in declaration order. toString returns the
 * literal, which is what log messages and the "state" property change show.
 */
public enum UserServiceState
{
	UNBOUND(0, "UNBOUND", "UNBOUND"),
	READY(1, "READY", "READY"),
	ACTIVE(2, "ACTIVE", "ACTIVE");
	/**
	 * Case labels in get(int) need these compile-time constants; a code changed in only one place
	 * would make get(getValue()) return another state or null.
	 */
	public static final int UNBOUND_VALUE = 0;
	public static final int READY_VALUE = 1;
	public static final int ACTIVE_VALUE = 2;
	private static final UserServiceState[] VALUES_ARRAY = new UserServiceState[]
			{
					UNBOUND,
					READY,
					ACTIVE,
			};
	/**
	 * Read-only list in declaration order, so index, ordinal and code coincide: ACTIVE is at 2
	 * everywhere.
	 */
	public static final List<UserServiceState> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
	public static UserServiceState get(String literal)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			UserServiceState result = VALUES_ARRAY[i];
			// A null argument yields false here, so the loop ends and null is returned.
			if (result.toString().equals(literal))
			{
				return result;
			}
		}
		return null;
	}
	public static UserServiceState getByName(String name)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			UserServiceState result = VALUES_ARRAY[i];
			if (result.getName().equals(name))
			{
				return result;
			}
		}
		return null;
	}
	/**
	 * Any value other than 0, 1 or 2 returns null.
	 */
	public static UserServiceState get(int value)
	{
		// Example: 2 gives ACTIVE.
		switch (value)
		{
			case UNBOUND_VALUE: return UNBOUND;
			case READY_VALUE: return READY;
			case ACTIVE_VALUE: return ACTIVE;
		}
		return null;
	}
	private final int value;
	private final String name;
	private final String literal;
	UserServiceState(int value, String name, String literal)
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
	 * get(String) compares against this result, so changing it changes which strings match.
	 */
	@Override
	public String toString()
	{
		return literal;
	}
}
