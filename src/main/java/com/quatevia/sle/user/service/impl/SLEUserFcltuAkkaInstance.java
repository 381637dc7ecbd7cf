/*
 * Client side of an FCLTU service instance. Each public request (start, transfer, get-parameter,
 * throw-event) is queued onto internalActor. Its handle method checks the service state, builds
 * the request SDU, updates the CLTU or event id counters and sends it with sendInvocationRequest.
 * Provider SDUs arrive through doProcessSdu and go to handlers by type. Each handler finds the
 * pending request by invoke id and type, cancels its timer, completes its future and notifies
 * listeners. Every setter fires a property change, while the three CLTU counters report through a
 * buncher. startRequest must succeed, moving READY to ACTIVE, before any transferData is accepted.
 */
package com.quatevia.sle.user.service.impl;

import com.quatevia.sle.user.proxy.SLEUserProxy;
import com.quatevia.sle.user.service.FcltuGetParamResponseException;
import com.quatevia.sle.user.service.FcltuGetParameterResponse;
import com.quatevia.sle.user.service.FcltuParamName;
import com.quatevia.sle.user.service.FcltuStartResponseException;
import com.quatevia.sle.user.service.FcltuStatusReport;
import com.quatevia.sle.user.service.FcltuThrowEventResponseException;
import com.quatevia.sle.user.service.FcltuTransferDataResponseException;
import com.quatevia.sle.user.service.SLEUserFcltuConfig;
import com.quatevia.sle.user.service.SLEUserFcltuConfigMutable;
import com.quatevia.sle.user.service.SLEUserFcltuInstance;
import com.quatevia.sle.user.service.SLEUserFcltuInstanceListener;
import com.quatevia.sle.user.service.ServiceInstanceException;
import com.quatevia.sle.user.service.ServiceType;
import com.quatevia.sle.user.service.UserServiceState;
import com.quatevia.sle.user.service.data.CltuStatus;
import com.quatevia.sle.user.service.data.FcltuAsyncNotificationType;
import com.quatevia.sle.user.service.data.FcltuTransferDataResponse;
import com.quatevia.sle.user.service.data.Sdu;
import com.quatevia.sle.user.service.data.SduFcltuAsyncNotification;
import com.quatevia.sle.user.service.data.SduFcltuGetParameterRequest;
import com.quatevia.sle.user.service.data.SduFcltuGetParameterResponse;
import com.quatevia.sle.user.service.data.SduFcltuStartRequest;
import com.quatevia.sle.user.service.data.SduFcltuStartResponse;
import com.quatevia.sle.user.service.data.SduFcltuStatusReport;
import com.quatevia.sle.user.service.data.SduFcltuThrowEventRequest;
import com.quatevia.sle.user.service.data.SduFcltuThrowEventResponse;
import com.quatevia.sle.user.service.data.SduFcltuTransferDataRequest;
import com.quatevia.sle.user.service.data.SduFcltuTransferDataResponse;
import com.quatevia.sle.user.service.data.TcProductionStatus;
import com.quatevia.sle.user.service.data.UplinkStatus;
import com.quatevia.sle.user.util.ByteBlock;
import com.quatevia.sle.user.util.JavaTimeTag;
import com.quatevia.sle.user.util.LongCounterProperty;
import com.quatevia.sle.user.util.LongCounterPropertyBunchNotification;
import com.quatevia.sle.user.util.concurrent.OperationFuture;
import com.quatevia.sle.user.util.concurrent.actors.impl.PropertyChangeNotificationActorBuncher;
import com.quatevia.sle.user.util.concurrent.impl.FailOperationFuture;
import com.quatevia.sle.user.util.impl.StringUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Adds FCLTU-specific tracking state and SDU handling on top of the generic actor-based service
 * instance.
 */
public class SLEUserFcltuAkkaInstance extends SLEUserServiceAkkaInstance implements SLEUserFcltuInstance {

	protected final static ServiceType TYPE = ServiceType.FCLTU;
	/**
	 * Returned by getMaximumVersion; the desired version itself comes from the config in the
	 * constructor.
	 */
	protected final static int MAXIMUM_VERSION = 5;

