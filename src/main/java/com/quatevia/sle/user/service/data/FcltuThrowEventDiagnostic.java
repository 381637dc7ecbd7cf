/*
 * Converts throw-event diagnostics between enum constants, integer codes and strings, and every
 * static lookup returns null rather than throwing when nothing matches.
 */
package com.quatevia.sle.user.service.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum FcltuThrowEventDiagnostic
{
	/**
	 * Code 100 sits ahead of code 0 in declaration order, so ordinal() cannot stand in for
	 * getValue(): here the ordinal is 0 but the code is 100.
	 */
	DUPLICATE_INVOKE_ID(100, "DUPLICATE_INVOKE_ID", "DUPLICATE_INVOKE_ID"),
	OPERATION_NOT_SUPPORTED(0, "OPERATION_NOT_SUPPORTED", "OPERATION_NOT_SUPPORTED"),
	OUT_OF_SEQUENCE(1, "OUT_OF_SEQUENCE", "OUT_OF_SEQUENCE"),
	NO_SUCH_EVENT(2, "NO_SUCH_EVENT", "NO_SUCH_EVENT"),
	OTHER_REASON(127, "OTHER_REASON", "OTHER_REASON");
	/**
	 * These compile-time copies let get(int) switch on codes. Changing a constructor code without
	 * changing its copy here would break the round trip get(x.getValue()) == x.
	 */
	public static final int DUPLICATE_INVOKE_ID_VALUE = 100;
	public static final int OPERATION_NOT_SUPPORTED_VALUE = 0;
	public static final int OUT_OF_SEQUENCE_VALUE = 1;
	public static final int NO_SUCH_EVENT_VALUE = 2;
	public static final int OTHER_REASON_VALUE = 127;
	private static final FcltuThrowEventDiagnostic[] VALUES_ARRAY = new FcltuThrowEventDiagnostic[]
			{
					DUPLICATE_INVOKE_ID,
					OPERATION_NOT_SUPPORTED,
					OUT_OF_SEQUENCE,
					NO_SUCH_EVENT,
					OTHER_REASON,
			};
	public static final List<FcltuThrowEventDiagnostic> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
	public static FcltuThrowEventDiagnostic get(String literal)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			FcltuThrowEventDiagnostic result = VALUES_ARRAY[i];
			if (result.toString().equals(literal))
			{
				return result;
			}
		}
		return null;
	}
	/**
	 * Matches getName() exactly. Because names and literals coincide, getByName and get(String)
	 * return the same constant for any input.
	 */
	public static FcltuThrowEventDiagnostic getByName(String name)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			FcltuThrowEventDiagnostic result = VALUES_ARRAY[i];
			if (result.getName().equals(name))
			{
				return result;
			}
		}
		return null;
	}
	/**
	 * Only 0, 1, 2, 100 and 127 are mapped, so get(3) or get(-1) returns null.
	 */
	public static FcltuThrowEventDiagnostic get(int value)
	{
		switch (value)
		{
			case DUPLICATE_INVOKE_ID_VALUE: return DUPLICATE_INVOKE_ID;
			case OPERATION_NOT_SUPPORTED_VALUE: return OPERATION_NOT_SUPPORTED;
			case OUT_OF_SEQUENCE_VALUE: return OUT_OF_SEQUENCE;
			case NO_SUCH_EVENT_VALUE: return NO_SUCH_EVENT;
			case OTHER_REASON_VALUE: return OTHER_REASON;
		}
		return null;
	}
	private final int value;
	private final String name;
	private final String literal;
	FcltuThrowEventDiagnostic(int value, String name, String literal)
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
