package com.quatevia.sle.user.proxy.isp1.impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * FCLTU PDU types sent from the user to the provider, each with its tag value.
 */
public enum FcltuUserToProviderPdu {

	/**
	 * [100]
	 */
	FCLTU_BIND_INVOCATION(100, "FcltuBindInvocation", "FcltuBindInvocation"),

	/**
	 * [102]
	 */
	FCLTU_UNBIND_INVOCATION(102, "FcltuUnbindInvocation", "FcltuUnbindInvocation"),

	/**
	 * [0]
	 */
	FCLTU_START_INVOCATION(0, "FcltuStartInvocation", "FcltuStartInvocation"),

	/**
	 * [1]
	 */
	FCLTU_STOP_INVOCATION(1, "FcltuStopInvocation", "FcltuStopInvocation"),

	/**
	 * [2]
	 */
	FCLTU_TRANSFER_DATA_INVOCATION(2, "FcltuTransferDataInvocation", "FcltuTransferDataInvocation"),

	/**
	 * [3]
	 */
	FCLTU_SCHEDULE_STATUS_REPORT_INVOCATION(3, "FcltuScheduleStatusReportInvocation", "FcltuScheduleStatusReportInvocation"),

	/**
	 * [4]
	 */
	FCLTU_GET_PARAMETER_INVOCATION(4, "FcltuGetParameterInvocation", "FcltuGetParameterInvocation"),

	/**
	 * [5]
	 */
	FCLTU_THROW_EVENT_INVOCATION(5, "FcltuThrowEventInvocation", "FcltuThrowEventInvocation"),

	/**
	 * [104]
	 */
	FCLTU_PEER_ABORT(104, "FcltuPeerAbort", "FcltuPeerAbort");

	/**
	 * Each constant must equal the number given to its enumerator above, because get(int) switches
	 * on these constants. Tags 0 to 5 run without gaps, alongside 100, 102 and 104. Tags 101 and
	 * 103 belong to return PDUs and have no entry here.
	 */
	public static final int FCLTU_BIND_INVOCATION_VALUE = 100;
	public static final int FCLTU_UNBIND_INVOCATION_VALUE = 102;
	public static final int FCLTU_START_INVOCATION_VALUE = 0;
	public static final int FCLTU_STOP_INVOCATION_VALUE = 1;
	public static final int FCLTU_TRANSFER_DATA_INVOCATION_VALUE = 2;
	public static final int FCLTU_SCHEDULE_STATUS_REPORT_INVOCATION_VALUE = 3;
	public static final int FCLTU_GET_PARAMETER_INVOCATION_VALUE = 4;
	public static final int FCLTU_THROW_EVENT_INVOCATION_VALUE = 5;
	public static final int FCLTU_PEER_ABORT_VALUE = 104;

	/**
	 * An array of all the enumerator values
	 */
	private static final FcltuUserToProviderPdu[] VALUES_ARRAY = new FcltuUserToProviderPdu[] { FCLTU_BIND_INVOCATION, FCLTU_UNBIND_INVOCATION, FCLTU_START_INVOCATION, FCLTU_STOP_INVOCATION, FCLTU_TRANSFER_DATA_INVOCATION, FCLTU_SCHEDULE_STATUS_REPORT_INVOCATION,
			FCLTU_GET_PARAMETER_INVOCATION, FCLTU_THROW_EVENT_INVOCATION, FCLTU_PEER_ABORT, };

	/**
	 * A public read-only list of all the enumerator values
	 */
	public static final List<FcltuUserToProviderPdu> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the enumerator constant for the specified literal value
	 *
	 * @param literal
	 *            the literal value
	 * @return enumerator constant or null
	 */
	public static FcltuUserToProviderPdu get(String literal) {
		// Compares against the literal, such as "FcltuBindInvocation", not the Java constant name.
		// A null literal falls through to null.
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			FcltuUserToProviderPdu result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the enumerator constant for the specified name
	 *
	 * @param name
	 *            the name
	 * @return enumerator constant or null
	 */
	public static FcltuUserToProviderPdu getByName(String name) {
		// Name and literal are identical for every enumerator, so this gives the same result as
		// get(String).
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			FcltuUserToProviderPdu result = VALUES_ARRAY[i];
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
	public static FcltuUserToProviderPdu get(int value) {
		// These tags only identify user-to-provider PDUs. Here 2 is transfer data invocation, but
		// in FcltuSleMsgType 2 is stop invocation. Only 100, 102 and 104 mean the same PDU in all
		// three enums.
		switch (value) {
		case FcltuUserToProviderPdu.FCLTU_BIND_INVOCATION_VALUE:
			return FcltuUserToProviderPdu.FCLTU_BIND_INVOCATION;
		case FcltuUserToProviderPdu.FCLTU_UNBIND_INVOCATION_VALUE:
			return FcltuUserToProviderPdu.FCLTU_UNBIND_INVOCATION;
		case FcltuUserToProviderPdu.FCLTU_START_INVOCATION_VALUE:
			return FcltuUserToProviderPdu.FCLTU_START_INVOCATION;
		case FcltuUserToProviderPdu.FCLTU_STOP_INVOCATION_VALUE:
			return FcltuUserToProviderPdu.FCLTU_STOP_INVOCATION;
		case FcltuUserToProviderPdu.FCLTU_TRANSFER_DATA_INVOCATION_VALUE:
			return FcltuUserToProviderPdu.FCLTU_TRANSFER_DATA_INVOCATION;
		case FcltuUserToProviderPdu.FCLTU_SCHEDULE_STATUS_REPORT_INVOCATION_VALUE:
			return FcltuUserToProviderPdu.FCLTU_SCHEDULE_STATUS_REPORT_INVOCATION;
		case FcltuUserToProviderPdu.FCLTU_GET_PARAMETER_INVOCATION_VALUE:
			return FcltuUserToProviderPdu.FCLTU_GET_PARAMETER_INVOCATION;
		case FcltuUserToProviderPdu.FCLTU_THROW_EVENT_INVOCATION_VALUE:
			return FcltuUserToProviderPdu.FCLTU_THROW_EVENT_INVOCATION;
		case FcltuUserToProviderPdu.FCLTU_PEER_ABORT_VALUE:
			return FcltuUserToProviderPdu.FCLTU_PEER_ABORT;
		}
		// Any tag not listed above returns null, including 101, 103, 6 and negative values.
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
	FcltuUserToProviderPdu(int value, String name, String literal) {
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
		return this.literal;
	}
}