	/**
	 * Handlers iterate this list while add and remove run as separate actor tasks; a copy-on-write
	 * list iterates over a snapshot, so a listener removed during a loop still receives that
	 * loop's notification.
	 */
	protected final CopyOnWriteArrayList<SLEUserFcltuInstanceListener> listeners = new CopyOnWriteArrayList<>();
	private final SLEUserFcltuConfig config;
	/**
	 * expectedCltuId is whatever the provider last reported in a transfer response, while
	 * nextCltuId is the id that transferData overloads without an explicit id will use; both are
	 * reset to the first CLTU id by a start request.
	 */
	protected long expectedCltuId = 0;
	protected long nextCltuId = 0;

	/**
	 * Event counterpart of the CLTU ids: both are reset to 0 on start, next is advanced by each
	 * throw event, and expected is taken from the provider's throw-event response.
	 */
	protected long expectedEventInvocationId = 0;
	protected long nextEventInvocationId = 0;

	protected final static int DEFAULT_NOTIF_BUNCHER_DELAY = 500;
	/**
	 * Collects property change notifications for changeSupport and emits them on internalActor
	 * after the given delay.
	 */
	protected final PropertyChangeNotificationActorBuncher buncher = new PropertyChangeNotificationActorBuncher(
			changeSupport, internalActor, DEFAULT_NOTIF_BUNCHER_DELAY);
	/**
	 * The counters below report changes through this bunched path rather than through a direct
	 * firePropertyChange per increment, unlike the setters in this class.
	 */
	protected final LongCounterPropertyBunchNotification counterNotifBuncher = new LongCounterPropertyBunchNotification(
			buncher);
	protected final LongCounterProperty cltuSendCounter = new LongCounterProperty("cltuSend",
			counterNotifBuncher);
	protected final LongCounterProperty cltuRadiatedCounter = new LongCounterProperty("cltuRadiated",
			counterNotifBuncher);
	protected final LongCounterProperty cltuAccCounter = new LongCounterProperty("cltuAcc",
			counterNotifBuncher);

	/**
	 * Fields from here to uplinkStatus are overwritten as a group by each async notification and
	 * stay null until the first one arrives.
	 */
	protected Long lastCltuOk = null;
	protected JavaTimeTag lastCltuOkRadiationStoppedTime = null;
	protected Long lastProcessedCltu = null;
	protected CltuStatus lastProcessedCltuStatus = null;
	protected JavaTimeTag lastProcessedCltuRadiationStartedTime = null;
	/**
	 * productionStatus and uplinkStatus are also cleared to null when the state becomes UNBOUND.
	 */
	protected TcProductionStatus productionStatus = null;
	protected UplinkStatus uplinkStatus = null;
	protected FcltuStatusReport lastStatusReport = null;
	protected JavaTimeTag lastStatusReportReceptionTime = null;

	public SLEUserFcltuAkkaInstance(SLEUserFcltuConfig config, SLEUserProxy userProxy) {
		// The protocol version requested at bind comes from the config; the instance keeps its own
		// config object below.
		super(config.getDesiredVersion(), userProxy);
		// Stores the result of getMutableCopy rather than the passed config; registering
		// changeSupportBridge links config property changes to this instance's change support.
		this.config = config.getMutableCopy();
		this.config.addPropertyChangeListener(changeSupportBridge);
	}

	@Override
	protected SLEUserFcltuConfig getServiceConfig() {
		return config;
	}

	@Override
	public ServiceType getType() {
		return TYPE;
	}

	@Override
	public int getMaximumVersion() {
		return MAXIMUM_VERSION;
	}

	@Override
	public long getCltuSend() {
		return cltuSendCounter.getCounter();
	}

	@Override
	public long getCltuRadiated() {
		return cltuRadiatedCounter.getCounter();
	}

	@Override
	public long getCltuAcc() {
		return cltuAccCounter.getCounter();
	}

	@Override
	public long getExpectedCltuId() {
		return expectedCltuId;
	}

	protected void setExpectedCltuId(long newExpectedCltuId) {
		// The old value is captured before assignment so the event carries both the previous and
		// the new id.
		Long oldExpectedCltuId = expectedCltuId;
		expectedCltuId = newExpectedCltuId;
		changeSupport.firePropertyChange("expectedCltuId", oldExpectedCltuId, Long.valueOf(newExpectedCltuId));
	}

	@Override
	public long getNextCltuId() {
		return nextCltuId;
	}

