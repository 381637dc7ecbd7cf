/*
 * Implements the user side of a RAF service instance on top of the actor-based
 * SLEUserServiceAkkaInstance base. Public calls are queued on internalActor, where the handle
 * methods check state and input and either return an already-failed future or build a request SDU
 * for sendInvocationRequest. Incoming SDUs enter through doProcessSdu. Responses are matched to
 * their pending request by invoke id, while transfer buffers and status reports are passed to
 * every registered listener. The latest status report and its local reception time are kept as
 * properties that fire change events.
 */
package com.quatevia.sle.user.service.impl;

import com.quatevia.sle.user.proxy.SLEUserProxy;
import com.quatevia.sle.user.service.AllowedReturnFrameQuality;
import com.quatevia.sle.user.service.RafGetParamResponseException;
import com.quatevia.sle.user.service.RafGetParameterResponse;
import com.quatevia.sle.user.service.RafParamName;
import com.quatevia.sle.user.service.RafStartResponseException;
import com.quatevia.sle.user.service.RafStatusReport;
import com.quatevia.sle.user.service.SLEUserRafConfig;
import com.quatevia.sle.user.service.SLEUserRafConfigMutable;
import com.quatevia.sle.user.service.SLEUserRafInstance;
import com.quatevia.sle.user.service.SLEUserRafInstanceListener;
import com.quatevia.sle.user.service.ServiceInstanceException;
import com.quatevia.sle.user.service.ServiceType;
import com.quatevia.sle.user.service.UserServiceState;
import com.quatevia.sle.user.service.data.Sdu;
import com.quatevia.sle.user.service.data.SduRafGetParameterRequest;
import com.quatevia.sle.user.service.data.SduRafGetParameterResponse;
import com.quatevia.sle.user.service.data.SduRafStartRequest;
import com.quatevia.sle.user.service.data.SduRafStartResponse;
import com.quatevia.sle.user.service.data.SduRafStatusReport;
import com.quatevia.sle.user.service.data.SduTransferBuffer;
import com.quatevia.sle.user.util.JavaTimeTag;
import com.quatevia.sle.user.util.ObservableSet;
import com.quatevia.sle.user.util.concurrent.OperationFuture;
import com.quatevia.sle.user.util.concurrent.impl.FailOperationFuture;
import com.quatevia.sle.user.util.impl.StringUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class SLEUserRafAkkaInstance extends SLEUserServiceAkkaInstance implements SLEUserRafInstance {
	
	protected final static ServiceType type = ServiceType.RAF;

	protected final static int maximunVersion = 5;

	/**
	 * Copy-on-write, so each notification loop iterates a snapshot and a listener added or removed
	 * during a callback does not break that loop.
	 */
	protected final CopyOnWriteArrayList<SLEUserRafInstanceListener> listeners = new CopyOnWriteArrayList<>();

	private final SLEUserRafConfig config;

	protected RafStatusReport lastStatusReport = null;
	protected JavaTimeTag lastStatusReportReceptionTime = null;

	public SLEUserRafAkkaInstance(SLEUserRafConfig config, SLEUserProxy proxy) {
		super(config.getDesiredVersion(), proxy);

		// The instance keeps its own mutable copy, so later edits to the caller's config object do
		// not affect it, and changeSupportBridge is registered on that copy.
		this.config = config.getMutableCopy();
		this.config.addPropertyChangeListener(changeSupportBridge);
	}

	@Override
	public SLEUserRafConfig getServiceConfig() {
		return config;
	}

	@Override
	public ServiceType getType() {
		return type;
	}

	@Override
	public int getMaximumVersion() {
		return maximunVersion;
	}

	@Override
	public RafStatusReport getLastStatusReport() {
		return lastStatusReport;
	}

	/**
	 * Old values are captured before being overwritten so that both change events carry the
	 * correct old and new values. The reception time is taken from the local clock when the report
	 * is stored, not from the report itself.
	 */
	protected void setLastStatusReport(RafStatusReport newStatusReport) {
		RafStatusReport oldReport = lastStatusReport;
		JavaTimeTag oldReceptionTime = lastStatusReportReceptionTime;
		lastStatusReport = newStatusReport;
		lastStatusReportReceptionTime = JavaTimeTag.now();

		changeSupport.firePropertyChange("lastStatusReport", oldReport, lastStatusReport);
		changeSupport.firePropertyChange("lastStatusReportReceptionTime", oldReceptionTime,
				lastStatusReportReceptionTime);
	}

	@Override
	public JavaTimeTag getLastStatusReportReceptionTime() {
		return lastStatusReportReceptionTime;
	}

	@Override
	public OperationFuture<Void> startRequest(JavaTimeTag start, JavaTimeTag stop,
			AllowedReturnFrameQuality quality) {
		// The handler runs on the internal actor, so its state check and request sending are
		// serialized with SDU processing; any validation failure surfaces through the returned
		// future, not as a thrown exception.
		return internalActor.exec(() -> handleStartRequest(start, stop, quality));
	}

	@Override
	public OperationFuture<RafGetParameterResponse> getRafParameter(RafParamName parameter) {
		return internalActor.exec(() -> handleGetParamRequest(parameter));
	}

	@Override
	public void addListener(SLEUserRafInstanceListener listener) {
		// The new listener is sent the current state straight after being added, so it learns the
		// state without waiting for the next transition.
		internalActor.tell(() -> {
			listeners.add(listener);
			listener.onStateChange(this, state);
		});
	}

	@Override
	public void removeListener(SLEUserRafInstanceListener listener) {
		internalActor.tell(() -> listeners.remove(listener));
	}

	/**
	 * Called for each incoming SDU; anything other than the four RAF SDU types is logged and
	 * dropped.
	 */
	@Override
	protected void doProcessSdu(Sdu sdu) {
		if (sdu instanceof SduRafStartResponse) {
			onStartResponse((SduRafStartResponse) sdu);
		} else if (sdu instanceof SduRafGetParameterResponse) {
			onGetParamResponse((SduRafGetParameterResponse) sdu);
		} else if (sdu instanceof SduTransferBuffer) {
			onTransferData((SduTransferBuffer) sdu);
		} else if (sdu instanceof SduRafStatusReport) {
			onRafStatusReport((SduRafStatusReport) sdu);
		} else {
			log.error("SIID {}: Received an unexpected SDU ({}). SDU ignored.", getSiid(), sdu.getClass().getName());
		}

	}

	protected OperationFuture<Void> handleStartRequest(JavaTimeTag start, JavaTimeTag stop,
			AllowedReturnFrameQuality quality) {
		// Validate state
		if (state != UserServiceState.READY) {
			String msg = StringUtils.format(
					"SIID: {} : Can not perform Start Request when Service Instance is in state {}", getSiid(), state);
			log.error(msg);
			return new FailOperationFuture<>(new ServiceInstanceException(getSiid(), msg));
		}

		// Validate Input
		if (quality == null) {
			String msg = StringUtils.format(
					"SIID: {} : Can not perform Start Request, request quality is null", getSiid());
			log.error(msg);
			return new FailOperationFuture<>(new ServiceInstanceException(getSiid(), msg));
		}
		
		// Identity comparison against each allowed quality. If the config allows only one quality
		// and the caller asks for another, the loop ends with validQuality false and the request
		// is refused without contacting the provider.
		boolean validQuality = false;
		for(AllowedReturnFrameQuality q : config.getAllowedQualities()) {
			if (quality == q) {
				validQuality = true;
				break;
			}
		}
		if (!validQuality) {
			String msg = StringUtils.format(
					"SIID: {} : Can not perform Start Request, request quality {} is not allowed", getSiid(), quality);
			log.error(msg);
			return new FailOperationFuture<>(new ServiceInstanceException(getSiid(), msg));			
		}
		

		// Create Request SDU
		SduRafStartRequest request = new SduRafStartRequest();
		request.setStartTime(start);
		request.setStopTime(stop);
		request.setQuality(quality);

		// sendInvocationRequest tags the request as START so onStartResponse can later find it by
		// invoke id and type.
		return sendInvocationRequest(request, RequestType.START);
	}

	protected OperationFuture<RafGetParameterResponse> handleGetParamRequest(RafParamName parameter) {
		// Validate state
		if (state == UserServiceState.UNBOUND) {
			String msg = StringUtils.format(
					"SIID: {} : Can not perform Get Param Request when Service Instance is in state {}", getSiid(),
					state);
			log.error(msg);
			return new FailOperationFuture<>(new ServiceInstanceException(getSiid(), msg));
		}

		if (parameter == null) {
			String msg = StringUtils.format(
					"SIID: {} : Can not perform Get Param Request, requested Parameter Name is null", getSiid());
			log.error(msg);
			return new FailOperationFuture<>(new ServiceInstanceException(getSiid(), msg));
		}

		SduRafGetParameterRequest request = new SduRafGetParameterRequest();
		request.setParamName(parameter);

		return sendInvocationRequest(request, RequestType.GET_PARAM);
	}

	protected void onStartResponse(SduRafStartResponse response) {
		RequestInfo<Void> requestInfo = findRequestInfo(response.getInvokeId(), RequestType.START);
		// No pending START request matches this invoke id, so the response is ignored.
		if (requestInfo == null) {
			return;
		}

		// The timer is cancelled before the future is completed.
		requestInfo.timer.cancel();

		if (response.isSuccessful()) {
			// The state moves to ACTIVE before the future succeeds, so code reacting to completion
			// already sees ACTIVE.
			transitionToState(UserServiceState.ACTIVE);
			requestInfo.future.setSuccess(null);

			for (SLEUserRafInstanceListener listener : listeners) {
				listener.onStart(this);
			}
		} else {
			requestInfo.future.setFailed(new RafStartResponseException(getSiid(), response.getDiagnostic()));
			// The message logged is the one carried by the exception just set on the future.
			log.error(requestInfo.future.cause().getMessage());
		}
	}

	protected void onGetParamResponse(SduRafGetParameterResponse response) {
		RequestInfo<RafGetParameterResponse> requestInfo = findRequestInfo(response.getInvokeId(),
				RequestType.GET_PARAM);
		if (requestInfo == null) {
			return;
		}

		requestInfo.timer.cancel();

		if (response.isSuccessful()) {
			// The response SDU is itself the success value of the future.
			requestInfo.future.setSuccess(response);
		} else {
			requestInfo.future.setFailed(new RafGetParamResponseException(getSiid(), response.getDiagnostic()));
			log.error(requestInfo.future.cause().getMessage());
		}
	}

	protected void onTransferData(SduTransferBuffer sdu) {
		for (SLEUserRafInstanceListener listener : listeners) {
			// Frame counts and the raw buffer are forwarded unchanged to each listener.
			listener.onTransferBuffer(this, sdu.getNumFrames(), sdu.getNumGoodFrames(), sdu.getBuffer());
		}
	}

	protected void onRafStatusReport(SduRafStatusReport sdu) {
		log.debug("SIID : {} : Status Report Received", getSiid());

		// Stored before listeners are notified, so a listener calling getLastStatusReport sees
		// this report.
		setLastStatusReport(sdu);

		for (SLEUserRafInstanceListener listener : listeners) {
			listener.onStatusReport(this, sdu);
		}

	}

	@Override
	protected void notifyStop() {
		for (SLEUserRafInstanceListener listener : listeners) {
			listener.onStop(this);
		}
	}

	@Override
	protected void notifyStateChanged(UserServiceState state) {
		for (SLEUserRafInstanceListener listener : listeners) {
			listener.onStateChange(this, state);
		}
	}

	@Override
	public SLEUserRafConfigMutable getMutableClone() {
		return config.getMutableClone();
	}

	@Override
	public SLEUserRafConfigMutable getMutableCopy() {
		return config.getMutableCopy();
	}

	@Override
	public ObservableSet<AllowedReturnFrameQuality> getAllowedQualities() {
		return config.getAllowedQualities();
	}
}
