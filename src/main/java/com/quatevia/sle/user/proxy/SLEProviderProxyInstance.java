package com.quatevia.sle.user.proxy;

import com.quatevia.sle.user.service.data.PeerAbortDiagnostic;
import com.quatevia.sle.user.service.data.Sdu;
import com.quatevia.sle.user.service.data.SduSleUnbindResponse;
import com.quatevia.sle.user.util.beans.PropertyChangeNotifier;
import com.quatevia.sle.user.util.concurrent.OperationFuture;

/**
 * The {@link SLEProviderProxyInstance} proxies a {@link SLEProviderServiceInstance}
 */
public interface SLEProviderProxyInstance extends PropertyChangeNotifier {
    
    /**
     * Property names sent with change notifications. Each matches a getter (getPortId,
     * getInstanceId, getResponderId), so renaming a getter or a string alone breaks the pairing
     * for listeners.
     */
    public static final String FIELD_PORT_ID = "portId";
    /**
     * Listeners tracking this property should expect the value to change during the life of an
     * instance, not only when it is created.
     */
    public static final String FIELD_INSTANCE_ID = "instanceId";
    /**
     * Kept separate from the instance id because the responder id is a different property with its
     * own notifications.
     */
    public static final String FIELD_RESPONDER_ID = "responderId";

    /**
     * Retrieve the port's identifier
     * 
     * @return the port's identifier
     */
    public String getPortId();

    /**
     * Retrieve the instanceId
     * <p>
     * This is the provided serviceInstanceIdentifier until a bind operation is received. 
     * </p>
     * After the peer of the underneath layer is correctly identified (i.e. closure of the handshake,
     * reception of the sleBindInvocation, ...) the instance Id is a concatenation of the peer 
     * information and the provided serviceInstanceIdentifier (a sub-set of the whole identifier). 
     * This allow easy peer identification.
     * 
     * @return the instanceId
     */
    public String getInstanceId();

    /**
     * Retrieve the responder's identifier
     * 
     * This is different than the instanceIdentifier as the service instance has not been validated
     * by the provider. This mean that while you can have the same identifier for two responders,
     * only one can validate it at a single time frame.
     * 
     * @return the responder's identifier
     */
    public String getResponderId();

    /**
     * Method used by the responder to send an SDU.
     * <p>
     * This serialize the SDU into bytes, and forward it to the other peer
     * </p>
     * 
     * @param sdu The SDU to be transmitted
     */
    public void send(Sdu sdu);

    /**
     * Method used by the responder to send a {@link PeerAbortDiagnostic}
     * <p>
     * After calling this method, the connection is shutdown
     * </p>
     *
     * @param abortInput the abort input to be transmitted
     */
    public void sendPeerAbort(PeerAbortDiagnostic abortInput);

    /**
     * Method used by responder to properly shutdown the connection
     * <p>
     * A socket close will be sended as well as some clean up
     * </p>
     */
    public void proxyClose();

    /**
     * Request the Proxy to forward a {@link SduSleUnbindResponse}.
     * <p>
     * After the response has been forwarded the connection is fully shutdown
     * </p>
     * 
     * @param response the {@link SduSleUnbindResponse} to forward
     */
    public OperationFuture<Void> sendUnbindResponse(SduSleUnbindResponse response);

    /**
     * Method used by the underneath layer to forward an SDU
     * 
     * @param sdu the sdu to process
     */
    public void processSdu(Sdu sdu);

    /**
     * Notify the proxy of a Peer Abort.
     * <p>
     * This method is used by the underneath layer to notify the proxy of the link lost
     * </p>
     * <p>
     * If propagate is true, the responder should be notified of the Peer Abort and adequate 
     * processing should take place.
     * </p>
     * <p>
     * In any case, the connection is closed after this method call
     * </p>
     * 
     * @param diagnotic    the diagnostic for the peer abort
     * @param propagate is the peerAbort to be propagated to the responder
     */
    public void peerAbort(PeerAbortDiagnostic diagnotic, boolean propagate);
}
