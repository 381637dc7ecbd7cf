/*
 * Maps each FCLTU SLE message, invocations and returns of both directions in one set, to an
 * integer tag, a name and a literal, and converts back from any of the three. Lookups by string
 * walk VALUES_ARRAY in declaration order, while lookup by tag is a switch over the _VALUE
 * constants, so each tag is written in two places that must agree. Unlike the per-direction enums
 * alongside, this one numbers the operations 0 to 13 with no gaps. For example, a start return is
 * 1 here but 0 in FcltuProviderToUserPdu, so a tag from one enum cannot be passed to another
 * enum's get(int).
 */
package com.quatevia.sle.user.proxy.isp1.impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * All FCLTU SLE message types, each with its tag value.
 */
public enum FcltuSleMsgType {

	/**
	 * [100]
	 */
	FCLTU_BIND_INVOCATION(100, "FcltuBindInvocation", "FcltuBindInvocation"),

	/**
	 * [101]
	 */
	FCLTU_BIND_RETURN(101, "FcltuBindReturn", "FcltuBindReturn"),

	/**
	 * [102]
	 */
	FCLTU_UNBIND_INVOCATION(102, "FcltuUnbindInvocation", "FcltuUnbindInvocation"),

	/**
	 * [103]
	 */
	FCLTU_UNBIND_RETURN(103, "FcltuUnbindReturn", "FcltuUnbindReturn"),

	/**
	 * [0]
	 */
	FCLTU_START_INVOCATION(0, "FcltuStartInvocation", "FcltuStartInvocation"),

	/**
	 * [1]
	 */
	FCLTU_START_RETURN(1, "FcltuStartReturn", "FcltuStartReturn"),

	/**
	 * [2]
	 */
	FCLTU_STOP_INVOCATION(2, "FcltuStopInvocation", "FcltuStopInvocation"),

	/**
	 * [3]
	 */
	FCLTU_STOP_RETURN(3, "FcltuStopReturn", "FcltuStopReturn"),

	/**
	 * [4]
	 */
	FCLTU_SCHEDULE_STATUS_REPORT_INVOCATION(4, "FcltuScheduleStatusReportInvocation", "FcltuScheduleStatusReportInvocation"),

	/**
	 * [5]
	 */
	FCLTU_SCHEDULE_STATUS_REPORT_RETURN(5, "FcltuScheduleStatusReportReturn", "FcltuScheduleStatusReportReturn"),

	/**
	 * [6]
	 */
	FCLTU_GET_PARAMETER_INVOCATION(6, "FcltuGetParameterInvocation", "FcltuGetParameterInvocation"),

	/**
	 * [7]
	 */
	FCLTU_GET_PARAMETER_RETURN(7, "FcltuGetParameterReturn", "FcltuGetParameterReturn"),

	/**
	 * [8]
	 */
	FCLTU_THROW_EVENT_INVOCATION(8, "FcltuThrowEventInvocation", "FcltuThrowEventInvocation"),

	/**
	 * [9]
	 */
	FCLTU_THROW_EVENT_RETURN(9, "FcltuThrowEventReturn", "FcltuThrowEventReturn"),

	/**
	 * [10]
	 */
	FCLTU_TRANSFER_DATA_INVOCATION(10, "FcltuTransferDataInvocation", "FcltuTransferDataInvocation"),

	/**
	 * [11]
	 */
	FCLTU_TRANSFER_DATA_RETURN(11, "FcltuTransferDataReturn", "FcltuTransferDataReturn"),

	/**
	 * [12]
	 */
	FCLTU_ASYNC_NOTIFICATION_INVOCATION(12, "FcltuAsyncNotificationInvocation", "FcltuAsyncNotificationInvocation"),

	/**
	 * [13]
	 */
	FCLTU_STATUS_REPORT_INVOCATION(13, "FcltuStatusReportInvocation", "FcltuStatusReportInvocation"),

	/**
	 * [104]
	 */
	FCLTU_PEER_ABORT(104, "FcltuPeerAbort", "FcltuPeerAbort");

