package com.quatevia.sle.user.proxy.isp1;

import com.quatevia.sle.user.service.data.PeerAbortDiagnostic;
import com.quatevia.sle.user.util.ByteBlock;

/**
 * Every per-connection callback carries the transport mapping layer, so the implementer knows
 * which socket an event belongs to. notifyCongestion carries none and applies to the stack as a
 * whole.
 */
public interface ISP1DataEncodingLayer {

    /**
     * Notify the encoding layer that the tcp connection is ready
     *  
     * @param tml the transport mapping layer linked with the tcp socket
     */
    public void tcpConnectionReady(ISP1TransportMappingLayer tml);

    /**
     * Notify the encoding layer that a disconnect has taken place
     * 
     * @param tml the transport mapping layer linked with the tcp socket
     */
    public void notifyDisconnect(ISP1TransportMappingLayer tml);

    /**
     * Notify the routing layer that a connection have to be peer aborted
     * 
     * @param tml the transport mapping layer linked with the tcp socket
     * @param abortInput the abort input transmitted
     * @param isLocal is the peer abort local (call the user application) or is it from the peer 
     */
    public void notifyPeerAbort(ISP1TransportMappingLayer tml, PeerAbortDiagnostic abortInput, boolean isLocal);

    /**
     * Process a packet received over the wire
     * 
     * @param tml the transport mapping layer linked with the tcp socket
     * @param pdu the received pdu
     */
    public void processPDU(ISP1TransportMappingLayer tml, ByteBlock pdu);

    /**
     * Notify that the stack is in a state of congestion
     *
     * @param isCongestionFree is the congestion free
     */
    public void notifyCongestion(boolean isCongestionFree);

}