	protected void setNextCltuId(long newNextCltuId) {
		Long oldNextCltuId = nextCltuId;
		nextCltuId = newNextCltuId;
		changeSupport.firePropertyChange("nextCltuId", oldNextCltuId, Long.valueOf(newNextCltuId));
	}

	@Override
	public long getExpectedEventInvocationId() {
		return expectedEventInvocationId;
	}

	protected void setExpectedEventInvocationId(long newExpectedEventInvocationId) {
		Long oldExpectedEventInvocationId = expectedEventInvocationId;
		expectedEventInvocationId = newExpectedEventInvocationId;
		changeSupport.firePropertyChange("expectedEventInvocationId", oldExpectedEventInvocationId,
				Long.valueOf(newExpectedEventInvocationId));
	}

	@Override
	public long getNextEventInvocationId() {
		return nextEventInvocationId;
	}

	protected void setNextEventInvocationId(long newNextEventInvocationId) {
		Long oldNextEventInvocationId = nextEventInvocationId;
		nextEventInvocationId = newNextEventInvocationId;
		changeSupport.firePropertyChange("nextEventInvocationId", oldNextEventInvocationId,
				Long.valueOf(newNextEventInvocationId));
	}

	@Override
	public Long getLastCltuOk() {
		return lastCltuOk;
	}

	protected void setLastCltuOk(Long newLastCltuOk) {
		Long oldLastCltuOk = this.lastCltuOk;
		this.lastCltuOk = newLastCltuOk;
		changeSupport.firePropertyChange("lastCltuOk", oldLastCltuOk, newLastCltuOk);
	}

	@Override
	public JavaTimeTag getLastCltuOkRadiationStoppedTime() {
		return lastCltuOkRadiationStoppedTime;
	}

	protected void setLastCltuOkRadiationStoppedTime(JavaTimeTag newLastCltuOkRadiationStoppedTime) {
		JavaTimeTag oldLastCltuOkRadiationStoppedTime = this.lastCltuOkRadiationStoppedTime;
		this.lastCltuOkRadiationStoppedTime = newLastCltuOkRadiationStoppedTime;
		changeSupport.firePropertyChange("lastCltuOkRadiationStoppedTime",
				oldLastCltuOkRadiationStoppedTime, newLastCltuOkRadiationStoppedTime);
	}

	@Override
	public Long getLastProcessedCltu() {
		return lastProcessedCltu;
	}

	protected void setLastProcessedCltu(Long newLastProcessedCltu) {
		Long oldLastProcessedCltu = this.lastProcessedCltu;
		this.lastProcessedCltu = newLastProcessedCltu;
		changeSupport.firePropertyChange("lastProcessedCltu", oldLastProcessedCltu, newLastProcessedCltu);
	}

	@Override
	public CltuStatus getLastProcessedCltuStatus() {
		return lastProcessedCltuStatus;
	}

	protected void setLastProcessedCltuStatus(CltuStatus newLastProcessedCltuStatus) {
		CltuStatus oldLastProcessedCltuStatus = this.lastProcessedCltuStatus;
		this.lastProcessedCltuStatus = newLastProcessedCltuStatus;
		changeSupport.firePropertyChange("lastProcessedCltuStatus", oldLastProcessedCltuStatus,
				newLastProcessedCltuStatus);
	}

	@Override
	public JavaTimeTag getLastProcessedCltuRadiationStartedTime() {
		return lastProcessedCltuRadiationStartedTime;
	}

	protected void setLastProcessedCltuRadiationStartedTime(JavaTimeTag newLastProcessedCltuRadiationStartedTime) {
		JavaTimeTag oldLastProcessedCltuRadiationStartedTime = this.lastProcessedCltuRadiationStartedTime;
		this.lastProcessedCltuRadiationStartedTime = newLastProcessedCltuRadiationStartedTime;
		changeSupport.firePropertyChange("lastProcessedCltuRadiationStartedTime",
				oldLastProcessedCltuRadiationStartedTime, newLastProcessedCltuRadiationStartedTime);
	}

	@Override
	public TcProductionStatus getProductionStatus() {
		return productionStatus;
	}

	protected void setProductionStatus(TcProductionStatus newProductionStatus) {
		TcProductionStatus oldProductionStatus = this.productionStatus;
		this.productionStatus = newProductionStatus;
		changeSupport.firePropertyChange("productionStatus", oldProductionStatus, newProductionStatus);
	}