	/**
	 * These constants repeat the tags given to each constructor because case labels in get(int)
	 * must be compile-time constants and cannot call getValue(). If a tag changes in one place but
	 * not the other, get(int) and getValue() will disagree.
	 */
	public static final int FCLTU_BIND_INVOCATION_VALUE = 100;
	public static final int FCLTU_BIND_RETURN_VALUE = 101;
	public static final int FCLTU_UNBIND_INVOCATION_VALUE = 102;
	public static final int FCLTU_UNBIND_RETURN_VALUE = 103;
	public static final int FCLTU_START_INVOCATION_VALUE = 0;
	public static final int FCLTU_START_RETURN_VALUE = 1;
	public static final int FCLTU_STOP_INVOCATION_VALUE = 2;
	public static final int FCLTU_STOP_RETURN_VALUE = 3;
	public static final int FCLTU_SCHEDULE_STATUS_REPORT_INVOCATION_VALUE = 4;
	public static final int FCLTU_SCHEDULE_STATUS_REPORT_RETURN_VALUE = 5;
	public static final int FCLTU_GET_PARAMETER_INVOCATION_VALUE = 6;
	public static final int FCLTU_GET_PARAMETER_RETURN_VALUE = 7;
	public static final int FCLTU_THROW_EVENT_INVOCATION_VALUE = 8;
	public static final int FCLTU_THROW_EVENT_RETURN_VALUE = 9;
	public static final int FCLTU_TRANSFER_DATA_INVOCATION_VALUE = 10;
	public static final int FCLTU_TRANSFER_DATA_RETURN_VALUE = 11;
	public static final int FCLTU_ASYNC_NOTIFICATION_INVOCATION_VALUE = 12;
	public static final int FCLTU_STATUS_REPORT_INVOCATION_VALUE = 13;
	public static final int FCLTU_PEER_ABORT_VALUE = 104;

	/**
	 * An array of all the enumerator values
	 */
	private static final FcltuSleMsgType[] VALUES_ARRAY = new FcltuSleMsgType[] { FCLTU_BIND_INVOCATION, FCLTU_BIND_RETURN, FCLTU_UNBIND_INVOCATION, FCLTU_UNBIND_RETURN, FCLTU_START_INVOCATION, FCLTU_START_RETURN, FCLTU_STOP_INVOCATION, FCLTU_STOP_RETURN,
			FCLTU_SCHEDULE_STATUS_REPORT_INVOCATION, FCLTU_SCHEDULE_STATUS_REPORT_RETURN, FCLTU_GET_PARAMETER_INVOCATION, FCLTU_GET_PARAMETER_RETURN, FCLTU_THROW_EVENT_INVOCATION, FCLTU_THROW_EVENT_RETURN, FCLTU_TRANSFER_DATA_INVOCATION, FCLTU_TRANSFER_DATA_RETURN,
			FCLTU_ASYNC_NOTIFICATION_INVOCATION, FCLTU_STATUS_REPORT_INVOCATION, FCLTU_PEER_ABORT, };

	/**
	 * A public read-only list of all the enumerator values
	 */
	public static final List<FcltuSleMsgType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the enumerator constant for the specified literal value
	 *
	 * @param literal
	 *            the literal value
	 * @return enumerator constant or null
	 */
	public static FcltuSleMsgType get(String literal) {
		// Linear scan over the 19 constants that compares toString(), which is the literal,
		// case-sensitively. The Java constant name FCLTU_BIND_INVOCATION does not match; only
		// FcltuBindInvocation does.
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			FcltuSleMsgType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		// Reached when nothing matches, including for a null literal, since equals(null) is false
		// for every constant.
		return null;
	}

