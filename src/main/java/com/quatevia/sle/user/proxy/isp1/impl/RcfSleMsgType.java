/*
 * Ties each RCF message kind to an int code, a name and a literal, and converts back from any of
 * them. Bind, unbind and peer abort use codes 100 to 104, and start, stop, status report,
 * parameter and transfer-buffer kinds use 0 to 9. get(int) switches on the int constants, not on
 * the stored value, so the constants, the constructor codes, VALUES_ARRAY and the switch cases
 * must all be changed together. No lookup throws for an unknown key; each returns null.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum RcfSleMsgType {

	RCF_BIND_INVOCATION(100, "RcfBindInvocation", "RcfBindInvocation"),

	RCF_BIND_RETURN(101, "RcfBindReturn", "RcfBindReturn"),

	RCF_UNBIND_INVOCATION(102, "RcfUnbindInvocation", "RcfUnbindInvocation"),

	RCF_UNBIND_RETURN(103, "RcfUnbindReturn", "RcfUnbindReturn"),

	RCF_START_INVOCATION(0, "RcfStartInvocation", "RcfStartInvocation"),

	RCF_START_RETURN(1, "RcfStartReturn", "RcfStartReturn"),

	RCF_STOP_INVOCATION(2, "RcfStopInvocation", "RcfStopInvocation"),

	RCF_STOP_RETURN(3, "RcfStopReturn", "RcfStopReturn"),

	RCF_SCHEDULE_STATUS_REPORT_INVOCATION(4, "RcfScheduleStatusReportInvocation", "RcfScheduleStatusReportInvocation"),

	RCF_SCHEDULE_STATUS_REPORT_RETURN(5, "RcfScheduleStatusReportReturn", "RcfScheduleStatusReportReturn"),

	RCF_GET_PARAMETER_INVOCATION(6, "RcfGetParameterInvocation", "RcfGetParameterInvocation"),

	RCF_GET_PARAMETER_RETURN(7, "RcfGetParameterReturn", "RcfGetParameterReturn"),

	RCF_TRANSFER_BUFFER(8, "RcfTransferBuffer", "RcfTransferBuffer"),

	RCF_STATUS_REPORT_INVOCATION(9, "RcfStatusReportInvocation", "RcfStatusReportInvocation"),

	RCF_PEER_ABORT(104, "RcfPeerAbort", "RcfPeerAbort");

	/**
	 * Each must equal the code passed to the matching constructor call, or get(int) would return a
	 * different kind than getValue() reports.
	 */
	public static final int RCF_BIND_INVOCATION_VALUE = 100;

	public static final int RCF_BIND_RETURN_VALUE = 101;

	public static final int RCF_UNBIND_INVOCATION_VALUE = 102;

	public static final int RCF_UNBIND_RETURN_VALUE = 103;

	public static final int RCF_START_INVOCATION_VALUE = 0;

	public static final int RCF_START_RETURN_VALUE = 1;

	public static final int RCF_STOP_INVOCATION_VALUE = 2;

	public static final int RCF_STOP_RETURN_VALUE = 3;

	public static final int RCF_SCHEDULE_STATUS_REPORT_INVOCATION_VALUE = 4;

	public static final int RCF_SCHEDULE_STATUS_REPORT_RETURN_VALUE = 5;

	public static final int RCF_GET_PARAMETER_INVOCATION_VALUE = 6;

	public static final int RCF_GET_PARAMETER_RETURN_VALUE = 7;

	public static final int RCF_TRANSFER_BUFFER_VALUE = 8;

	public static final int RCF_STATUS_REPORT_INVOCATION_VALUE = 9;

	public static final int RCF_PEER_ABORT_VALUE = 104;

	/**
	 * Kept in declaration order; get(String) and getByName walk it in this order and return the
	 * first hit.
	 */
	private static final RcfSleMsgType[] VALUES_ARRAY =
			new RcfSleMsgType[] {
				RCF_BIND_INVOCATION,
				RCF_BIND_RETURN,
				RCF_UNBIND_INVOCATION,
				RCF_UNBIND_RETURN,
				RCF_START_INVOCATION,
				RCF_START_RETURN,
				RCF_STOP_INVOCATION,
				RCF_STOP_RETURN,
				RCF_SCHEDULE_STATUS_REPORT_INVOCATION,
				RCF_SCHEDULE_STATUS_REPORT_RETURN,
				RCF_GET_PARAMETER_INVOCATION,
				RCF_GET_PARAMETER_RETURN,
				RCF_TRANSFER_BUFFER,
				RCF_STATUS_REPORT_INVOCATION,
				RCF_PEER_ABORT,
			};

	/**
	 * Wraps VALUES_ARRAY read-only, so any attempt to modify the list throws
	 * UnsupportedOperationException.
	 */
	public static final List<RcfSleMsgType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Uses toString(), which returns the literal, so "RcfTransferBuffer" yields
	 * RCF_TRANSFER_BUFFER. Case matters, and null or unmatched input yields null.
	 */
	public static RcfSleMsgType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			RcfSleMsgType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Checks the mixed-case name field, not Enum.name(), so "RcfBindReturn" matches and
	 * "RCF_BIND_RETURN" returns null. Name and literal are identical for each constant, so the
	 * result equals get(String).
	 */
	public static RcfSleMsgType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			RcfSleMsgType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * For example, 9 gives RCF_STATUS_REPORT_INVOCATION and 101 gives RCF_BIND_RETURN, while 10 to
	 * 99, anything above 104 and negatives give null.
	 */
	public static RcfSleMsgType get(int value) {
		switch (value) {
			case RCF_START_INVOCATION_VALUE: return RCF_START_INVOCATION;
			case RCF_START_RETURN_VALUE: return RCF_START_RETURN;
			case RCF_STOP_INVOCATION_VALUE: return RCF_STOP_INVOCATION;
			case RCF_STOP_RETURN_VALUE: return RCF_STOP_RETURN;
			case RCF_SCHEDULE_STATUS_REPORT_INVOCATION_VALUE: return RCF_SCHEDULE_STATUS_REPORT_INVOCATION;
			case RCF_SCHEDULE_STATUS_REPORT_RETURN_VALUE: return RCF_SCHEDULE_STATUS_REPORT_RETURN;
			case RCF_GET_PARAMETER_INVOCATION_VALUE: return RCF_GET_PARAMETER_INVOCATION;
			case RCF_GET_PARAMETER_RETURN_VALUE: return RCF_GET_PARAMETER_RETURN;
			case RCF_TRANSFER_BUFFER_VALUE: return RCF_TRANSFER_BUFFER;
			case RCF_STATUS_REPORT_INVOCATION_VALUE: return RCF_STATUS_REPORT_INVOCATION;
			case RCF_BIND_INVOCATION_VALUE: return RCF_BIND_INVOCATION;
			case RCF_BIND_RETURN_VALUE: return RCF_BIND_RETURN;
			case RCF_UNBIND_INVOCATION_VALUE: return RCF_UNBIND_INVOCATION;
			case RCF_UNBIND_RETURN_VALUE: return RCF_UNBIND_RETURN;
			case RCF_PEER_ABORT_VALUE: return RCF_PEER_ABORT;
		}
		return null;
	}

	private final int value;

	/**
	 * The name field is separate from the constant identifier returned by Enum.name().
	 */
	private final String name;

	private final String literal;

	private RcfSleMsgType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public int getValue() {
	  return value;
	}

	public String getName() {
	  return name;
	}

	public String getLiteral() {
	  return literal;
	}

	/**
	 * Shows "RcfStartInvocation" in logs and concatenation, not "RCF_START_INVOCATION".
	 */
	public String toString() {
		return literal;
	}

}
