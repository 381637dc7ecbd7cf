/*
 * Runs the user side of an SLE service instance: binding, unbinding, stop and status report
 * requests, and aborts, while subclasses supply the config, service type, maximum version and
 * handling of any other SDU. Each public operation is passed to internalActor as a lambda, and the
 * matching handle* method updates state, sends an SDU through the proxy and keeps a future that is
 * completed later, either by an onXxxResponse method when the reply comes in through processSdu or
 * by cleanup. Bind and unbind each have one pending future and one response timer, while stop and
 * status report invocations are kept in requestTracker under their invoke id, each with its own
 * timer. Timeouts, local aborts, peer aborts and protocol mismatches all go through doPeerAbort,
 * which returns to UNBOUND and fails every pending future. Binding takes bindRequest, then
 * notifyConnectionOpen once the connection is up, then a bind response.
 */
package com.quatevia.sle.user.service.impl;

import com.quatevia.sle.user.SLEUserUtils;
import com.quatevia.sle.user.proxy.SLEUserProxy;
import com.quatevia.sle.user.proxy.SLEUserProxyMonitor;
import com.quatevia.sle.user.service.BindResponseException;
import com.quatevia.sle.user.service.PeerAbortException;
import com.quatevia.sle.user.service.SLEUserServiceConfig;
import com.quatevia.sle.user.service.SLEUserServiceInstance;
import com.quatevia.sle.user.service.SLEUserServiceInstanceProxyInterface;
import com.quatevia.sle.user.service.ServiceInstanceException;
import com.quatevia.sle.user.service.ServiceType;
import com.quatevia.sle.user.service.StatusReportRequestResponseException;
import com.quatevia.sle.user.service.StopResponseException;
import com.quatevia.sle.user.service.UnbindReason;
import com.quatevia.sle.user.service.UserServiceState;
import com.quatevia.sle.user.service.data.PeerAbortDiagnostic;
import com.quatevia.sle.user.service.data.ReportRequestType;
import com.quatevia.sle.user.service.data.Sdu;
import com.quatevia.sle.user.service.data.SduInvocation;
import com.quatevia.sle.user.service.data.SduSleBindRequest;
import com.quatevia.sle.user.service.data.SduSleBindResponse;
import com.quatevia.sle.user.service.data.SduSleScheduleStatusReportRequest;
import com.quatevia.sle.user.service.data.SduSleScheduleStatusReportResponse;
import com.quatevia.sle.user.service.data.SduSleStopRequest;
import com.quatevia.sle.user.service.data.SduSleStopResponse;
import com.quatevia.sle.user.service.data.SduSleUnbindRequest;
import com.quatevia.sle.user.service.data.SduSleUnbindResponse;
import com.quatevia.sle.user.util.LongCounter;
import com.quatevia.sle.user.util.beans.PropertyChangeListenerBridge;
import com.quatevia.sle.user.util.beans.WeakPropertyChangeSupport;
import com.quatevia.sle.user.util.concurrent.OperationFuture;
import com.quatevia.sle.user.util.concurrent.actors.impl.ActorFacade;
import com.quatevia.sle.user.util.concurrent.actors.impl.ActorTaskTimer;
import com.quatevia.sle.user.util.concurrent.actors.impl.AsynchronousUncompletedOperationFuture;
import com.quatevia.sle.user.util.concurrent.impl.FailOperationFuture;
import com.quatevia.sle.user.util.concurrent.impl.SuccessOperationFuture;
import com.quatevia.sle.user.util.concurrent.impl.UncompletedOperationFuture;
import com.quatevia.sle.user.util.impl.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements both the user-facing service interface and the proxy-facing one, and the constructor
 * registers this object with the proxy so the proxy calls back into the same instance.
 */
public abstract class SLEUserServiceAkkaInstance implements SLEUserServiceInstance, SLEUserServiceInstanceProxyInterface {
    
    protected final Logger log = LoggerFactory.getLogger(this.getClass());
    
    /**
     * Receives every handle* call, every timer expiry and every disconnect listener in this class,
     * so the mutable fields below are changed from tasks given to it. It must be declared before
     * the timer fields, because their initialisers pass it to createResponseTimer.
     */
    protected final ActorFacade internalActor = new ActorFacade();
    
