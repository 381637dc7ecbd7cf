package com.quatevia.sle.user.service;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Delivery modes of the forward services. The codes are 3 and 4, not 0 and 1, because the ASN.1
 * DeliveryMode is one enumeration shared with the return modes, which take 0 to 2.
 */
public enum ForwardServiceDeliveryMode
{
	FWD_ONLINE(3, "FWD_ONLINE", "FWD_ONLINE"),
	FWD_OFFLINE(4, "FWD_OFFLINE", "FWD_OFFLINE");
	public static final int FWD_ONLINE_VALUE = 3;
	public static final int FWD_OFFLINE_VALUE = 4;
	private static final ForwardServiceDeliveryMode[] VALUES_ARRAY = new ForwardServiceDeliveryMode[]
			{
					FWD_ONLINE,
					FWD_OFFLINE,
			};
	public static final List<ForwardServiceDeliveryMode> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
	public static ForwardServiceDeliveryMode get(String literal)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			ForwardServiceDeliveryMode result = VALUES_ARRAY[i];
			if (result.toString().equals(literal))
			{
				return result;
			}
		}
		return null;
	}
	public static ForwardServiceDeliveryMode getByName(String name)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			ForwardServiceDeliveryMode result = VALUES_ARRAY[i];
			if (result.getName().equals(name))
			{
				return result;
			}
		}
		return null;
	}
	/**
	 * Only 3 and 4 map; 0 to 2 belong to ReturnServiceDeliveryMode and return null here.
	 */
	public static ForwardServiceDeliveryMode get(int value)
	{
		switch (value)
		{
			case FWD_ONLINE_VALUE: return FWD_ONLINE;
			case FWD_OFFLINE_VALUE: return FWD_OFFLINE;
		}
		return null;
	}
	private final int value;
	private final String name;
	private final String literal;
	ForwardServiceDeliveryMode(int value, String name, String literal)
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
