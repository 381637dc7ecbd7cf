package com.quatevia.sle.user.proxy;

import com.quatevia.sle.user.service.SLEUserServiceInstanceProxyInterface;
import com.quatevia.sle.user.service.data.PeerAbortDiagnostic;
import com.quatevia.sle.user.service.data.Sdu;
import com.quatevia.sle.user.util.concurrent.OperationFuture;

/**
 * The SLEUserProxy represent a SLE Interface that can act as user with a predetermined set of configuration
 */
public interface SLEUserProxy extends SLEUserProxyMonitor {

    /**
     * Retrieve the serviceInstance linked to the proxy.
     * 
     * @return the serviceInstance linked to the proxy.
     */
    public SLEUserServiceInstanceProxyInterface getServiceInstance();

    /**
     * Set the service Instance linked to the proxy
     * 
     * @param serviceInstance The service Instance linked to the proxy 
     */
    public void setServiceInstance(SLEUserServiceInstanceProxyInterface serviceInstance);

    /**
     * Send connect request to the user proxy.
     */
    public void connect();

    /**
     * Send disconnect request to the proxy 
     */
    public OperationFuture<Void> disconnect();

    /**
     * Send an SDU to the peer
     * 
     * @param sdu the SDU to send
     */
    public void send(Sdu sdu);

    /**
     * Send a peer abort diagnostic to the peer
     * 
     * @param abortInput the diagnostic abort input to send
     */
    public void sendPeerAbort(PeerAbortDiagnostic abortInput);

    /**
     * Shutdown the proxy
     * 
     * After a shutdown, the proxy cannot be used anymore.
     */
    public OperationFuture<Void> shutdown();
}