    /**
     * Fires the "state" and "negotiatedVersion" property changes.
     */
    protected final WeakPropertyChangeSupport changeSupport = new WeakPropertyChangeSupport(this);

    @Override
    public WeakPropertyChangeSupport getPropertyChangeSupport() {
        return changeSupport;
    }
    
    protected final PropertyChangeListenerBridge changeSupportBridge = new PropertyChangeListenerBridge(changeSupport);
    
    protected final UUID id;
    
    protected final SLEUserProxy proxy;
    
    /**
     * A value of -1 means no version is negotiated. Both cleanup and the disconnect that follows a
     * successful unbind set it back to -1.
     */
    protected volatile int negotiatedVersion = -1;
    
    protected volatile UserServiceState state = UserServiceState.UNBOUND;
    /**
     * Non-null only while a bind is in progress. handleBindRequest checks it to reject a second
     * bind, and handleNotifyConnectionOpen and onBindResponse check it to tell whether a bind is
     * pending.
     */
    protected volatile UncompletedOperationFuture<Void> bindRequestFuture = null;
    protected volatile UncompletedOperationFuture<Void> unbindRequestFuture = null;
    
    /**
     * Started when the bind request SDU is sent, and cancelled by onBindResponse or cleanup. If it
     * expires, the instance aborts with RETURN_TIME_OUT.
     */
    final ActorTaskTimer bindResponseTimer = createResponseTimer();
    
    final ActorTaskTimer unbindResponseTimer = createResponseTimer();
    
    /**
     * Not final because cleanup replaces it with a fresh map. Each entry is removed when its
     * response arrives, so a second response with the same invoke id finds nothing.
     */
    Map<Integer, RequestInfo<?>> requestTracker = new HashMap<Integer, SLEUserServiceAkkaInstance.RequestInfo<?>>();
    
    protected final static TimeUnit RESPONSE_TIMEOUT_UNIT = TimeUnit.MILLISECONDS;
    
    protected final static int MAX_UNSIGNED_SHORT = 65535;
    
    /**
     * Source of invoke ids, bounded by MAX_UNSIGNED_SHORT. cleanup resets it after every abort, so
     * the ids start over on the next association.
     */
    protected final LongCounter invokeIdGenerator = new LongCounter(0L, (long) MAX_UNSIGNED_SHORT, 0L);
    
    /**
     * desiredVersion is only checked against getMaximumVersion here and is not stored. The bind
     * request later takes its version from getServiceConfig instead.
     */
    protected SLEUserServiceAkkaInstance(int desiredVersion, SLEUserProxy proxy) {
        this.id = UUID.randomUUID();
        this.proxy = proxy;
        proxy.setServiceInstance(this);
        if (desiredVersion > getMaximumVersion()) {
            throw new IllegalArgumentException("Desired Version " + desiredVersion + " greater than maximum supported version " + getMaximumVersion());
        }
    }

    @Override
    public UUID getId() {
        return id;
    }
    
    @Override
    public String getSiid() {
        // The SIID is read from the config on every call and appears in every log line and
        // exception raised here.
        return getServiceConfig().getSiid();
    }
    
    @Override
    public abstract ServiceType getType();
    
    protected abstract SLEUserServiceConfig getServiceConfig();
    
    /* (non-Javadoc)
     * @see com.quatevia.sle.user.service.SLEUserServiceInstance#getMaximumVersion()
     */
    @Override
    public abstract int getMaximumVersion();

    @Override
    public String getAlias() {
        return getServiceConfig().getAlias();
    }
    
    @Override
    public int getDesiredVersion() {
        return getServiceConfig().getDesiredVersion();
    }
    
    @Override
    public boolean isVersionNegotiationAllowed() {
        return getServiceConfig().isVersionNegotiationAllowed();
    }

    @Override
    public int getResponseTimeout() {
        return getServiceConfig().getResponseTimeout();
    }

    @Override
    public UserServiceState getState() {
        return state;
    }

    @Override
    public SLEUserProxyMonitor getProxy() {
        return proxy;
    }
    