	@Override
	public UplinkStatus getUplinkStatus() {
		return uplinkStatus;
	}

	protected void setUplinkStatus(UplinkStatus newUplinkStatus) {
		UplinkStatus oldUplinkStatus = this.uplinkStatus;
		this.uplinkStatus = newUplinkStatus;
		changeSupport.firePropertyChange("uplinkStatus", oldUplinkStatus, newUplinkStatus);
	}

	@Override
	public FcltuStatusReport getLastStatusReport() {
		return lastStatusReport;
	}

	/**
	 * The reception time is taken from JavaTimeTag.now() at the moment the report is stored, and
	 * the report event is fired before the time event.
	 */
	protected void setLastStatusReport(FcltuStatusReport newStatusReport) {
		FcltuStatusReport oldStatusReport = lastStatusReport;
		JavaTimeTag oldStatusReportReceptionTime = lastStatusReportReceptionTime;
		lastStatusReport = newStatusReport;
		lastStatusReportReceptionTime = JavaTimeTag.now();
		changeSupport.firePropertyChange("lastStatusReport", oldStatusReport, lastStatusReport);
		changeSupport.firePropertyChange("lastStatusReportReceptionTime", oldStatusReportReceptionTime,
				lastStatusReportReceptionTime);
	}

	@Override
	public JavaTimeTag getLastStatusReportReceptionTime() {
		return lastStatusReportReceptionTime;
	}

	/**
	 * Intentionally empty so the reception time can only change together with the report in
	 * setLastStatusReport.
	 */
	protected void setLastStatusReportReceptionTime(JavaTimeTag newStatusReportReceptionTime) {
		// Not authorized. Set is done from setLastStatusReport
	}

	/******************************************
	 * Request methods
	 ******************************************/

	@Override
	public OperationFuture<Void> startRequest(final long firstCltuIdentification) {
		// Work runs on internalActor, so state checks and counter updates are serialised with SDU
		// handling and other requests.
		return internalActor.exec(() -> handleStartRequest(firstCltuIdentification));
	}

	@Override
	public OperationFuture<FcltuGetParameterResponse> getFcltuParameter(FcltuParamName parameter) {
		return internalActor.exec(() -> handleGetParamRequest(parameter));
	}

	@Override
	public OperationFuture<FcltuTransferDataResponse> transferData(final byte[] data, final boolean report,
			final int delayTime) {
		// Null earliest and latest radiation times mean no radiation window is put in the request.
		return transferData(data, report, delayTime, null, null);
	}

	@Override
	public OperationFuture<FcltuTransferDataResponse> transferData(final long cltuId, final byte[] data,
			final boolean report, final int delayTime) {
		return transferData(cltuId, data, report, delayTime, null, null);
	}

	@Override
	public OperationFuture<FcltuTransferDataResponse> transferData(final byte[] data, final boolean report,
			final int delayTime, final JavaTimeTag earliestRadiationTime, final JavaTimeTag latestRadiationTime) {
		// nextCltuId is read inside the lambda, when the actor runs it, not when transferData is
		// called. Example: with nextCltuId 10, two quick calls send ids 10 and 11, because the
		// first handleTransferData sets it to 11 before the second task reads it.
		return internalActor.exec(
				() -> handleTransferData(nextCltuId, data, report, delayTime, earliestRadiationTime, latestRadiationTime));
	}

	@Override
	public OperationFuture<FcltuTransferDataResponse> transferData(final long cltuId, final byte[] data,
			final boolean report, final int delayTime, final JavaTimeTag earliestRadiationTime,
			final JavaTimeTag latestRadiationTime) {
		return internalActor
				.exec(() -> handleTransferData(cltuId, data, report, delayTime, earliestRadiationTime, latestRadiationTime));
	}

	@Override
	public OperationFuture<Void> throwEvent(final int eventId, final byte[] qualifier) {
		// As with transfers, nextEventInvocationId is read when the actor task runs, so queued
		// calls get consecutive invocation ids.
		return internalActor.exec(() -> handleThrowEvent(nextEventInvocationId, eventId, qualifier));
	}

	@Override
	public OperationFuture<Void> throwEvent(final long eventInvocationId, final int eventId, final byte[] qualifier) {
		return internalActor.exec(() -> handleThrowEvent(eventInvocationId, eventId, qualifier));
	}

