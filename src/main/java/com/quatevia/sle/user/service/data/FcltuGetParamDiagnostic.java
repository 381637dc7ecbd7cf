/*
 * Maps FCLTU get-parameter diagnostics between numeric code, name and literal; string lookups scan
 * the constants and the numeric lookup switches on the code, all three returning null for unknown
 * input.
 */
package com.quatevia.sle.user.service.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * FCLTU get-parameter diagnostics. DUPLICATE_INVOKE_ID 100 and OTHER_REASON 127 are the common
 * codes, UNKNOWN_PARAMETER 0 the specific one; encoders tag values below 100 as specific.
 */
public enum FcltuGetParamDiagnostic
{
	DUPLICATE_INVOKE_ID(100, "DUPLICATE_INVOKE_ID", "DUPLICATE_INVOKE_ID"),
	UNKNOWN_PARAMETER(0, "UNKNOWN_PARAMETER", "UNKNOWN_PARAMETER"),
	OTHER_REASON(127, "OTHER_REASON", "OTHER_REASON");
	/**
	 * Compile-time constants for the case labels of get(int); each must match the code its
	 * constant was built with.
	 */
	public static final int DUPLICATE_INVOKE_ID_VALUE = 100;
	public static final int UNKNOWN_PARAMETER_VALUE = 0;
	public static final int OTHER_REASON_VALUE = 127;
	/**
	 * Declaration order, not code order: ordinal 0 is DUPLICATE_INVOKE_ID with code 100, and
	 * UNKNOWN_PARAMETER with code 0 has ordinal 1, so encode with getValue rather than ordinal.
	 */
	private static final FcltuGetParamDiagnostic[] VALUES_ARRAY = new FcltuGetParamDiagnostic[]
			{
					DUPLICATE_INVOKE_ID,
					UNKNOWN_PARAMETER,
					OTHER_REASON,
			};
	public static final List<FcltuGetParamDiagnostic> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
	public static FcltuGetParamDiagnostic get(String literal)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			FcltuGetParamDiagnostic result = VALUES_ARRAY[i];
			// A null literal matches nothing and returns null.
			if (result.toString().equals(literal))
			{
				return result;
			}
		}
		return null;
	}
	public static FcltuGetParamDiagnostic getByName(String name)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			FcltuGetParamDiagnostic result = VALUES_ARRAY[i];
			if (result.getName().equals(name))
			{
				return result;
			}
		}
		return null;
	}
	/**
	 * Decoders pass the number whatever tag it came under; any value not listed above returns
	 * null.
	 */
	public static FcltuGetParamDiagnostic get(int value)
	{
		// Example: 127 gives OTHER_REASON and 0 gives UNKNOWN_PARAMETER; 1 and 101 return null.
		switch (value)
		{
			case DUPLICATE_INVOKE_ID_VALUE: return DUPLICATE_INVOKE_ID;
			case UNKNOWN_PARAMETER_VALUE: return UNKNOWN_PARAMETER;
			case OTHER_REASON_VALUE: return OTHER_REASON;
		}
		return null;
	}
	private final int value;
	private final String name;
	private final String literal;
	FcltuGetParamDiagnostic(int value, String name, String literal)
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
