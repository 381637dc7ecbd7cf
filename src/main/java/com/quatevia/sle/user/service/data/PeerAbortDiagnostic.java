/*
 * Translates peer-abort diagnostic codes between int codes, names and literals. The codes fall in
 * two bands: 0 to 8 plus 127, and the TML_ group from 128 to 135 plus 199. Each constant holds its
 * code, name and literal, and static lookups map an int or a string back to a constant, returning
 * null when nothing matches. The _VALUE constants repeat the codes so the int lookup can switch on
 * them, and the array sets the scan order for the string lookups and the VALUES list.
 */
package com.quatevia.sle.user.service.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum PeerAbortDiagnostic {

	ACCESS_DENIED(0, "ACCESS_DENIED", "ACCESS_DENIED"),
	UNEXPECTED_RESPONDER_ID(1, "UNEXPECTED_RESPONDER_ID", "UNEXPECTED_RESPONDER_ID"),
	OPERATIONAL_REQUIREMENT(2, "OPERATIONAL_REQUIREMENT", "OPERATIONAL_REQUIREMENT"),
	PROTOCOL_ERROR(3, "PROTOCOL_ERROR", "PROTOCOL_ERROR"),
	COMMUNICATIONS_FAILURE(4, "COMMUNICATIONS_FAILURE", "COMMUNICATIONS_FAILURE"),
	ENCONDING_ERROR(5, "ENCONDING_ERROR", "ENCONDING_ERROR"),
	RETURN_TIME_OUT(6, "RETURN_TIME_OUT", "RETURN_TIME_OUT"),
	END_OF_PROVISION_TIME(7, "END_OF_PROVISION_TIME", "END_OF_PROVISION_TIME"),
	UNSOLICITED_INVOKE_ID(8, "UNSOLICITED_INVOKE_ID", "UNSOLICITED_INVOKE_ID"),
	OTHER_REASON(127, "OTHER_REASON", "OTHER_REASON"),
	
	/**
	 * Every code from here on is 128 or more, above the highest code of the first group (127). A
	 * caller can therefore tell the groups apart with getValue() > 127.
	 */
	TML_PROT_ERR(128, "TML_PROT_ERR", "TML_PROT_ERR"),
	TML_MSG_FORMAT_ERR(129, "TML_MSG_FORMAT_ERR", "TML_MSG_FORMAT_ERR"),
	TML_HEARTBEAT_UNACCEPT(130, "TML_HEARTBEAT_UNACCEPT", "TML_HEARTBEAT_UNACCEPT"),
	TML_ASSOC_TIMEOUT(131, "TML_ASSOC_TIMEOUT", "TML_ASSOC_TIMEOUT"),
	TML_HB_RECV_TIMEOUT(132, "TML_HB_RECV_TIMEOUT", "TML_HB_RECV_TIMEOUT"),
	TML_UNEXPECTED_DISCONN(133, "TML_UNEXPECTED_DISCONN", "TML_UNEXPECTED_DISCONN"),
	TML_PREMATURE_DISCONN(134, "TML_PREMATURE_DISCONN", "TML_PREMATURE_DISCONN"),
	TML_PEER_ABORT_TIMEOUT(135, "TML_PEER_ABORT_TIMEOUT", "TML_PEER_ABORT_TIMEOUT"),
	TML_OTHER_REASON(199, "TML_OTHER_REASON", "TML_OTHER_REASON");
	
	/**
	 * These must match the codes given to the constants above, one for one. get(int) uses them as
	 * case labels, so a mismatch breaks get(c.getValue()) == c.
	 */
	public static final int ACCESS_DENIED_VALUE = 0;
	public static final int UNEXPECTED_RESPONDER_ID_VALUE = 1;
	public static final int OPERATIONAL_REQUIREMENT_VALUE = 2;
	public static final int PROTOCOL_ERROR_VALUE = 3;
	public static final int COMMUNICATIONS_FAILURE_VALUE = 4;
	public static final int ENCONDING_ERROR_VALUE = 5;
	public static final int RETURN_TIME_OUT_VALUE = 6;
	public static final int END_OF_PROVISION_TIME_VALUE = 7;
	public static final int UNSOLICITED_INVOKE_ID_VALUE = 8;
	public static final int OTHER_REASON_VALUE = 127;
	
	public static final int TML_PROT_ERR_VALUE = 128;
	public static final int TML_MSG_FORMAT_ERR_VALUE = 129;
	public static final int TML_HEARTBEAT_UNACCEPT_VALUE = 130;
	public static final int TML_ASSOC_TIMEOUT_VALUE = 131;
	public static final int TML_HB_RECV_TIMEOUT_VALUE = 132;
	public static final int TML_UNEXPECTED_DISCONN_VALUE = 133;
	public static final int TML_PREMATURE_DISCONN_VALUE = 134;
	public static final int TML_PEER_ABORT_TIMEOUT_VALUE = 135;
	public static final int TML_OTHER_REASON_VALUE = 199;
	
    /**
     * Declaration order. Ordinal and code agree only for the first nine constants (0 to 8);
     * OTHER_REASON has ordinal 9 but code 127, so code that needs the number must call getValue.
     */
    private final static PeerAbortDiagnostic[] VALUES_ARRAY =
        new PeerAbortDiagnostic[] {
    		ACCESS_DENIED,
    		UNEXPECTED_RESPONDER_ID,
    		OPERATIONAL_REQUIREMENT,
    		PROTOCOL_ERROR,
    		COMMUNICATIONS_FAILURE,
    		ENCONDING_ERROR,
    		RETURN_TIME_OUT,
    		END_OF_PROVISION_TIME,
    		UNSOLICITED_INVOKE_ID,
    		OTHER_REASON,
    		TML_PROT_ERR,
    		TML_MSG_FORMAT_ERR,
    		TML_HEARTBEAT_UNACCEPT,
    		TML_ASSOC_TIMEOUT,
    		TML_HB_RECV_TIMEOUT,
    		TML_UNEXPECTED_DISCONN,
    		TML_PREMATURE_DISCONN,
    		TML_PEER_ABORT_TIMEOUT,
    		TML_OTHER_REASON
    		
    };

	/**
	 * A public read-only list of all these enumerators.
	 */
	public static final List<PeerAbortDiagnostic> VALUES = 
          Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
		
	
	/**
	 *  Returns the enumerator with the specified literal.
	 */
	public static PeerAbortDiagnostic get(String literal)
	{ 
	   // Returns null when no literal matches, including for a null argument, since equals(null)
	   // is false; the comparison is case-sensitive.
	   for (int i = 0; i < VALUES_ARRAY.length; ++i)
	   {
		   PeerAbortDiagnostic result = VALUES_ARRAY[i];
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
	public static PeerAbortDiagnostic getByName(String name)
	{
	   for (int i = 0; i < VALUES_ARRAY.length;  ++i)
	   {
		   PeerAbortDiagnostic result = VALUES_ARRAY[i];
	     // Name and literal are identical for every constant, so this agrees with get(String).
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
	 public static PeerAbortDiagnostic get(int value)
	 {
	    // Gaps in the code range return null: 9 to 126, 136 to 198, and anything below 0 or above
	    // 199. For example, 131 gives TML_ASSOC_TIMEOUT and 200 gives null.
	    switch (value)
	    {
	       case OTHER_REASON_VALUE: 
	    	   return OTHER_REASON;
	    	   
	       case ACCESS_DENIED_VALUE:
	    	   return ACCESS_DENIED;
	       case UNEXPECTED_RESPONDER_ID_VALUE:
	    	   return UNEXPECTED_RESPONDER_ID;
	       case OPERATIONAL_REQUIREMENT_VALUE:
	    	   return OPERATIONAL_REQUIREMENT;
	    	   
	       case PROTOCOL_ERROR_VALUE: 
	    	   return PROTOCOL_ERROR;
	       case COMMUNICATIONS_FAILURE_VALUE: 
	    	   return COMMUNICATIONS_FAILURE;	    	   
	       case ENCONDING_ERROR_VALUE:
	    	   return ENCONDING_ERROR;	    	   
	       case RETURN_TIME_OUT_VALUE:
	    	   return RETURN_TIME_OUT;	    	   
	       case END_OF_PROVISION_TIME_VALUE: 
	    	   return END_OF_PROVISION_TIME;
	    	   
	       case UNSOLICITED_INVOKE_ID_VALUE: 
	    	   return UNSOLICITED_INVOKE_ID;
	    	   
	       case TML_PROT_ERR_VALUE: 
	    	   return TML_PROT_ERR;
	       case TML_MSG_FORMAT_ERR_VALUE: 
	    	   return TML_MSG_FORMAT_ERR;	    	   
	       case TML_HEARTBEAT_UNACCEPT_VALUE:
	    	   return TML_HEARTBEAT_UNACCEPT;	    	   
	       case TML_ASSOC_TIMEOUT_VALUE:
	    	   return TML_ASSOC_TIMEOUT;
	       case TML_HB_RECV_TIMEOUT_VALUE: 
	    	   return TML_HB_RECV_TIMEOUT;	 
	       case TML_UNEXPECTED_DISCONN_VALUE: 
	    	   return TML_UNEXPECTED_DISCONN;
	       case TML_PREMATURE_DISCONN_VALUE: 
	    	   return TML_PREMATURE_DISCONN;
	       case TML_PEER_ABORT_TIMEOUT_VALUE: 
	    	   return TML_PEER_ABORT_TIMEOUT;
	       case TML_OTHER_REASON_VALUE: 
	    	   return TML_OTHER_REASON;
	    
	    }
	    return null;	
	 }	


	 /**
	  * Only this class can construct instances.
	  */
	  private PeerAbortDiagnostic(int value, String name, String literal)
	  {
	    this.value = value;
	    this.name = name;
	    this.literal = literal;
	  }

	  /**
	   * Set once in the constructor. value is the code that get(int) maps from, and it is distinct
	   * from the ordinal.
	   */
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
	    // Returns the literal, which the string lookup compares against, so get(c.toString())
	    // yields c.
	    return literal;
	  }	
	
}
