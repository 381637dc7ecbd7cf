/*
 * Holds the result of an FCLTU get-parameter invocation, where one response type serves every
 * parameter kind. The caller sets a few generic slots (booleanValue, value, longValue), and each
 * interface getter reads whichever slot its parameter uses, so many getters return the same
 * number. Readers must use paramName to pick the meaningful getter, because the class does not
 * check that a getter matches it. The success flag and the diagnostic are stored side by side with
 * no cross-check.
 */
package com.quatevia.sle.user.service.data;

import com.quatevia.sle.user.service.FcltuGetParameterResponse;
import com.quatevia.sle.user.service.FcltuParamName;
import com.quatevia.sle.user.service.ForwardProtocolAbortMode;
import com.quatevia.sle.user.service.ForwardServiceDeliveryMode;
import com.quatevia.sle.user.service.MasterChannelComposition;
import com.quatevia.sle.user.service.MasterChannelCompositionImpl;
import com.quatevia.sle.user.service.PLOP;
import com.quatevia.sle.user.service.TcProductionInterruptionNotificationMode;

public class SduFcltuGetParameterResponse extends SduInvocation implements FcltuGetParameterResponse
{	
	FcltuParamName paramName = null;
	/**
	 * Defaults to true and backs both getBitLockRequired and getRfAvailableRequired, so an unset
	 * response reports both as required.
	 */
	boolean booleanValue = true;
	/**
	 * Shared int slot read by most interface getters; for example, after setValue(5),
	 * getMaximumSlduLength, getMinimumDelayTime and getModulationIndex all return 5.
	 */
	int value = 0;
	/**
	 * Shared 64-bit slot behind both getExpectedSlduId and getModulationFrequency.
	 */
	long longValue = 0;
	boolean successful = false;
	FcltuGetParamDiagnostic diagnostic = null;
	boolean reportingCycleOn = false;
	int spacecraftId = 0;
	int frameVersion = 0;
	/**
	 * Starts at -1, and getClcwGlobalVcid passes it to addVCID unchanged, so an unset response
	 * yields a composition that holds VCID -1.
	 */
	int vcId = -1;
	/**
	 * Starts empty rather than null, and setClcwProdIf turns null into empty, so
	 * getClcwPhysicalChannel never returns null when the value came through the setter.
	 */
	String clcwProdIf = "";
	boolean clcwConfigRequired = true;
	
	public boolean isSuccessful() 
	{
		return successful;
	}

	public void setSuccessful(boolean successful) 
	{
		this.successful = successful;
	}

	public FcltuGetParamDiagnostic getDiagnostic() 
	{
		return diagnostic;
	}

	public void setDiagnostic(FcltuGetParamDiagnostic diagnostic) 
	{
		this.diagnostic = diagnostic;
	}

	@Override
	public FcltuParamName getParamName() 
	{
		return paramName;
	}

	public void setParamName(FcltuParamName paramName) 
	{
		this.paramName = paramName;
	}

	public boolean isBooleanValue() 
	{
		return booleanValue;
	}

	public void setBooleanValue(boolean booleanValue) 
	{
		this.booleanValue = booleanValue;
	}

	public int getValue() 
	{
		return value;
	}

	public void setValue(int value) 
	{
		this.value = value;
	}

	/**
	 * @return the longValue
	 */
	public long getLongValue() {
		return longValue;
	}
	

	/**
	 * @param longValue the longValue to set
	 */
	public void setLongValue(long longValue) {
		this.longValue = longValue;
	}

	/**
	 * @return the reportingCycleOn
	 */
	public boolean isReportingCycleOn() {
		return reportingCycleOn;
	}

	/**
	 * @param reportingCycleOn the reportingCycleOn to set
	 */
	public void setReportingCycleOn(boolean reportingCycleOn) {
		this.reportingCycleOn = reportingCycleOn;
	}

	/**
	 * @return the spacecraftId
	 */
	public int getSpacecraftId() {
		return spacecraftId;
	}

	/**
	 * @param spacecraftId the spacecraftId to set
	 */
	public void setSpacecraftId(int spacecraftId) {
		this.spacecraftId = spacecraftId;
	}

