/*
 * Models the reply to a RAF get-parameter request. getParamName says which parameter was asked
 * for, so only the getter matching it carries the answer. paramValueToString dispatches on that
 * name to render the one value as text.
 */
package com.quatevia.sle.user.service;

import java.util.Set;

public interface RafGetParameterResponse {

	public RafParamName getParamName();

	public int getBufferSize();

	public ReturnServiceDeliveryMode getDeliveryMode();

	public Integer getLatencyLimit();

	public Integer getReportingCycle();

	public RequestedReturnFrameQuality getRequestedFrameQuality();

	public int getReturnTimeoutPeriod();
	
	public int getMinReportCycle();
	
	public Set<AllowedReturnFrameQuality> getPermittedFrameQualitySet();

	/**
	 * Reads only the getter that matches getParamName, e.g. BUFFER_SIZE with a buffer size of 4096
	 * gives "4096". Only REPORTING_CYCLE checks for null, turning it into "NULL". A null param
	 * name makes the switch throw NullPointerException.
	 */
	public static String paramValueToString(final RafGetParameterResponse response) {
		switch (response.getParamName()) {
		case BUFFER_SIZE:
			return Integer.toString(response.getBufferSize());
		case DELIVERY_MODE:
			return response.getDeliveryMode().getLiteral();
		case LATENCY_LIMIT:
			return response.getLatencyLimit().toString();
		case REPORTING_CYCLE:
			if (response.getReportingCycle() == null) {
				return "NULL";
			} else {
				return response.getReportingCycle().toString();
			}
		case REQUESTED_FRAME_QUALITY:
			return response.getRequestedFrameQuality().getName();
		case RETURN_TIMEOUT_PERIOD:
			return Integer.toString(response.getReturnTimeoutPeriod());
		case MIN_REPORT_CYCLE:
			return Integer.toString(response.getMinReportCycle());
		case PERMITTED_FRAME_QUALITY:
			return response.getPermittedFrameQualitySet().toString();
		}
		// Reached only when no case matches. All eight current RafParamName constants have a case,
		// and Java still requires a return after the switch.
		return "INVALID";
	}

}
