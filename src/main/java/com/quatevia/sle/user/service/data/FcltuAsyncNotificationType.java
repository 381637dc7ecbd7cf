/*
 * Converts asynchronous notification types between enum constants, integer codes and strings. The
 * codes run 0 to 8 without gaps in declaration order, so each constant's code equals its ordinal()
 * and its index in VALUES_ARRAY. Even so, get(int) relies on the switch rather than on that. All
 * three static lookups return null for unmatched input.
 */
package com.quatevia.sle.user.service.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum FcltuAsyncNotificationType
{
	CLTU_RADIATED(0, "CLTU_RADIATED", "CLTU_RADIATED"),
	SLDU_EXPIRED(1, "SLDU_EXPIRED", "SLDU_EXPIRED"),
	PRODUCTION_INTERRUPTED(2, "PRODUCTION_INTERRUPTED", "PRODUCTION_INTERRUPTED"),
	PRODUCTION_HALTED(3, "PRODUCTION_HALTED", "PRODUCTION_HALTED"),
	PRODUCTION_OPERATIONAL(4, "PRODUCTION_OPERATIONAL", "PRODUCTION_OPERATIONAL"),
	BUFFER_EMPTY(5, "BUFFER_EMPTY", "BUFFER_EMPTY"),
	ACTION_LIST_COMPLETED(6, "ACTION_LIST_COMPLETED", "ACTION_LIST_COMPLETED"),
	ACTION_LIST_NOT_COMPLETED(7, "ACTION_LIST_NOT_COMPLETED", "ACTION_LIST_NOT_COMPLETED"),
	EVENT_CONDITION_EVALUATED_TO_FALSE(8, "EVENT_CONDITION_EVALUATED_TO_FALSE", "EVENT_CONDITION_EVALUATED_TO_FALSE");
	/**
	 * Duplicated as int constants because switch case labels need compile-time constants. Each
	 * must match its constructor argument above.
	 */
	public static final int CLTU_RADIATED_VALUE = 0;
	public static final int SLDU_EXPIRED_VALUE = 1;
	public static final int PRODUCTION_INTERRUPTED_VALUE = 2;
	public static final int PRODUCTION_HALTED_VALUE = 3;
	public static final int PRODUCTION_OPERATIONAL_VALUE = 4;
	public static final int BUFFER_EMPTY_VALUE = 5;
	public static final int ACTION_LIST_COMPLETED_VALUE = 6;
	public static final int ACTION_LIST_NOT_COMPLETED_VALUE = 7;
	public static final int EVENT_CONDITION_EVALUATED_TO_FALSE_VALUE = 8;
	/**
	 * Listed in declaration order, so VALUES iterates CLTU_RADIATED first and
	 * EVENT_CONDITION_EVALUATED_TO_FALSE last.
	 */
	private static final FcltuAsyncNotificationType[] VALUES_ARRAY = new FcltuAsyncNotificationType[]
			{
					CLTU_RADIATED,
					SLDU_EXPIRED,
					PRODUCTION_INTERRUPTED,
					PRODUCTION_HALTED,
					PRODUCTION_OPERATIONAL,
					BUFFER_EMPTY,
					ACTION_LIST_COMPLETED,
					ACTION_LIST_NOT_COMPLETED,
					EVENT_CONDITION_EVALUATED_TO_FALSE,
			};
	public static final List<FcltuAsyncNotificationType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
	/**
	 * Linear scan comparing toString(), which is the literal. With nine entries it makes at most
	 * nine equals calls, and null or a differently cased string returns null.
	 */
	public static FcltuAsyncNotificationType get(String literal)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			FcltuAsyncNotificationType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal))
			{
				return result;
			}
		}
		return null;
	}
	/**
	 * Same scan as get(String) but on getName(). The two agree here because every name equals its
	 * literal.
	 */
	public static FcltuAsyncNotificationType getByName(String name)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			FcltuAsyncNotificationType result = VALUES_ARRAY[i];
			if (result.getName().equals(name))
			{
				return result;
			}
		}
		return null;
	}
	/**
	 * Negative codes and anything above 8 return null: get(9) is null, while get(8) is
	 * EVENT_CONDITION_EVALUATED_TO_FALSE.
	 */
	public static FcltuAsyncNotificationType get(int value)
	{
		switch (value)
		{
			case CLTU_RADIATED_VALUE: return CLTU_RADIATED;
			case SLDU_EXPIRED_VALUE: return SLDU_EXPIRED;
			case PRODUCTION_INTERRUPTED_VALUE: return PRODUCTION_INTERRUPTED;
			case PRODUCTION_HALTED_VALUE: return PRODUCTION_HALTED;
			case PRODUCTION_OPERATIONAL_VALUE: return PRODUCTION_OPERATIONAL;
			case BUFFER_EMPTY_VALUE: return BUFFER_EMPTY;
			case ACTION_LIST_COMPLETED_VALUE: return ACTION_LIST_COMPLETED;
			case ACTION_LIST_NOT_COMPLETED_VALUE: return ACTION_LIST_NOT_COMPLETED;
			case EVENT_CONDITION_EVALUATED_TO_FALSE_VALUE: return EVENT_CONDITION_EVALUATED_TO_FALSE;
		}
		return null;
	}
	private final int value;
	private final String name;
	private final String literal;
	FcltuAsyncNotificationType(int value, String name, String literal)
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