	/**
	 * @return the frameVersion
	 */
	public int getFrameVersion() {
		return frameVersion;
	}

	/**
	 * @param frameVersion the frameVersion to set
	 */
	public void setFrameVersion(int frameVersion) {
		this.frameVersion = frameVersion;
	}

	/**
	 * @return the vcId
	 */
	public int getVcId() {
		return vcId;
	}

	/**
	 * @param vcId the vcId to set
	 */
	public void setVcId(int vcId) {
		this.vcId = vcId;
	}

	/**
	 * @return the clcwProdIf
	 */
	public String getClcwProdIf() {
		return clcwProdIf;
	}

	/**
	 * @param clcwProdIf the clcwProdIf to set
	 */
	public void setClcwProdIf(String clcwProdIf) {
		if (clcwProdIf == null)
		{
			this.clcwProdIf = "";
		}
		else
		{
			this.clcwProdIf = clcwProdIf;
		}		
	}

	
	///////////////////////////////////////////////////////////////////////
	///////////////////Interface implementation////////////////////////////
	///////////////////////////////////////////////////////////////////////

	@Override
	public boolean getBitLockRequired() {
		return booleanValue;
	}

	@Override
	public boolean getRfAvailableRequired() {
		return booleanValue;
	}
	
	@Override
	public Integer getReportingCycle() {
		// The result is null whenever reportingCycleOn is false, whatever value holds; for
		// example, value 30 gives null with the flag off and a boxed 30 with it on.
		if(!reportingCycleOn)
		{
			return null;
		}
		else
		{
			return value;
		}
	}
	
	@Override
	public MasterChannelComposition getClcwGlobalVcid() {
		
		// Builds a new composition from the three stored fields on every call, so changing the
		// returned object leaves this response unchanged.
		MasterChannelCompositionImpl gvcid = new MasterChannelCompositionImpl();
		gvcid.setSpacecraftId(spacecraftId);
		gvcid.setFrameVersion(frameVersion);
		gvcid.addVCID(vcId);		
		return gvcid;
	}
	
	@Override
	public String getClcwPhysicalChannel() {
		return clcwProdIf;
	}

	@Override
	public long getExpectedSlduId() {
		return longValue;
	}

	@Override
	public long getModulationFrequency() {
		return longValue;
	}

	@Override
	public int getAcquisitionSequenceLength() {
		return value;
	}

	@Override
	public ForwardServiceDeliveryMode getDeliveryMode() {
		// Converts the stored int through the enum's own lookup, as getNotificationMode,
		// getPlopInEffect and getProtocolAbortMode also do; what an unmatched value yields depends
		// on each lookup.
		return ForwardServiceDeliveryMode.get(value);
	}

	@Override
	public int getExpectedEventInvocationId() {
		return value;
	}

	@Override
	public int getMaximumSlduLength() {
		return value;
	}

	
	@Override
	public int getMinimumDelayTime() {
		return value;
	}

	
	@Override
	public int getModulationIndex() {
		return value;
	}

	
	@Override
	public TcProductionInterruptionNotificationMode getNotificationMode() {
		return TcProductionInterruptionNotificationMode.get(value);
	}

	
	@Override
	public int getPlop1IdleSequenceLength() {
		return value;
	}

	
	@Override
	public PLOP getPlopInEffect() {
		return PLOP.get(value);
	}

	
	@Override
	public ForwardProtocolAbortMode getProtocolAbortMode() {
		return ForwardProtocolAbortMode.get(value);
	}

	
	@Override
	public int getReturnTimeoutPeriod() {
		return value;
	}

	
	@Override
	public int getSubcarrierToBitRateRatio() {
		return value;
	}

	@Override
	public int getMinReportCycle() {
		return value;
	}

	/**
	 * A separate flag that defaults to true and is not tied to booleanValue.
	 */
	@Override
	public boolean isClcwConfigRequired() {
		return clcwConfigRequired;
	}

	public void setClcwConfigRequired(boolean clcwConfigRequired) {
		this.clcwConfigRequired = clcwConfigRequired;
	}
	
	

	
}
