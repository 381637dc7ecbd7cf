package com.quatevia.sle.user.service.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Codes run 0 to 3 in declaration order, so ordinal currently equals code. Lookup still goes
 * through get(int), so convert with getValue() rather than ordinal().
 */
public enum ReturnSyncNotificationType {

	LOSS_OF_FRAME_SYNC(0,"LOSS_OF_FRAME_SYNC", "LOSS_OF_FRAME_SYNC"),
	PRODUCTION_STATUS(1,"PRODUCTION_STATUS", "PRODUCTION_STATUS"),
	DISCARDED_DATA(2,"DISCARDED_DATA", "DISCARDED_DATA"),
	END_OF_DATA(3,"END_OF_DATA", "END_OF_DATA");
	
	/**
	 * These must equal the constructor arguments, because get(int) switches on these constants.
	 */
	public static final int LOSS_OF_FRAME_SYNC_VALUE = 0;
	public static final int PRODUCTION_STATUS_VALUE = 1;
	public static final int DISCARDED_DATA_VALUE = 2;
	public static final int END_OF_DATA_VALUE = 3;

    /**
     * Every constant must appear here for get(String), getByName and VALUES to find it.
     */
    private final static ReturnSyncNotificationType[] VALUES_ARRAY =
        new ReturnSyncNotificationType[] {
    		LOSS_OF_FRAME_SYNC,
    		PRODUCTION_STATUS,
    		DISCARDED_DATA,
    		END_OF_DATA
    };

	/**
	 * A public read-only list of all these enumerators.
	 */
	public static final List<ReturnSyncNotificationType> VALUES = 
          Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
		
	
	/**
	 *  Returns the enumerator with the specified literal, or null.
	 */
	public static ReturnSyncNotificationType get(String literal)
	{ 
	   // Name and literal are identical, so this and getByName return the same result. Null input
	   // returns null.
	   for (int i = 0; i < VALUES_ARRAY.length; ++i)
	   {
	     ReturnSyncNotificationType result = VALUES_ARRAY[i];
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
	public static ReturnSyncNotificationType getByName(String name)
	{
	   for (int i = 0; i < VALUES_ARRAY.length;  ++i)
	   {
	     ReturnSyncNotificationType result = VALUES_ARRAY[i];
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
	 public static ReturnSyncNotificationType get(int value)
	 {
	    // Any int outside 0 to 3 returns null.
	    switch (value)
	    {
	       case LOSS_OF_FRAME_SYNC_VALUE: 
	    	   return LOSS_OF_FRAME_SYNC;
	       case PRODUCTION_STATUS_VALUE: 
	    	   return PRODUCTION_STATUS;	    	   
	       case DISCARDED_DATA_VALUE:
	    	   return DISCARDED_DATA;	    	   
	       case END_OF_DATA_VALUE:
	    	   return END_OF_DATA;
	    	   
	    }
	    return null;	
	 }	


	 /**
	  * Only this class can construct instances.
	  */
	  private ReturnSyncNotificationType(int value, String name, String literal)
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
	    // get(String) matches against this value.
	    return literal;
	  }	
	
}
