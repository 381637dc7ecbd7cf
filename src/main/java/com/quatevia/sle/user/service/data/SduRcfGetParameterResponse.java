/*
 * Carries the result of an RCF get-parameter invocation: success flag and diagnostic, the
 * parameter name, one shared int read by most parameter getters, the parts of a requested global
 * VCID, and the permitted global VCID list. Setters fill each field; getRequestedGlobalVcid alone
 * builds a new object from several fields, while the other getters return a field or reinterpret
 * value directly.
 */
package com.quatevia.sle.user.service.data;

import com.quatevia.sle.user.service.MasterChannelComposition;
import com.quatevia.sle.user.service.MasterChannelCompositionImpl;
import com.quatevia.sle.user.service.RcfGetParameterResponse;
import com.quatevia.sle.user.service.RcfParamName;
import com.quatevia.sle.user.service.ReturnServiceDeliveryMode;

import java.util.List;

public class SduRcfGetParameterResponse extends SduInvocation implements RcfGetParameterResponse {
    RcfParamName paramName = null;
    /**
     * Defaults to true; getLatencyLimit returns null only after setOnline(false).
     */
    boolean online = true;
    /**
     * Shared by getBufferSize, getDeliveryMode, getLatencyLimit, getReportingCycle,
     * getReturnTimeoutPeriod and getMinReportCycle, so only one of these parameters can be held at
     * a time.
     */
    int value = 0;
    boolean successful = false;
    RcfGetParamDiagnostic diagnostic = null;
    /**
     * Defaults to false, so getReportingCycle returns null until setReportingCycleOn(true).
     */
    boolean reportingCycleOn = false;
    /**
     * Gates getRequestedGlobalVcid: while false, the three requested fields below are ignored and
     * that getter returns null.
     */
    boolean requestedGlobalVcId = false;
    int requestedSpacecraftId = 0;
    int requestedFrameVersion = 0;
    /**
     * Defaults to -1; getRequestedGlobalVcid passes it to addVCID unchanged if setRequestedVcId
     * was never called.
     */
    int requestedVcId = -1;
    /**
     * Stays null until setPermittedGlobalVCID runs; the getter returns the list reference as
     * given.
     */
    List<MasterChannelComposition> permittedGlobalVCID = null;

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public RcfGetParamDiagnostic getDiagnostic() {
        return diagnostic;
    }

    public void setDiagnostic(RcfGetParamDiagnostic diagnostic) {
        this.diagnostic = diagnostic;
    }

    public RcfParamName getParamName() {
        return paramName;
    }

    public void setParamName(RcfParamName paramName) {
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

        // Builds a fresh object on every call from the three requested fields: with spacecraft 42,
        // frame version 0 and VC id 3, it holds spacecraft 42, version 0 and the single VCID 3.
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
    public int getMinReportCycle() {
        return value;
    }

}