	/***************************************************
	 * Listener Handling
	 *****************************************************/

	@Override
	public void addListener(final SLEUserFcltuInstanceListener listener) {
		// Adding and the initial onStateChange happen in one actor task, so a new listener learns
		// the current state before any later state change is delivered to it.
		internalActor.tell(() -> {
			listeners.add(listener);
			listener.onStateChange(this, state);
		});
	}

	@Override
	public void removeListener(final SLEUserFcltuInstanceListener listener) {
		internalActor.tell(() -> {
			listeners.remove(listener);
		});
	}

	/*********************************************
	 * Incoming SDU Processing
	 * 
	 *********************************************/

	@Override
	protected void doProcessSdu(Sdu sdu) {
		// Dispatches on the SDU's runtime type to its handler; any other SDU type is only logged
		// and dropped.
		if (sdu instanceof SduFcltuStartResponse) {
			onStartResponse((SduFcltuStartResponse) sdu);
		} else if (sdu instanceof SduFcltuTransferDataResponse) {
			onTranferDataResponse((SduFcltuTransferDataResponse) sdu);
		} else if (sdu instanceof SduFcltuGetParameterResponse) {
			onGetParamResponse((SduFcltuGetParameterResponse) sdu);
		} else if (sdu instanceof SduFcltuAsyncNotification) {
			onFcltuAsyncNotification((SduFcltuAsyncNotification) sdu);
		} else if (sdu instanceof SduFcltuStatusReport) {
			onFcltuStatusReport((SduFcltuStatusReport) sdu);
		} else if (sdu instanceof SduFcltuThrowEventResponse) {
			onFcltuThrowEventResponse((SduFcltuThrowEventResponse) sdu);
		} else {
			log.error("SIID {}: Received an unexpected SDU ({}). SDU ignored.", config.getSiid(), sdu.getClass().getName());
		}
	}

	/*******************************************
	 * Requests Processing
	 * 
	 *******************************************/

	protected OperationFuture<Void> handleStartRequest(long firstCltuIdentification) {
		// Start is accepted only in READY; in any other state the returned future is already
		// failed and nothing is sent.
		if (state != UserServiceState.READY) {
			String msg = StringUtils.format(
					"SIID: {} : Can not perform Start Request when Service Instance is in state {}", config.getSiid(),
					state);
			log.error(msg);
			return new FailOperationFuture<Void>(new ServiceInstanceException(getSiid(), msg));
		}
		SduFcltuStartRequest request = new SduFcltuStartRequest();
		request.setFirstCltuIdentification(firstCltuIdentification);
		// Counters are reset before sending. Example: startRequest(100) sets expected and next
		// CLTU ids to 100 and both event ids to 0, so the first automatic transfer uses id 100.
		setExpectedCltuId(firstCltuIdentification);
		setNextCltuId(firstCltuIdentification);
		setNextEventInvocationId(0);
		setExpectedEventInvocationId(0);
		// The state does not change here; ACTIVE is only entered in onStartResponse on a
		// successful response.
		return sendInvocationRequest(request, RequestType.START);
	}

	protected OperationFuture<FcltuTransferDataResponse> handleTransferData(long cltuId, byte[] data, boolean report,
			int delayTime, JavaTimeTag earliestRadiationTime, JavaTimeTag latestRadiationTime) {
		// Transfers need ACTIVE, which is only reached after a successful start response.
		if (state != UserServiceState.ACTIVE) {
			String msg = StringUtils.format(
					"SIID: {} : Can not perform CLTU Transfer when Service Instance is in state {}", getSiid(), state);
			log.error(msg);
			return new FailOperationFuture<>(new ServiceInstanceException(getSiid(), msg));
		}

		// A null array fails the request; an empty array is wrapped and sent like any other.
		if (data == null) {
			String msg = StringUtils.format("SIID: {} : Can not perform CLTU Transfer, data is null", getSiid());
			log.error(msg);
			return new FailOperationFuture<>(new ServiceInstanceException(getSiid(), msg));
		}
		SduFcltuTransferDataRequest request = new SduFcltuTransferDataRequest();

		request.setCltuId(cltuId);
		request.setData(new ByteBlock(data));
		request.setDelayTime(delayTime);
		request.setReport(report);
		request.setEarliestRadiationTime(earliestRadiationTime);
		request.setLatestRadiationTime(latestRadiationTime);
		// The next id and the send counter change when the request is sent, before any response,
		// so a rejected transfer still advances them. An explicit id also resets the sequence:
		// sending id 50 makes the next automatic id 51. At Long.MAX_VALUE, adding 1 wraps to
		// Long.MIN_VALUE.
		setNextCltuId(cltuId + 1);
		cltuSendCounter.increment();
		return sendInvocationRequest(request, RequestType.CLTU_TRANSFER);
	}

