/*
 * Translates service types between the BIND code, name and literal; each of the three static
 * lookups returns null on no match, and the instance getters expose the code, name and literal.
 */
package com.quatevia.sle.user.service;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Service types as coded in the BIND invocation (ApplicationIdentifier). The codes are sparse, so
 * ordinal() and getValue() differ from RCF on.
 */
public enum ServiceType
{
	RAF(0, "RAF", "RAF"),
	RCF(2, "RCF", "RCF"),
	ROCF(4, "ROCF", "ROCF"),
	FCLTU(16, "FCLTU", "FCLTU");
	/**
	 * These must stay equal to the codes passed to the constructors, since get(int) switches on
	 * them while getValue returns the constructor argument.
	 */
	public static final int RAF_VALUE = 0;
	public static final int RCF_VALUE = 2;
	public static final int ROCF_VALUE = 4;
	public static final int FCLTU_VALUE = 16;
	/**
	 * Declaration order, so list position equals ordinal: RCF sits at index 1 though its code is
	 * 2.
	 */
	private static final ServiceType[] VALUES_ARRAY = new ServiceType[]
			{
					RAF,
					RCF,
					ROCF,
					FCLTU,
			};
	public static final List<ServiceType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
	public static ServiceType get(String literal)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			ServiceType result = VALUES_ARRAY[i];
			// A null literal never matches, because equals is called on the constant, so null
			// comes back.
			if (result.toString().equals(literal))
			{
				return result;
			}
		}
		return null;
	}
	public static ServiceType getByName(String name)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			ServiceType result = VALUES_ARRAY[i];
			if (result.getName().equals(name))
			{
				return result;
			}
		}
		return null;
	}
	/**
	 * Only 0, 2, 4 and 16 map; any other value returns null, so callers must check the result.
	 */
	public static ServiceType get(int value)
	{
		// Example: 4 gives ROCF, whose ordinal is 2; 1, 3 and 15 fall through to null.
		switch (value)
		{
			case RAF_VALUE: return RAF;
			case RCF_VALUE: return RCF;
			case ROCF_VALUE: return ROCF;
			case FCLTU_VALUE: return FCLTU;
		}
		return null;
	}
	private final int value;
	private final String name;
	private final String literal;
	ServiceType(int value, String name, String literal)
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
