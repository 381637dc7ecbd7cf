package com.quatevia.sle.user.service.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * As defined in Space Link Extension – ROCF Service Specification
*/
public enum RocfStartRequestDiagnostic 
{
	/**
	 * The SLE service instance cannot process the request because it has a duplicate invoke identifier.
	 */
	DUPLICATE_INVOKE_ID (100, "DUPLICATE_INVOKE_ID", "DUPLICATE_INVOKE_ID"),
	
	/**
	 * The SLE service instance cannot comply due to out of service.
	 */
	OUT_OF_SERVICE (0, "OUT_OF_SERVICE", "OUT_OF_SERVICE"),
	
	/**
	 * The SLE service instance cannot comply.
	 */
	UNABLE_TO_COMPLY (1, "UNABLE_TO_COMPLY", "UNABLE_TO_COMPLY"),
	
	/**
	 * The SLE service instance cannot comply because the start time requested for one or more virtual channels is invalid.
	 */
	INVALID_START_TIME (2, "INVALID_START_TIME", "INVALID_START_TIME"),
	
	/**
	 * The SLE service instance cannot comply because the stop time requested for one or more virtual channels is invalid.
	 */
	INVALID_STOP_TIME (3, "INVALID_STOP_TIME", "INVALID_STOP_TIME"),
	
	/**
	 * The SLE service instance cannot comply because the Start or Stop Time parameters were mixed, i.e., some Master
	 * Channel VCIDs have explicitly assigned time values, but some do not.
	 */
	MISSING_TIME_VALUE (4, "MISSING_TIME_VALUE", "MISSING_TIME_VALUE"),
	
	/**
	 * The SLE service instance cannot comply because the global VCID requested is invalid.
	 */
	INVALID_GLOBAL_VCID (5, "INVALID_GLOBAL_VCID", "INVALID_GLOBAL_VCID"),
	
	/**
	 * The SLE service instance cannot comply because the control word type requested is invalid.
	 */
	INVALID_CONTROL_WORD_TYPE (6, "INVALID_CONTROL_WORD_TYPE", "INVALID_CONTROL_WORD_TYPE"),
	
	/**
	 * The SLE service instance cannot comply because the TC VCID requested is invalid.
	 */
	INVALID_TC_VCID (7, "INVALID_TC_VCID", "INVALID_TC_VCID"),
	
	/**
	 * The SLE service instance cannot comply because the update mode requested is invalid.
	 */
	INVALID_UPDATE_MODE (8, "INVALID_UPDATE_MODE", "INVALID_UPDATE_MODE"),
	
	/**
	 * The SLE service instance cannot comply with this request due to reasons other than those listed above.
	 */
	OTHER_REASON (127, "OTHER_REASON", "OTHER_REASON");
	
	/** Index value of DUPLICATE_INVOKE_ID **/
	public static final int DUPLICATE_INVOKE_ID_VALUE = 100;
	/** Index value of OUT_OF_SERVICE **/
	public static final int OUT_OF_SERVICE_VALUE = 0;
	/** Index value of UNABLE_TO_COMPLY **/
	public static final int UNABLE_TO_COMPLY_VALUE = 1;
	/** Index value of INVALID_START_TIME **/
	public static final int INVALID_START_TIME_VALUE = 2;
	/** Index value of INVALID_STOP_TIME**/
	public static final int INVALID_STOP_TIME_VALUE = 3;
	/** Index value of MISSING_TIME_VALUE **/
	public static final int MISSING_TIME_VALUE_VALUE = 4;
	/** Index value of INVALID_GLOBAL_VCID **/
	public static final int INVALID_GLOBAL_VCID_VALUE = 5;
	/** Index value of INVALID_CONTROL_WORD_TYPE **/
	public static final int INVALID_CONTROL_WORD_TYPE_VALUE = 6;
	/** Index value of INVALID_TC_VCID **/
	public static final int INVALID_TC_VCID_VALUE = 7;
	/** Index value of INVALID_UPDATE_MODE **/
	public static final int INVALID_UPDATE_MODE_VALUE = 8;
	/** Index value of OTHER_REASON **/
	public static final int OTHER_REASON_VALUE = 127;	
	
