/*
 * Implements the ISP1 transport mapping layer as a four-state machine (CLOSED, STARTING,
 * DATA_TRANSFER, CLOSING) that sits between a data encoding layer above and an ISP1 connection
 * below. Requests from above (connect, disconnect, peer abort, reset, send PDU) and events from
 * the connection (connect, data, disconnect, congestion, write failure) enter through public
 * methods that take one shared ReentrantLock and delegate to locked_ handlers. Those handlers
 * issue TCP actions, notify the encoding layer and call transition, which sends disconnect
 * notifications and stops timers as states are left or entered. Five timers scheduled on one
 * daemon java.util.Timer re-enter under the same lock to send heartbeats, detect silent peers and
 * bound the handshake and closing phases.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.proxy.isp1.ISP1DataEncodingLayer;
import com.quatevia.sle.user.proxy.isp1.ISP1TransportMappingLayer;
import com.quatevia.sle.user.service.data.PeerAbortDiagnostic;
import com.quatevia.sle.user.util.ByteBlock;
import com.quatevia.sle.user.util.impl.ByteUtils;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.channels.ClosedChannelException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.net.ConnectionResetException;

/**
 * One instance serves one connection in either of two roles. The initiator opens the TCP
 * connection and sends the context message; the responder is given an existing connection and
 * validates the peer's context message.
 */
public class ISP1TransportMappingLayerImpl implements ISP1TransportMappingLayer, ISP1ConnectionHandler {

    final protected Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Set by the responder constructor, or by tcpConnectReq for the initiator; for an initiator it
     * stays null until a connect request creates the connection.
     */
    protected ISP1Connection connection;
    /**
     * Only the initiator has a factory; the responder constructor sets it to null, and
     * tcpConnectReq refuses to connect without one.
     */
    final protected ISP1ConnectionClientFactory connectionFactory;
    protected ISP1DataEncodingLayer encodingLayer;

    /**
     * Heartbeat interval in seconds that the initiator advertises in its context message; it is
     * multiplied by 1000 for the HBT delay.
     */
    protected int heartBeat = 5;
    /**
     * Inclusive bounds the responder checks the peer's advertised heartbeat against; a value
     * outside them aborts with TML_HEARTBEAT_UNACCEPT.
     */
    protected int minHeartBeat = 1;
    protected int maxHeartBeat = 3600;
    /**
     * Number of heartbeat intervals the initiator allows without hearing from the peer; the HBR
     * delay is heartBeat * 1000 * deadFactor milliseconds.
     */
    protected int deadFactor = 5;
    /**
     * Inclusive bounds for the dead factor received by the responder, checked together with the
     * heartbeat bounds.
     */
    protected int minDeadFactor = 1;
    protected int maxDeadFactor = 100;

    /**
     * Delays in milliseconds for the responder's startup timer and for the wait that follows a
     * local peer abort; only the responder constructor overrides these defaults.
     */
    protected int tmsTimeout = 30000;
    protected int cpaTimeout = 30000;

    /**
     * Both names have the form address:port and stay null for an initiator until tcpConnectReq
     * creates the connection; they appear in log messages.
     */
    protected String remoteName = null;
    protected String localName = null;

    /**
     * Fixed by the chosen constructor; many handlers branch on it because the two roles react
     * differently to the same event.
     */
    final protected boolean isInitiator;

    /**
     * Guards the state, the flags and the timers. Every public entry point, the write failure
     * handler and every timer task take it, and the locked_ methods assume it is already held.
     * Because it is reentrant, UrgentDataTimer can call onUrgentData while its task still holds
     * the lock.
     */
    protected final ReentrantLock lock = new ReentrantLock();

    /**
     * The normal life cycle is CLOSED, STARTING, DATA_TRANSFER, CLOSING and back to CLOSED; error
     * paths may jump straight to CLOSED.
     */
    public enum State {
        CLOSED,
        STARTING,
        DATA_TRANSFER,
        CLOSING
    };

    /**
     * This constructor should be called for a TML in initiator role.
     *
     * @param encodingLayer
     * @param heartBeat
     * @param deadFactor
     * @param factory
     */
    public ISP1TransportMappingLayerImpl(ISP1DataEncodingLayer encodingLayer, int heartBeat, int deadFactor, ISP1ConnectionClientFactory factory) {
        // The timer delays keep their field defaults here: HBT and HBR hold -1 and receive real
        // delays only in tcpConnectCnf, once the connection exists.
        this.encodingLayer = encodingLayer;
        this.heartBeat = heartBeat;
        this.deadFactor = deadFactor;
        this.connectionFactory = factory;
        connection = null;
        isInitiator = true;
    }

    /**
     *
     * This constructor should be called for a TML in responder role.
     *
     * @param encodingLayer
     * @param connection
     * @param minHeartBeat
     * @param maxHeartBeat
     * @param minDeadFactor
     * @param maxDeadFactor
     * @param cpaTimeout
     * @param tmsTimeout
     */
    public ISP1TransportMappingLayerImpl(ISP1DataEncodingLayer encodingLayer, ISP1Connection connection,
            int minHeartBeat, int maxHeartBeat, int minDeadFactor, int maxDeadFactor, int cpaTimeout, int tmsTimeout) {
        // The connection has already been accepted, so both names can be computed at once; the
        // state still starts CLOSED until onConnect arrives.
        this.connection = connection;
        this.encodingLayer = encodingLayer;
        this.connectionFactory = null;
        this.isInitiator = false;
        this.minHeartBeat = minHeartBeat;
        this.maxHeartBeat = maxHeartBeat;
        this.minDeadFactor = minDeadFactor;
        this.maxDeadFactor = maxDeadFactor;
        this.cpaTimeout = cpaTimeout;
        this.tmsTimeout = tmsTimeout;
        // the timers were created by the field initializers with the default timeouts
        timerTMS.setDelay(tmsTimeout);
        timerCPA.setDelay(cpaTimeout);
        this.remoteName = connection.getRemoteAddress() + ":" + connection.getRemotePort();
        this.localName = connection.getLocalAddress() + ":" + connection.getLocalPort();
    }

