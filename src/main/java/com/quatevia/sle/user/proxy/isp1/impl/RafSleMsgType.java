/*
 * Gives each RAF message kind an int code plus a name and a literal string, and finds a kind again
 * from any of the three. Bind, unbind and peer abort take codes 100 to 104, and the other kinds
 * take 0 to 9. The int constants repeat the constructor codes so that get(int) can switch on them.
 * A new kind therefore needs its constructor code, its constant, its VALUES_ARRAY entry and its
 * switch case kept in step. The three static lookups return null, not an exception, when nothing
 * matches.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum RafSleMsgType {

	RAF_BIND_INVOCATION(100, "RafBindInvocation", "RafBindInvocation"),

	RAF_BIND_RETURN(101, "RafBindReturn", "RafBindReturn"),

	RAF_UNBIND_INVOCATION(102, "RafUnbindInvocation", "RafUnbindInvocation"),

	RAF_UNBIND_RETURN(103, "RafUnbindReturn", "RafUnbindReturn"),

	RAF_START_INVOCATION(0, "RafStartInvocation", "RafStartInvocation"),

	RAF_START_RETURN(1, "RafStartReturn", "RafStartReturn"),

	RAF_STOP_INVOCATION(2, "RafStopInvocation", "RafStopInvocation"),

	RAF_STOP_RETURN(3, "RafStopReturn", "RafStopReturn"),

	RAF_SCHEDULE_STATUS_REPORT_INVOCATION(4, "RafScheduleStatusReportInvocation", "RafScheduleStatusReportInvocation"),

	RAF_SCHEDULE_STATUS_REPORT_RETURN(5, "RafScheduleStatusReportReturn", "RafScheduleStatusReportReturn"),

	RAF_GET_PARAMETER_INVOCATION(6, "RafGetParameterInvocation", "RafGetParameterInvocation"),

	RAF_GET_PARAMETER_RETURN(7, "RafGetParameterReturn", "RafGetParameterReturn"),

	RAF_TRANSFER_BUFFER(8, "RafTransferBuffer", "RafTransferBuffer"),

	RAF_STATUS_REPORT_INVOCATION(9, "RafStatusReportInvocation", "RafStatusReportInvocation"),

	RAF_PEER_ABORT(104, "RafPeerAbort", "RafPeerAbort");

	/**
	 * Each constant must equal the code given to the matching enum constant above, because
	 * get(int) switches on these values.
	 */
	public static final int RAF_BIND_INVOCATION_VALUE = 100;

	public static final int RAF_BIND_RETURN_VALUE = 101;

	public static final int RAF_UNBIND_INVOCATION_VALUE = 102;

	public static final int RAF_UNBIND_RETURN_VALUE = 103;

	public static final int RAF_START_INVOCATION_VALUE = 0;

	public static final int RAF_START_RETURN_VALUE = 1;

	public static final int RAF_STOP_INVOCATION_VALUE = 2;

	public static final int RAF_STOP_RETURN_VALUE = 3;

	public static final int RAF_SCHEDULE_STATUS_REPORT_INVOCATION_VALUE = 4;

	public static final int RAF_SCHEDULE_STATUS_REPORT_RETURN_VALUE = 5;

	public static final int RAF_GET_PARAMETER_INVOCATION_VALUE = 6;

	public static final int RAF_GET_PARAMETER_RETURN_VALUE = 7;

	public static final int RAF_TRANSFER_BUFFER_VALUE = 8;

	public static final int RAF_STATUS_REPORT_INVOCATION_VALUE = 9;

	public static final int RAF_PEER_ABORT_VALUE = 104;

	/**
	 * Holds the constants in declaration order, and both string lookups scan it from the front, so
	 * the first match wins.
	 */
	private static final RafSleMsgType[] VALUES_ARRAY =
			new RafSleMsgType[] {
				RAF_BIND_INVOCATION,
				RAF_BIND_RETURN,
				RAF_UNBIND_INVOCATION,
				RAF_UNBIND_RETURN,
				RAF_START_INVOCATION,
				RAF_START_RETURN,
				RAF_STOP_INVOCATION,
				RAF_STOP_RETURN,
				RAF_SCHEDULE_STATUS_REPORT_INVOCATION,
				RAF_SCHEDULE_STATUS_REPORT_RETURN,
				RAF_GET_PARAMETER_INVOCATION,
				RAF_GET_PARAMETER_RETURN,
				RAF_TRANSFER_BUFFER,
				RAF_STATUS_REPORT_INVOCATION,
				RAF_PEER_ABORT,
			};

	/**
	 * A read-only view over VALUES_ARRAY: add, remove or set through it throws
	 * UnsupportedOperationException.
	 */
	public static final List<RafSleMsgType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Matches against toString(), which returns the literal, so "RafStartReturn" gives
	 * RAF_START_RETURN; the match is case-sensitive, and a null or unknown string gives null.
	 */
	public static RafSleMsgType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			RafSleMsgType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Matches the name field, not Enum.name(): "RafPeerAbort" finds RAF_PEER_ABORT, but
	 * "RAF_PEER_ABORT" gives null. Name and literal are equal for every constant, so this returns
	 * the same result as get(String).
	 */
	public static RafSleMsgType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			RafSleMsgType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * For example, 8 gives RAF_TRANSFER_BUFFER and 104 gives RAF_PEER_ABORT, while 10 to 99,
	 * anything above 104 and any negative code give null.
	 */
	public static RafSleMsgType get(int value) {
		switch (value) {
			case RAF_START_INVOCATION_VALUE: return RAF_START_INVOCATION;
			case RAF_START_RETURN_VALUE: return RAF_START_RETURN;
			case RAF_STOP_INVOCATION_VALUE: return RAF_STOP_INVOCATION;
			case RAF_STOP_RETURN_VALUE: return RAF_STOP_RETURN;
			case RAF_SCHEDULE_STATUS_REPORT_INVOCATION_VALUE: return RAF_SCHEDULE_STATUS_REPORT_INVOCATION;
			case RAF_SCHEDULE_STATUS_REPORT_RETURN_VALUE: return RAF_SCHEDULE_STATUS_REPORT_RETURN;
			case RAF_GET_PARAMETER_INVOCATION_VALUE: return RAF_GET_PARAMETER_INVOCATION;
			case RAF_GET_PARAMETER_RETURN_VALUE: return RAF_GET_PARAMETER_RETURN;
			case RAF_TRANSFER_BUFFER_VALUE: return RAF_TRANSFER_BUFFER;
			case RAF_STATUS_REPORT_INVOCATION_VALUE: return RAF_STATUS_REPORT_INVOCATION;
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

	private RafSleMsgType(int value, String name, String literal) {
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
	 * Makes logging and string concatenation show "RafBindInvocation" instead of the identifier
	 * "RAF_BIND_INVOCATION".
	 */
	public String toString() {
		return literal;
	}

}
