/*
 * Maps start-request diagnostic codes between an int code, a name and a literal, with static
 * lookups that return null when nothing matches. The codes are 0 to 4, 100 and 127. The _VALUE
 * constants repeat them so get(int) can switch on them, and the array fixes the scan order of both
 * string lookups and of VALUES.
 */
package com.quatevia.sle.user.service.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum RafStartRequestDiagnostic {

	/**
	 * Declared first, so its ordinal is 0 though its code is 100; use getValue for the code.
	 */
	DUPLICATE_INVOKE_ID(100,"DUPLICATE_INVOKE_ID", "DUPLICATE_INVOKE_ID"),

	OUT_OF_SERVICE(0,"OUT_OF_SERVICE", "OUT_OF_SERVICE"),
	UNABLE_TO_COMPLY(1,"UNABLE_TO_COMPLY", "UNABLE_TO_COMPLY"),
	INVALID_START_TIME(2,"INVALID_START_TIME", "INVALID_START_TIME"),
	INVALID_STOP_TIME(3,"INVALID_STOP_TIME", "INVALID_STOP_TIME"),
	MISSING_TIME_VALUE(4,"MISSING_TIME_VALUE", "MISSING_TIME_VALUE"),
	OTHER_REASON(127,"OTHER_REASON", "OTHER_REASON");
	
	/**
	 * Each must equal the code given to its constant above. get(int) switches on these, so editing
	 * only one side breaks get(c.getValue()) == c.
	 */
	public static final int DUPLICATE_INVOKE_ID_VALUE = 100;
	
	public static final int OUT_OF_SERVICE_VALUE = 0;
	public static final int UNABLE_TO_COMPLY_VALUE = 1;
	public static final int INVALID_START_TIME_VALUE = 2;
	public static final int INVALID_STOP_TIME_VALUE = 3;
	public static final int MISSING_TIME_VALUE_VALUE = 4;
	public static final int OTHER_REASON_VALUE = 127;
	
    private final static RafStartRequestDiagnostic[] VALUES_ARRAY =
        new RafStartRequestDiagnostic[] {
    		DUPLICATE_INVOKE_ID,
    		OUT_OF_SERVICE,
    		UNABLE_TO_COMPLY,
    		INVALID_START_TIME,
    		INVALID_STOP_TIME,
    		MISSING_TIME_VALUE,
    		OTHER_REASON
    		
    };

	/**
	 * A public read-only list of all these enumerators.
	 */
	public static final List<RafStartRequestDiagnostic> VALUES = 
          Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
		
	
	/**
	 *  Returns the enumerator with the specified literal, or null.
	 */
	public static RafStartRequestDiagnostic get(String literal)
	{ 
	   // Compares against toString, which returns the literal. The match is case-sensitive, and a
	   // null argument matches nothing and yields null.
	   for (int i = 0; i < VALUES_ARRAY.length; ++i)
	   {
	     RafStartRequestDiagnostic result = VALUES_ARRAY[i];
	     if (result.toString().equals(literal))
	     {
	        return result;
	     }
	   }
	   return null;
	 }

	/**
	 *  Returns the enumerator with the specified name,
	 *   or null.
	 */
	public static RafStartRequestDiagnostic getByName(String name)
	{
	   for (int i = 0; i < VALUES_ARRAY.length;  ++i)
	   {
	     RafStartRequestDiagnostic result = VALUES_ARRAY[i];
	     // Name and literal are the same for every constant here, so this finds what get(String)
	     // finds.
	     if (result.getName().equals(name))
	     {
	        return result;
	     }
	   }
	   return null;
	} 	

	/**
	 *  Returns the enumerator with the specified value,  
	 *   or null.
	 */
	 public static RafStartRequestDiagnostic get(int value)
	 {
	    // Unlisted codes, such as 5 or 99, return null; 100 returns DUPLICATE_INVOKE_ID.
	    switch (value)
	    {
	       case OTHER_REASON_VALUE: 
	    	   return OTHER_REASON;
	       case OUT_OF_SERVICE_VALUE: 
	    	   return OUT_OF_SERVICE;
	       case UNABLE_TO_COMPLY_VALUE:
	    	   return UNABLE_TO_COMPLY;
	       case INVALID_START_TIME_VALUE:
	    	   return INVALID_START_TIME;
	       case INVALID_STOP_TIME_VALUE:
	    	   return INVALID_STOP_TIME;
	       case MISSING_TIME_VALUE_VALUE:
	    	   return MISSING_TIME_VALUE;
	       case DUPLICATE_INVOKE_ID_VALUE: 
	    	   return DUPLICATE_INVOKE_ID;
	    }
	    return null;	
	 }	


	 /**
	  * Only this class can construct instances.
	  */
	  private RafStartRequestDiagnostic(int value, String name, String literal)
	  {
	    this.value = value;
	    this.name = name;
	    this.literal = literal;
	  }

	  private final int value;
	  private final String name;
	  private final String literal;

	  /**
	   * Returns the '<em><b>Value</b></em>' attribute.
	   */
	  public int getValue()
	  {
	    return value;
	  }

	  /**
	   * Returns the '<em><b>Name</b></em>' attribute.
	   */
	  public String getName()
	  {
	    return name;
	  }

	  /**
	   * Returns the '<em><b>Literal</b></em>' attribute.
	   */
	  public String getLiteral()
	  {
	    return literal;
	  }

	  /**
	   * Returns the literal value of the enumerator, which is its string representation.
	   */
	  @Override
	  public String toString()
	  {
	    // Returning the literal ties toString to get(String): get(c.toString()) gives back c.
	    return literal;
	  }
	
}