    //////////////////////////////////////////////////////////
    /// These are the implementations of the public methods
    
    @Override
    public void notifyConnectionOpen() {
        // tell returns nothing and is used for notifications. The operations below use exec, which
        // returns an OperationFuture to the caller.
        internalActor.tell(() -> handleNotifyConnectionOpen());
    }

    @Override
    public OperationFuture<Void> bindRequest() {
        return internalActor.exec(() -> handleBindRequest());
    }

    @Override
    public OperationFuture<Void> unbindRequest(UnbindReason unbindReason) {
        return internalActor.exec(() -> handleUnbindRequest(unbindReason));
    }

    @Override
    public OperationFuture<Void> abort() {
        return internalActor.exec(() -> handleAbort());
    }
    
    @Override
    public void processSdu(Sdu sdu) {
        internalActor.tell(() -> handleProcessSdu(sdu));
    }

    @Override
    public OperationFuture<Void> stopRequest() {
        return internalActor.exec(() -> handleStopRequest());
    }
    
    @Override
    public OperationFuture<Void> statusReportRequestStop() {
        return internalActor.exec(() -> handleStatusReportRequest(ReportRequestType.STOP, null));
    }

    @Override
    public OperationFuture<Void> statusReportRequest() {
        return internalActor.exec(() -> handleStatusReportRequest(ReportRequestType.IMMEDIATELY, null));
    }

    @Override
    public OperationFuture<Void> statusReportRequest(int reportCycle) {
        return internalActor.exec(() -> handleStatusReportRequest(ReportRequestType.PERIODICALLY, reportCycle));
    }

    @Override
    public OperationFuture<Void> shutdown() {
        return internalActor.exec(() -> handleShutdown());
    }

    @Override
    public void peerAbort(PeerAbortDiagnostic diagnostic, boolean localAbort) {
        internalActor.tell(() -> handlePeerAbort(diagnostic, localAbort));
    }

    @Override
    public void notifyProxyCongested(boolean isCongested) {
        // Nothing to do. Congestion is not handled in this service.
    }

    //////////////////////////////////////////////////////////////////////////////
    /// Internal methods
    
    protected void transitionToState(UserServiceState newState) {
        // Setting the current state again does nothing, so no event is fired and notifyStop is not
        // called.
        if (state == newState) {
            return;
        }
        // Log change of state
        log.debug("SIID {} transition from {} --> {}", getSiid(), state, newState);
        // Check if we need to notify a stop
        if (state == UserServiceState.ACTIVE && newState != UserServiceState.ACTIVE) {
            notifyStop();
        }
        final UserServiceState oldState = state;
        state = newState;
        // Property listeners hear of the change before the subclass hook notifyStateChanged runs.
        changeSupport.firePropertyChange("state", oldState, newState);
        notifyStateChanged(state);
    }
    
    /**
     * This method is called after the state change.
     * 
     * @param newState the new state.
     */
    protected abstract void notifyStateChanged(UserServiceState newState);
    
    protected OperationFuture<Void> handleBindRequest() {
        // Binding is allowed only from UNBOUND with no bind already pending. Otherwise the caller
        // gets an already-failed future and nothing is sent.
        if (state != UserServiceState.UNBOUND) {
            String msg = StringUtils.format("SIID: {} : Can not perform bind operation when Service Instance is in state {}", getSiid(), state);
            log.error(msg);
            return new FailOperationFuture<>(new ServiceInstanceException(getSiid(), msg));
        } 
        if (bindRequestFuture != null) {
            String msg = StringUtils.format("SIID: {} : Bind already requested.", getSiid());
            log.error(msg);
            return new FailOperationFuture<>(new ServiceInstanceException(getSiid(), msg));
        } 
        log.debug("SIID: {} connect request to Proxy with Port ID {}", getSiid(), proxy.getPortId());
        // Only the transport connection is requested here. The bind request SDU is sent later by
        // handleNotifyConnectionOpen, which needs bindRequestFuture to be set by then.
        proxy.connect();
        
        bindRequestFuture = new AsynchronousUncompletedOperationFuture<>();
        
        return bindRequestFuture;
    }
    
