/*
 * Converts start-request diagnostics between enum constants, integer codes and strings, and each
 * static lookup returns null on unmatched input.
 */
package com.quatevia.sle.user.service.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum FcltuStartRequestDiagnostic
{
	/**
	 * Declared first but coded 100, so declaration order and ordinal() do not follow the codes.
	 * DUPLICATE_INVOKE_ID has ordinal 0, while code 0 belongs to OUT_OF_SERVICE.
	 */
	DUPLICATE_INVOKE_ID(100, "DUPLICATE_INVOKE_ID", "DUPLICATE_INVOKE_ID"),
	OUT_OF_SERVICE(0, "OUT_OF_SERVICE", "OUT_OF_SERVICE"),
	UNABLE_TO_COMPLY(1, "UNABLE_TO_COMPLY", "UNABLE_TO_COMPLY"),
	PRODUCTION_TIME_EXPIRED(2, "PRODUCTION_TIME_EXPIRED", "PRODUCTION_TIME_EXPIRED"),
	INVALID_CLTU_ID(3, "INVALID_CLTU_ID", "INVALID_CLTU_ID"),
	OTHER_REASON(127, "OTHER_REASON", "OTHER_REASON");
	public static final int DUPLICATE_INVOKE_ID_VALUE = 100;
	public static final int OUT_OF_SERVICE_VALUE = 0;
	public static final int UNABLE_TO_COMPLY_VALUE = 1;
	public static final int PRODUCTION_TIME_EXPIRED_VALUE = 2;
	public static final int INVALID_CLTU_ID_VALUE = 3;
	public static final int OTHER_REASON_VALUE = 127;
	/**
	 * Mirrors declaration order, so scans through it and iteration over VALUES meet code 100
	 * before code 0.
	 */
	private static final FcltuStartRequestDiagnostic[] VALUES_ARRAY = new FcltuStartRequestDiagnostic[]
			{
					DUPLICATE_INVOKE_ID,
					OUT_OF_SERVICE,
					UNABLE_TO_COMPLY,
					PRODUCTION_TIME_EXPIRED,
					INVALID_CLTU_ID,
					OTHER_REASON,
			};
	public static final List<FcltuStartRequestDiagnostic> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
	/**
	 * Matching is exact on the literal: get("OTHER_REASON") returns OTHER_REASON, and get(null)
	 * returns null.
	 */
	public static FcltuStartRequestDiagnostic get(String literal)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			FcltuStartRequestDiagnostic result = VALUES_ARRAY[i];
			if (result.toString().equals(literal))
			{
				return result;
			}
		}
		return null;
	}
	public static FcltuStartRequestDiagnostic getByName(String name)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			FcltuStartRequestDiagnostic result = VALUES_ARRAY[i];
			if (result.getName().equals(name))
			{
				return result;
			}
		}
		return null;
	}
	/**
	 * Looks up by code, not position: get(0) is OUT_OF_SERVICE and get(100) is
	 * DUPLICATE_INVOKE_ID. Codes 4 to 99, 101 to 126 and any other unlisted value give null.
	 */
	public static FcltuStartRequestDiagnostic get(int value)
	{
		switch (value)
		{
			case DUPLICATE_INVOKE_ID_VALUE: return DUPLICATE_INVOKE_ID;
			case OUT_OF_SERVICE_VALUE: return OUT_OF_SERVICE;
			case UNABLE_TO_COMPLY_VALUE: return UNABLE_TO_COMPLY;
			case PRODUCTION_TIME_EXPIRED_VALUE: return PRODUCTION_TIME_EXPIRED;
			case INVALID_CLTU_ID_VALUE: return INVALID_CLTU_ID;
			case OTHER_REASON_VALUE: return OTHER_REASON;
		}
		return null;
	}
	/**
	 * getValue() returns this code, which get(int) maps back to the same constant for every
	 * constant listed.
	 */
	private final int value;
	private final String name;
	private final String literal;
	FcltuStartRequestDiagnostic(int value, String name, String literal)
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
