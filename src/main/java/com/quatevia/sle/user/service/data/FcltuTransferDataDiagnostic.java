/*
 * Maps transfer-data diagnostic codes between three forms: an int code, a name and a literal. Each
 * constant carries all three. Static lookups turn an int or a string back into a constant and
 * return null when nothing matches. The _VALUE constants repeat the codes so the int lookup can
 * switch on them, and the array fixes the order that both string lookups scan and that VALUES
 * exposes.
 */
package com.quatevia.sle.user.service.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum FcltuTransferDataDiagnostic {

	/**
	 * Declared first, so its ordinal is 0 while its code is 100; callers that need the code must
	 * use getValue, not ordinal.
	 */
	DUPLICATE_INVOKE_ID(100,"DUPLICATE_INVOKE_ID", "DUPLICATE_INVOKE_ID"),

	UNABLE_TO_PROCESS(0,"UNABLE_TO_PROCESS", "UNABLE_TO_PROCESS"),
	UNABLE_TO_STORE(1,"UNABLE_TO_STORE", "UNABLE_TO_STORE"),
	OUT_OF_SEQUENCE(2,"OUT_OF_SEQUENCE", "OUT_OF_SEQUENCE"),
	INCONSISTENT_TIME_RANGE(3,"INCONSISTENT_TIME_RANGE", "INCONSISTENT_TIME_RANGE"),
	INVALID_TIME(4,"INVALID_TIME", "INVALID_TIME"),
	LATE_SLDU(5,"LATE_SLDU", "LATE_SLDU"),
	INVALID_DELAY_TIME(6,"INVALID_DELAY_TIME", "INVALID_DELAY_TIME"),
	CLTU_ERROR(7,"CLTU_ERROR", "CLTU_ERROR"),
	OTHER_REASON(127,"OTHER_REASON", "OTHER_REASON");
	
	/**
	 * Each _VALUE constant must equal the code passed to its enum constant above. get(int) uses
	 * these as case labels, so changing only one side breaks the round trip get(c.getValue()) ==
	 * c.
	 */
	public static final int DUPLICATE_INVOKE_ID_VALUE = 100;
	
	public static final int UNABLE_TO_PROCESS_VALUE = 0;
	public static final int UNABLE_TO_STORE_VALUE = 1;
	public static final int OUT_OF_SEQUENCE_VALUE = 2;
	public static final int INCONSISTENT_TIME_RANGE_VALUE = 3;
	public static final int INVALID_TIME_VALUE = 4;
	public static final int LATE_SLDU_VALUE = 5;
	public static final int INVALID_DELAY_TIME_VALUE = 6;
	public static final int CLTU_ERROR_VALUE = 7;
	public static final int OTHER_REASON_VALUE = 127;
	
	
    /**
     * Listed in declaration order; both string lookups scan it front to back and stop at the first
     * match.
     */
    private final static FcltuTransferDataDiagnostic[] VALUES_ARRAY =
        new FcltuTransferDataDiagnostic[] {
    		DUPLICATE_INVOKE_ID,
    		UNABLE_TO_PROCESS,
    		UNABLE_TO_STORE,
    		OUT_OF_SEQUENCE,
    		INCONSISTENT_TIME_RANGE,
    		INVALID_TIME,
    		LATE_SLDU,
    		INVALID_DELAY_TIME,
    		CLTU_ERROR,
    		OTHER_REASON
    };

	/**
	 * A public read-only list of all these enumerators.
	 */
	public static final List<FcltuTransferDataDiagnostic> VALUES = 
          Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
		
	
	/**
	 *  Returns the enumerator with the specified literal, or null.
	 */
	public static FcltuTransferDataDiagnostic get(String literal)
	{ 
	   // Matches on toString, which returns the literal, and the match is case-sensitive. A null
	   // argument equals no literal, so it yields null rather than an exception, as does
	   // "late_sldu".
	   for (int i = 0; i < VALUES_ARRAY.length; ++i)
	   {
	     FcltuTransferDataDiagnostic result = VALUES_ARRAY[i];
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
	public static FcltuTransferDataDiagnostic getByName(String name)
	{
	   for (int i = 0; i < VALUES_ARRAY.length;  ++i)
	   {
	     FcltuTransferDataDiagnostic result = VALUES_ARRAY[i];
	     // Name and literal are the same string for every constant here, so this returns the same
	     // constant as get(String).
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
	 public static FcltuTransferDataDiagnostic get(int value)
	 {
	    // Codes with no constant fall through to null: 8 to 99, 101 to 126, and anything below 0
	    // or above 127. For example, 127 gives OTHER_REASON and 100 gives DUPLICATE_INVOKE_ID.
	    switch (value)
	    {
	       case OTHER_REASON_VALUE: 
	    	   return OTHER_REASON;
	       case UNABLE_TO_PROCESS_VALUE: 
	    	   return UNABLE_TO_PROCESS;
	       case UNABLE_TO_STORE_VALUE:
	    	   return UNABLE_TO_STORE;
	       case OUT_OF_SEQUENCE_VALUE:
	    	   return OUT_OF_SEQUENCE;
	       case INCONSISTENT_TIME_RANGE_VALUE: 
	    	   return INCONSISTENT_TIME_RANGE;
	       case INVALID_TIME_VALUE: 
	    	   return INVALID_TIME;
	       case LATE_SLDU_VALUE: 
	    	   return LATE_SLDU;
	       case INVALID_DELAY_TIME_VALUE: 
	    	   return INVALID_DELAY_TIME;
	       case CLTU_ERROR_VALUE: 
	    	   return CLTU_ERROR;
	       case DUPLICATE_INVOKE_ID_VALUE: 
	    	   return DUPLICATE_INVOKE_ID;
	    }
	    return null;	
	 }	


	 /**
	  * Only this class can construct instances.
	  */
	  private FcltuTransferDataDiagnostic(int value, String name, String literal)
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
	    return literal;
	  }
}
