/*
 * RAF user service instance that combines the RAF configuration with the last status report and
 * its reception time. It offers a start request taking start and stop time tags plus a frame
 * quality, parameter queries, and listener registration.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.util.JavaTimeTag;
import com.quatevia.sle.user.util.concurrent.OperationFuture;

public interface SLEUserRafInstance extends SLEUserServiceInstance, SLEUserRafConfig {

	public static final String FIELD_LAST_STATUS_REPORT_RECEPTION_TIME = "lastStatusReportReceptionTime";
	public static final String FIELD_LAST_STATUS_REPORT = "lastStatusReport";

	JavaTimeTag getLastStatusReportReceptionTime();
	RafStatusReport getLastStatusReport();

	OperationFuture<Void> startRequest(JavaTimeTag startTime, JavaTimeTag stopTime, AllowedReturnFrameQuality quality);
	OperationFuture<RafGetParameterResponse> getRafParameter(RafParamName paramName);



	void addListener(SLEUserRafInstanceListener listener);
	void removeListener(SLEUserRafInstanceListener listener);


}
