/*
 * Base for the RAF, RCF and ROCF start requests, holding start and stop time tags; both stay null
 * until set and are not compared or checked here.
 */
package com.quatevia.sle.user.service.data;

import com.quatevia.sle.user.util.JavaTimeTag;

public class SduReturnStartRequest extends SduInvocation {

	JavaTimeTag startTime;

	JavaTimeTag stopTime;

	public JavaTimeTag getStartTime() {
		return startTime;
	}

	public void setStartTime(JavaTimeTag startTime) {
		this.startTime = startTime;
	}

	public JavaTimeTag getStopTime() {
		return stopTime;
	}

	public void setStopTime(JavaTimeTag stopTime) {
		this.stopTime = stopTime;
	}

}