    public ISP1DataEncodingLayer getEncodingLayer() {
        return encodingLayer;
    }

    public int getHeartBeat() {
        return heartBeat;
    }

    public int getMinHeartBeat() {
        return minHeartBeat;
    }

    public int getMaxHeartBeat() {
        return maxHeartBeat;
    }

    public int getDeadFactor() {
        return deadFactor;
    }

    public int getMinDeadFactor() {
        return minDeadFactor;
    }

    public int getMaxDeadFactor() {
        return maxDeadFactor;
    }

    public int getTmsTimeout() {
        return tmsTimeout;
    }

    public int getCpaTimeout() {
        return cpaTimeout;
    }

    @Override
    public String getRemoteName() {
        return remoteName;
    }

    protected void setRemoteName(String newRemoteName) {
        remoteName = newRemoteName;
    }

    @Override
    public String getLocalName() {
        return localName;
    }

    protected void setLocalName(String newLocalName) {
        localName = newLocalName;
    }

    /**
     * This is high level connection request on the TML in INITIATOR role. It
     * establishes a TCP connection to the remote side.
     *
     * @param version TmlMessageHeader Version
     * @param hostname host name of the remote side
     * @param port port number for the remote side
     */
    public boolean connectRequest(int version, String hostname, int port, int tcpSendBufferSize, int tcpReceiveBufferSize, int writerCongestedThreshold, int writerNotCongestedThreshold) {

        // Returns true only when the TCP connection was created and the context message was handed
        // to it; every other path returns false.
        return locked_HL_CONNECTreq(version, hostname, port, tcpSendBufferSize, tcpReceiveBufferSize, writerCongestedThreshold, writerNotCongestedThreshold);
    }