	protected OperationFuture<FcltuGetParameterResponse> handleGetParamRequest(FcltuParamName parameter) {
		// Unlike start and transfer, get-parameter is allowed in every state except UNBOUND.
		if (state == UserServiceState.UNBOUND) {
			String msg = StringUtils.format(
					"SIID: {} : Can not perform Get Param Request when Service Instance is in state {}", getSiid(),
					state);
			log.error(msg);
			return new FailOperationFuture<>(new ServiceInstanceException(getSiid(), msg));
		}

		// A null parameter name fails the future before any SDU is built.
		if (parameter == null) {
			String msg = StringUtils.format(
					"SIID: {} : Can not perform Get Param Request, requested Parameter Name is null", getSiid());
			log.error(msg);
			return new FailOperationFuture<>(new ServiceInstanceException(getSiid(), msg));
		}
		SduFcltuGetParameterRequest request = new SduFcltuGetParameterRequest();
		request.setParamName(parameter);
		return sendInvocationRequest(request, RequestType.GET_PARAM);
	}

	protected OperationFuture<Void> handleThrowEvent(long eventInvocationId, int eventId, byte[] qualifier) {
		// Throw event is allowed in every state except UNBOUND.
		if (state == UserServiceState.UNBOUND) {
			String msg = StringUtils.format(
					"SIID: {} : Can not perform Throw Event when Service Instance is in state {}", getSiid(), state);
			log.error(msg);
			return new FailOperationFuture<Void>(new ServiceInstanceException(getSiid(), msg));
		}
		SduFcltuThrowEventRequest request = new SduFcltuThrowEventRequest();
		request.setEventId(eventId);
		request.setEventInvocationId(eventInvocationId);
		// A null qualifier is sent as null; otherwise the bytes are wrapped in a ByteBlock.
		if (qualifier == null) {
			request.setQualifier(null);
		} else {
			request.setQualifier(new ByteBlock(qualifier));
		}
		// Advanced when sent, as for CLTUs: an explicit invocation id 7 makes the next automatic
		// id 8.
		setNextEventInvocationId(eventInvocationId + 1);
		return sendInvocationRequest(request, RequestType.THROW_EVENT);
	}

	/***********************************************
	 * Response Processing
	 * 
	 ***********************************************/

	protected void onStartResponse(final SduFcltuStartResponse response) {
		// A null result means no pending START request has this invoke id, and the handler returns
		// without further action.
		RequestInfo<Void> requestInfo = findRequestInfo(response.getInvokeId(), RequestType.START);
		if (requestInfo == null)
			return;
		// Cancelling the timer before completing the future keeps the timeout path from acting on
		// a request that has been answered.
		requestInfo.timer.cancel();
		if (response.isSuccessful()) {
			// The state becomes ACTIVE before the future succeeds and before listeners get
			// onStart.
			transitionToState(UserServiceState.ACTIVE);
			requestInfo.future.setSuccess(null);
			for (SLEUserFcltuInstanceListener listener : listeners)
				listener.onStart(this);
		} else {
			// On rejection the state is left as it was; the diagnostic goes into the exception and
			// its message is logged.
			requestInfo.future.setFailed(new FcltuStartResponseException(getSiid(), response.getDiagnostic()));
			log.error(requestInfo.future.cause().getMessage());
		}
	}

	protected void onTranferDataResponse(final SduFcltuTransferDataResponse response) {
		RequestInfo<FcltuTransferDataResponse> requestInfo = findRequestInfo(
				response.getInvokeId(), RequestType.CLTU_TRANSFER);
		if (requestInfo == null)
			return;

		requestInfo.timer.cancel();
		// The provider's expected CLTU id is recorded whether the transfer was accepted or
		// rejected.
		setExpectedCltuId(response.getExpectedCltuId());
		if (response.isSuccessful()) {
			// cltuAcc counts only accepted transfers, while cltuSend counted every sent request.
			// So cltuSend minus cltuAcc covers transfers that were rejected or still unanswered.
			cltuAccCounter.increment();
			requestInfo.future.setSuccess(response);
		} else {
			requestInfo.future.setFailed(new FcltuTransferDataResponseException(getSiid(), response.getDiagnostic()));
			log.error(requestInfo.future.cause().getMessage());
		}
	}

