/*
 * Maps SCHEDULE-STATUS-REPORT diagnostic codes to constants and back. get(String), getByName and
 * get(int) each return the matching constant, or null if none matches. The int lookup uses the
 * code passed to the constructor, not the ordinal, so declaration order does not affect it.
 */
package com.quatevia.sle.user.service.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * SCHEDULE-STATUS-REPORT diagnostics. DUPLICATE_INVOKE_ID is declared first with value 100, so
 * ordinal 0 belongs to it while value 0 belongs to NOT_SUPPORTED_IN_THIS_DELIVERY_MODE.
 */
public enum StatusReportRequestDiagnostic
{
	DUPLICATE_INVOKE_ID(100, "DUPLICATE_INVOKE_ID", "DUPLICATE_INVOKE_ID"),
	NOT_SUPPORTED_IN_THIS_DELIVERY_MODE(0, "NOT_SUPPORTED_IN_THIS_DELIVERY_MODE", "NOT_SUPPORTED_IN_THIS_DELIVERY_MODE"),
	ALREADY_STOPPED(1, "ALREADY_STOPPED", "ALREADY_STOPPED"),
	INVALID_REPORTING_CYCLE(2, "INVALID_REPORTING_CYCLE", "INVALID_REPORTING_CYCLE"),
	OTHER_REASON(127, "OTHER_REASON", "OTHER_REASON");
	/**
	 * Case labels in get(int) need compile-time constants, so these copies of the codes must be
	 * kept in step with the constructor arguments above.
	 */
	public static final int DUPLICATE_INVOKE_ID_VALUE = 100;
	public static final int NOT_SUPPORTED_IN_THIS_DELIVERY_MODE_VALUE = 0;
	public static final int ALREADY_STOPPED_VALUE = 1;
	public static final int INVALID_REPORTING_CYCLE_VALUE = 2;
	public static final int OTHER_REASON_VALUE = 127;
	/**
	 * The array keeps declaration order, so a linear scan by literal reaches DUPLICATE_INVOKE_ID
	 * first; get("ALREADY_STOPPED") returns on the third step.
	 */
	private static final StatusReportRequestDiagnostic[] VALUES_ARRAY = new StatusReportRequestDiagnostic[]
			{
					DUPLICATE_INVOKE_ID,
					NOT_SUPPORTED_IN_THIS_DELIVERY_MODE,
					ALREADY_STOPPED,
					INVALID_REPORTING_CYCLE,
					OTHER_REASON,
			};
	public static final List<StatusReportRequestDiagnostic> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
	public static StatusReportRequestDiagnostic get(String literal)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			StatusReportRequestDiagnostic result = VALUES_ARRAY[i];
			if (result.toString().equals(literal))
			{
				return result;
			}
		}
		return null;
	}
	public static StatusReportRequestDiagnostic getByName(String name)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			StatusReportRequestDiagnostic result = VALUES_ARRAY[i];
			if (result.getName().equals(name))
			{
				return result;
			}
		}
		return null;
	}
	/**
	 * Known values are 0, 1, 2, 100 and 127; anything else returns null.
	 */
	public static StatusReportRequestDiagnostic get(int value)
	{
		// Example: get(2) returns INVALID_REPORTING_CYCLE, whose ordinal is 3, and get(3) returns
		// null because no constant has code 3.
		switch (value)
		{
			case DUPLICATE_INVOKE_ID_VALUE: return DUPLICATE_INVOKE_ID;
			case NOT_SUPPORTED_IN_THIS_DELIVERY_MODE_VALUE: return NOT_SUPPORTED_IN_THIS_DELIVERY_MODE;
			case ALREADY_STOPPED_VALUE: return ALREADY_STOPPED;
			case INVALID_REPORTING_CYCLE_VALUE: return INVALID_REPORTING_CYCLE;
			case OTHER_REASON_VALUE: return OTHER_REASON;
		}
		return null;
	}
	private final int value;
	private final String name;
	private final String literal;
	StatusReportRequestDiagnostic(int value, String name, String literal)
	{
		this.value = value;
		this.name = name;
		this.literal = literal;
	}
	/**
	 * This is the code, not ordinal(): for OTHER_REASON it gives 127, while ordinal() gives 4.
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
