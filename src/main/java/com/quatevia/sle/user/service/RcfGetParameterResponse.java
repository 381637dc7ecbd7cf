/*
 * Models the reply to an RCF get-parameter request, where getParamName picks which getter holds
 * the answer. paramValueToString switches on that name and renders the single value as text.
 * Master-channel compositions are expanded into spacecraft, frame version and VC ID tuples.
 */
package com.quatevia.sle.user.service;

import java.util.List;

public interface RcfGetParameterResponse {

	public RcfParamName getParamName();

	public int getBufferSize();

	public ReturnServiceDeliveryMode getDeliveryMode();

	public Integer getLatencyLimit();

	public List<MasterChannelComposition> getPermittedGlobalVCID();

	public Integer getReportingCycle();

	public boolean isRequestedGlobalVcId();

	public MasterChannelComposition getRequestedGlobalVcid();

	public int getReturnTimeoutPeriod();

	public int getMinReportCycle();

	public static String paramValueToString(final RcfGetParameterResponse response) {
		// Used only by the PERMITTED_GLOBAL_VCID_SET branch, so that a comma goes between tuples
		// but not before the first.
		boolean first = true;
		switch (response.getParamName()) {
		case BUFFER_SIZE:
			return Integer.toString(response.getBufferSize());
		case DELIVERY_MODE:
			return response.getDeliveryMode().getLiteral();
		case LATENCY_LIMIT:
			return response.getLatencyLimit().toString();
		case PERMITTED_GLOBAL_VCID_SET:
			final StringBuilder sb = new StringBuilder();
			// Flattens each composition into one tuple per VC ID. For example, spacecraft 42,
			// version 0 and VC IDs 1 and 2 give "(42,0,1),(42,0,2)". An empty list, or
			// compositions with no VC IDs, yield an empty string.
			for (final MasterChannelComposition mc : response.getPermittedGlobalVCID()) {
				for (final Integer i : mc.getVcIds()) {
					if (first) {
						first = false;
					} else {
						sb.append(",");
					}
					sb.append("(").append(mc.getSpacecraftId()).append(",").append(mc.getFrameVersion()).append(",")
							.append(i).append(")");
				}
			}
			return sb.toString();
		case REPORTING_CYCLE:
			if (response.getReportingCycle() == null) {
				return "NULL";
			} else {
				return response.getReportingCycle().toString();
			}
		case REQUESTED_GLOBAL_VCID:
			// The boolean, not a null composition, signals that no VCID was requested, so it is
			// checked before getRequestedGlobalVcid is read.
			if (!response.isRequestedGlobalVcId()) {
				return "NULL";
			} else {
				final MasterChannelComposition mc = response.getRequestedGlobalVcid();
				// Unlike the permitted set, all VC IDs go into one tuple in their collection's
				// string form.
				return "(" + mc.getSpacecraftId() + "," + mc.getFrameVersion() + "," + mc.getVcIds().toString() + ")";
			}
		case RETURN_TIMEOUT_PERIOD:
			return Integer.toString(response.getReturnTimeoutPeriod());
		case MIN_REPORT_CYCLE:
			return Integer.toString(response.getMinReportCycle());
		}
		// Reached only for a name with no case. All eight current RcfParamName constants have one.
		return "INVALID";
	}

}
