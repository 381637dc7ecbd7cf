/*
 * Carries the result of a RAF get-parameter invocation: a success flag with its diagnostic, the
 * parameter name, and one shared int that each parameter getter of RafGetParameterResponse reads
 * in its own way. Setters fill the fields one at a time and getters read them without checks.
 * Nothing here links a getter to paramName, so every getter returns an answer whatever parameter
 * was set.
 */
package com.quatevia.sle.user.service.data;

import com.quatevia.sle.user.service.AllowedReturnFrameQuality;
import com.quatevia.sle.user.service.RafGetParameterResponse;
import com.quatevia.sle.user.service.RafParamName;
import com.quatevia.sle.user.service.RequestedReturnFrameQuality;
import com.quatevia.sle.user.service.ReturnServiceDeliveryMode;

import java.util.HashSet;
import java.util.Set;

public class SduRafGetParameterResponse extends SduInvocation implements RafGetParameterResponse {
    RafParamName paramName = null;
    /**
     * Defaults to true, so getLatencyLimit returns value until setOnline(false) is called, after
     * which it returns null.
     */
    boolean online = true;
    /**
     * Single slot shared by the parameter getters: with value 7, getBufferSize,
     * getReturnTimeoutPeriod and getMinReportCycle all return 7, while getDeliveryMode and
     * getRequestedFrameQuality pass 7 to their own enum's get.
     */
    int value = 0;
    boolean successful = false;
    RafGetParamDiagnostic diagnostic = null;
    /**
     * Defaults to false, so getReportingCycle returns null until setReportingCycleOn(true) is
     * called.
     */
    boolean reportingCycleOn = false;
    /**
     * Starts as an empty set rather than null; the setter replaces the reference and the getter
     * hands back that same set, so changes made through it show here.
     */
    Set<AllowedReturnFrameQuality> permittedFrameQuality = new HashSet<AllowedReturnFrameQuality>();

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public RafGetParamDiagnostic getDiagnostic() {
        return diagnostic;
    }

    public void setDiagnostic(RafGetParamDiagnostic diagnostic) {
        this.diagnostic = diagnostic;
    }

    public RafParamName getParamName() {
        return paramName;
    }

    public void setParamName(RafParamName paramName) {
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
    public Integer getReportingCycle() {
        if (!reportingCycleOn)
            return null;
        return value;
    }

    @Override
    public RequestedReturnFrameQuality getRequestedFrameQuality() {
        return RequestedReturnFrameQuality.get(value);
    }

    @Override
    public int getReturnTimeoutPeriod() {
        return value;
    }

    @Override
    public int getMinReportCycle() {
        return value;
    }

	@Override
	public Set<AllowedReturnFrameQuality> getPermittedFrameQualitySet() {
		return permittedFrameQuality;
	}

    public void setPermittedFrameQualitySet(Set<AllowedReturnFrameQuality> allowedFrameQualitySet) {
        this.permittedFrameQuality = allowedFrameQualitySet;
    }

}