	/**
	 * Holds the same constants as the declaration order. The string lookups scan this array, so an
	 * added constant must also be added here or those lookups will not find it.
	 */
	private static final RocfStartRequestDiagnostic[] VALUES_ARRAY = 
		new RocfStartRequestDiagnostic[] 
	{	 
		DUPLICATE_INVOKE_ID,	
		OUT_OF_SERVICE,			
		UNABLE_TO_COMPLY,		
		INVALID_START_TIME,		
		INVALID_STOP_TIME,		
		MISSING_TIME_VALUE,
		INVALID_GLOBAL_VCID,
		INVALID_CONTROL_WORD_TYPE,
		INVALID_TC_VCID,
		INVALID_UPDATE_MODE,
		OTHER_REASON
	};	 

	/**
	 * Unmodifiable list of all diagnostics.
	 */
	public static final List<RocfStartRequestDiagnostic> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the {@link RocfStartRequestDiagnostic} whose literals exactly match those 
	 * of a specified string. 
	 * @param literal the string to match.
	 * @return the matching Enum, or <code>null</code> if not found
	 */
	public static RocfStartRequestDiagnostic get(String literal)
	{
		// Linear scan over eleven entries; the first match wins.
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			RocfStartRequestDiagnostic result = VALUES_ARRAY[i];
			// Compares against toString(), which returns the literal. A null argument matches
			// nothing and ends in null.
			if (result.toString().equals(literal))
			{
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the {@link RocfStartRequestDiagnostic} whose name exactly match those 
	 * of a specified string. 
	 * @param name the string to match.
	 * @return the matching Enum, or <code>null</code> if not found
	 */
	public static RocfStartRequestDiagnostic getByName(String name)
	{
		for (int i = 0; i < VALUES_ARRAY.length; ++i)
		{
			RocfStartRequestDiagnostic result = VALUES_ARRAY[i];
			// Matches on the name field, not the literal. Here every name equals its literal, so
			// both lookups give the same result.
			if (result.getName().equals(name))
			{
				return result;
			}
		}
		return null;
	}

	/**
	  * Returns the {@link RocfStartRequestDiagnostic} of a specified intValue
	 * @param value intValue to match
	 * @return the matching Enum, or <code>null</code> if not found
	 */
	public static RocfStartRequestDiagnostic get(int value)
	{
		// Case labels must be compile-time constants, which is why the *_VALUE ints exist
		// alongside the constructor values. Both must be kept in step by hand.
		switch (value)
		{
		case OUT_OF_SERVICE_VALUE: return OUT_OF_SERVICE;
		case UNABLE_TO_COMPLY_VALUE: return UNABLE_TO_COMPLY;
		case INVALID_START_TIME_VALUE: return INVALID_START_TIME;		
		case INVALID_STOP_TIME_VALUE: return INVALID_STOP_TIME;
		case MISSING_TIME_VALUE_VALUE: return MISSING_TIME_VALUE;
		case INVALID_GLOBAL_VCID_VALUE: return INVALID_GLOBAL_VCID;
		case INVALID_CONTROL_WORD_TYPE_VALUE: return INVALID_CONTROL_WORD_TYPE;
		case INVALID_TC_VCID_VALUE: return INVALID_TC_VCID;
		case INVALID_UPDATE_MODE_VALUE: return INVALID_UPDATE_MODE;
		case OTHER_REASON_VALUE: return OTHER_REASON;
		case DUPLICATE_INVOKE_ID_VALUE: return DUPLICATE_INVOKE_ID;	
		}
		
		// Values in the gaps, such as 9 to 99 and 101 to 126, or anything negative, get null.
		return null;
	}
	 
	/**
	 * Wire value of the diagnostic. It is not the ordinal: DUPLICATE_INVOKE_ID is declared first
	 * but has the value 100.
	 */
	private final int value;
	private final String name;
	private final String literal;	

	private RocfStartRequestDiagnostic(int value, String name, String literal) 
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
	 * Returns the literal rather than the constant name, and get(String) depends on this.
	 */
	@Override
	public String toString() 
	{
		return literal;
	}	
};