	/**
	 * Returns the enumerator constant for the specified name
	 *
	 * @param name
	 *            the name
	 * @return enumerator constant or null
	 */
	public static FcltuSleMsgType getByName(String name) {
		// Every constant is built with the same string as its name and its literal, so this finds
		// the same constant as get(String) for any input.
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			FcltuSleMsgType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the enumerator constant for the specified integer value
	 *
	 * @param value
	 *            the value
	 * @return enumerator constant or null
	 */
	public static FcltuSleMsgType get(int value) {
		// The tags are all distinct, which the switch needs in order to compile. For example,
		// get(5) returns FCLTU_SCHEDULE_STATUS_REPORT_RETURN and get(104) returns
		// FCLTU_PEER_ABORT.
		switch (value) {
		case FcltuSleMsgType.FCLTU_BIND_INVOCATION_VALUE:
			return FcltuSleMsgType.FCLTU_BIND_INVOCATION;
		case FcltuSleMsgType.FCLTU_BIND_RETURN_VALUE:
			return FcltuSleMsgType.FCLTU_BIND_RETURN;
		case FcltuSleMsgType.FCLTU_UNBIND_INVOCATION_VALUE:
			return FcltuSleMsgType.FCLTU_UNBIND_INVOCATION;
		case FcltuSleMsgType.FCLTU_UNBIND_RETURN_VALUE:
			return FcltuSleMsgType.FCLTU_UNBIND_RETURN;
		case FcltuSleMsgType.FCLTU_START_INVOCATION_VALUE:
			return FcltuSleMsgType.FCLTU_START_INVOCATION;
		case FcltuSleMsgType.FCLTU_START_RETURN_VALUE:
			return FcltuSleMsgType.FCLTU_START_RETURN;
		case FcltuSleMsgType.FCLTU_STOP_INVOCATION_VALUE:
			return FcltuSleMsgType.FCLTU_STOP_INVOCATION;
		case FcltuSleMsgType.FCLTU_STOP_RETURN_VALUE:
			return FcltuSleMsgType.FCLTU_STOP_RETURN;
		case FcltuSleMsgType.FCLTU_SCHEDULE_STATUS_REPORT_INVOCATION_VALUE:
			return FcltuSleMsgType.FCLTU_SCHEDULE_STATUS_REPORT_INVOCATION;
		case FcltuSleMsgType.FCLTU_SCHEDULE_STATUS_REPORT_RETURN_VALUE:
			return FcltuSleMsgType.FCLTU_SCHEDULE_STATUS_REPORT_RETURN;
		case FcltuSleMsgType.FCLTU_GET_PARAMETER_INVOCATION_VALUE:
			return FcltuSleMsgType.FCLTU_GET_PARAMETER_INVOCATION;
		case FcltuSleMsgType.FCLTU_GET_PARAMETER_RETURN_VALUE:
			return FcltuSleMsgType.FCLTU_GET_PARAMETER_RETURN;
		case FcltuSleMsgType.FCLTU_THROW_EVENT_INVOCATION_VALUE:
			return FcltuSleMsgType.FCLTU_THROW_EVENT_INVOCATION;
		case FcltuSleMsgType.FCLTU_THROW_EVENT_RETURN_VALUE:
			return FcltuSleMsgType.FCLTU_THROW_EVENT_RETURN;
		case FcltuSleMsgType.FCLTU_TRANSFER_DATA_INVOCATION_VALUE:
			return FcltuSleMsgType.FCLTU_TRANSFER_DATA_INVOCATION;
		case FcltuSleMsgType.FCLTU_TRANSFER_DATA_RETURN_VALUE:
			return FcltuSleMsgType.FCLTU_TRANSFER_DATA_RETURN;
		case FcltuSleMsgType.FCLTU_ASYNC_NOTIFICATION_INVOCATION_VALUE:
			return FcltuSleMsgType.FCLTU_ASYNC_NOTIFICATION_INVOCATION;
		case FcltuSleMsgType.FCLTU_STATUS_REPORT_INVOCATION_VALUE:
			return FcltuSleMsgType.FCLTU_STATUS_REPORT_INVOCATION;
		case FcltuSleMsgType.FCLTU_PEER_ABORT_VALUE:
			return FcltuSleMsgType.FCLTU_PEER_ABORT;
		}
		// Any tag outside 0 to 13 and 100 to 104, such as 14 or -1, falls through to here, so
		// callers must check for null.
		return null;
	}

	/**
	 * The enumerator value.
	 */
	private final int value;

	/**
	 * The name.
	 */
	private final String name;

	/**
	 * The literal type.
	 */
	private final String literal;

	/**
	 * Only this class can construct instances.
	 */
	FcltuSleMsgType(int value, String name, String literal) {
		// Enum constructors are implicitly private, so these three fields are fixed for each
		// constant once the class initializes.
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/**
	 * Returns the enumerator value
	 */
	public int getValue() {
		// Returns the same number as the matching _VALUE constant, which get(int) maps back to
		// this constant.
		return value;
	}

	/**
	 * Returns the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the literal type.
	 */
	public String getLiteral() {
		return literal;
	}

	/**
	 * Returns the literal type.
	 */
	public String toString() {
		// Overrides Enum's default, which would give the constant name; get(String) depends on
		// this returning the literal instead.
		return this.literal;
	}
}
