/*
 * Carries the result of an ROCF get-parameter invocation: success flag and diagnostic, the
 * parameter name, one shared int reinterpreted by most parameter getters, a requested global VCID
 * built on demand, a requested TC VC id, and permitted lists of global VCIDs, control word types,
 * update modes and TC VC ids. Setters fill each field, and getters either return it as stored or
 * reinterpret value; none of them consults paramName.
 */
package com.quatevia.sle.user.service.data;

import com.quatevia.sle.user.service.ControlWordType;
import com.quatevia.sle.user.service.MasterChannelComposition;
import com.quatevia.sle.user.service.MasterChannelCompositionImpl;
import com.quatevia.sle.user.service.RequestedControlWordType;
import com.quatevia.sle.user.service.RequestedRocfUpdateMode;
import com.quatevia.sle.user.service.ReturnServiceDeliveryMode;
import com.quatevia.sle.user.service.RocfGetParameterResponse;
import com.quatevia.sle.user.service.RocfParamName;
import com.quatevia.sle.user.service.RocfUpdateMode;

import java.util.List;

public class SduRocfGetParameterResponse extends SduInvocation implements RocfGetParameterResponse {
	RocfParamName paramName = null;
	/**
	 * Defaults to true; getLatencyLimit returns null only once setOnline(false) has been called.
	 */
	boolean online = true;
	/**
	 * One slot for every int-valued or enum-coded parameter: with value 2, getBufferSize,
	 * getReturnTimeoutPeriod and getMinReportCycle return 2, and getDeliveryMode,
	 * getRequestedControlWorldType and getRequestedUpdateMode each pass 2 to their own enum's get,
	 * so setting one parameter changes what all of them report.
	 */
	int value = 0;
	boolean successful = false;
	RocfGetParamDiagnostic diagnostic = null;
	/**
	 * Defaults to false, so getReportingCycle returns null until setReportingCycleOn(true).
	 */
	boolean reportingCycleOn = false;
	/**
	 * While false, getRequestedGlobalVcid returns null and the requested spacecraft, frame version
	 * and VC id are ignored.
	 */
	boolean requestedGlobalVcId = false;
	int requestedSpacecraftId = 0;
	int requestedFrameVersion = 0;
	/**
	 * Defaults to -1 and reaches addVCID unchanged if never set.
	 */
	int requestedVcId = -1;
	/**
	 * An Integer, so its null default stays distinct from 0; getRequestedTcVcId returns it as
	 * stored, null included.
	 */
	Integer requestedTcVcId = null;
	/**
	 * All four permitted lists start null and are stored and returned by reference, so a caller
	 * must handle null until each setter has run.
	 */
	List<MasterChannelComposition> permittedGlobalVCID = null;
	List<ControlWordType> permittedControlWordTypeSet = null;
	List<RocfUpdateMode> permittedUpdateModeSet = null;
	List<Integer> permittedTcVcIdSet = null;

	public boolean isSuccessful() {
		return successful;
	}

	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}

	public RocfGetParamDiagnostic getDiagnostic() {
		return diagnostic;
	}

	public void setDiagnostic(RocfGetParamDiagnostic diagnostic) {
		this.diagnostic = diagnostic;
	}

	@Override
	public RocfParamName getParamName() {
		return paramName;
	}

	public void setParamName(RocfParamName paramName) {
		this.paramName = paramName;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public boolean isReportingCycleOn() {
		return reportingCycleOn;
	}

	public void setReportingCycleOn(boolean reportingCycleOn) {
		this.reportingCycleOn = reportingCycleOn;
	}

	@Override
	public boolean isRequestedGlobalVcId() {
		return requestedGlobalVcId;
	}

	public void setRequestedGlobalVcId(boolean requestedGlobalVcId) {
		this.requestedGlobalVcId = requestedGlobalVcId;
	}

	public int getRequestedSpacecraftId() {
		return requestedSpacecraftId;
	}

	public void setRequestedSpacecraftId(int requestedSpacecraftId) {
		this.requestedSpacecraftId = requestedSpacecraftId;
	}

	public int getRequestedFrameVersion() {
		return requestedFrameVersion;
	}

	public void setRequestedFrameVersion(int requestedFrameVersion) {
		this.requestedFrameVersion = requestedFrameVersion;
	}

	public int getRequestedVcId() {
		return requestedVcId;
	}

	public void setRequestedVcId(int requestedVcId) {
		this.requestedVcId = requestedVcId;
	}

	public void setPermittedGlobalVCID(List<MasterChannelComposition> permittedGlobalVCID) {
		this.permittedGlobalVCID = permittedGlobalVCID;
	}

	@Override
	public List<ControlWordType> getPermittedControlWordTypeSet() {
		return permittedControlWordTypeSet;
	}

	public void setPermittedControlWordTypeSet(List<ControlWordType> permittedControlWordTypeSet) {
		this.permittedControlWordTypeSet = permittedControlWordTypeSet;
	}

	@Override
	public List<RocfUpdateMode> getPermittedUpdateModeSet() {
		return permittedUpdateModeSet;
	}

	public void setPermittedUpdateModeSet(List<RocfUpdateMode> permittedUpdateModeSet) {
		this.permittedUpdateModeSet = permittedUpdateModeSet;
	}

	@Override
	public List<Integer> getPermittedTcVcIdSet() {
		return permittedTcVcIdSet;
	}

	public void setPermittedTcVcIdSet(List<Integer> permittedTcVcIdSet) {
		this.permittedTcVcIdSet = permittedTcVcIdSet;
	}

	@Override
	public Integer getRequestedTcVcId() {
		return requestedTcVcId;
	}

	public void setRequestedTcVcId(Integer tcVcId) {
		this.requestedTcVcId = tcVcId;
	}

	@Override
	public int getBufferSize() {
		return value;
	}

	@Override
	public ReturnServiceDeliveryMode getDeliveryMode() {
		return ReturnServiceDeliveryMode.get(value);
	}

	@Override
	public Integer getLatencyLimit() {
		if (!online)
			return null;
		return value;
	}

	@Override
	public List<MasterChannelComposition> getPermittedGlobalVCID() {
		return permittedGlobalVCID;
	}

	@Override
	public Integer getReportingCycle() {
		if (!reportingCycleOn)
			return null;
		return value;
	}

	@Override
	public MasterChannelComposition getRequestedGlobalVcid() {
		if (!requestedGlobalVcId)
			return null;

		// A new object is built on each call; with spacecraft 42, frame version 0 and VC id 3, it
		// holds those three values, with the VC id added as its only VCID.
		MasterChannelCompositionImpl gvcid = new MasterChannelCompositionImpl();
		gvcid.setSpacecraftId(requestedSpacecraftId);
		gvcid.setFrameVersion(requestedFrameVersion);
		gvcid.addVCID(requestedVcId);

		return gvcid;
	}

	@Override
	public int getReturnTimeoutPeriod() {
		return value;
	}

	@Override
	public RequestedControlWordType getRequestedControlWorldType() {
		return RequestedControlWordType.get(value);
	}

	@Override
	public RequestedRocfUpdateMode getRequestedUpdateMode() {
		return RequestedRocfUpdateMode.get(value);
	}

	@Override
	public int getMinReportCycle() {
		return value;
	}

}