    protected void handleNotifyConnectionOpen() {
        // Both failure paths below send a PEER-ABORT with OPERATIONAL_REQUIREMENT and reset the
        // instance through doPeerAbort.
        final PeerAbortDiagnostic diagnostic = PeerAbortDiagnostic.OPERATIONAL_REQUIREMENT;
        // If a connection opens with no bind pending, the connection is aborted instead of being
        // used.
        if (bindRequestFuture == null) {
            log.error("SIID: {} :bindRequest Future is null!!! Peer Abort sent.", getSiid());
            doPeerAbort(diagnostic, true);
            return;
        }
        if (state != UserServiceState.UNBOUND) {
            String msg = StringUtils.format("SIID: {} : Connection Open Notification received when in state {}. Peer Abort sent.", getSiid(), state);
            log.error(msg);
            bindRequestFuture.setFailed(new ServiceInstanceException(getSiid(), msg));
            bindRequestFuture = null;
            doPeerAbort(diagnostic, true);
            return;
        } 
        log.debug("SIID: {} connection stablish. Sending Bind Request", getSiid());
        
        // Connection stablish let's send a bind request.
        final SduSleBindRequest request = new SduSleBindRequest();
        request.setInitiatorId(proxy.getInitiatorId());
        request.setResponderPort(proxy.getPortId());
        // Both version fields carry the configured desired version. The version actually used is
        // settled only when the bind response comes back.
        request.setVersion(getServiceConfig().getDesiredVersion());
        request.setVersionNumber(getServiceConfig().getDesiredVersion());
        request.setServiceInstanceId(getSiid());
        request.setServiceType(getType());
        proxy.send(request);
        // Started only after the SDU is handed to the proxy. For example, a configured timeout of
        // 5000 means an abort after 5000 milliseconds with no bind response.
        bindResponseTimer.scheduleOnce(getServiceConfig().getResponseTimeout(), RESPONSE_TIMEOUT_UNIT);
    }
    
    protected OperationFuture<Void> handleUnbindRequest(UnbindReason unbindReason) {
        // Unbinding is allowed only from READY, so an ACTIVE instance has to be stopped first.
        if (state != UserServiceState.READY) {
            String msg = StringUtils.format("SIID: {} : Can not perform unbind operation when Service Instance is in state {}", getSiid(), state);
            log.error(msg);
            return new FailOperationFuture<>(new ServiceInstanceException(getSiid(), msg));
        } 
        // Already in unbinding process
        if (unbindRequestFuture != null) {
            return unbindRequestFuture;
        }
        UnbindReason reason = unbindReason; 
        final SduSleUnbindRequest request = new SduSleUnbindRequest();
        request.setVersion(negotiatedVersion);
        // A null reason is sent as OTHER, so the SDU always carries a reason.
        if (reason == null) {
            log.warn("SIID: {} : Reason given for Unbind is null. This is not a valid value. It will be replaced with Unbind Reason OTHER", getSiid());
            reason = UnbindReason.OTHER;
        }
        request.setReason(reason);
        proxy.send(request);
        unbindResponseTimer.scheduleOnce(getServiceConfig().getResponseTimeout(), RESPONSE_TIMEOUT_UNIT);
        unbindRequestFuture = new AsynchronousUncompletedOperationFuture<>();
        return unbindRequestFuture;
    }
    
    
    protected OperationFuture<Void> handleStatusReportRequest(ReportRequestType type, Integer reportCycle) {
        // Status reports are refused only in UNBOUND and are allowed in any other state.
        if (state == UserServiceState.UNBOUND) {
            String msg = StringUtils.format("SIID: {} : Can not perform Status Report Request of type {} when Service Instance is in state {}", getSiid(), type, state);
            log.error(msg);
            return new FailOperationFuture<>(new ServiceInstanceException(getSiid(), msg));
        }
        final SduSleScheduleStatusReportRequest statusReportRequest = new SduSleScheduleStatusReportRequest();
        statusReportRequest.setReportRequestType(type);
        // The cycle is null for the STOP and IMMEDIATELY kinds and is set only for PERIODICALLY.
        if (reportCycle != null) {
            statusReportRequest.setReportingCycle(reportCycle);
        }
        return sendInvocationRequest(statusReportRequest, RequestType.STATUS_REPORT);
    }
    