	protected void onGetParamResponse(SduFcltuGetParameterResponse response) {
		RequestInfo<FcltuGetParameterResponse> requestInfo = findRequestInfo(
				response.getInvokeId(), RequestType.GET_PARAM);
		if (requestInfo == null)
			return;

		requestInfo.timer.cancel();
		if (response.isSuccessful()) {
			requestInfo.future.setSuccess(response);
		} else {
			requestInfo.future.setFailed(new FcltuGetParamResponseException(getSiid(), response.getDiagnostic()));
			log.error(requestInfo.future.cause().getMessage());
		}
	}

	protected void onFcltuStatusReport(SduFcltuStatusReport sdu) {
		log.debug("SIID : {} : Status Report Received", getSiid());
		// The report is stored, with its reception time, before listeners are told, so a listener
		// reading getLastStatusReport sees the same report.
		setLastStatusReport(sdu);
		for (SLEUserFcltuInstanceListener listener : listeners)
			listener.onStatusReport(this, sdu);
	}

	protected void onFcltuAsyncNotification(SduFcltuAsyncNotification sdu) {
		// Every field is replaced by the notification's value, including null values.
		setLastCltuOk(sdu.getCltuLastOkId());
		setLastCltuOkRadiationStoppedTime(sdu.getCltuLastOkRadiationStopTime());
		setLastProcessedCltu(sdu.getCltuLastProcessedId());
		setLastProcessedCltuStatus(sdu.getCltuLastProcessedCltuStatus());
		setLastProcessedCltuRadiationStartedTime(sdu.getCltuLastProcessedRadiationStartTime());
		setProductionStatus(sdu.getProductionStatus());
		setUplinkStatus(sdu.getUplinkStatus());
		// Only CLTU_RADIATED notifications increase the radiated counter; all other types just
		// update the fields above.
		if (sdu.getNotificationType() == FcltuAsyncNotificationType.CLTU_RADIATED) {
			cltuRadiatedCounter.increment();
		}
		// Listeners are told after all fields are updated, so getters called from
		// onAsyncNotification show the new values.
		for (SLEUserFcltuInstanceListener listener : listeners)
			listener.onAsyncNotification(this, sdu);

	}

	protected void onFcltuThrowEventResponse(SduFcltuThrowEventResponse response) {
		RequestInfo<Void> requestInfo = findRequestInfo(response.getInvokeId(),
				RequestType.THROW_EVENT);
		if (requestInfo == null)
			return;
		requestInfo.timer.cancel();
		// The expected event invocation id is taken from the response whether it is positive or
		// negative.
		setExpectedEventInvocationId(response.getEventInvocationId());
		if (response.isSuccessful()) {
			requestInfo.future.setSuccess(null);
		} else {
			requestInfo.future.setFailed(new FcltuThrowEventResponseException(getSiid(), response.getDiagnostic()));
			log.error(requestInfo.future.cause().getMessage());
		}
	}

	/********************************************
	 * Tooling
	 ********************************************/

	@Override
	protected void notifyStop() {
		// Each registered listener gets onStop.
		for (SLEUserFcltuInstanceListener listener : listeners)
			listener.onStop(this);
	}

	@Override
	protected void notifyStateChanged(UserServiceState state) {
		// Clearing happens before listeners get onStateChange, so getters called from that
		// callback already return null for both statuses.
		if (state == UserServiceState.UNBOUND) {
			// We are unbinding: reset production and uplink status
			setProductionStatus(null);
			setUplinkStatus(null);
		}
		for (SLEUserFcltuInstanceListener listener : listeners)
			listener.onStateChange(this, state);
	}

	@Override
	public SLEUserFcltuConfigMutable getMutableClone() {
		// Both config accessors forward to the stored config object.
		return config.getMutableClone();
	}

	@Override
	public SLEUserFcltuConfigMutable getMutableCopy() {
		return config.getMutableCopy();
	}

}
