/*
 * Implements the user side of an RCF service instance, following the same actor-based pattern as
 * the RAF instance but selecting a channel by GVCID. startRequest and getRcfParameter are queued
 * on internalActor. There the handle methods validate state and input, then either fail
 * immediately or send a request SDU through sendInvocationRequest. doProcessSdu routes start and
 * parameter responses to the pending request found by invoke id, and hands transfer buffers and
 * status reports to every listener. The last status report and the time it was stored locally are
 * observable properties, and the configuration is a private mutable copy registered with
 * changeSupportBridge.
 */
package com.quatevia.sle.user.service.impl;

import com.quatevia.sle.user.proxy.SLEUserProxy;
import com.quatevia.sle.user.service.GVCID;
import com.quatevia.sle.user.service.MasterChannelComposition;
import com.quatevia.sle.user.service.RcfGetParamResponseException;
import com.quatevia.sle.user.service.RcfGetParameterResponse;
import com.quatevia.sle.user.service.RcfParamName;
import com.quatevia.sle.user.service.RcfStartResponseException;
import com.quatevia.sle.user.service.RcfStatusReport;
import com.quatevia.sle.user.service.SLEUserRcfConfig;
import com.quatevia.sle.user.service.SLEUserRcfConfigMutable;
import com.quatevia.sle.user.service.SLEUserRcfInstance;
import com.quatevia.sle.user.service.SLEUserRcfInstanceListener;
import com.quatevia.sle.user.service.ServiceInstanceException;
import com.quatevia.sle.user.service.ServiceType;
import com.quatevia.sle.user.service.UserServiceState;
import com.quatevia.sle.user.service.data.Sdu;
import com.quatevia.sle.user.service.data.SduRcfGetParameterRequest;
import com.quatevia.sle.user.service.data.SduRcfGetParameterResponse;
import com.quatevia.sle.user.service.data.SduRcfStartRequest;
import com.quatevia.sle.user.service.data.SduRcfStartResponse;
import com.quatevia.sle.user.service.data.SduRcfStatusReport;
import com.quatevia.sle.user.service.data.SduTransferBuffer;
import com.quatevia.sle.user.util.JavaTimeTag;
import com.quatevia.sle.user.util.ObservableSet;
import com.quatevia.sle.user.util.concurrent.OperationFuture;
import com.quatevia.sle.user.util.concurrent.impl.FailOperationFuture;
import com.quatevia.sle.user.util.impl.StringUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SLEUserRcfAkkaInstance extends SLEUserServiceAkkaInstance implements SLEUserRcfInstance {
	
	protected final static ServiceType type = ServiceType.RCF;
	
	protected final static int maximunVersion = 5;
	
	/**
	 * Copy-on-write list: notification loops run over a snapshot, so listeners may be added or
	 * removed from inside a callback.
	 */
	protected final CopyOnWriteArrayList<SLEUserRcfInstanceListener> listeners = new CopyOnWriteArrayList<>();

	private final SLEUserRcfConfig config;
	
	protected RcfStatusReport lastStatusReport = null;
	protected JavaTimeTag lastStatusReportReceptionTime = null;

	
	public SLEUserRcfAkkaInstance(SLEUserRcfConfig config, SLEUserProxy proxy) {
		super(config.getDesiredVersion(), proxy);
		
		// A private copy isolates this instance from later changes to the caller's config, and
		// changeSupportBridge is attached to that copy.
		this.config = config.getMutableCopy();
		this.config.addPropertyChangeListener(changeSupportBridge);
	}
	
	@Override
	public SLEUserRcfConfig getServiceConfig() {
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
	public RcfStatusReport getLastStatusReport() {
		return lastStatusReport;
	}
	
	/**
	 * Old report and old time are saved first so each fired change event holds accurate old and
	 * new values. The time is the local moment of storage.
	 */
	protected void setLastStatusReport(RcfStatusReport newStatusReport) {
		RcfStatusReport oldReport = lastStatusReport;
		JavaTimeTag oldReceptionTime = lastStatusReportReceptionTime;
		lastStatusReport = newStatusReport;
		lastStatusReportReceptionTime = JavaTimeTag.now();
		
		changeSupport.firePropertyChange("lastStatusReport", oldReport, lastStatusReport);
		changeSupport.firePropertyChange("lastStatusReportReceptionTime", oldReceptionTime, lastStatusReportReceptionTime);
	}
	
	@Override
	public JavaTimeTag getLastStatusReportReceptionTime() {
		return lastStatusReportReceptionTime;
	}

	
	@Override
	public OperationFuture<Void> startRequest(JavaTimeTag start, JavaTimeTag stop, int spacecraftId, int frameVersion, int vc) {
		// Runs on the internal actor, so the READY check and request sending cannot interleave
		// with incoming SDU handling; rejections come back as a failed future.
		return internalActor.exec(() -> handleStartRequest(start, stop, spacecraftId, frameVersion, vc));
	}

	@Override
	public OperationFuture<RcfGetParameterResponse> getRcfParameter(RcfParamName parameter) {
		return internalActor.exec(() -> handleGetParamRequest(parameter));
	}

	@Override
	public void addListener(SLEUserRcfInstanceListener listener) {
		// Immediately reports the current state to the newly added listener.
		internalActor.tell(() -> {
			listeners.add(listener);
			listener.onStateChange(this, state);
		});
	}

	@Override
	public void removeListener(SLEUserRcfInstanceListener listener) {
		internalActor.tell(() -> listeners.remove(listener));
	}


	/**
	 * Any SDU outside the four handled RCF types is logged and discarded.
	 */
	@Override
	protected void doProcessSdu(Sdu sdu) {
		if (sdu instanceof SduRcfStartResponse) {
			onStartResponse((SduRcfStartResponse) sdu);
		} else if (sdu instanceof SduRcfGetParameterResponse) {
			onGetParamResponse((SduRcfGetParameterResponse) sdu);
		} else if (sdu instanceof SduTransferBuffer) {
			onTransferData((SduTransferBuffer) sdu);
		} else if (sdu instanceof SduRcfStatusReport) {
			onRcfStatusReport((SduRcfStatusReport) sdu);
		} else {
			log.error("SIID {}: Received an unexpected SDU ({}). SDU ignored.", getSiid(), sdu.getClass().getName());
		}

	}

	protected OperationFuture<Void> handleStartRequest(JavaTimeTag start, JavaTimeTag stop, int spacecraftId, int frameVersion, int vc) {
		// Validate state
		if (state != UserServiceState.READY) {
			String msg = StringUtils.format(
					"SIID: {} : Can not perform Start Request when Service Instance is in state {}", getSiid(), state);
			log.error(msg);
			return new FailOperationFuture<>(new ServiceInstanceException(getSiid(), msg));
		}
		
		// Validate Input
		
		boolean isValid = false;
		// All three fields must equal one permitted GVCID. For example, a request for spacecraft
		// 42, version 0, channel 3 passes only if a permitted entry is exactly (42, 0, 3); an
		// entry (42, 0, 4) does not match.
		for(GVCID gvcid : config.getPermittedGVCIDs()) {
			if ( (gvcid.getSpacecraftId() == spacecraftId)
					&& (gvcid.getFrameVersion() == frameVersion)
					&& (gvcid.getVirtualChannel() == vc)) {
				isValid = true;
				break;
			}
		}
		
		if (!isValid) {
			String msg = StringUtils.format(
					"SIID: {} : Can not perform Start Request, request GVCID ({},{},{}) is not permitted", getSiid(), spacecraftId, frameVersion, vc);
			log.error(msg);
			return new FailOperationFuture<>(new ServiceInstanceException(getSiid(), msg));
		}

		// Create Request SDU
		SduRcfStartRequest request = new SduRcfStartRequest();
		request.setStartTime(start);
		request.setStopTime(stop);
		request.setSpacecraftId(spacecraftId);
		request.setFrameVersion(frameVersion);
		request.setVirtualChannelId(vc);
		

		// Recorded as a START request so the matching response can be found by invoke id.
		return sendInvocationRequest(request, RequestType.START);
	}
	
	protected OperationFuture<RcfGetParameterResponse> handleGetParamRequest(RcfParamName parameter) {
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
		
		SduRcfGetParameterRequest request = new SduRcfGetParameterRequest();
		request.setParamName(parameter);

		return sendInvocationRequest(request, RequestType.GET_PARAM);
	}

	protected void onStartResponse(SduRcfStartResponse response) {
		RequestInfo<Void> requestInfo = findRequestInfo(response.getInvokeId(), RequestType.START);
		// Without a pending START entry for this invoke id, the response is dropped silently.
		if (requestInfo == null) {
			return;
		}

		// The timer is stopped before the outcome is applied.
		requestInfo.timer.cancel();

		if (response.isSuccessful()) {
			// Switching to ACTIVE before completing the future means completion handlers observe
			// the new state.
			transitionToState(UserServiceState.ACTIVE);
			requestInfo.future.setSuccess(null);

			for (SLEUserRcfInstanceListener listener : listeners) {
					listener.onStart(this);
			}
		} else {
			// The provider's diagnostic is wrapped in the exception, and that exception's message
			// is what gets logged.
			requestInfo.future.setFailed(new RcfStartResponseException(getSiid(), response.getDiagnostic()));
			log.error(requestInfo.future.cause().getMessage());
		}
	}
	
	protected void onGetParamResponse(SduRcfGetParameterResponse response) {
		// Looked up by both invoke id and GET_PARAM type, so a START entry with the same id is not
		// matched.
		RequestInfo<RcfGetParameterResponse> requestInfo = findRequestInfo(response.getInvokeId(), RequestType.GET_PARAM);
		if (requestInfo == null) {
			return;
		}

		requestInfo.timer.cancel();

		if (response.isSuccessful()) {
			// The received SDU doubles as the success result.
			requestInfo.future.setSuccess(response);
		} else {
			requestInfo.future.setFailed(new RcfGetParamResponseException(getSiid(), response.getDiagnostic()));
			log.error(requestInfo.future.cause().getMessage());
		}
	}

	protected void onTransferData(SduTransferBuffer sdu) {
		for (SLEUserRcfInstanceListener listener : listeners) {
			// Each listener receives the total frame count, the good frame count and the raw
			// buffer.
			listener.onTransferBuffer(this, sdu.getNumFrames(), sdu.getNumGoodFrames(), sdu.getBuffer());
		}
	}

	protected void onRcfStatusReport(SduRcfStatusReport sdu) {
		log.debug("SIID : {} : Status Report Received", getSiid());
		
		// The report is stored first so listeners reading getLastStatusReport during
		// onStatusReport get this report.
		setLastStatusReport(sdu);

		for (SLEUserRcfInstanceListener listener : listeners) {
			listener.onStatusReport(this, sdu);
		}

	}
	
	@Override
	protected void notifyStop() {
		for (SLEUserRcfInstanceListener listener : listeners) {
			listener.onStop(this);
		}
	}

	@Override
	protected void notifyStateChanged(UserServiceState state) {
		for (SLEUserRcfInstanceListener listener : listeners) {
			listener.onStateChange(this, state);
		}

	}

	@Override
	public SLEUserRcfConfigMutable getMutableClone() {
		// Delegates to the internal config copy.
		return config.getMutableClone();
	}
	

	@Override
	public SLEUserRcfConfigMutable getMutableCopy() {
		return config.getMutableCopy();
	}


	@Override
	public List<MasterChannelComposition> getPermittedMasterChannelComposition() {
		// Read from the internal config; startRequest itself checks only getPermittedGVCIDs.
		return config.getPermittedMasterChannelComposition();
	}


	@Override
	public ObservableSet<GVCID> getPermittedGVCIDs() {
		return config.getPermittedGVCIDs();
	}

}