    protected OperationFuture<Void> handleStopRequest() {
        // Stopping is allowed only from ACTIVE. A successful stop response moves the instance back
        // to READY.
        if (state != UserServiceState.ACTIVE) {
            String msg = StringUtils.format("SIID: {} : Can not perform Stop Request when Service Instance is in state {}", getSiid(), state);
            log.error(msg);
            return new FailOperationFuture<>(new ServiceInstanceException(getSiid(), msg));
        }
        return sendInvocationRequest(new SduSleStopRequest(), RequestType.STOP);
    }
    
    protected OperationFuture<Void> handleAbort() {
        // Sends a PEER-ABORT and resets at once, so the returned future already holds success.
        // Pending operations fail through cleanup.
        doPeerAbort(PeerAbortDiagnostic.OPERATIONAL_REQUIREMENT, true);
        return new SuccessOperationFuture<>(null);
    }
    
    protected void handleProcessSdu(Sdu sdu) {
        // The four response types handled in this class are matched first, and every other SDU
        // goes to the subclass through doProcessSdu.
        if (sdu instanceof SduSleBindResponse) {
            onBindResponse((SduSleBindResponse) sdu);
        } else if (sdu instanceof SduSleUnbindResponse) {
            onUnbindResponse((SduSleUnbindResponse) sdu);
        } else if (sdu instanceof SduSleStopResponse) {
            onStopResponse((SduSleStopResponse) sdu);
        } else if (sdu instanceof SduSleScheduleStatusReportResponse) {
            onStatusReportRequestResponse((SduSleScheduleStatusReportResponse) sdu);
        } else {
            doProcessSdu(sdu);
        }
    }
    
    protected abstract void doProcessSdu(Sdu sdu);
    
    protected void handlePeerAbort(PeerAbortDiagnostic diagnostic, boolean localAbort) {
        // localAbort only picks the log level. Both cases call doPeerAbort with notifyUser false,
        // so no PEER-ABORT is sent from here.
        if (!localAbort) {
            log.warn("SIID: {} : Received a Peer Abort with diagnostic {}.", getSiid(), diagnostic);
        } else {
            log.debug("SIID: {} : Processing local Peer Abort {}", getSiid(), diagnostic);
        }
        doPeerAbort(diagnostic, false);
    }
    
