package com.quatevia.sle.user.proxy.isp1.impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * FCLTU PDU types sent from the provider to the user, each with its tag value.
 */
public enum FcltuProviderToUserPdu {

	/**
	 * [101]
	 */
	FCLTU_BIND_RETURN(101, "FcltuBindReturn", "FcltuBindReturn"),

	/**
	 * [103]
	 */
	FCLTU_UNBIND_RETURN(103, "FcltuUnbindReturn", "FcltuUnbindReturn"),

	/**
	 * [0]
	 */
	FCLTU_START_RETURN(0, "FcltuStartReturn", "FcltuStartReturn"),

	/**
	 * [1]
	 */
	FCLTU_STOP_RETURN(1, "FcltuStopReturn", "FcltuStopReturn"),

	/**
	 * [2]
	 */
	FCLTU_TRANSFER_DATA_RETURN(2, "FcltuTransferDataReturn", "FcltuTransferDataReturn"),

	/**
	 * [3]
	 */
	FCLTU_ASYNC_NOTIFICATION_INVOCATION(3, "FcltuAsyncNotificationInvocation", "FcltuAsyncNotificationInvocation"),

	/**
	 * [4]
	 */
	FCLTU_SCHEDULE_STATUS_REPORT_RETURN(4, "FcltuScheduleStatusReportReturn", "FcltuScheduleStatusReportReturn"),

	/**
	 * [5]
	 */
	FCLTU_STATUS_REPORT_INVOCATION(5, "FcltuStatusReportInvocation", "FcltuStatusReportInvocation"),

	/**
	 * [7]
	 */
	FCLTU_GET_PARAMETER_RETURN(7, "FcltuGetParameterReturn", "FcltuGetParameterReturn"),

	/**
	 * [8]
	 */
	FCLTU_THROW_EVENT_RETURN(8, "FcltuThrowEventReturn", "FcltuThrowEventReturn"),

	/**
	 * [104]
	 */
	FCLTU_PEER_ABORT(104, "FcltuPeerAbort", "FcltuPeerAbort");

	/**
	 * Each constant must equal the number given to its enumerator above, because get(int) switches
	 * on these constants rather than on getValue(). Java accepts only compile-time constants as
	 * case labels, which is why the numbers are repeated, and a duplicated tag fails to compile.
	 * Tag 6 is not used in this set.
	 */
	public static final int FCLTU_BIND_RETURN_VALUE = 101;
	public static final int FCLTU_UNBIND_RETURN_VALUE = 103;
	public static final int FCLTU_START_RETURN_VALUE = 0;
	public static final int FCLTU_STOP_RETURN_VALUE = 1;
	public static final int FCLTU_TRANSFER_DATA_RETURN_VALUE = 2;
	public static final int FCLTU_ASYNC_NOTIFICATION_INVOCATION_VALUE = 3;
	public static final int FCLTU_SCHEDULE_STATUS_REPORT_RETURN_VALUE = 4;
	public static final int FCLTU_STATUS_REPORT_INVOCATION_VALUE = 5;
	public static final int FCLTU_GET_PARAMETER_RETURN_VALUE = 7;
	public static final int FCLTU_THROW_EVENT_RETURN_VALUE = 8;
	public static final int FCLTU_PEER_ABORT_VALUE = 104;

	/**
	 * An array of all the enumerator values
	 */
	private static final FcltuProviderToUserPdu[] VALUES_ARRAY = new FcltuProviderToUserPdu[] { FCLTU_BIND_RETURN, FCLTU_UNBIND_RETURN, FCLTU_START_RETURN, FCLTU_STOP_RETURN, FCLTU_TRANSFER_DATA_RETURN, FCLTU_ASYNC_NOTIFICATION_INVOCATION, FCLTU_SCHEDULE_STATUS_REPORT_RETURN, FCLTU_STATUS_REPORT_INVOCATION, FCLTU_GET_PARAMETER_RETURN,
			FCLTU_THROW_EVENT_RETURN, FCLTU_PEER_ABORT, };

