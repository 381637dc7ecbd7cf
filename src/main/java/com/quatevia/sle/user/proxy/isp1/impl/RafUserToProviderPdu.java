/*
 * Lists the RAF message kinds this enum covers, each with an int code and two strings, and looks
 * them up by literal, by name or by code. It holds four invocations with codes 0 to 3, plus bind
 * and unbind invocations and returns and peer abort with codes 100 to 104. The codes differ from
 * those in RafSleMsgType: a stop invocation is 1 here but 2 there, so codes cannot be passed
 * between the two enums. Unmatched lookups return null.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum RafUserToProviderPdu {

	RAF_BIND_INVOCATION(100, "RafBindInvocation", "RafBindInvocation"),

	RAF_BIND_RETURN(101, "RafBindReturn", "RafBindReturn"),

	RAF_UNBIND_INVOCATION(102, "RafUnbindInvocation", "RafUnbindInvocation"),

	RAF_UNBIND_RETURN(103, "RafUnbindReturn", "RafUnbindReturn"),

	RAF_START_INVOCATION(0, "RafStartInvocation", "RafStartInvocation"),

	RAF_STOP_INVOCATION(1, "RafStopInvocation", "RafStopInvocation"),

	RAF_SCHEDULE_STATUS_REPORT_INVOCATION(2, "RafScheduleStatusReportInvocation", "RafScheduleStatusReportInvocation"),

	RAF_GET_PARAMETER_INVOCATION(3, "RafGetParameterInvocation", "RafGetParameterInvocation"),

	RAF_PEER_ABORT(104, "RafPeerAbort", "RafPeerAbort");

	/**
	 * These must match the constructor codes above, since get(int) switches on the constants and
	 * not on the stored field.
	 */
	public static final int RAF_BIND_INVOCATION_VALUE = 100;

	public static final int RAF_BIND_RETURN_VALUE = 101;

	public static final int RAF_UNBIND_INVOCATION_VALUE = 102;

	public static final int RAF_UNBIND_RETURN_VALUE = 103;

	public static final int RAF_START_INVOCATION_VALUE = 0;

	public static final int RAF_STOP_INVOCATION_VALUE = 1;

	public static final int RAF_SCHEDULE_STATUS_REPORT_INVOCATION_VALUE = 2;

	public static final int RAF_GET_PARAMETER_INVOCATION_VALUE = 3;

	public static final int RAF_PEER_ABORT_VALUE = 104;

	/**
	 * Order follows the declarations, and the linear string lookups rely on this array alone.
	 */
	private static final RafUserToProviderPdu[] VALUES_ARRAY =
			new RafUserToProviderPdu[] {
				RAF_BIND_INVOCATION,
				RAF_BIND_RETURN,
				RAF_UNBIND_INVOCATION,
				RAF_UNBIND_RETURN,
				RAF_START_INVOCATION,
				RAF_STOP_INVOCATION,
				RAF_SCHEDULE_STATUS_REPORT_INVOCATION,
				RAF_GET_PARAMETER_INVOCATION,
				RAF_PEER_ABORT,
			};

	/**
	 * An unmodifiable view, so callers can iterate but cannot change it.
	 */
	public static final List<RafUserToProviderPdu> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Compares with toString(), which is the literal, for example "RafGetParameterInvocation"; a
	 * null or differently cased string gives null.
	 */
	public static RafUserToProviderPdu get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			RafUserToProviderPdu result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * "RafStopInvocation" finds RAF_STOP_INVOCATION, whereas the identifier "RAF_STOP_INVOCATION"
	 * does not, because this compares the name field.
	 */
	public static RafUserToProviderPdu getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			RafUserToProviderPdu result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * 3 gives RAF_GET_PARAMETER_INVOCATION; 4 to 99 and codes outside 0 to 104 give null.
	 */
	public static RafUserToProviderPdu get(int value) {
		switch (value) {
			case RAF_START_INVOCATION_VALUE: return RAF_START_INVOCATION;
			case RAF_STOP_INVOCATION_VALUE: return RAF_STOP_INVOCATION;
			case RAF_SCHEDULE_STATUS_REPORT_INVOCATION_VALUE: return RAF_SCHEDULE_STATUS_REPORT_INVOCATION;
			case RAF_GET_PARAMETER_INVOCATION_VALUE: return RAF_GET_PARAMETER_INVOCATION;
			case RAF_BIND_INVOCATION_VALUE: return RAF_BIND_INVOCATION;
			case RAF_BIND_RETURN_VALUE: return RAF_BIND_RETURN;
			case RAF_UNBIND_INVOCATION_VALUE: return RAF_UNBIND_INVOCATION;
			case RAF_UNBIND_RETURN_VALUE: return RAF_UNBIND_RETURN;
			case RAF_PEER_ABORT_VALUE: return RAF_PEER_ABORT;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private RafUserToProviderPdu(int value, String name, String literal) {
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
	 * Returns the literal, so text output shows the mixed-case form.
	 */
	public String toString() {
		return literal;
	}

}
