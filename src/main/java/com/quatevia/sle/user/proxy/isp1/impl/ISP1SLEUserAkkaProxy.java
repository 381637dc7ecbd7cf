package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.proxy.isp1.AuthenticationMode;
import com.quatevia.sle.user.proxy.isp1.CCSDSTimeCoding;
import com.quatevia.sle.user.proxy.isp1.ISP1DataEncodingLayer;
import com.quatevia.sle.user.proxy.isp1.ISP1PeerConfig;
import com.quatevia.sle.user.proxy.isp1.ISP1SLEUserProxy;
import com.quatevia.sle.user.proxy.isp1.ISP1SLEUserProxyConfig;
import com.quatevia.sle.user.proxy.isp1.ISP1SLEUserProxyConfigMutable;
import com.quatevia.sle.user.proxy.isp1.ISP1TransportMappingLayer;
import com.quatevia.sle.user.service.SLEUserServiceInstanceProxyInterface;
import com.quatevia.sle.user.service.data.PeerAbortDiagnostic;
import com.quatevia.sle.user.service.data.Sdu;
import com.quatevia.sle.user.util.ByteBlock;
import com.quatevia.sle.user.util.JavaTimeTag;
import com.quatevia.sle.user.util.beans.PropertyChangeListenerBridge;
import com.quatevia.sle.user.util.beans.WeakPropertyChangeSupport;
import com.quatevia.sle.user.util.concurrent.OperationFuture;
import com.quatevia.sle.user.util.concurrent.actors.impl.ActorFacade;
import com.quatevia.sle.user.util.concurrent.actors.impl.ActorTaskTimer;
import com.quatevia.sle.user.util.concurrent.impl.SuccessOperationFuture;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements ISP1SLEUserProxy and ISP1DataEncodingLayer interfaces using the
 * common infrastructure without implementing serialization/deserialization.
 *
 */