    protected void onBindResponse(SduSleBindResponse bindResponse) {
        // The timer is cancelled before any checks, so even a response that is dismissed below
        // stops the bind timeout.
        bindResponseTimer.cancel();
        if (bindRequestFuture == null) {
            log.error("SIID: {} : Bind response received but there is no bind request associated to it. Bind Response will be dismissed.", getSiid());
            return;
        }
        if (state != UserServiceState.UNBOUND) {
            String errMsg = StringUtils.format("SIID: {} : Unexpected Service State ({}) when Bind Response received. The response will be dismissed.", getSiid(), state);
            log.error(errMsg);
            bindRequestFuture.setFailed(new ServiceInstanceException(getSiid(), errMsg));
            bindRequestFuture = null;
            // Only a PEER-ABORT is sent here, not doPeerAbort, so the state and the other pending
            // futures stay as they are.
            proxy.sendPeerAbort(PeerAbortDiagnostic.PROTOCOL_ERROR);
            return;
        }
        // A diagnostic means the provider refused the bind. The connection is closed first, and
        // the future fails only when the disconnect completes, in a listener run through
        // internalActor.
        if (bindResponse.getDiagnostic() != null) {
            final BindResponseException ex = new BindResponseException(getSiid(), bindResponse.getDiagnostic());
            log.error(ex.getMessage());
            proxy.disconnect().addListener(internalActor.createListener(future -> {
                // Checked again because the future may have been failed and cleared by cleanup
                // before the disconnect completes.
                if (bindRequestFuture != null) {
                    bindRequestFuture.setFailed(new BindResponseException(getSiid(), bindResponse.getDiagnostic()));
                    bindRequestFuture = null;
                }
            }));
            return;
        }
        // The responder id in the response must match the one the proxy expects, or the instance
        // aborts.
        if (!bindResponse.getResponderId().equals(proxy.getResponderId())) {
            String errMsg = StringUtils.format("SIID: {} : Received Respoder Id {} does not match expected {}. Peer Abort", getSiid(), bindResponse.getResponderId(), proxy.getResponderId());
            log.error(errMsg);
            bindRequestFuture.setFailed(new ServiceInstanceException(getSiid(), errMsg));
            bindRequestFuture = null;
            doPeerAbort(PeerAbortDiagnostic.OPERATIONAL_REQUIREMENT, true);
            return;
        }
        // READY is entered and the desired version recorded before the check below, so any unbind
        // request that follows is made from READY. For example, with desired version 5, a response
        // of 5 keeps 5; a response of 3 with negotiation allowed gives 3; a response of 6, or any
        // mismatch with negotiation off, requests unbind with VERSION_NOT_SUPPORTED.
        int desiredVersion = getServiceConfig().getDesiredVersion();
        transitionToState(UserServiceState.READY);
        setNegotiatedVersion(desiredVersion);
        if (bindResponse.getVersionNumber() != desiredVersion) {
            if (!getServiceConfig().isVersionNegotiationAllowed()) {
                log.error("SIID: {} : Version Negotiation not allowed. Sending Unbind Request.", getSiid());
                // Goes through the public unbindRequest, so handleUnbindRequest is dispatched via
                // internalActor.exec like any caller's request, and its future is not kept here.
                unbindRequest(UnbindReason.VERSION_NOT_SUPPORTED);
            } else if (bindResponse.getVersionNumber() >= 0 && bindResponse.getVersionNumber() <= desiredVersion) {
                log.debug("SIID: {} : Version negociated to {} version.", getSiid(), bindResponse.getVersionNumber());
                setNegotiatedVersion(bindResponse.getVersionNumber());
            } else {
                log.error("SIID: {} : Bind Operation failed on version negotiation. Provider proposed version {} when requested version was {}. Sending Unbind Request.", getSiid(), bindResponse.getVersionNumber(), desiredVersion);
                unbindRequest(UnbindReason.VERSION_NOT_SUPPORTED);
            }
        }
        // The bind future succeeds on every path that reaches this point, including the ones that
        // have just requested an unbind.
        bindRequestFuture.setSuccess(null);
        bindRequestFuture = null;
    }
    
    protected void onUnbindResponse(SduSleUnbindResponse unbindResponse) {
        if (unbindRequestFuture == null) {
            log.error("SIID: {} : Unbind response received but there is no unbind request associated to it. Unbind Response will be dismissed.", getSiid());
            return;
        }
        if (state != UserServiceState.READY) {
            String errMsg = StringUtils.format("SIID: {} : Unexpected Service State ({}) when Unbind Response received. The response will be dismissed.", getSiid(), state);
            log.error(errMsg);
            unbindRequestFuture.setFailed(new ServiceInstanceException(getSiid(), errMsg));
            unbindRequestFuture = null;
            return;
        }
        // The state becomes UNBOUND at once, but the unbind future succeeds and the version
        // returns to -1 only after the proxy disconnect completes.
        unbindResponseTimer.cancel();
        transitionToState(UserServiceState.UNBOUND);
        proxy.disconnect().addListener(internalActor.createListener(future -> {
            setNegotiatedVersion(-1);
            if (unbindRequestFuture != null) {
                unbindRequestFuture.setSuccess(null);
                unbindRequestFuture = null;
            }
        }));
    }
    
    protected void onStopResponse(SduSleStopResponse response) {
        // A null result means findRequestInfo has already aborted the instance, so nothing is left
        // to do.
        RequestInfo<Void> requestInfo = findRequestInfo(response.getInvokeId(), RequestType.STOP);
        if (requestInfo == null) {
            return;
        }
        requestInfo.timer.cancel();
        if (response.isSuccessful()) {
            // Moving from ACTIVE to READY makes transitionToState call notifyStop. A refused stop
            // leaves the state unchanged and fails the future with the provider's diagnostic.
            transitionToState(UserServiceState.READY);
            requestInfo.future.setSuccess(null);
        } else {
            requestInfo.future.setFailed(new StopResponseException(getSiid(), response.getDiagnostic()));
            log.error(requestInfo.future.cause().getMessage());
        }
    }
    
