/*
 * Combines ROCF configuration with service-instance operations. startRequest adds a control word
 * type, TC virtual channel and update mode to the time window and channel triple. Parameter
 * queries return futures, and listeners are registered and removed here.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.util.JavaTimeTag;
import com.quatevia.sle.user.util.concurrent.OperationFuture;

public interface SLEUserRocfInstance extends SLEUserServiceInstance, SLEUserRocfConfig {

    /**
     * Property-name constants for the status-report time and report getters.
     */
    String FIELD_LAST_STATUS_REPORT_RECEPTION_TIME = "lastStatusReportReceptionTime";
    String FIELD_LAST_STATUS_REPORT = "lastStatusReport";

    JavaTimeTag getLastStatusReportReceptionTime();

    RocfStatusReport getLastStatusReport();

    /**
     * The three extra arguments correspond to the ControlWordType, TC VCID and RocfUpdateMode sets
     * that the configuration permits.
     */
    OperationFuture<Void> startRequest(JavaTimeTag startTime, JavaTimeTag stopTime,
                                         int spacecraftId, int frameVersion, int virtualChannel,
                                         ControlWordType controlWordType, int tcVirtualChannel, RocfUpdateMode updateMode);

    OperationFuture<RocfGetParameterResponse> getRocfParameter(RocfParamName parameterName);

    void addListener(SLEUserRocfInstanceListener listener);

    void removeListener(SLEUserRocfInstanceListener listener);

}
