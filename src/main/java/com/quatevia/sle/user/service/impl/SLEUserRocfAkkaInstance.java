/*
 * Implements the user side of an ROCF service instance on top of the actor-based base class.
 * Start, get-parameter and listener add/remove calls are queued on internalActor. The handle
 * methods check state and the stored config's permitted sets, build a request SDU and send it
 * through sendInvocationRequest. The matching response is then found by invoke ID and request type
 * in onStartResponse or onGetParamResponse. Incoming SDUs go through doProcessSdu, which
 * dispatches them by type; transfer buffers and status reports are forwarded to the registered
 * listeners, and status reports are also kept with their reception time.
 */
package com.quatevia.sle.user.service.impl;

import com.quatevia.sle.user.proxy.SLEUserProxy;
import com.quatevia.sle.user.service.ControlWordType;
import com.quatevia.sle.user.service.GVCID;
import com.quatevia.sle.user.service.MasterChannelComposition;
import com.quatevia.sle.user.service.RocfGetParamResponseException;
import com.quatevia.sle.user.service.RocfGetParameterResponse;
import com.quatevia.sle.user.service.RocfParamName;
import com.quatevia.sle.user.service.RocfStartResponseException;
import com.quatevia.sle.user.service.RocfStatusReport;
import com.quatevia.sle.user.service.RocfUpdateMode;
import com.quatevia.sle.user.service.SLEUserRocfConfig;
import com.quatevia.sle.user.service.SLEUserRocfConfigMutable;
import com.quatevia.sle.user.service.SLEUserRocfInstance;
import com.quatevia.sle.user.service.SLEUserRocfInstanceListener;
import com.quatevia.sle.user.service.ServiceInstanceException;
import com.quatevia.sle.user.service.ServiceType;
import com.quatevia.sle.user.service.UserServiceState;
import com.quatevia.sle.user.service.data.Sdu;
import com.quatevia.sle.user.service.data.SduRocfGetParameterRequest;
import com.quatevia.sle.user.service.data.SduRocfGetParameterResponse;
import com.quatevia.sle.user.service.data.SduRocfStartRequest;
import com.quatevia.sle.user.service.data.SduRocfStartResponse;
import com.quatevia.sle.user.service.data.SduRocfStatusReport;
import com.quatevia.sle.user.service.data.SduTransferBuffer;
import com.quatevia.sle.user.util.JavaTimeTag;
import com.quatevia.sle.user.util.ObservableSet;
import com.quatevia.sle.user.util.concurrent.OperationFuture;
import com.quatevia.sle.user.util.concurrent.impl.FailOperationFuture;
import com.quatevia.sle.user.util.impl.StringUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SLEUserRocfAkkaInstance extends SLEUserServiceAkkaInstance implements SLEUserRocfInstance {

    protected static final ServiceType type = ServiceType.ROCF;
    /**
     * Value reported by getMaximumVersion as the highest version this instance supports.
     */
    protected static final int maximunVersion = 5;

    /**
     * A copy-on-write list lets the notification loops iterate over a snapshot, so a listener
     * added or removed during a callback never causes a ConcurrentModificationException.
     */
    protected final CopyOnWriteArrayList<SLEUserRocfInstanceListener> listeners = new CopyOnWriteArrayList<SLEUserRocfInstanceListener>();

    private final SLEUserRocfConfig config;

    /**
     * Both fields stay null until the first status report arrives; setLastStatusReport updates
     * them together.
     */
    protected RocfStatusReport lastStatusReport = null;
    protected JavaTimeTag lastStatusReportReceptionTime = null;

    public SLEUserRocfAkkaInstance(SLEUserRocfConfig config, SLEUserProxy proxy) {
        // The desired version from the config goes to the base class before the config is stored
        // here.
        super(config.getDesiredVersion(), proxy);
        // The instance keeps the result of getMutableCopy, not the passed object. It registers
        // changeSupportBridge on that stored config, and every permitted-value check reads from
        // it.
        this.config = config.getMutableCopy();
        this.config.addPropertyChangeListener(changeSupportBridge);
    }

    @Override
    public SLEUserRocfConfig getServiceConfig() {
        return this.config;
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
    public RocfStatusReport getLastStatusReport() {
        return lastStatusReport;
    }

    /**
     * The old values are captured before they are overwritten, so each of the two events carries
     * its old and new value. The reception time comes from the local clock when this method runs,
     * not from the report.
     */
    protected void setLastStatusReport(RocfStatusReport newStatusReport) {
        RocfStatusReport oldReport = this.lastStatusReport;
        JavaTimeTag oldReceptionTime = this.lastStatusReportReceptionTime;

        this.lastStatusReport = newStatusReport;
        this.lastStatusReportReceptionTime = JavaTimeTag.now();

        changeSupport.firePropertyChange("lastStatusReport", oldReport, this.lastStatusReport);
        changeSupport.firePropertyChange("lastStatusReportReceptionTime", oldReceptionTime, this.lastStatusReportReceptionTime);
    }

    @Override
    public JavaTimeTag getLastStatusReportReceptionTime() {
        return this.lastStatusReportReceptionTime;
    }

    @Override
    public OperationFuture<Void> startRequest(JavaTimeTag start, JavaTimeTag stop, int spacecraftId, int frameVersion, int vc,
            ControlWordType cwType, int tcVcId, RocfUpdateMode updateMode) {
        // Validation and sending run on the internal actor, so the state and config checks are
        // ordered with the other actor work. The int tcVcId is boxed on the way, so a null tcVcId
        // can only reach handleStartRequest from a direct call.
        return this.internalActor.exec(() -> handleStartRequest(start, stop, spacecraftId, frameVersion, vc, cwType, tcVcId, updateMode));
    }

    @Override
    public OperationFuture<RocfGetParameterResponse> getRocfParameter(RocfParamName parameter) {
        return this.internalActor.exec(() -> handleGetParamRequest(parameter));
    }

    @Override
    public void addListener(SLEUserRocfInstanceListener listener) {
        // The listener gets the current state right after it is added. Because this runs on the
        // actor, no state change can fall between the add and this first callback.
        this.internalActor.tell(() -> {
            this.listeners.add(listener);
            listener.onStateChange(this, this.state);
        });
    }

    @Override
    public void removeListener(SLEUserRocfInstanceListener listener) {
        // Removal is queued on the same actor, so it is ordered after any add already queued for
        // the same listener.
        this.internalActor.tell(() ->
            this.listeners.remove(listener)
        );
    }

    @Override
    protected void doProcessSdu(Sdu sdu) {
        // Only these four SDU types are handled; any other type is logged and dropped without an
        // exception.
        if (sdu instanceof SduRocfStartResponse) {
            onStartResponse((SduRocfStartResponse) sdu);
        } else if (sdu instanceof SduRocfGetParameterResponse) {
            onGetParamResponse((SduRocfGetParameterResponse) sdu);
        } else if (sdu instanceof SduTransferBuffer) {
            onTransferData((SduTransferBuffer) sdu);
        } else if (sdu instanceof SduRocfStatusReport) {
            onRocfStatusReport((SduRocfStatusReport) sdu);
        } else {
            log.error("SIID {}: Received an unexpected SDU ({}). SDU ignored.", getSiid(), sdu.getClass().getName());
        }
    }

    /**
     * Checks run in this order: the state must be READY, the GVCID triple must be permitted, the
     * control word type and the update mode must be permitted, and a CLCW tcVcId must be
     * permitted. The first check that fails returns a failed future and sends nothing.
     */
    protected OperationFuture<Void> handleStartRequest(JavaTimeTag start, JavaTimeTag stop, int spacecraftId, int frameVersion, int vc,
            ControlWordType cwType, Integer tcVcId, RocfUpdateMode updateMode) {

        // Check if state is valid
        if (this.state != UserServiceState.READY) {
            String msg = StringUtils.format("SIID: {} : Can not perform Start Request when Service Instance is in state {}",
                    getSiid(), this.state);
            log.error(msg);
            return new FailOperationFuture<>(new ServiceInstanceException(getSiid(), msg));
        }

        // Check if GVCID is permitted
        boolean isValid = false;
        // A linear scan compares the three fields one by one. Example: with a permitted set
        // {(123,0,1)}, a request for (123,0,2) matches no entry and is rejected.
        for (var gvcid : this.config.getPermittedGVCIDs()) {
            if (gvcid.getSpacecraftId() == spacecraftId
                    && gvcid.getFrameVersion() == frameVersion
                    && gvcid.getVirtualChannel() == vc) {
                isValid = true;
                break;
            }
        }
        if (!isValid) {
            String msg = StringUtils.format("SIID: {} : Can not perform Start Request, request GVCID ({},{},{}) is not permitted",
                    getSiid(), spacecraftId, frameVersion, vc);
            log.error(msg);
            return new FailOperationFuture<>(new ServiceInstanceException(getSiid(), msg));
        }

        // Check if Control Word Type is valid
        if (!this.config.getPermittedControlWordTypes().contains(cwType)) {
            String msg = StringUtils.format("SIID: {} : Can not perform Start Request, request Control Word Type {} is not permitted",
                    getSiid(), cwType);
            log.error(msg);
            return new FailOperationFuture<>(new ServiceInstanceException(getSiid(), msg));
        }

        // Check if Update Mode is valid
        if (!this.config.getPermittedUpdateModes().contains(updateMode)) {
            String msg = StringUtils.format("SIID: {} : Can not perform Start Request, request Update Mode {} is not permitted",
                    getSiid(), updateMode);
            log.error(msg);
            return new FailOperationFuture<>(new ServiceInstanceException(getSiid(), msg));
        }

        // Check if tcVcid is invalid
        if ((cwType == ControlWordType.CLCW) && (tcVcId != null) && !this.config.getPermittedTcVCIDs().contains(tcVcId)) {
            String msg = StringUtils.format("SIID: {} : Can not perform Start Request, the selected Tc Vcid {} is not permitted.",
                    getSiid(), tcVcId);
            log.error(msg);
            return new FailOperationFuture<>(new ServiceInstanceException(getSiid(), msg));
        }

        // Create request
        SduRocfStartRequest request = new SduRocfStartRequest();
        request.setStartTime(start);
        request.setStopTime(stop);
        request.setSpacecraftId(spacecraftId);
        request.setFrameVersion(frameVersion);
        request.setVirtualChannelId(vc);
        request.setCwType(cwType);
        request.setTcVcid(tcVcId);
        request.setUpdateMode(updateMode);

        // Send request
        return sendInvocationRequest(request, SLEUserServiceAkkaInstance.RequestType.START);
    }

    protected OperationFuture<RocfGetParameterResponse> handleGetParamRequest(RocfParamName parameter) {
        // Check if state is valid
        if (this.state == UserServiceState.UNBOUND) {
            String msg = StringUtils.format("SIID: {} : Can not perform Get Param Request when Service Instance is in state {}",
                    getSiid(), this.state);
            log.error(msg);
            return new FailOperationFuture<>(new ServiceInstanceException(getSiid(), msg));
        }

        // Check if Parameter is valid
        if (parameter == null) {
            String msg = StringUtils.format("SIID: {} : Can not perform Get Param Request, requested Parameter Name is null", getSiid());
            log.error(msg);
            return new FailOperationFuture<>(new ServiceInstanceException(getSiid(), msg));
        }

        // Create request
        SduRocfGetParameterRequest request = new SduRocfGetParameterRequest();
        request.setParamName(parameter);

        // Send request
        return sendInvocationRequest(request, SLEUserServiceAkkaInstance.RequestType.GET_PARAM);
    }

    protected void onStartResponse(SduRocfStartResponse response) {
        // get invocation info
        RequestInfo<Void> requestInfo = findRequestInfo(response.getInvokeId(), SLEUserServiceAkkaInstance.RequestType.START);
        // A null result means no pending START request matches the invoke ID, and the response is
        // ignored. Otherwise the timer is cancelled before the future is completed, so the pending
        // timeout does not also act on this request.
        if (requestInfo == null) {
            return;
        }

        // Cancel timer
        requestInfo.timer.cancel();

        // update future
        if (response.isSuccessful()) {
            // The state moves to ACTIVE before the future completes and before onStart is sent, so
            // code reacting to either one already sees ACTIVE.
            transitionToState(UserServiceState.ACTIVE);
            requestInfo.future.setSuccess(null);
            for (SLEUserRocfInstanceListener listener : this.listeners) {
                listener.onStart(this);
            }
        } else {
            // On a negative response the state stays as it was; the diagnostic is wrapped in the
            // exception the future fails with.
            requestInfo.future.setFailed(new RocfStartResponseException(getSiid(), response.getDiagnostic()));
            log.error(requestInfo.future.cause().getMessage());
        }
    }

    protected void onGetParamResponse(SduRocfGetParameterResponse response) {
        // get invocation info
        RequestInfo<RocfGetParameterResponse> requestInfo = findRequestInfo(response.getInvokeId(), SLEUserServiceAkkaInstance.RequestType.GET_PARAM);
        // A null result means no pending GET_PARAM request matches the invoke ID, and the response
        // is ignored. The timer is then cancelled before the future is completed.
        if (requestInfo == null) {
            return;
        }

        // Cancel timer
        requestInfo.timer.cancel();

        // update future
        if (response.isSuccessful()) {
            // The response SDU itself becomes the future's result.
            requestInfo.future.setSuccess(response);
        } else {
            requestInfo.future.setFailed(new RocfGetParamResponseException(getSiid(), response.getDiagnostic()));
            log.error(requestInfo.future.cause().getMessage());
        }
    }

    protected void onTransferData(SduTransferBuffer sdu) {
        // Transfer buffers are not stored; each listener receives the frame counts and the buffer
        // directly.
        for (SLEUserRocfInstanceListener listener : this.listeners) {
            listener.onTransferBuffer(this, sdu.getNumFrames(), sdu.getNumGoodFrames(), sdu.getBuffer());
        }
    }

    protected void onRocfStatusReport(SduRocfStatusReport sdu) {
        log.debug("SIID : {} : Status Report Received", getSiid());
        // The report is stored before the listeners are called, so a listener calling
        // getLastStatusReport from its callback sees this report.
        setLastStatusReport(sdu);
        for (SLEUserRocfInstanceListener listener : this.listeners) {
            listener.onStatusReport(this, sdu);
        }
    }

    @Override
    protected void notifyStop() {
        // Overrides a base-class hook and passes the stop event to each registered listener.
        for (SLEUserRocfInstanceListener listener : this.listeners) {
            listener.onStop(this);
        }
    }

    @Override
    protected void notifyStateChanged(UserServiceState state) {
        // Passes the given state to each listener, the same callback that addListener sends once
        // on registration.
        for (SLEUserRocfInstanceListener listener : this.listeners) {
            listener.onStateChange(this, state);
        }

    }

    @Override
    public SLEUserRocfConfigMutable getMutableClone() {
        // Delegates to the stored config, so the clone comes from this instance's own copy and not
        // from the config passed to the constructor.
        return this.config.getMutableClone();
    }

    @Override
    public SLEUserRocfConfigMutable getMutableCopy() {
        return this.config.getMutableCopy();
    }

    @Override
    public List<MasterChannelComposition> getPermittedMasterChannelComposition() {
        return this.config.getPermittedMasterChannelComposition();
    }

    @Override
    public ObservableSet<GVCID> getPermittedGVCIDs() {
        // Returns the same set that handleStartRequest scans.
        return this.config.getPermittedGVCIDs();
    }

    @Override
    public ObservableSet<ControlWordType> getPermittedControlWordTypes() {
        return this.config.getPermittedControlWordTypes();
    }

    @Override
    public ObservableSet<RocfUpdateMode> getPermittedUpdateModes() {
        return this.config.getPermittedUpdateModes();
    }

    @Override
    public ObservableSet<Integer> getPermittedTcVCIDs() {
        return this.config.getPermittedTcVCIDs();
    }
}