	/**
	 * A public read-only list of all the enumerator values
	 */
	public static final List<FcltuProviderToUserPdu> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the enumerator constant for the specified literal value
	 *
	 * @param literal
	 *            the literal value
	 * @return enumerator constant or null
	 */
	public static FcltuProviderToUserPdu get(String literal) {
		// Matches against toString(), which is the literal such as "FcltuBindReturn". The Java
		// constant name "FCLTU_BIND_RETURN" that valueOf expects will not match here.
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			FcltuProviderToUserPdu result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		// Also reached when literal is null, because equals(null) is false.
		return null;
	}

	/**
	 * Returns the enumerator constant for the specified name
	 *
	 * @param name
	 *            the name
	 * @return enumerator constant or null
	 */
	public static FcltuProviderToUserPdu getByName(String name) {
		// Name and literal are the same string for every enumerator here, so this gives the same
		// result as get(String).
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			FcltuProviderToUserPdu result = VALUES_ARRAY[i];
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
	public static FcltuProviderToUserPdu get(int value) {
		// These tags only identify provider-to-user PDUs. Here 0 is FCLTU_START_RETURN, but
		// FcltuSleMsgType uses 1 for that type. A tag taken from one of these enums must not be
		// looked up in another, except 100 to 104, which agree in all three.
		switch (value) {
		case FcltuProviderToUserPdu.FCLTU_BIND_RETURN_VALUE:
			return FcltuProviderToUserPdu.FCLTU_BIND_RETURN;
		case FcltuProviderToUserPdu.FCLTU_UNBIND_RETURN_VALUE:
			return FcltuProviderToUserPdu.FCLTU_UNBIND_RETURN;
		case FcltuProviderToUserPdu.FCLTU_START_RETURN_VALUE:
			return FcltuProviderToUserPdu.FCLTU_START_RETURN;
		case FcltuProviderToUserPdu.FCLTU_STOP_RETURN_VALUE:
			return FcltuProviderToUserPdu.FCLTU_STOP_RETURN;
		case FcltuProviderToUserPdu.FCLTU_TRANSFER_DATA_RETURN_VALUE:
			return FcltuProviderToUserPdu.FCLTU_TRANSFER_DATA_RETURN;
		case FcltuProviderToUserPdu.FCLTU_ASYNC_NOTIFICATION_INVOCATION_VALUE:
			return FcltuProviderToUserPdu.FCLTU_ASYNC_NOTIFICATION_INVOCATION;
		case FcltuProviderToUserPdu.FCLTU_SCHEDULE_STATUS_REPORT_RETURN_VALUE:
			return FcltuProviderToUserPdu.FCLTU_SCHEDULE_STATUS_REPORT_RETURN;
		case FcltuProviderToUserPdu.FCLTU_STATUS_REPORT_INVOCATION_VALUE:
			return FcltuProviderToUserPdu.FCLTU_STATUS_REPORT_INVOCATION;
		case FcltuProviderToUserPdu.FCLTU_GET_PARAMETER_RETURN_VALUE:
			return FcltuProviderToUserPdu.FCLTU_GET_PARAMETER_RETURN;
		case FcltuProviderToUserPdu.FCLTU_THROW_EVENT_RETURN_VALUE:
			return FcltuProviderToUserPdu.FCLTU_THROW_EVENT_RETURN;
		case FcltuProviderToUserPdu.FCLTU_PEER_ABORT_VALUE:
			return FcltuProviderToUserPdu.FCLTU_PEER_ABORT;
		}
		// Any tag not listed above yields null, such as 6, 9 or a negative value, and callers must
		// check for it.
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
	FcltuProviderToUserPdu(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/**
	 * Returns the enumerator value
	 */
	public int getValue() {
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
		// Returns the literal rather than the constant name, so get(String) reverses toString().
		return this.literal;
	}
}