    protected void onStatusReportRequestResponse(SduSleScheduleStatusReportResponse response) {
        RequestInfo<Void> requestInfo = findRequestInfo(response.getInvokeId(), RequestType.STATUS_REPORT);
        if (requestInfo == null) {
            return;
        }
        requestInfo.timer.cancel();
        if (response.isSuccessful()) {
            // A status report response never changes the state; it only completes or fails the
            // tracked future.
            requestInfo.future.setSuccess(null);
        } else {
            requestInfo.future.setFailed(new StatusReportRequestResponseException(getSiid(), response.getDiagnostic()));
            log.error(requestInfo.future.cause().getMessage());
        }
    }
    
    protected <R> UncompletedOperationFuture<R> sendInvocationRequest(SduInvocation request, RequestType type) {
        // Stamps the negotiated version and a fresh invoke id, sends the SDU, then tracks it.
        // Building the RequestInfo starts that request's response timer.
        request.setVersion(negotiatedVersion);
        request.setInvokeId(generateInvokeId());
        proxy.send(request);
        UncompletedOperationFuture<R> future = new AsynchronousUncompletedOperationFuture<>();
        requestTracker.put(request.getInvokeId(), new RequestInfo<>(type, future));
        return future;
    }
    
    protected <R> RequestInfo<R> findRequestInfo(int invokeId, RequestType expectedType) {
        // The entry is removed before the type check, so it is dropped whether or not the type
        // matches.
        RequestInfo<?> requestInfo = requestTracker.remove(invokeId);
        // An unknown or already-answered invoke id aborts with UNSOLICITED_INVOKE_ID, and a type
        // mismatch aborts with OPERATIONAL_REQUIREMENT. Both return null, and callers return at
        // once.
        if (requestInfo == null) {
            String errMsg = StringUtils.format("SIID: {} : Invoke Id {} was not requested or duplicated response.", getSiid(), invokeId);
            log.error(errMsg);
            doPeerAbort(PeerAbortDiagnostic.UNSOLICITED_INVOKE_ID, true);
            return null;
        }
        if (requestInfo.type != expectedType) {
            String errMsg = StringUtils.format("SIID: {} : Invoke Id {} of type {} does not match the expected Response Type {}.", getSiid(), invokeId, expectedType, requestInfo.type);
            log.error(errMsg);
            doPeerAbort(PeerAbortDiagnostic.OPERATIONAL_REQUIREMENT, true);
            return null;
        }
        @SuppressWarnings("unchecked")
        RequestInfo<R> r = null;
        // The type check above ties the entry to the caller's request kind, while the generic
        // parameter itself is not checked at run time.
        r = (RequestInfo<R>) requestInfo;
        return r;
    }
    
    /**
     * notifyUser decides whether a PEER-ABORT goes out through the proxy. The state goes to
     * UNBOUND, calling notifyStop if it was ACTIVE, before cleanup fails the pending futures, so
     * listeners see UNBOUND first.
     */
    protected void doPeerAbort(PeerAbortDiagnostic diagnostic, boolean notifyUser) {
        if (notifyUser) {
            proxy.sendPeerAbort(diagnostic);
        }
        transitionToState(UserServiceState.UNBOUND);
        cleanup(diagnostic, notifyUser);
    }
    
