/*
 * Read-only view of a get-parameter reply, in which the parameter name says which of the typed
 * getters holds the answer. paramValueToString uses that name to pick the getter and render its
 * value as text.
 */
package com.quatevia.sle.user.service;

public interface FcltuGetParameterResponse {
	
	FcltuParamName getParamName();
	boolean getBitLockRequired();
	boolean getRfAvailableRequired();
	/**
	 * Boxed so it can be null; paramValueToString prints "NULL" in that case instead of calling
	 * toString.
	 */
	Integer getReportingCycle();
	MasterChannelComposition getClcwGlobalVcid();
	String getClcwPhysicalChannel();
	long getExpectedSlduId();
	long getModulationFrequency();
	int getAcquisitionSequenceLength();
	ForwardServiceDeliveryMode getDeliveryMode();
	int getExpectedEventInvocationId();
	int getMaximumSlduLength();
	int getMinimumDelayTime();
	int getModulationIndex();
	TcProductionInterruptionNotificationMode getNotificationMode();
	int getPlop1IdleSequenceLength();
	PLOP getPlopInEffect();
	ForwardProtocolAbortMode getProtocolAbortMode();
	int getReturnTimeoutPeriod();
	int getSubcarrierToBitRateRatio();
	int getMinReportCycle();
	/**
	 * Decides whether the two CLCW parameters have a value; when false, both render as "NOT
	 * CONFIGURED" and their getters are not called.
	 */
	boolean isClcwConfigRequired();
	
	/**
	 * Switches on the reply's parameter name, so a null name throws NullPointerException.
	 * Enum-valued parameters print their literal, and numbers and booleans print with the standard
	 * toString.
	 */
	static String paramValueToString(FcltuGetParameterResponse gpResponse) {
		switch (gpResponse.getParamName()) {
		case ACQUISITION_SEQUENCE_LENGTH: 
			return Integer.toString(gpResponse.getAcquisitionSequenceLength());
		case BIT_LOCK_REQUIRED:
			return Boolean.toString(gpResponse.getBitLockRequired());
		case CLCW_GLOBAL_VCID: {
			if (!gpResponse.isClcwConfigRequired())
				return "NOT CONFIGURED";
			else {
				MasterChannelComposition mc = gpResponse.getClcwGlobalVcid();
				// Renders the spacecraft ID, frame version and VC ID set in parentheses:
				// spacecraft 5, version 0 and VCs {1, 2} give "(5,0,[1, 2])", with set order
				// following the set's iteration.
				return "(" + mc.getSpacecraftId() + "," + mc.getFrameVersion() + "," + mc.getVcIds().toString() + ")";
				}
		}
		case CLCW_PHYSICAL_CHANNEL:
			if (!gpResponse.isClcwConfigRequired())
				return "NOT CONFIGURED";
			else
				return gpResponse.getClcwPhysicalChannel();
		case DELIVERY_MODE: 
			return gpResponse.getDeliveryMode().getLiteral();
		case EXPECTED_EVENT_INVOCATION_IDENTIFICATION:
			return Integer.toString(gpResponse.getExpectedEventInvocationId());
		case EXPECTED_SLDU_IDENTIFICATION:
			return Long.toString(gpResponse.getExpectedSlduId());
		case MAXIMUM_SLDU_LENGTH: 
			return Integer.toString(gpResponse.getMaximumSlduLength());
		case MINIMUM_DELAY_TIME:
			return Integer.toString(gpResponse.getMinimumDelayTime());
		case MODULATION_FREQUENCY:
			return Long.toString(gpResponse.getModulationFrequency());
		case MODULATION_INDEX:
			return Integer.toString(gpResponse.getModulationIndex());
		case NOTIFICATION_MODE:
			return gpResponse.getNotificationMode().getLiteral();
		case PLOP1_IDLE_SEQUENCE_LENGTH:
			return Integer.toString(gpResponse.getPlop1IdleSequenceLength());
		case PLOP_IN_EFFECT:
			return gpResponse.getPlopInEffect().getLiteral();
		case PROTOCOL_ABORT_MODE:
			return gpResponse.getProtocolAbortMode().getLiteral();
		case REPORTING_CYCLE:
			if (gpResponse.getReportingCycle() == null)
				return "NULL";
			else
				return gpResponse.getReportingCycle().toString();
		case RETURN_TIMEOUT_PERIOD:
			return Integer.toString(gpResponse.getReturnTimeoutPeriod());
		case RF_AVAILABLE_REQUIRED:
			return Boolean.toString(gpResponse.getRfAvailableRequired());
		case SUBCARRIER_TO_BIT_RATE_RATIO:
			return Integer.toString(gpResponse.getSubcarrierToBitRateRatio());
		case MIN_REPORT_CYCLE:
			return Integer.toString(gpResponse.getMinReportCycle());
		// Each of the 20 current FcltuParamName constants has its own case, so this is reached
		// only if a constant is added without a matching case here.
		default:
			return "INVALID";
		}
	}	
}
