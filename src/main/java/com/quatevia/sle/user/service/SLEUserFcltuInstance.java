/*
 * Describes an FCLTU user service instance that also exposes its own configuration. Callers read
 * the last status report, the CLTU counters, and the expected and next CLTU and event-invocation
 * ids. They drive the service through operations that each return an OperationFuture. Lifecycle,
 * state and report callbacks go to registered SLEUserFcltuInstanceListener objects.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.service.data.CltuStatus;
import com.quatevia.sle.user.service.data.FcltuTransferDataResponse;
import com.quatevia.sle.user.service.data.TcProductionStatus;
import com.quatevia.sle.user.service.data.UplinkStatus;
import com.quatevia.sle.user.util.JavaTimeTag;
import com.quatevia.sle.user.util.concurrent.OperationFuture;

public interface SLEUserFcltuInstance extends SLEUserServiceInstance, SLEUserFcltuConfig {

	/**
	 * These property-name strings match the getters below. The sent counter is named "cltuSend",
	 * after getCltuSend, not "cltuSent".
	 */
	String FIELD_CLTU_SENT = "cltuSend";
	public static final String FIELD_CLTU_RADIATED = "cltuRadiated";
	public static final String FIELD_CLTU_ACC = "cltuAcc";
	String FIELD_EXPECTED_CLTU_ID = "expectedCltuId";
    String FIELD_NEXT_CLTU_ID = "nextCltuId";
    String FIELD_NEXT_EVENT_INVOCATION_ID = "nextEventInvocationId";
    String FIELD_EXPECTED_EVENT_INVOCATION_ID = "expectedEventInvocationId";
    String FIELD_LAST_STATUS_REPORT_RECEPTION_TIME = "lastStatusReportReceptionTime";
    String FIELD_LAST_STATUS_REPORT = "lastStatusReport";
    String FIELD_LAST_CLTU_OK = "lastCltuOk";
    String FIELD_LAST_CLTU_OK_RADIATION_STOPPED_TIME = "lastCltuOkRadiationStoppedTime";
    String FIELD_LAST_PROCESSED_CLTU = "lastProcessedCltu";
    String FIELD_LAST_PROCESSED_CLTU_STATUS = "lastProcessedCltuStatus";
    String FIELD_LAST_PROCESSED_CLTU_RADIATION_STARTED_TIME = "lastProcessedCltuRadiationStartedTime";
    String FIELD_PRODUCTION_STATUS = "productionStatus";
    String FIELD_UPLINK_STATUS = "uplinkStatus";

    /**
     * Boxed Long and object-typed getters allow an absent value, unlike the primitive long
     * counters that follow.
     */
    JavaTimeTag getLastStatusReportReceptionTime();
    FcltuStatusReport getLastStatusReport();
    Long getLastCltuOk();
    JavaTimeTag getLastCltuOkRadiationStoppedTime();
    Long getLastProcessedCltu();
    CltuStatus getLastProcessedCltuStatus();
    JavaTimeTag getLastProcessedCltuRadiationStartedTime();
    TcProductionStatus getProductionStatus();
    UplinkStatus getUplinkStatus();
    long getCltuSend();
    long getCltuRadiated();
    long getCltuAcc();
    long getExpectedCltuId();
    long getNextCltuId();
    long getExpectedEventInvocationId();
    long getNextEventInvocationId();

    OperationFuture<Void> startRequest(long expectedCltuId);
    OperationFuture<FcltuGetParameterResponse> getFcltuParameter(FcltuParamName paramName);
    /**
     * The overloads differ only in whether the caller passes the CLTU id and the earliest and
     * latest time tags. The forms without an id leave the choice of id to the implementation.
     */
    OperationFuture<FcltuTransferDataResponse> transferData(long cltuId, byte[] data, boolean notifyRadiation, int timeoutPeriod);
    OperationFuture<FcltuTransferDataResponse> transferData(byte[] data, boolean notifyRadiation, int timeoutPeriod);
    OperationFuture<FcltuTransferDataResponse> transferData(long cltuId, byte[] data, boolean notifyRadiation, int timeoutPeriod, JavaTimeTag earliestTime, JavaTimeTag latestTime);
    OperationFuture<FcltuTransferDataResponse> transferData(byte[] data, boolean notifyRadiation, int timeoutPeriod, JavaTimeTag earliestTime, JavaTimeTag latestTime);
    /**
     * As with transferData, one overload takes an explicit invocationId and the other leaves the
     * id to the implementation.
     */
    OperationFuture<Void> throwEvent(long invocationId, int eventId, byte[] eventData);
    OperationFuture<Void> throwEvent(int eventId, byte[] eventData);


    /**
     * Listeners registered here receive the callbacks declared in SLEUserFcltuInstanceListener.
     */
    void addListener(SLEUserFcltuInstanceListener listener);
    void removeListener(SLEUserFcltuInstanceListener listener);


}