public abstract class ISP1SLEUserAkkaProxy
        implements ISP1SLEUserProxy, ISP1DataEncodingLayer {

    /** Logger */
    protected final Logger log = LoggerFactory.getLogger(getClass());

    /** Internal actor */
    protected final ActorFacade internalActor = new ActorFacade();

    protected final WeakPropertyChangeSupport changeSupport = new WeakPropertyChangeSupport(this);
    @Override
    public WeakPropertyChangeSupport getPropertyChangeSupport() {
        return changeSupport;
    }
    /**
     * This bridge is registered on the configuration in the constructor and re-fires its events
     * through changeSupport.
     */
    protected final PropertyChangeListenerBridge changeSupportBridge = new PropertyChangeListenerBridge(changeSupport);

    // Fixed attributes

    /** Initiator identifier */
    protected final String initiatorId;

    /** Responder identifier */
    protected final String responderId;

    /** ISP1 Configuration */
    protected final ISP1SLEUserProxyConfig configuration;

    // Internal layers

    /** Authentication layer */
    protected final ISP1AuthenticationLayer authentication =
            new ISP1AuthenticationLayer();

    /** Socket client factory */
    protected final ISP1ConnectionClientFactory connectionFactory =
            new ISP1BlockingSocketClientFactory();

    /** Transport Mapping Layer */
    protected volatile ISP1TransportMappingLayer tml;

    /** Service Instance reference */
    protected volatile SLEUserServiceInstanceProxyInterface serviceInstance;

    // Bitrate measurement

    /** Received bitrate expressed in bits per second */
    protected volatile float receivedBitrate = 0;

    /** Received bytes since the last measurement */
    protected volatile long receivedBytes = 0;

    /** Time between bitrate measurement in milliseconds */
    protected volatile int measurementInterval = 5000;

    /** Time of last bitrate measurement */
    protected volatile JavaTimeTag lastBitrateMeasurement;

    /** Actor timer used for measuring bitrate */
    protected final ActorTaskTimer bitrateMeter =
            new ActorTaskTimer(internalActor, this::measureBitrate);

    /** Time Coding configuration */
    protected final CCSDSTimeCoding timeCoding;

    /**
     * Protocol version passed to the TML on every connect request.
     */
    protected static final int isp1ProtocolVersion = 1;

    /**
     * Creates a new ISP1 proxy object.
     *
     * @param conf ISP1 configuration
     */
    public ISP1SLEUserAkkaProxy(ISP1SLEUserProxyConfig conf) {

        // Copy and observe configuration
        configuration = conf.getMutableCopy();
        // Property changes on the stored configuration are re-fired to this proxy's own listeners
        // through the bridge.
        configuration.addPropertyChangeListener(changeSupportBridge);

        // Set timeCoding from Configuration
        timeCoding = configuration.getTimeCoding();

        // Initiator ID
        initiatorId = configuration.getUserPeerConfig().getName();

        // Authentication layer
        authentication.setLocalName(configuration.getUserPeerConfig().getName());
        authentication.setLocalPasswd(configuration.getUserPeerConfig().getPassword());
        authentication.setExpirationPeriod(configuration.getExpirationPeriod());

        // Without a provider peer the responder id stays null and authentication mode NONE is
        // used, so no peer name, password or hash is set.
        if(configuration.getProviderPeerConfig()==null) {
            log.error("Provider Peer Config is null.");
            responderId = null ;
            authentication.setAuthMode(AuthenticationMode.NONE);
        } else {
            // Responder ID
            responderId = configuration.getProviderPeerConfig().getName();

            // Authentication layer
            authentication.setPeerName(configuration.getProviderPeerConfig().getName());
            authentication.setPeerPasswd(configuration.getProviderPeerConfig().getPassword());
            authentication.setAuthMode(configuration.getProviderPeerConfig().getAuthenticationMode());
            authentication.setAuthHash(configuration.getProviderPeerConfig().getAuthenticationHashFunction());
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPortId() {
        return configuration.getPortId();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SLEUserServiceInstanceProxyInterface getServiceInstance() {
        return serviceInstance;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setServiceInstance(SLEUserServiceInstanceProxyInterface newInstanceId) {
        // Blocks until the actor has run the assignment, waiting without being cut short by thread
        // interrupts.
        setServiceInstanceNonBlocking(newInstanceId).awaitUninterruptibly();
    }

    /**
     * Sets the service instance without waiting for the change to be applied.
     * @param newInstanceId new instance Id
     * @return operation future
     */
    public OperationFuture<Void> setServiceInstanceNonBlocking(SLEUserServiceInstanceProxyInterface newInstanceId) {
        // The assignment runs on the internal actor, so it is ordered after handlers that were
        // queued before it.
        return internalActor.ask(() -> setInstanceIdImpl(newInstanceId));
    }

    /**
     * Internal implementation of setServiceInstance
     * @param newInstanceId new instance Id
     */
    protected void setInstanceIdImpl(SLEUserServiceInstanceProxyInterface newInstanceId) {
        serviceInstance = newInstanceId;
    }

    /**
     * Returns the current Transport Mapping Layer.
     * @return Transport Mapping Layer or null if disconnected
     */
    public ISP1TransportMappingLayer getTml() {
        return tml;
    }

    /**
     * Returns the current authentication layer.
     * @return authentication layer
     */
    public ISP1AuthenticationLayer getAuthentication() {
        return authentication;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public float getReceivedBitrate() {
        return receivedBitrate;
    }

    /**
     * Sets the receivedBitrate.
     * Fires the PropertyChange event
     * @param newBitrate The new received bitrate
     */
    protected void setReceivedBitrate(float newBitrate) {
        // The old value is read before receivedBitrate is assigned inside the argument list, so
        // the event carries both the old and the new bitrate.
        changeSupport.firePropertyChange("receivedBitrate", receivedBitrate, receivedBitrate = newBitrate);
    }

    //
    /* Non-blocking methods */
    //

    /**
     * {@inheritDoc}
     */
    @Override
    public void send(Sdu sdu) {
        // Queued on the actor and returns before the SDU is encoded or sent; any failure there is
        // only logged.
        internalActor.tell(() -> handleSend(sdu));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void sendPeerAbort(PeerAbortDiagnostic diagnostic) {
        internalActor.tell(() -> handleSendPeerAbort(diagnostic));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void connect() {
        internalActor.tell(() -> handleConnect());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public OperationFuture<Void> disconnect() {
        return internalActor.ask(() -> handleDisconnect());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public OperationFuture<Void> shutdown() {
        return internalActor.exec(() -> handleShutdown());
    }

    //
    /* ISP1 Data Encoding Layer */
    //

    /**
     * {@inheritDoc}
     */
    @Override
    public void tcpConnectionReady(ISP1TransportMappingLayer tml) {
        internalActor.tell(() -> handleTcpConnectionReady(tml));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyDisconnect(ISP1TransportMappingLayer tml) {
        internalActor.tell(() -> handleNotifyDisconnect(tml));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyPeerAbort(ISP1TransportMappingLayer tml,
            PeerAbortDiagnostic diagnostic, boolean localAbort) {
        internalActor.tell(() -> handleNotifyPeerAbort(tml, diagnostic, localAbort));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void processPDU(ISP1TransportMappingLayer tml, ByteBlock pdu) {
        internalActor.tell(() -> handleProcessPDU(tml, pdu));
    }

    /*
     * Notification from the Transport Mapping Layer that it is congested or
     * not. This method notifies the serviceInstance congestion state.
     * @see com.quatevia.sle.user.proxy.isp1.ISP1DataEncodingLayer#notifyCongestion(boolean)
     */
    @Override
    public void notifyCongestion(boolean isCongested) {
        // This runs on the caller's thread, not on the actor. The field is read once into a local
        // so a concurrent setServiceInstance cannot null it between the check and the call.
        SLEUserServiceInstanceProxyInterface si = serviceInstance;
        if (si == null) {
            log.error("Service Instance is null. Can not notify Congestion.");
            return;
        }
        si.notifyProxyCongested(isCongested);
    }

    //
    /* ISP1 Handler Methods */
    //

    /**
     * Notify serviceInstance that the connection has been established.
     *
     * @param tml Transport Mapping Layer
     */
    protected void handleTcpConnectionReady(ISP1TransportMappingLayer tml) {
        if (serviceInstance != null) {
            serviceInstance.notifyConnectionOpen();
        } else {
            log.error("Proxy {}: Received a notification of connection Ready when the service Instance is null.", getPortId());
        }
    }

    /**
     * Implements the processPDU of ISP1DataEncodingLayer.
     *
     * @param tml Transport Mapping Layer
     * @param pdu PDU Received
     */
    protected void handleProcessPDU(ISP1TransportMappingLayer tml, ByteBlock pdu) {
        Sdu sdu = null;

        // Bytes are counted before decoding, so PDUs that later fail to decode or authenticate
        // still add to the measured bitrate.
        try {

            // Increase the received bytes
            if (pdu != null) {
                receivedBytes += pdu.getLength();
            }

            // Decode PDU
            sdu = deserialize(pdu);

            // A null result from deserialize is handled like a decoding failure: the connection is
            // aborted with ENCONDING_ERROR.
            if (sdu == null) {
                log.error("Proxy {} Instance {}: Aborting connection to {} due to Serialize mesage equals to Null.",
                        getPortId(), serviceInstance.getSiid(), tml.getRemoteName());
                // sendPeerAbort only queues the abort on the actor, so it goes out after this
                // handler returns. The service instance is told at once, with localAbort true.
                sendPeerAbort(PeerAbortDiagnostic.ENCONDING_ERROR);
                serviceInstance.peerAbort(PeerAbortDiagnostic.ENCONDING_ERROR, true);
                return;
            }

        } catch (ISP1DeserializationException e) {

            log.error("Proxy {} Instance {}: Aborting connection to {} due to Deserialization Exception: {}",
                    getPortId(), serviceInstance.getSiid(), tml.getRemoteName(), e.getMessage());

            sendPeerAbort(PeerAbortDiagnostic.ENCONDING_ERROR);
            serviceInstance.peerAbort(PeerAbortDiagnostic.ENCONDING_ERROR, true);
            return;
        }

        // Authenticate message
        if(!authentication.authenticateCredentials(sdu)) {
            // An SDU whose credentials fail is never forwarded; the connection is aborted with
            // ACCESS_DENIED instead.
            log.error("Proxy {}: Failed to authenticate credentials.", getPortId());

            // Abort peer
            sendPeerAbort(PeerAbortDiagnostic.ACCESS_DENIED);
            serviceInstance.peerAbort(PeerAbortDiagnostic.ACCESS_DENIED, true);
            return;
        }

        // Forward to the service instance.
        if (serviceInstance == null) {
            log.error("Service Instance is null. Can not dispatch received SDU.");
            return;
        }

        // Process incoming SDU
        serviceInstance.processSdu(sdu);

    }

    /**
     * Handles a notification of disconnection from the TML.
     *
     * @param tml Transport Mapping Layer
     */
    protected void handleNotifyDisconnect(ISP1TransportMappingLayer tml) {
        log.debug("Proxy {}: Closed user connection from {} to {}.", getPortId(), tml.getLocalName(), tml.getRemoteName());

        // Release resources if the disconnected TML is the current one
        if (this.tml == tml) {
            // The TMLs are compared by identity. Only a notice from the current TML releases
            // resources; a late one from an earlier TML is ignored.
            clearResources();
        }
    }

    /**
     * Notifies the serviceInstance that there was a Peer Abort on the TML.
     * The diagnostic may be null.
     *
     * @param tml Transport Mapping Layer
     * @param diagnostic The received diagnostic
     * @param localAbort true if the abort was local (caused by this proxy)
     */
    protected void handleNotifyPeerAbort(ISP1TransportMappingLayer tml,
            PeerAbortDiagnostic diagnostic, boolean localAbort) {

        // Send peer abort to serviceInstance
        if (serviceInstance == null) {
            log.error("Service Instance is null. Can not dispatch received PeerAbort Notification.");
            return;
        }
        // The diagnostic may be null and is passed on unchanged.
        serviceInstance.peerAbort(diagnostic, localAbort);
    }

    /**
     * Process a send operation on this SLE User Proxy.
     *
     * @param sdu SDU to send
     */
    protected void handleSend(Sdu sdu) {

        // Check if the connection is available
        if (tml == null) {
            // Without a connection the SDU is dropped and only logged.
            log.error("TML layer is null. Can not send SDU.");
            return;
        }

        // Set credentials
        if (null == authentication.generateCredentials(sdu)) {
            // Credentials are added to the SDU before encoding so they are part of the serialized
            // PDU. A null result drops the SDU.
            log.error("Error setting the creditials for : {}", sdu.getClass()
                    .getSimpleName());
            return;
        }

        // Encode PDU
        ByteBlock pdu;
        try {
            pdu = serialize(sdu);
        } catch (ISP1SerializationException e) {
            log.error("Serialization exception: ", e);
            return;
        }

        // Send encoded PDU
        tml.sendPDU(pdu);
    }

    /**
     * Process a abort operation on this SLE User Proxy.
     *
     * @param diagnostic ABRT diagnostic
     */
    protected void handleSendPeerAbort(PeerAbortDiagnostic diagnostic) {

        // Check if the connection is available
        if (tml == null) {
            log.error("TML layer is null. Can not send Peer Abort.");
            return;
        }

        // Send Peer Abort to TML
        tml.sendPeerAbort(diagnostic);

    }

    /**
     * Process a connect operation on this SLE User Proxy.
     *
     */
    protected void handleConnect() {

        // Check if already connected
        if (tml != null) {
            // Connect is refused while a TML exists; the proxy must be disconnected first.
            log.error("TML layer is not null. Can not perform proxy Connect.");
            return;
        }

        // Create TML
        tml = new ISP1TransportMappingLayerImpl(this,
                configuration.getHeartBeat(), configuration.getDeadFactor(),
                connectionFactory);

        // Connect TML
        if (!tml.connectRequest(isp1ProtocolVersion,
                configuration.getHostname(),
                configuration.getPort(),
                configuration.getTcpSendBufferSize(),
                configuration.getTcpReceiveBufferSize(),
                configuration.getWritterCongestedThreshold(),
                configuration.getWritterNotCongestedThreshold())) {
            // A failed connect request leaves the proxy disconnected so a later connect can try
            // again.
            tml = null;
            return;
        }

        // Schedule bitrate measurement
        lastBitrateMeasurement = JavaTimeTag.now();
        // The timer samples every measurementInterval ms, 5000 by default, with the first sample
        // one interval after connect. lastBitrateMeasurement is set first so that sample spans the
        // time from here.
        bitrateMeter.scheduleAtFixedRate(measurementInterval, measurementInterval,
                TimeUnit.MILLISECONDS);

    }

    /**
     * Process a disconnect operation on this SLE User Proxy.
     *
     * @return disconnection operation future
     */
    protected OperationFuture<Void> handleDisconnect() {

        // Check if already disconnected
        if (tml == null) {
            // Disconnecting while not connected is only logged, and the returned future still
            // succeeds.
            log.error("TML layer is null. Can not perform proxy Disconnect.");
            return new SuccessOperationFuture<>(null);
        }

        // Disconnect TML
        tml.disconnectRequest();
        // Resources are released here directly. The disconnect notice this TML may send later no
        // longer matches this.tml and is ignored.
        clearResources();

        return new SuccessOperationFuture<>(null);
    }

    /**
     * Finish using the resources allocated to the tml layer
     */
    private void clearResources() {

        // Disconnected
        tml = null;

        // Make one last bitrate measurement
        measureBitrate();
        // The timer is stopped only after the final sample, so bytes received since the last
        // periodic sample are still reported.
        bitrateMeter.cancel();
    }

    /**
     * Process a shutdown operation.
     *
     * @return shutdown operation future
     */
    protected OperationFuture<Void> handleShutdown() {

        // Disconnect if still connected
        if (tml != null) {
            // Shutdown does not call clearResources, so tml and the bitrate timer are left as they
            // are before the actor is stopped.
            tml.disconnectRequest();
        }

        return internalActor.shutdown();
    }

    //
    /* Identification */
    //

    /**
     * {@inheritDoc}
     */
    @Override
    public String getInitiatorId() {
        return initiatorId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getResponderId() {
        return responderId;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#finalize()
     */
    @Override
    protected void finalize() throws Throwable {
        /*
         * Make sure that if there are no more references to the ISP1 Proxy,
         * the internal actor is stopped.
         * If the actor is not terminated then it means shutdown() was not
         * called and the actor must be stopped to release the associated thread.
         */
        try {
            super.finalize();
        } finally {
            try {
                // This only acts if the actor is still running. Exceptions are logged so none
                // leave the finally block.
                if (!internalActor.isTerminated()) {
                    log.warn("Stopping the actor in the finalize method. " +
                            "This means shutdown method was not called.");
                    internalActor.shutdown();
                }
            } catch (Exception e) {
                log.error("Exception when waiting the actor stop: ", e);
            }
        }
    }

    //
    /* Serialize/Deserialize */
    //

    /**
     * Method that returns an encoded SDU.
     *
     * @param sdu
     *            - SDU to send.
     * @return byte block with the encoded SDU.
     * @throws ISP1SerializationException can not serialize SDU
     */
    protected abstract ByteBlock serialize(Sdu sdu)
            throws ISP1SerializationException;

    /**
     * Method that returns a decoded SDU from a byte block.
     *
     * @param msg
     *            - Encoded message
     * @return SDU created from byte block.
     */
    protected abstract Sdu deserialize(ByteBlock msg)
            throws ISP1DeserializationException;

    //
    /* Monitoring */
    //

    /**
     * Method that implements the measurement of the received bitrate.
     */
    private void measureBitrate() {

        // Get current time
        JavaTimeTag current = JavaTimeTag.now();

        // Get the byterate
        float byterate = ((float)receivedBytes * 1000.0f / (float) (current
                .getMilliseconds() - lastBitrateMeasurement
                .getMilliseconds()));

        // Set receivedBitrate as bits per second
        setReceivedBitrate(byterate * 8.0f);

        // Set last measurement
        lastBitrateMeasurement = current;
        // The count is reset after each sample so each value covers one interval only. For
        // example, 62500 bytes over 5000 ms give 12500 bytes/s, reported as 100000 bit/s.
        receivedBytes = 0;
    }

    //
    /* Delegated Configuration Methods */
    //

    @Override
    public UUID getId() {
        // These getters read the stored configuration on every call. timeCoding, initiatorId and
        // responderId were fixed in the constructor and do not follow later changes.
        return configuration.getId();
    }

    /**
     * @return the configured value
     */
    @Override
    public String getHostname() {
        return configuration.getHostname();
    }

    /**
     * @return the configured value
     */
    @Override
    public int getPort() {
        return configuration.getPort();
    }

    /**
     * @return the configured value
     */
    @Override
    public int getHeartBeat() {
        return configuration.getHeartBeat();
    }

    /**
     * @return the configured value
     */
    @Override
    public int getDeadFactor() {
        return configuration.getDeadFactor();
    }

    /**
     * @return the configured value
     */
    @Override
    public int getTmsTimeout() {
        return configuration.getTmsTimeout();
    }

    /**
     * @return the configured value
     */
    @Override
    public int getCpaTimeout() {
        return configuration.getCpaTimeout();
    }

    /**
     * @return the configured value
     */
    @Override
    public int getTcpSendBufferSize() {
        return configuration.getTcpSendBufferSize();
    }

    /**
     * @return the configured value
     */
    @Override
    public int getTcpReceiveBufferSize() {
        return configuration.getTcpReceiveBufferSize();
    }

    /**
     * @return the configured value
     */
    @Override
    public int getWritterCongestedThreshold() {
        return configuration.getWritterCongestedThreshold();
    }

    /**
     * @return the configured value
     */
    @Override
    public int getWritterNotCongestedThreshold() {
        return configuration.getWritterNotCongestedThreshold();
    }

    /**
     * @return the configured value
     */
    @Override
    public ISP1PeerConfig getUserPeerConfig() {
        return configuration.getUserPeerConfig();
    }

    /**
     * @return the configured value
     */
    @Override
    public ISP1PeerConfig getProviderPeerConfig() {
        return configuration.getProviderPeerConfig();
    }

    /**
     * @return the configured value
     */
    @Override
    public int getExpirationPeriod() {
        return configuration.getExpirationPeriod();
    }

    /**
     * @return the configured value
     */
    @Override
    public CCSDSTimeCoding getTimeCoding() {
        return configuration.getTimeCoding();
    }

    /**
     * @return a mutable clone of the configuration
     */
    @Override
    public ISP1SLEUserProxyConfigMutable getMutableClone() {
        return configuration.getMutableClone();
    }

    /**
     * @return a mutable copy of the configuration
     */
    @Override
    public ISP1SLEUserProxyConfigMutable getMutableCopy() {
        return configuration.getMutableCopy();
    }

}
