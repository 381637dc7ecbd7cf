/*
 * Converts bind request diagnostics between enum constants, integer codes and strings. Lookups by
 * literal or by name walk VALUES_ARRAY in declaration order, and lookup by code switches on the
 * compile-time _VALUE constants. Every lookup returns null instead of throwing on unmatched input.
 * Adding a diagnostic means updating the constant list, its _VALUE field, VALUES_ARRAY and the
 * switch together.
 */
package com.quatevia.sle.user.service.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum BindRequestDiagnostic {
	ACCESS_DENIED(0, "ACCESS_DENIED", "ACCESS_DENIED"),
	SERVICE_TYPE_NOT_SUPPORTED(1, "SERVICE_TYPE_NOT_SUPPORTED", "SERVICE_TYPE_NOT_SUPPORTED"),
	VERSION_NOT_SUPPORTED(2, "VERSION_NOT_SUPPORTED", "VERSION_NOT_SUPPORTED"),
	NO_SUCH_SERVICE_INSTANCE(3, "NO_SUCH_SERVICE_INSTANCE", "NO_SUCH_SERVICE_INSTANCE"),
	ALREADY_BOUND(4, "ALREADY_BOUND", "ALREADY_BOUND"),
	INVALID_INITIATOR_ID(5, "INVALID_INITIATOR_ID", "INVALID_INITIATOR_ID"),
	INCONSISTENT_SERVICE_TYPE(6, "INCONSISTENT_SERVICE_TYPE", "INCONSISTENT_SERVICE_TYPE"),
	INVALID_TIME(7, "INVALID_TIME", "INVALID_TIME"),
	OUT_OF_SERVICE(8, "OUT_OF_SERVICE", "OUT_OF_SERVICE"),
	OTHER_REASON(127, "OTHER_REASON", "OTHER_REASON");
	/**
	 * Case labels in get(int) need compile-time constants, hence these copies of the constructor
	 * codes. A mismatch would make get(int) disagree with getValue().
	 */
	public static final int ACCESS_DENIED_VALUE = 0;
	public static final int SERVICE_TYPE_NOT_SUPPORTED_VALUE = 1;
	public static final int VERSION_NOT_SUPPORTED_VALUE = 2;
	public static final int NO_SUCH_SERVICE_INSTANCE_VALUE = 3;
	public static final int ALREADY_BOUND_VALUE = 4;
	public static final int INVALID_INITIATOR_ID_VALUE = 5;
	public static final int INCONSISTENT_SERVICE_TYPE_VALUE = 6;
	public static final int INVALID_TIME_VALUE = 7;
	public static final int OUT_OF_SERVICE_VALUE = 8;
	public static final int OTHER_REASON_VALUE = 127;
	/**
	 * Backs both string lookups and VALUES. Its order sets which constant a scan finds first,
	 * though here every name and literal is distinct.
	 */
	private static final BindRequestDiagnostic[] VALUES_ARRAY = new BindRequestDiagnostic[]
			{
					ACCESS_DENIED,
					SERVICE_TYPE_NOT_SUPPORTED,
					VERSION_NOT_SUPPORTED,
					NO_SUCH_SERVICE_INSTANCE,
					ALREADY_BOUND,
					INVALID_INITIATOR_ID,
					INCONSISTENT_SERVICE_TYPE,
					INVALID_TIME,
					OUT_OF_SERVICE,
					OTHER_REASON,
			};
	/**
	 * Read-only view over VALUES_ARRAY, so callers cannot add or replace entries through it.
	 */
	public static final List<BindRequestDiagnostic> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
	public static BindRequestDiagnostic get(String literal)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			BindRequestDiagnostic result = VALUES_ARRAY[i];
			if (result.toString().equals(literal))
			{
				return result;
			}
		}
		return null;
	}
	/**
	 * Each constant's name and literal hold the same text, so this returns the same constant as
	 * get(String) for any input. For example, "ALREADY_BOUND" gives ALREADY_BOUND either way.
	 */
	public static BindRequestDiagnostic getByName(String name)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			BindRequestDiagnostic result = VALUES_ARRAY[i];
			if (result.getName().equals(name))
			{
				return result;
			}
		}
		return null;
	}
	/**
	 * Negative codes and codes 9 to 126 are unmapped and give null, while 127 maps to
	 * OTHER_REASON.
	 */
	public static BindRequestDiagnostic get(int value)
	{
		switch (value)
		{
			case ACCESS_DENIED_VALUE: return ACCESS_DENIED;
			case SERVICE_TYPE_NOT_SUPPORTED_VALUE: return SERVICE_TYPE_NOT_SUPPORTED;
			case VERSION_NOT_SUPPORTED_VALUE: return VERSION_NOT_SUPPORTED;
			case NO_SUCH_SERVICE_INSTANCE_VALUE: return NO_SUCH_SERVICE_INSTANCE;
			case ALREADY_BOUND_VALUE: return ALREADY_BOUND;
			case INVALID_INITIATOR_ID_VALUE: return INVALID_INITIATOR_ID;
			case INCONSISTENT_SERVICE_TYPE_VALUE: return INCONSISTENT_SERVICE_TYPE;
			case INVALID_TIME_VALUE: return INVALID_TIME;
			case OUT_OF_SERVICE_VALUE: return OUT_OF_SERVICE;
			case OTHER_REASON_VALUE: return OTHER_REASON;
		}
		return null;
	}
	private final int value;
	private final String name;
	private final String literal;
	BindRequestDiagnostic(int value, String name, String literal)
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
