/*
 * Combines RCF configuration with service-instance operations. startRequest names a time window
 * and a single spacecraft, frame version and virtual channel. getRcfParameter returns a future
 * response, and the listener methods register and remove callback receivers.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.util.JavaTimeTag;
import com.quatevia.sle.user.util.concurrent.OperationFuture;

public interface SLEUserRcfInstance extends SLEUserServiceInstance, SLEUserRcfConfig {

    /**
     * Property-name constants matching the two status-report getters below.
     */
    String FIELD_LAST_STATUS_REPORT_RECEPTION_TIME = "lastStatusReportReceptionTime";
    String FIELD_LAST_STATUS_REPORT = "lastStatusReport";

    JavaTimeTag getLastStatusReportReceptionTime();

    RcfStatusReport getLastStatusReport();

    OperationFuture<Void> startRequest(JavaTimeTag startTime, JavaTimeTag stopTime,
                                         int spacecraftId, int frameVersion, int virtualChannel);

    OperationFuture<RcfGetParameterResponse> getRcfParameter(RcfParamName parameterName);

    void addListener(SLEUserRcfInstanceListener listener);

    void removeListener(SLEUserRcfInstanceListener listener);

}
