/*
 * Stores an int code, a name and a literal for each ROCF message kind, and resolves a kind from a
 * code, a name or a literal. Codes 100 to 104 cover bind, unbind and peer abort, and codes 0 to 9
 * cover the start, stop, schedule, get-parameter, transfer-buffer and status-report kinds. The int
 * constants duplicate the constructor codes because get(int) needs compile-time constants for its
 * switch. Adding a kind therefore means updating the constructor call, the constant, VALUES_ARRAY
 * and the switch together. Every lookup signals "not found" by returning null.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum RocfSleMsgType {

	ROCF_BIND_INVOCATION(100, "RocfBindInvocation", "RocfBindInvocation"),

	ROCF_BIND_RETURN(101, "RocfBindReturn", "RocfBindReturn"),

	ROCF_UNBIND_INVOCATION(102, "RocfUnbindInvocation", "RocfUnbindInvocation"),

	ROCF_UNBIND_RETURN(103, "RocfUnbindReturn", "RocfUnbindReturn"),

	ROCF_START_INVOCATION(0, "RocfStartInvocation", "RocfStartInvocation"),

	ROCF_START_RETURN(1, "RocfStartReturn", "RocfStartReturn"),

	ROCF_STOP_INVOCATION(2, "RocfStopInvocation", "RocfStopInvocation"),

	ROCF_STOP_RETURN(3, "RocfStopReturn", "RocfStopReturn"),

	ROCF_SCHEDULE_STATUS_REPORT_INVOCATION(4, "RocfScheduleStatusReportInvocation", "RocfScheduleStatusReportInvocation"),

	ROCF_SCHEDULE_STATUS_REPORT_RETURN(5, "RocfScheduleStatusReportReturn", "RocfScheduleStatusReportReturn"),

	ROCF_GET_PARAMETER_INVOCATION(6, "RocfGetParameterInvocation", "RocfGetParameterInvocation"),

	ROCF_GET_PARAMETER_RETURN(7, "RocfGetParameterReturn", "RocfGetParameterReturn"),

	ROCF_TRANSFER_BUFFER(8, "RocfTransferBuffer", "RocfTransferBuffer"),

	ROCF_STATUS_REPORT_INVOCATION(9, "RocfStatusReportInvocation", "RocfStatusReportInvocation"),

	ROCF_PEER_ABORT(104, "RocfPeerAbort", "RocfPeerAbort");

	/**
	 * These values must track the constructor codes above, since get(int) relies on them and never
	 * reads the value field.
	 */
	public static final int ROCF_BIND_INVOCATION_VALUE = 100;

	public static final int ROCF_BIND_RETURN_VALUE = 101;

	public static final int ROCF_UNBIND_INVOCATION_VALUE = 102;

	public static final int ROCF_UNBIND_RETURN_VALUE = 103;

	public static final int ROCF_START_INVOCATION_VALUE = 0;

	public static final int ROCF_START_RETURN_VALUE = 1;

	public static final int ROCF_STOP_INVOCATION_VALUE = 2;

	public static final int ROCF_STOP_RETURN_VALUE = 3;

	public static final int ROCF_SCHEDULE_STATUS_REPORT_INVOCATION_VALUE = 4;

	public static final int ROCF_SCHEDULE_STATUS_REPORT_RETURN_VALUE = 5;

	public static final int ROCF_GET_PARAMETER_INVOCATION_VALUE = 6;

	public static final int ROCF_GET_PARAMETER_RETURN_VALUE = 7;

	public static final int ROCF_TRANSFER_BUFFER_VALUE = 8;

	public static final int ROCF_STATUS_REPORT_INVOCATION_VALUE = 9;

	public static final int ROCF_PEER_ABORT_VALUE = 104;

	/**
	 * In declaration order; the string lookups search it sequentially and return the first match.
	 */
	private static final RocfSleMsgType[] VALUES_ARRAY =
			new RocfSleMsgType[] {
				ROCF_BIND_INVOCATION,
				ROCF_BIND_RETURN,
				ROCF_UNBIND_INVOCATION,
				ROCF_UNBIND_RETURN,
				ROCF_START_INVOCATION,
				ROCF_START_RETURN,
				ROCF_STOP_INVOCATION,
				ROCF_STOP_RETURN,
				ROCF_SCHEDULE_STATUS_REPORT_INVOCATION,
				ROCF_SCHEDULE_STATUS_REPORT_RETURN,
				ROCF_GET_PARAMETER_INVOCATION,
				ROCF_GET_PARAMETER_RETURN,
				ROCF_TRANSFER_BUFFER,
				ROCF_STATUS_REPORT_INVOCATION,
				ROCF_PEER_ABORT,
			};

	/**
	 * An unmodifiable list backed by VALUES_ARRAY; writes through it throw
	 * UnsupportedOperationException.
	 */
	public static final List<RocfSleMsgType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * toString() returns the literal, so "RocfStopReturn" gives ROCF_STOP_RETURN. A null,
	 * differently cased or unknown string gives null.
	 */
	public static RocfSleMsgType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			RocfSleMsgType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Compares the name field: "RocfPeerAbort" gives ROCF_PEER_ABORT, while the identifier
	 * "ROCF_PEER_ABORT" gives null. Every name equals its literal, so this matches get(String).
	 */
	public static RocfSleMsgType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			RocfSleMsgType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * 0 gives ROCF_START_INVOCATION and 102 gives ROCF_UNBIND_INVOCATION, while 10 to 99, values
	 * above 104 and negatives give null.
	 */
	public static RocfSleMsgType get(int value) {
		switch (value) {
			case ROCF_START_INVOCATION_VALUE: return ROCF_START_INVOCATION;
			case ROCF_START_RETURN_VALUE: return ROCF_START_RETURN;
			case ROCF_STOP_INVOCATION_VALUE: return ROCF_STOP_INVOCATION;
			case ROCF_STOP_RETURN_VALUE: return ROCF_STOP_RETURN;
			case ROCF_SCHEDULE_STATUS_REPORT_INVOCATION_VALUE: return ROCF_SCHEDULE_STATUS_REPORT_INVOCATION;
			case ROCF_SCHEDULE_STATUS_REPORT_RETURN_VALUE: return ROCF_SCHEDULE_STATUS_REPORT_RETURN;
			case ROCF_GET_PARAMETER_INVOCATION_VALUE: return ROCF_GET_PARAMETER_INVOCATION;
			case ROCF_GET_PARAMETER_RETURN_VALUE: return ROCF_GET_PARAMETER_RETURN;
			case ROCF_TRANSFER_BUFFER_VALUE: return ROCF_TRANSFER_BUFFER;
			case ROCF_STATUS_REPORT_INVOCATION_VALUE: return ROCF_STATUS_REPORT_INVOCATION;
			case ROCF_BIND_INVOCATION_VALUE: return ROCF_BIND_INVOCATION;
			case ROCF_BIND_RETURN_VALUE: return ROCF_BIND_RETURN;
			case ROCF_UNBIND_INVOCATION_VALUE: return ROCF_UNBIND_INVOCATION;
			case ROCF_UNBIND_RETURN_VALUE: return ROCF_UNBIND_RETURN;
			case ROCF_PEER_ABORT_VALUE: return ROCF_PEER_ABORT;
		}
		return null;
	}

	private final int value;

	/**
	 * The name field is read by getByName and differs from the upper-case identifier returned by
	 * Enum.name().
	 */
	private final String name;

	private final String literal;

	private RocfSleMsgType(int value, String name, String literal) {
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
	 * Returns the literal, so string output reads "RocfGetParameterReturn" rather than the
	 * constant identifier.
	 */
	public String toString() {
		return literal;
	}

}