    /**
     * Returns the instance to a fresh unbound condition: no version, both timers cancelled, and
     * every pending bind, unbind or invocation future failed with a PeerAbortException carrying
     * the diagnostic and the local flag.
     */
    protected void cleanup(PeerAbortDiagnostic diagnostic, boolean local) {
        setNegotiatedVersion(-1);
        bindResponseTimer.cancel();
        if (bindRequestFuture != null) {
            bindRequestFuture.setFailed(new PeerAbortException(getSiid(), diagnostic, local));
            bindRequestFuture = null;
        }
        unbindResponseTimer.cancel();
        if (unbindRequestFuture != null) {
            unbindRequestFuture.setFailed(new PeerAbortException(getSiid(), diagnostic, local));
            unbindRequestFuture = null;
        }
        // The old map is replaced by an empty one before it is drained, so the instance already
        // holds an empty tracker while the old futures are failed and their timers cancelled.
        Map<Integer, RequestInfo<?>> oldRequestTracker = this.requestTracker;
        this.requestTracker = new HashMap<>();
        for (RequestInfo<?> request : oldRequestTracker.values()) {
            request.future.setFailed(new PeerAbortException(getSiid(), diagnostic, local));
            request.timer.cancel();
        }
        // Invoke ids restart from the counter's start after every abort.
        invokeIdGenerator.reset();
    }
    
    /**
     * Generate the next Invoke Id for Request Operation.
     */
    private int generateInvokeId() {
        // The counter is bounded by MAX_UNSIGNED_SHORT, so the narrowing cast to int keeps the
        // value unchanged.
        return (int) invokeIdGenerator.getAndIncrement();
    }
    
    /**
     * In this class only STOP and STATUS_REPORT are passed to sendInvocationRequest and checked in
     * findRequestInfo.
     */
    protected enum RequestType {
        BIND,
        UNBIND,
        START,
        STOP,
        CLTU_TRANSFER,
        GET_PARAM,
        STATUS_REPORT,
        THROW_EVENT
    }
    
    /**
     * An inner class because its constructor uses the enclosing instance's createResponseTimer and
     * getServiceConfig. The timer starts at construction, so creating the entry starts the
     * countdown for that invoke id.
     */
    protected final class RequestInfo<R> {
        
        public final RequestType type;
        
        public final UncompletedOperationFuture<R> future;
        
        public final ActorTaskTimer timer;
        
        public RequestInfo(RequestType type, UncompletedOperationFuture<R> future) {
            this.future = future;
            this.timer = createResponseTimer();
            this.type = type;
            this.timer.scheduleOnce(getServiceConfig().getResponseTimeout(), RESPONSE_TIMEOUT_UNIT);
        }
    }
    
    /**
     * Stops the User Service: aborts it first if it is not unbound, then
     * shuts down the proxy and the internal actor.
     * 
     * @return the future of the actor shutdown.
     */
    protected OperationFuture<Void> handleShutdown() {
        if (state != UserServiceState.UNBOUND) {
            // Calls handleAbort directly, so the abort runs inside this same actor task rather
            // than being dispatched again through abort().
            handleAbort();
        }
        proxy.shutdown();
        return internalActor.shutdown();
    }
    
    /**
     * Notify that the user service requested to stop.
     */
    protected abstract void notifyStop();
    
    @Override
    protected void finalize() throws Throwable {
        try {
            super.finalize();
        } finally {
            try {
                if (!internalActor.isTerminated()) {
                    log.warn("Stopping the actor in the finalize method. This means shutdown method was not called.");
                    internalActor.shutdown();
                }
            } catch (Exception e) {
                log.error("Exception when waiting the actor stop: ", e);
            }
        }
    }
    
    protected ActorTaskTimer createResponseTimer() {
        // Every response timer uses the shared SLE scheduler and internalActor. When one expires
        // it aborts the whole instance with RETURN_TIME_OUT, failing all pending futures and not
        // only the one that timed out.
        return new ActorTaskTimer(SLEUserUtils.getSleServicesScheduler(), internalActor,
                () -> doPeerAbort(PeerAbortDiagnostic.RETURN_TIME_OUT, true));
    }

    @Override
    public int getNegotiatedVersion() {
        return this.negotiatedVersion;
    }
    
    protected void setNegotiatedVersion(int newVersion) {
        // The old value is captured before it is overwritten so the event carries both values.
        // During a negotiated bind this fires twice, first with the desired version and then with
        // the agreed one.
        final int negotiatedVersion = this.negotiatedVersion;
        this.negotiatedVersion = newVersion;
        changeSupport.firePropertyChange("negotiatedVersion", negotiatedVersion, newVersion);
    }
}