    /**
     * Runs the whole initiator startup synchronously under the lock: STARTING, create the
     * connection, send the context message, then DATA_TRANSFER. Example: if createConnection
     * throws IOException, tcpConnectReq calls tcpAbortInd(true), which in STARTING reports
     * TML_UNEXPECTED_DISCONN to the encoding layer and moves to CLOSED, and this method returns
     * false.
     */
    protected boolean locked_HL_CONNECTreq(int version, String hostname, int port, int tcpSendBufferSize, int tcpReceiveBufferSize, int writerCongestedThreshold, int writerNotCongestedThreshold) {
        lock.lock();
        try {
            log.debug("HL:CONNECTreq in {}:{}", hostname, port);

            if (state != State.CLOSED) {
                log.warn("HL:CONNECTreq - Current state {}. Connection Request to {}:{} ignored.",
                        state, hostname, port);
                return false;
            }

            if (!isInitiator) {
                // Proxy should call HL:CONNECTreq only on the TML in initiator role.
                log.warn("HL:CONNECTreq - This TML is not configured like initiator. Connection Request to {}:{} ignored.",
                        hostname, port);
                return false;
            }

            // STARTING is entered before the connection attempt so that tcpAbortInd, called on
            // failure, finds STARTING and reports the abort upward.
            transition(State.STARTING);

            if (!tcpConnectReq(hostname, port, tcpSendBufferSize, tcpReceiveBufferSize, writerCongestedThreshold, writerNotCongestedThreshold)) {
                return false;
            }

            tcpConnectCnf(version);

            return true;
        } catch (Exception e) {
            // Any other exception is logged and reported as false, and the finally block still
            // releases the lock.
            log.error("Unexpected Exception:", e);
            return false;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Implements HL:DISCONNECTreq
     */
    public void disconnectRequest() {
        lock.lock();
        try {
            locked_HL_DISCONNECTreq();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Implements HL:DISCONNECTreq(TML-Message)
     */
    public void disconnectRequest(ByteBlock pdu) {
        lock.lock();
        try {
            // Only the responder may send a final PDU before disconnecting; on the initiator the
            // call does nothing, and the PDU is not sent either.
            if (isInitiator) {
                // Proxy should call this method only on the responding TML.
                return;
            }
            // The PDU is written before the disconnect logic runs; its HBT restart is undone by
            // the timer stop in locked_HL_DISCONNECTreq when the state is DATA_TRANSFER.
            locked_DEL_PDUreq(pdu);
            locked_HL_DISCONNECTreq();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Acts only in DATA_TRANSFER; in any other state the request is merely logged.
     */
    protected void locked_HL_DISCONNECTreq() {
        log.debug("HL:DISCONNECTreq in {}", localName);

        switch (state) {
            case DATA_TRANSFER:
                // The initiator closes its sending side at once and goes to CLOSED, and leaving
                // DATA_TRANSFER notifies the encoding layer through transition.
                if (isInitiator) {
                    tcpDisconnectReq();
                    transition(State.CLOSED);
                } else {
                    // The responder does not close. It stops heartbeats and restarts HBR, then
                    // waits for the peer to close; if the peer stays silent for the dead interval,
                    // TimerHBR aborts in CLOSING. Clearing localPeerAbort makes later data in
                    // CLOSING a protocol error, and makes a later urgent byte lead to an abort
                    // rather than a disconnect.
                    localPeerAbort = false;
                    timerHBT.stop();
                    timerHBR.restart();
                    transition(State.CLOSING);
                }
                break;
            default:
                log.debug("disconnect request received in state {}", state);
        }
    }

    /**
     * This method causes a Peer Abort to be issued on the connection.
     *
     * @param diagnostic the reason for the Peer Abort
     */
    public void sendPeerAbort(PeerAbortDiagnostic diagnostic) {
        lock.lock();
        try {
            locked_HL_PEER_ABORTreq(diagnostic);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Valid only in DATA_TRANSFER. doPeerAbort sends the diagnostic as an urgent byte and starts
     * CPA, and leaving DATA_TRANSFER notifies the encoding layer of the disconnect.
     */
    protected void locked_HL_PEER_ABORTreq(PeerAbortDiagnostic diagnostic) {
        log.debug("HL:PEER-ABORTreq in {}", localName);

        switch (state) {
            case DATA_TRANSFER:
                doPeerAbort(diagnostic);
                transition(State.CLOSING);
                break;
            default:
                log.warn("received unexpected peerAbortRequest in state {}", state);
                break;
        }
    }

    @Override
    public void reset() {
        lock.lock();
        try {
            locked_HL_RESERTreq();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Tears the connection down with a TCP abort and sends no peer abort byte. In STARTING only
     * the initiator acts, since its own connect request is the one in progress.
     */
    protected void locked_HL_RESERTreq() {
        log.debug("HL:RESETreq in {}", localName);
        switch (state) {
            case DATA_TRANSFER:
                tcpAbortReq();
                doCleanup();
                transition(State.CLOSED);
                break;
            case STARTING:
                if (isInitiator) {
                    tcpAbortReq();
                    doCleanup();
                    transition(State.CLOSED);
                }
                // Responder ignores reset in this case
                break;
            default:
                log.warn("received unexpected reset in state {}", state);
        }
    }

    /**
     * TCP:CONNECTcnf is the confirmation that TCP connection has been performed
     * in INITIATOR role.
     *
     * @param version TML protocol version
     */
    private void tcpConnectCnf(int version) {
        // Called once the connection to the remote side has been created.
        log.debug("TCP:CONNECTcnf in {}", localName);

        // Build the TML Context Message:
        byte[] contextMsgBody = new byte[12];
        // The 12-byte context body holds four identifying bytes and three zero bytes, then the low
        // 8 bits of the version in byte 7. The heartbeat follows at offset 8 and the dead factor
        // at offset 10, each written as a 2-byte value by ByteUtils.writeShort.
        contextMsgBody[0] = 73; // "ISP1"
        contextMsgBody[1] = 83;
        contextMsgBody[2] = 80;
        contextMsgBody[3] = 49;
        contextMsgBody[4] = 0;
        contextMsgBody[5] = 0;
        contextMsgBody[6] = 0;
        // Masking keeps only the low 8 bits, so version 2 gives byte value 2, and version 258
        // would also give 2.
        contextMsgBody[7] = (byte) (version & 0xFF);
        ByteUtils.writeShort(contextMsgBody, 8, heartBeat);
        ByteUtils.writeShort(contextMsgBody, 10, deadFactor);
        // Let's send TML message content to the connection.
        connection.sendContextMsg(contextMsgBody, defaultWCH);

        // With the defaults heartBeat 5 and deadFactor 5, HBT fires after every 5000 ms of send
        // silence, and HBR aborts after 25000 ms without receiving anything.
        timeoutHBT = heartBeat * 1000;
        timerHBT.setDelay(timeoutHBT);
        timeoutHBR = heartBeat * 1000 * deadFactor;
        timerHBR.setDelay(timeoutHBR);
        // Both timers can start only now: their delays were -1 before, and start ignores delays
        // that are not positive.
        timerHBR.start();
        timerHBT.start();
        transition(State.DATA_TRANSFER);
        // The encoding layer is told last, so it sees a TML that is already in DATA_TRANSFER.
        this.encodingLayer.tcpConnectionReady(this);
    }

    /**
     * TCP:CONNECTind event for TML in a RESPONDER role.
     *
     * @param conn the connection that is pending to be established
     */
    public void onConnect(ISP1Connection conn) {
        lock.lock();
        try {
            locked_TCP_CONNECTind(conn);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Responder only. It starts the TMS timer, which bounds the time until the first PDU, and
     * waits in STARTING for the peer's context message.
     */
    protected void locked_TCP_CONNECTind(ISP1Connection conn) {
        final String incomingLocalName = conn.getLocalAddress() + ":" + conn.getLocalPort();
        if (isInitiator) {
            log.warn("TML: Ignoring unexpected TCP:CONNECTind on {}. This is not the initiator side of the Bind.", incomingLocalName);
            return;
        }
        // A different connection is only logged; all later work uses the connection given to the
        // constructor.
        if (conn != connection) {
            log.warn("Connections does not match.");
        }
        log.debug("TCP:CONNECTind on {}", localName);

        switch (state) {
            case CLOSED:
                timerTMS.start();
                // firstPDU stays false through STARTING; it becomes true only once the context
                // message is accepted.
                firstPDU = false;
                transition(State.STARTING);
                this.encodingLayer.tcpConnectionReady(this);
                break;
            default:
                log.warn("unexpected TCP:CONNECTind when the state is {}", state);
        }
    }

    /**
     * Triggered when data is available on the connection.
     *
     * @param conn
     */
    public void onData(ISP1Connection conn) {
        lock.lock();
        try {
            locked_TCP_DATAind(conn);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Decodes whatever the connection has buffered, according to the state. An IOException ends
     * the connection: a closed channel is only logged, a reset is handled as a remote TCP abort,
     * and any other IOException goes through the TCP error path. The two specific exceptions are
     * subclasses of IOException, so they must be caught before it.
     */
    protected void locked_TCP_DATAind(ISP1Connection conn) {

        // Fresh data replaces a pending check for a lone urgent byte; if decoding runs short
        // again, the timer is started anew below.
        urgentDataTimer.stop();

        try {
            switch (state) {
                case DATA_TRANSFER:
                    try {
                        // The catch clauses below read a TMLContextMessage thrown from decapsulate
                        // as a context message, a ConnectionDecoderException as a format error and
                        // a BufferUnderflowException as too few bytes.
                        ByteBlock msg = decapsulator.decapsulate(conn);
                        /*
                         * If the decapsulated message has zero length, then this
                         * message is a heartbeat message
                         */
                        if (msg.getLength() == 0) {
                            // A heartbeat only proves the peer is alive and is not passed up.
                            timerHBR.restart();
                            return;
                        }
                        // Every received PDU also counts as liveness and restarts HBR.
                        if (isInitiator) {
                            timerHBR.restart();
                        } else {
                            /*
                             * the first PDU received by the responder stops the TMS timer
                             * and starts the HBR timer.
                             */
                            if (firstPDU) {
                                // For the responder HBR was not running yet. The first PDU ends
                                // the startup phase, so TMS stops and HBR starts fresh.
                                timerTMS.stop();
                                timerHBR.start();
                                firstPDU = false;
                            } else {
                                timerHBR.restart();
                            }
                        }
                        processPDU(msg);
                        return;
                    } catch (TMLContextMessage msg) {
                        // in case of Responder, we got a second ContextMessage
                        if (!isInitiator) {
                            /*
                             * only RESPONDER side needs to do this
                             */
                            if (firstPDU) {
                                // A context message in DATA_TRANSFER breaks the protocol. A
                                // responder still waiting for its first PDU must also stop TMS, so
                                // that it does not fire later.
                                timerTMS.stop();
                            }
                        }
                        // The order of steps matters. doPeerAbort sends the diagnostic and starts
                        // CPA while the state is still DATA_TRANSFER, notifyProtocolAbort informs
                        // the encoding layer, and transition to CLOSING then sends the disconnect
                        // notification.
                        doPeerAbort(PeerAbortDiagnostic.TML_PROT_ERR);
                        notifyProtocolAbort(PeerAbortDiagnostic.TML_PROT_ERR, true);
                        transition(State.CLOSING);
                        return;
                    } catch (ConnectionDecoderException e) {
                        /*
                         * only RESPONDER side needs to do this
                         */
                        if (!isInitiator) {
                            if (firstPDU) {
                                timerTMS.stop();
                            }
                        }

                        // A format error may come from a single peer-abort byte that arrived
                        // in-band, so the byte is tried as a diagnostic only when exactly one byte
                        // is buffered. A known diagnostic value is handled as urgent data. An
                        // unknown value or a failed read falls through to the format error abort.
                        if (connection.available() == 1) {
                            try {
                                int urgentData = conn.readByte() & 0xff;
                                PeerAbortDiagnostic diag = PeerAbortDiagnostic.get(urgentData);
                                if (diag != null) {
                                    // removeReadMark is called before the urgent data handling, as
                                    // in UrgentDataTimer, once the byte is known to be a
                                    // diagnostic.
                                    conn.removeReadMark();
                                    locked_TCP_URGENT_DATAind(diag);
                                    // the single byte was a peer abort; leave the switch
                                    break;
                                }
                            } catch (Exception ex1) {
                                // the byte could not be read; handled as a format error below
                            }
                        }
                        log.error("Exception on {} when Decapsulating TML Message: {}", remoteName, e.getMessage());
                        doPeerAbort(PeerAbortDiagnostic.TML_MSG_FORMAT_ERR);
                        notifyProtocolAbort(PeerAbortDiagnostic.TML_MSG_FORMAT_ERR, true);
                        transition(State.CLOSING);
                        return;
                    } catch (java.nio.BufferUnderflowException e) {
                        // The available data may be a lone urgent byte;
                        // the urgent data timer checks for it.
                        urgentDataTimer.start();
                        return;
                    }

                case STARTING:
                    // The initiator never expects data while STARTING, because its startup
                    // completes inside connectRequest.
                    if (isInitiator) {
                        /*
                         * Protocol error: the initiator should not receive data
                         * while STARTING.
                         */
                        doPeerAbort(PeerAbortDiagnostic.TML_PROT_ERR);
                        notifyProtocolAbort(PeerAbortDiagnostic.TML_PROT_ERR, true);
                        transition(State.CLOSED);
                        return;
                    }

                    try {
                        // A responder in STARTING accepts only a context message. Any decoded PDU
                        // is turned into a ConnectionDecoderException, which ends in a TCP abort
                        // without a peer abort byte.
                        decapsulator.decapsulate(conn);
                        throw new ConnectionDecoderException("received normal message while STARTING");
                    } catch (TMLContextMessage msg) {
                        /*
                         * Check that we are within min and max heartbeat and dead factor.
                         */
                        if ((msg.getHeartbeat() < minHeartBeat) || (msg.getHeartbeat() > maxHeartBeat)
                                || (msg.getDeadfactor() < minDeadFactor) || (msg.getDeadfactor() > maxDeadFactor)) {
                            // With bounds 1 and 3600, a heartbeat of 0 or of 4000 ends here. TMS
                            // stops, a TML_HEARTBEAT_UNACCEPT peer abort is sent, and the state
                            // moves to CLOSING, where CPA bounds the wait for the peer.
                            log.warn("Heartbeat value {} out of limits [{}:{}] or DeadFactor value {} out of limits [{}:{}]",
                                    msg.getHeartbeat(), minHeartBeat, maxHeartBeat,
                                    msg.getDeadfactor(), minDeadFactor, maxDeadFactor);
                            timerTMS.stop();
                            doPeerAbort(PeerAbortDiagnostic.TML_HEARTBEAT_UNACCEPT);
                            transition(State.CLOSING);
                            return;
                        }

                        // Heartbeat 30 and dead factor 4 give HBT 30000 ms and HBR 120000 ms. With
                        // the default maxima 3600 and 100, the largest product, 360000000, still
                        // fits in an int.
                        int hb = msg.getHeartbeat() * 1000;
                        int df = msg.getDeadfactor();
                        log.debug("setting heartbeat={} deadfactor={} for {}", hb, df, remoteName);

                        // The default heartbeat implementation requires that each user must send
                        // a TCP packet within every dead interval
                        timeoutHBT = hb;
                        timerHBT.setDelay(timeoutHBT);
                        timeoutHBR = hb * df;
                        timerHBR.setDelay(timeoutHBR);
                        // Only HBT starts here; HBR waits for the first PDU, which also stops TMS.
                        timerHBT.start();
                        firstPDU = true;
                        transition(State.DATA_TRANSFER);
                        return;

                    } catch (ConnectionDecoderException e) {
                        // A PDU or a malformed message during the handshake stops TMS and aborts
                        // at TCP level, with no peer abort byte and no notification to the
                        // encoding layer.
                        timerTMS.stop();
                        log.warn("aborting {} due to {}", remoteName, e);
                        tcpAbortReq();
                        transition(State.CLOSED);
                        return;
                    }

                case CLOSING:
                    // After this side's own peer abort, whatever the peer still sends is read and
                    // discarded while waiting for it to close or for CPA to expire.
                    if (localPeerAbort) {
                        int availableBytes = conn.available();

                        conn.readByteBufferByLength(availableBytes);

                        return;
                    }

                    // Otherwise CLOSING came from a responder disconnect request, and the peer
                    // must not send more data at that point.
                    log.warn("aborting {} for sending data while CLOSING", remoteName);
                    tcpAbortReq();
                    // HBR runs in that CLOSING state, so it is stopped before the connection goes
                    // to CLOSED.
                    timerHBR.stop();
                    transition(State.CLOSED);
                    return;
                default:
                    log.warn("received unexpected onData in state {}", state);
            }
            return;
        } catch (ClosedChannelException e) {
            log.warn("socket closed unexpectedly on connection {}", conn);
            return;
        } catch (sun.net.ConnectionResetException e) {
            tcpAbortInd(false);
            return;
        } catch (IOException e) {
            locked_TCP_ERROR_OR_TCP_TIMEOUT();
            return;
        }
    }

    /**
     * This is the handling of the TCP action: TCP:DISCONNECTind
     *
     * @param conn
     */
    public void onDisconnect(ISP1Connection conn) {
        lock.lock();
        try {
            locked_TCP_DISCONNECTind(conn);
        } finally {
            lock.unlock();
        }
    }

    /**
     * In DATA_TRANSFER the peer closed unexpectedly, so this side closes too and reports
     * TML_UNEXPECTED_DISCONN as a remote abort. In CLOSING a disconnect is the expected end of a
     * disconnect request or of a peer abort.
     */
    protected void locked_TCP_DISCONNECTind(ISP1Connection conn) {
        log.debug("TCP:DISCONNECTind on {}", localName);
        switch (state) {
            case DATA_TRANSFER:
                tcpDisconnectReq();
                notifyProtocolAbort(PeerAbortDiagnostic.TML_UNEXPECTED_DISCONN, false);
                doCleanup();
                transition(State.CLOSED);
                break;
            case STARTING:
                // A responder still waiting for the context message just closes; an initiator in
                // STARTING only logs.
                if (!isInitiator) {
                    tcpDisconnectReq();
                    timerTMS.stop();
                    transition(State.CLOSED);
                } else {
                    log.warn("PROXY unhandle Disconnect Indication when starting");
                }
                break;
            case CLOSED:
                // Ignore disconnect event when state is CLOSED
                break;
            case CLOSING:
                tcpDisconnectReq();
                // HBR is stopped here, and CPA, if running, is stopped by transition when it
                // leaves CLOSING.
                timerHBR.stop();
                transition(State.CLOSED);
                break;
            default:
                log.debug("received onDisconnect in state {}", state);
                break;
        }
    }

    /**
     * This is the handling of the TCP action: TCP:URGENT-DATAind
     *
     * @param urgentByte
     */
    protected void onUrgentData(byte urgentByte) {
        lock.lock();
        try {
            // The mask makes the signed byte unsigned, so byte -1 looks up 255. An unknown value
            // is still handled, as OTHER_REASON.
            final PeerAbortDiagnostic diag = PeerAbortDiagnostic.get(((int) urgentByte) & 0xFF);
            if (diag == null) {
                log.warn("Unknown Peer Abort Diagnostic {}", urgentByte);
                locked_TCP_URGENT_DATAind(PeerAbortDiagnostic.OTHER_REASON);
            } else {
                locked_TCP_URGENT_DATAind(diag);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * A received peer abort ends the association. In DATA_TRANSFER the encoding layer receives the
     * diagnostic as a remote abort. In STARTING only the responder acts, aborting at TCP level.
     */
    protected void locked_TCP_URGENT_DATAind(PeerAbortDiagnostic diag) {
        log.debug("TCP:URGENT-DATAind {} on {}", diag, localName);
        switch (state) {
            case DATA_TRANSFER:
                tcpDisconnectReq();
                notifyProtocolAbort(diag, false);
                doCleanup();
                transition(State.CLOSED);
                break;
            case STARTING:
                if (!isInitiator) {
                    tcpAbortReq();
                    timerTMS.stop();
                    transition(State.CLOSED);
                }
                break;
            case CLOSING:
                // After this side's own peer abort, the connection is closed normally. During the
                // responder's disconnect wait an abort byte is unexpected, so the connection is
                // aborted.
                if (localPeerAbort) {
                    tcpDisconnectReq();
                } else {
                    tcpAbortReq();
                }
                doCleanup();
                transition(State.CLOSED);
                break;
            default:
                log.warn("received unexpected onUrgentData in state {}", state);
                break;
        }
    }

    /**
     * Handles a TCP abort.
     *
     * @param localAbort indicates whether the abort was local or remote.
     */
    private void tcpAbortInd(boolean localAbort) {
        // Called with localAbort true when tcpConnectReq fails, and with false when a read meets a
        // connection reset.
        if (localAbort) {
            log.debug("local TCP-ABORT from {}", localName);
        } else {
            log.debug("remote TCP-ABORT from {}", remoteName);
        }
        switch (state) {
            case DATA_TRANSFER:
                notifyProtocolAbort(PeerAbortDiagnostic.TML_UNEXPECTED_DISCONN, localAbort);
                doCleanup();
                transition(State.CLOSED);
                break;
            case STARTING:
                // Only the initiator notifies the encoding layer of an abort during STARTING; the
                // responder moves to CLOSED silently.
                if (isInitiator) {
                    notifyProtocolAbort(PeerAbortDiagnostic.TML_UNEXPECTED_DISCONN, localAbort);
                }
                transition(State.CLOSED);
                break;
            case CLOSING:
                timerHBR.stop();
                transition(State.CLOSED);
                break;
            default:
                log.warn("received unexpected tcpAbortIndication in state {}", state);
                break;
        }
    }

    /**
     * This is the handling of the TCP Error condition
     */
    protected void locked_TCP_ERROR_OR_TCP_TIMEOUT() {
        // Reached from read IOExceptions, from write failures reported to WriteFutureHandler and
        // from failures to read an urgent byte.
        log.warn("handling TCP-ERROR on {}", localName);

        // Disconnect only if the connection is still open.
        if (connection.isOpen()) tcpDisconnectReq();
        switch (state) {
            case DATA_TRANSFER:
                // Reported as a local protocol error, and transition then also sends the
                // disconnect notification.
                notifyProtocolAbort(PeerAbortDiagnostic.TML_PROT_ERR, true);
                doCleanup();
                transition(State.CLOSED);
                break;
            case STARTING:
                if (isInitiator) {
                    notifyProtocolAbort(PeerAbortDiagnostic.TML_PROT_ERR, true);
                } else {
                    timerTMS.stop();
                }
                transition(State.CLOSED);
                break;
            case CLOSING:
                timerHBR.stop();
                transition(State.CLOSED);
                break;
            default:
                log.warn("received unexpected tcpError in state {}", state);
        }
    }

    /**
     * Implements DEL:PDUreq.
     */
    public void sendPDU(ByteBlock pdu) {
        lock.lock();
        try {
            locked_DEL_PDUreq(pdu);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Each outgoing PDU restarts HBT, so a heartbeat goes out only after a full interval without
     * other sends. With a 5 s heartbeat and a PDU every 3 s, no heartbeat is ever sent.
     */
    protected void locked_DEL_PDUreq(ByteBlock pdu) {
        connection.sendPDU(pdu, defaultWCH);
        timerHBT.restart();
    }

    /**
     * Passes congestion changes straight to the encoding layer without taking the lock.
     */
    public void onCongested(ISP1Connection conn, boolean isCongested) {
        encodingLayer.notifyCongestion(isCongested);
    }

    // --------------------------------------------------------------------------
    ISP1ProtocolDecapsulator decapsulator = new ISP1ProtocolDecapsulator();

    /**
     * Starts as CLOSED and is changed only through transition.
     */
    protected State state = State.CLOSED;

    /**
     * will indicate when the TML's 'first PDU' has been received; before 'first PDU' received it waits for the PDU from
     * remote side and does not start the HBR timer.
     *
     */
    private boolean firstPDU = false;

    /**
     * True once this side has issued a peer abort. It decides whether data in CLOSING is discarded
     * and whether an urgent byte in CLOSING closes or aborts; only the responder's disconnect
     * request sets it back to false.
     */
    private boolean localPeerAbort = false;

    // heartbeat transmit and receive timeouts in milliseconds
    private int timeoutHBT = -1;
    /**
     * The value -1 keeps HBT and HBR inert until a context message fixes the interval.
     */
    private int timeoutHBR = -1;

    /**
     * These initializers run before constructor bodies, so TMS and CPA get the default 30000 ms
     * until the responder constructor changes them, while HBT and HBR get -1.
     */
    protected TimerTMS timerTMS = new TimerTMS(tmsTimeout);
    protected TimerHBT timerHBT = new TimerHBT(timeoutHBT);
    protected TimerHBR timerHBR = new TimerHBR(timeoutHBR);
    protected TimerCPA timerCPA = new TimerCPA(cpaTimeout);
    /**
     * A fixed one-second wait before a lone buffered byte is taken as an urgent byte.
     */
    protected UrgentDataTimer urgentDataTimer = new UrgentDataTimer(1000);

    /**
     * A single background thread runs every timer task of this instance in turn; as a daemon
     * thread it does not keep the JVM alive.
     */
    private Timer timer = new Timer(true); // timer thread is a daemon

    /**
     * One handler shared by all writes; it routes each write failure into the TCP error path.
     */
    private final ISP1ConnectionWriteFutureHandler defaultWCH = new WriteFutureHandler();

    // --- TIMER HANDLING ------------------------------------------------------

    public class WriteFutureHandler implements ISP1ConnectionWriteFutureHandler {

        public void onWritten(int written) throws IOException {
            // NOP
        }

        /**
         * Runs on whichever thread reports the write failure, so it takes the lock itself.
         */
        public void onException(IOException ioe) {
            lock.lock();
            try {
                ISP1TransportMappingLayerImpl.this.locked_TCP_ERROR_OR_TCP_TIMEOUT();
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Wraps at most one pending TimerTask per timer. The AtomicReference holds the task that is
     * allowed to fire; stop clears it, so a task that was cancelled too late finds another value
     * and does nothing.
     */
    public abstract class MyTimer {

        private final AtomicReference<TimerTask> t = new AtomicReference<TimerTask>();
        /**
         * Milliseconds; a change takes effect only at the next start.
         */
        private int delay;

        public MyTimer(int delay) {
            this.delay = delay;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }

        public int getDelay() {
            return delay;
        }

        public boolean isStarted() {
            return t.get() != null;
        }

        public void start() {
            // A delay that is not positive disables the timer, which is the case for HBT and HBR
            // before their delays are set.
            if (delay <= 0) {
                // this is expected
                return;
            }
            final TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    lock.lock();
                    try {
                        // Checked under the lock: the task runs execute only while it is still the
                        // current task. It clears itself first so that execute can start the same
                        // timer again, as TimerHBT does.
                        if (t.compareAndSet(this, null)) {
                            log.trace("{} fired", MyTimer.this);
                            MyTimer.this.execute();
                        }
                    } finally {
                        lock.unlock();
                    }
                }
            };
            // A second start while a task is pending is refused and logged, so no duplicate task
            // is scheduled.
            if (t.compareAndSet(null, task)) {
                timer.schedule(task, delay);
            } else {
                // the timer is already running
                log.warn("trying to start running timer {}", this);
            }
        }

        public void stop() {
            // Clearing the reference before cancel makes a task that is already running skip
            // execute.
            TimerTask task = t.getAndSet(null);
            if (task != null) {
                task.cancel();
            }
        }

        /**
         * Used wherever activity should push a deadline forward; each received PDU, for example,
         * restarts HBR.
         */
        public void restart() {
            stop();
            start();
        }

        public abstract void execute();

        @Override
        public String toString() {
            return getClass().getSimpleName() + " for connection " + connection;
        }

    }

    /**
     * Time needed for socket open and ISP1 2-way handshake.
     *
     */
    public class TimerTMS extends MyTimer {
        public TimerTMS(int delay) {
            super(delay);
        }

        /**
         * Responder only; it starts in onConnect and stops on the first PDU or on an abort. Firing
         * in STARTING means no context message came in time. In DATA_TRANSFER the context message
         * came but no PDU followed, which is reported as TML_ASSOC_TIMEOUT.
         */
        public void execute() {
            if (isInitiator) {
                log.debug("Unexpected TMS timeout for Initiator.");
                return;
            }

            switch (state) {
                case DATA_TRANSFER:
                    tcpAbortReq();
                    notifyProtocolAbort(PeerAbortDiagnostic.TML_ASSOC_TIMEOUT, true);
                    transition(State.CLOSED);
                    break;
                case STARTING:
                    tcpAbortReq();
                    transition(State.CLOSED);
                    break;
                default:
                    log.warn("unexpected TMS timeout in state {}", state);
            }
        }
    }

    /**
     * Heartbeat transmit timer.
     *
     */
    public class TimerHBT extends MyTimer {
        public TimerHBT(int delay) {
            super(delay);
        }

        /**
         * Sends one heartbeat and rearms itself, so heartbeats repeat every interval until a PDU
         * send restarts the timer or cleanup stops it.
         */
        public void execute() {
            switch (state) {
                case DATA_TRANSFER:
                    connection.sendHearbeat(defaultWCH);
                    timerHBT.restart();
                    break;
                default:
                    log.warn("unexpected HBT timeout in state {}", state);
            }
        }
    }

    /**
     * Heartbeat Receive - expect to hear from remote side within the Dead Interval
     *
     */
    public class TimerHBR extends MyTimer {
        public TimerHBR(int delay) {
            super(delay);
        }

        /**
         * In DATA_TRANSFER the peer was silent for heartbeat times dead factor, and a local
         * TML_HB_RECV_TIMEOUT abort is reported. In CLOSING the responder's wait for the peer to
         * close has run out.
         */
        public void execute() {
            switch (state) {
                case DATA_TRANSFER:
                    tcpAbortReq();
                    notifyProtocolAbort(PeerAbortDiagnostic.TML_HB_RECV_TIMEOUT, true);
                    doCleanup();
                    transition(State.CLOSED);
                    break;
                case CLOSING:
                    tcpAbortReq();
                    transition(State.CLOSED);
                    break;
                default:
                    log.warn("unexpected HBR timeout in state {}", state);
            }
        }
    }

    /**
     *
     * Connection Protocol Abort
     *
     */
    public class TimerCPA extends MyTimer {
        public TimerCPA(int delay) {
            super(delay);
        }

        /**
         * Started only by doPeerAbort; if the peer has not closed within cpaTimeout after the peer
         * abort, the connection is aborted.
         */
        public void execute() {
            switch (state) {
                case CLOSING:
                    tcpAbortReq();
                    transition(State.CLOSED);
                    break;
                default:
                    log.warn("unexpected CPA timeout in state {}", state);
            }
        }
    }

    public class UrgentDataTimer extends MyTimer {
        public UrgentDataTimer(int delay) {
            super(delay);
        }

        /**
         * Runs one second after a decoding underflow. If exactly one byte is still buffered, it
         * goes to onUrgentData, which can take the lock again because this task already holds it;
         * otherwise the data waits for the next onData.
         */
        public void execute() {
            if (connection.available() == 1) {
                byte urgentByte;

                try {
                    urgentByte = connection.readByte();
                    // consume the urgent byte so it is not read again as message data
                    connection.removeReadMark();
                } catch (Exception e) {
                    log.error("Unexpected exception reading urgent byte", e);
                    locked_TCP_ERROR_OR_TCP_TIMEOUT();
                    return;
                }

                onUrgentData(urgentByte);
            } else {
                log.debug("Urgent Data Timer triggered but there are more than one byte available.");

            }

        }

    }

    // --- TRANSITIONS --------------------------------------------------------
    private void transition(State next) {
        // A transition to the current state does nothing, so no duplicate disconnect notification
        // is sent.
        if (next == state) {
            return;
        }

        log.debug("transition {} -> {} on {}", state, next, localName);

        // Exit actions of the current state: leaving DATA_TRANSFER tells the encoding layer the
        // connection is gone, and leaving CLOSING stops CPA.
        switch (state) {
            case DATA_TRANSFER:
                if (next == State.CLOSING || next == State.CLOSED) {
                    // in Data_Transfer, we can only go in these 2 states:
                    notifyDisconnect();
                }
                break;
            case CLOSING:
                timerCPA.stop();
                break;
            default:
                // no actions for transition from the current state
                break;
        }

        // Entering CLOSED stops HBT and HBR, whichever path led there.
        if (next == State.CLOSED) {
            doCleanup();
        }

        // The state changes last, so notifyDisconnect runs while the state still holds the old
        // value.
        state = next;
    }

    // --- TCP ACTIONS ---------------------------------------------------------

    protected boolean tcpConnectReq(String hostname, int port, int tcpSendBuffer, int tcpReceiveBuffer, int writerCongestedThreshold, int writerNotCongestedThreshold) {
        // The responder never creates connections, so it reports a local abort instead.
        if (!isInitiator) {
            log.warn("Received event TCP.CONNECTreq when the TML is in responder role.");
            tcpAbortInd(true);
            return false;
        }
        try {
            if (this.connectionFactory == null) {
                log.error("ISP1ConnectionFactory is null when TML is initiating the comunication.");
                tcpAbortInd(true);
                return false;
            }
            // This instance is passed as the handler, so the new connection's data, disconnect and
            // congestion events come back here.
            this.connection = connectionFactory.createConnection(this, hostname, port, tcpSendBuffer, tcpReceiveBuffer, writerCongestedThreshold, writerNotCongestedThreshold);
            this.remoteName = this.connection.getRemoteAddress() + ":" + this.connection.getRemotePort();
            this.localName = this.connection.getLocalAddress() + ":" + this.connection.getLocalPort();
            log.debug("TCP.CONNECTreq created connection from {} to {}", localName, remoteName);
        } catch (IOException e) {
            log.error("TML: IOException on connection to {}:{} : {}", hostname, port, e.getMessage());
            tcpAbortInd(true);
            return false;
        }
        return true;
    }

    private void processPDU(ByteBlock msg) {
        this.encodingLayer.processPDU(this, msg);
    }

    /**
     * Stops only the heartbeat timers; TMS and CPA are stopped by the callers and by transition.
     */
    private void doCleanup() {
        timerHBT.stop();
        timerHBR.stop();
    }

    /**
     * Closes the sending side of the connection.
     */
    private void tcpDisconnectReq() {
        // An IOException while closing is only logged, and the caller continues with its state
        // change.
        try {
            connection.disconnectRequest();
        } catch (IOException e) {
            log.warn("exception while closing the sending side of the connection to {}: {}", remoteName, e.getMessage());
        }
    }

    private void doPeerAbort(PeerAbortDiagnostic diag) {
        log.debug("TML - Issuing PEER-ABORT {} on {}", diag, localName);

        // The diagnostic goes out as a single urgent byte, the form that onUrgentData and the
        // single-byte checks in locked_TCP_DATAind read.
        connection.sendUrgentByte(diag.getValue());
        localPeerAbort = true;
        timerHBT.stop();
        timerHBR.stop();
        // CPA now bounds how long CLOSING waits for the peer to close.
        timerCPA.start();
    }

    // --- DOWNSTREAM WRAPPERS ------------------------------------------------
    private void notifyDisconnect() {
        encodingLayer.notifyDisconnect(this);
    }

    private void notifyProtocolAbort(PeerAbortDiagnostic diag, boolean localAbort) {
        encodingLayer.notifyPeerAbort(this, diag, localAbort);
    }

    private void tcpAbortReq() {
        try {
            // As in tcpDisconnectReq, a failure is logged and never stops the state change.
            connection.abortRequest();
        } catch (IOException e) {
            log.warn("exception while aborting connection {}: {}", remoteName, e.getMessage());
        }
    }

}
