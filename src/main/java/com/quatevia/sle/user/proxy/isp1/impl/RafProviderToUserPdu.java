/*
 * Enumerates the PDU kinds exchanged with a RAF user, each carrying an int value, a name and a
 * literal. Three static lookups map back to a constant: by int value through a switch on the
 * parallel _VALUE constants, by literal through toString, and by name through getName. Each lookup
 * returns null when nothing matches. The _VALUE ints are compile-time constants, so they can serve
 * as case labels, as in the RAF proxy's deserialize, where calls to getValue() could not.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum RafProviderToUserPdu {
    
    RAF_BIND_INVOCATION(100, "RafBindInvocation","RafBindInvocation"),
    RAF_BIND_RETURN(101, "RafBindReturn","RafBindReturn"),
    RAF_UNBIND_INVOCATION(102, "RafUnbindInvocation","RafUnbindInvocation"),
    RAF_UNBIND_RETURN(103, "RafUnbindReturn","RafUnbindReturn"),
    RAF_START_RETURN(0, "RafStartReturn","RafStartReturn"),
    RAF_STOP_RETURN(1, "RafStopReturn","RafStopReturn"),
    RAF_TRANSFER_BUFFER(2, "RafTransferBuffer","RafTransferBuffer"),
    RAF_SCHEDULE_STATUS_REPORT_RETURN(3, "RafScheduleStatusReportReturn","RafScheduleStatusReportReturn"),
    RAF_STATUS_REPORT_INVOCATION(4, "RafStatusReportInvocation","RafStatusReportInvocation"),
    RAF_GET_PARAMETER_RETURN(5, "RafGetParameterReturn","RafGetParameterReturn"),
    RAF_PEER_ABORT(104, "RafPeerAbort","RafPeerAbort");


    /**
     * Each value must stay equal to the matching constructor argument above, because get(int) and
     * any switch on these constants rely on the two agreeing.
     */
    public static final int RAF_BIND_INVOCATION_VALUE = 100;
    public static final int RAF_BIND_RETURN_VALUE = 101;
    public static final int RAF_UNBIND_INVOCATION_VALUE = 102;
    public static final int RAF_UNBIND_RETURN_VALUE = 103;
    public static final int RAF_START_RETURN_VALUE = 0;
    public static final int RAF_STOP_RETURN_VALUE = 1;
    public static final int RAF_TRANSFER_BUFFER_VALUE = 2;
    public static final int RAF_SCHEDULE_STATUS_REPORT_RETURN_VALUE = 3;
    public static final int RAF_STATUS_REPORT_INVOCATION_VALUE = 4;
    public static final int RAF_GET_PARAMETER_RETURN_VALUE = 5;
    public static final int RAF_PEER_ABORT_VALUE = 104;

    /**
     * Get the value of this constant.
     * @return the value
     */
    public int getValue() {
        return value;
    }

    /**
     * Get the name of this constant.
     * @return the name
     */
    public String getName() {
        return name;
    }
    
    /**
     * Get the literal of this constant.
     * @return the literal
     */
    public String getLiteral()
    {
        return literal;
    }


    /**
     * Matches on toString(), which returns the literal; since every literal here equals its name,
     * this method and getByName accept the same strings. A null argument matches nothing and
     * yields null.
     */
    public static RafProviderToUserPdu get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            RafProviderToUserPdu result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }
    
    /**
     * Get the constant by its name.
     * @param name one of the constants name
     * @return the constant if the name is a valid constants name, otherwise null
     */
    public static RafProviderToUserPdu getByName(String name) {
        // Linear scan in declaration order; the first constant whose name equals the argument is
        // returned.
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            RafProviderToUserPdu result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }
    
    /**
     * Unknown values, e.g. 6, fall out of the switch and yield null rather than throwing.
     */
    public static RafProviderToUserPdu get(int value) {
        switch (value) {
            case RAF_BIND_INVOCATION_VALUE: return RAF_BIND_INVOCATION;
            case RAF_BIND_RETURN_VALUE: return RAF_BIND_RETURN;
            case RAF_UNBIND_INVOCATION_VALUE: return RAF_UNBIND_INVOCATION;
            case RAF_UNBIND_RETURN_VALUE: return RAF_UNBIND_RETURN;
            case RAF_START_RETURN_VALUE: return RAF_START_RETURN;
            case RAF_STOP_RETURN_VALUE: return RAF_STOP_RETURN;
            case RAF_TRANSFER_BUFFER_VALUE: return RAF_TRANSFER_BUFFER;
            case RAF_SCHEDULE_STATUS_REPORT_RETURN_VALUE: return RAF_SCHEDULE_STATUS_REPORT_RETURN;
            case RAF_STATUS_REPORT_INVOCATION_VALUE: return RAF_STATUS_REPORT_INVOCATION;
            case RAF_GET_PARAMETER_RETURN_VALUE: return RAF_GET_PARAMETER_RETURN;
            case RAF_PEER_ABORT_VALUE: return RAF_PEER_ABORT;

        }
        return null;
    }
    
    private RafProviderToUserPdu(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }
 
    private final int value;
    private final String name;
    private final String literal;

    /**
     * Declared after the constants, so it is filled only once all of them exist; its order is
     * declaration order, which is also the search order of both string lookups.
     */
    private static final RafProviderToUserPdu[] VALUES_ARRAY =
        new RafProviderToUserPdu[] {
            RAF_BIND_INVOCATION,
            RAF_BIND_RETURN,
            RAF_UNBIND_INVOCATION,
            RAF_UNBIND_RETURN,
            RAF_START_RETURN,
            RAF_STOP_RETURN,
            RAF_TRANSFER_BUFFER,
            RAF_SCHEDULE_STATUS_REPORT_RETURN,
            RAF_STATUS_REPORT_INVOCATION,
            RAF_GET_PARAMETER_RETURN,
            RAF_PEER_ABORT,

        };
    
    /**
     * A read-only view over VALUES_ARRAY; set or add calls through it throw
     * UnsupportedOperationException.
     */
    public static final List<RafProviderToUserPdu> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * get(String) relies on this returning the literal instead of the constant's declared name.
     */
    @Override
	public String toString()
    {
        return literal;
    }
}
