/*
 * Base class for a provider-side proxy between an ISP1 transport mapping layer and an SLE service
 * instance. Incoming events (PDUs, disconnects, peer aborts) and outgoing requests are passed as
 * tasks to an internal actor, and their handlers share the tml and serviceVersion fields.
 * Congestion notices and the processSdu and peerAbort pass-throughs run directly on the caller's
 * thread instead. Incoming PDUs are deserialized, credential-checked and forwarded to the service
 * instance. Outgoing SDUs get credentials, are serialized and handed to the bound TML. Subclasses
 * supply serialize and deserialize.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.proxy.isp1.CCSDSTimeCoding;
import com.quatevia.sle.user.proxy.isp1.ISP1SLEProviderProxyInstance;
import com.quatevia.sle.user.proxy.isp1.ISP1TransportMappingLayer;
import com.quatevia.sle.user.service.data.BindRequestDiagnostic;
import com.quatevia.sle.user.service.data.PeerAbortDiagnostic;
import com.quatevia.sle.user.service.data.Sdu;
import com.quatevia.sle.user.service.data.SduSleBindRequest;
import com.quatevia.sle.user.service.data.SduSleBindResponse;
import com.quatevia.sle.user.service.data.SduSleUnbindResponse;
import com.quatevia.sle.user.service.impl.SLEProviderServiceProxyInterface;
import com.quatevia.sle.user.util.ByteBlock;
import com.quatevia.sle.user.util.beans.WeakPropertyChangeSupport;
import com.quatevia.sle.user.util.concurrent.OperationFuture;
import com.quatevia.sle.user.util.concurrent.actors.impl.ActorFacade;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ISP1SLEProviderAkkaProxyInstance implements ISP1SLEProviderProxyInstance{

	protected final Logger log = LoggerFactory.getLogger(this.getClass());

	@Override
	public WeakPropertyChangeSupport getPropertyChangeSupport() {
		return changeSupport;
	}

	/**
	 * Listeners registered here are reached through getPropertyChangeSupport.
	 */
	protected final WeakPropertyChangeSupport changeSupport = new WeakPropertyChangeSupport(this);
	/**
	 * tell queues a task without waiting; ask queues a task and returns an OperationFuture for its
	 * completion.
	 */
	protected final ActorFacade internalActor = new ActorFacade();
	
    protected final String portId;

    protected final String instanceId;
    
	protected final String responderId;
	
	protected final CCSDSTimeCoding timeCoding;

	protected final SLEProviderServiceProxyInterface serviceInstance;
	/**
	 * Null while no connection is bound; every send path checks it and logs or drops the request
	 * when it is null.
	 */
	protected volatile ISP1TransportMappingLayer tml;
	protected final ISP1AuthenticationLayer authentication = new ISP1AuthenticationLayer();

	
	/**
	 * Starts at -1 and is set by bindTml or by an outgoing bind response; subclass deserialize
	 * reads it to pick its decoding.
	 */
	protected volatile int serviceVersion = -1;
	
	/**
	 * The instance and responder ids are read from the service instance once here and stay fixed.
	 */
	public ISP1SLEProviderAkkaProxyInstance(String portId, CCSDSTimeCoding timeCoding, SLEProviderServiceProxyInterface si){

		this.serviceInstance = si;
		this.portId = portId;
		this.instanceId = si.getSiid();
		this.responderId = si.getResponderId();
		this.timeCoding = timeCoding;

	}


	@Override
	public String getPortId(){
		return portId;
	}

	@Override
	public String getInstanceId(){
		return instanceId;
	}

	@Override
	public String getResponderId(){
		return responderId;
	}

	@Override
	public ISP1AuthenticationLayer getAuthentication(){
		return authentication;
	}

	/**
	 * Returns before serialization; a failure later is only logged and never reported to the
	 * caller.
	 */
	@Override
	public void send(Sdu sdu) {
		internalActor.tell(()-> handleSend(sdu));
	}

	@Override
	public void sendPeerAbort(PeerAbortDiagnostic diagnostic) {
		internalActor.tell(()-> handleSendPeerAbort(diagnostic));
	}

	@Override
	public void proxyClose(){
		internalActor.tell(()-> handleProxyClose());
	}
	
	/**
	 * The returned future completes after the handler has run, including when it returned early
	 * because nothing could be sent.
	 */
	@Override
	public OperationFuture<Void> sendUnbindResponse(SduSleUnbindResponse sdu){
		return internalActor.ask(()-> handleSendUnbindResponse(sdu));
	}

	
	/**
	 * Binding happens through bindTml, so a ready connection alone changes no state.
	 */
	@Override 
	public void tcpConnectionReady(ISP1TransportMappingLayer tml) {
		// nothing to do
	}
	
	@Override
	public void notifyDisconnect(ISP1TransportMappingLayer tml) {
		
		internalActor.tell(()-> handleNotifyDisconnect(tml));
	}
    

	@Override
	public void notifyPeerAbort(ISP1TransportMappingLayer tml, PeerAbortDiagnostic diagnostic, boolean localAbort) {
		
		internalActor.tell(()-> handleNotifyPeerAbort(tml, diagnostic, localAbort));
	}

	@Override
	public void processPDU(ISP1TransportMappingLayer tml, ByteBlock pdu) {
		
		internalActor.tell(()-> handleProcessPDU(tml, pdu));

	}
	
	@Override
	public void notifyCongestion(boolean isCongested) {
		// handled directly on the calling thread, not through the actor
		handleNotifyCongestion(isCongested);

	}
	

	/**
	 * Blocks the caller until the actor has run the task, so the version and TML are both in place
	 * on return; the version is set before bindTmlImpl so an override already sees it.
	 */
	@Override
	public void bindTml(ISP1TransportMappingLayer tml, int serviceVersion) {
		
		internalActor.ask(()->{
			
			this.serviceVersion = serviceVersion;
			bindTmlImpl(tml);
			
		}).awaitUninterruptibly();
		
	}
	
	/**
	 * Overridable hook; passing null unbinds the current TML.
	 */
	protected void bindTmlImpl(ISP1TransportMappingLayer tml) {
		
		//Let's force the binding 
		this.tml = tml;
		
		
	}
	

	protected void handleProcessPDU(ISP1TransportMappingLayer tml,ByteBlock pdu) {
		Sdu sdu = null;
		try{
			sdu = deserialize(pdu);
		}
		catch (ISP1DeserializationException  e){
			// A decoding failure aborts the peer with an encoding error; sendPeerAbort queues
			// another task, so the abort goes out after this one finishes.
			log.error("Proxy {} Instance {}: Aborting connection to {} due to Deserialization Exception: {}", portId, instanceId, tml.getRemoteName(), e.getMessage());
			sendPeerAbort(PeerAbortDiagnostic.ENCONDING_ERROR);
			return;
		}
		/**
		 * Authentication check before passing the message to the upper layer
		 */
		if(!this.authentication.authenticateCredentials(sdu)){

			// Only a failed bind request gets a negative reply; any other unauthenticated SDU is
			// dropped with no answer.
			if(sdu instanceof SduSleBindRequest){

				SduSleBindRequest bindRequest = (SduSleBindRequest) sdu; 

				log.error("Proxy {} Instance {}: Rejecting the msg on {} due to authentication failure." , portId, instanceId, tml.getRemoteName());			
				SduSleBindResponse ret = new SduSleBindResponse();
				ret.setSuccessful(false);
				ret.setDiagnostic(BindRequestDiagnostic.ACCESS_DENIED);
				// The reply echoes the requested version so the peer can decode it.
				ret.setVersion(bindRequest.getVersionNumber());
				ret.setVersionNumber(bindRequest.getVersionNumber());
				// Calls handleSend directly rather than send, so the reply goes out within this
				// task, and handleSend also records the version from this response.
				handleSend(ret);
			}

			return;

		}

		serviceInstance.processSdu(sdu);
	}
	
	
	/**
	 * Runs on whichever thread reported congestion, since notifyCongestion does not go through the
	 * actor.
	 */
	protected void handleNotifyCongestion(boolean isCongested) {
		
		serviceInstance.notifyProxyCongested(isCongested);
		
	}
	
	/**
	 * Update the connection information for that instance.
	 * @param tml
	 */
	protected void handleNotifyDisconnect(ISP1TransportMappingLayer tml) {
		
		// getRemoteName and getLocalName are called on the argument, so it must not be null.
		log.info("Proxy {}: Closed user connection from {} to {}.", portId, tml.getRemoteName(), tml.getLocalName());
		//Unbind the TML layer, unless another one is already bound
		if(this.tml == tml)
			bindTmlImpl(null);
		
	}
	
	
	protected void handleNotifyPeerAbort(ISP1TransportMappingLayer tml, PeerAbortDiagnostic diagnostic, boolean localAbort) {
		
		serviceInstance.peerAbort(diagnostic, localAbort);
		
	}

	/**
	 * Without a bound TML the SDU is silently discarded.
	 */
	protected void handleSend(Sdu sdu) {

		if(tml == null)
			return;

		// Recording the version from the bind response means later incoming PDUs are decoded for
		// that version, for example 1 after a version 1 bind.
		if(sdu instanceof SduSleBindResponse)
			serviceVersion = ((SduSleBindResponse) sdu).getVersionNumber();

		/**
		 * Authentication handling before sending the message to the serialization
		 */
		if(null == authentication.generateCredentials(sdu)){
			// A null result from generateCredentials stops the send, so the SDU is never
			// serialized.
			log.error("Error setting the creditials for : {}", sdu.getClass().getSimpleName());
			return;
		}

		ByteBlock pdu;

		try{

			pdu = serialize(sdu);	

		}catch (ISP1SerializationException e) {

			log.error("Serialization exception: ", e);
			return;
		}

		// The PDU is handed to the TML for sending.
		tml.sendPDU(pdu);

	}


	protected void handleSendPeerAbort(PeerAbortDiagnostic diagnostic) {

		if(tml != null)
			tml.sendPeerAbort(diagnostic);

	}
	
	protected void handleProxyClose(){

		if(tml == null){			
			log.error("TML layer is null. Can not perform proxy Disconnect.");
			return;
		}

		tml.disconnectRequest();
	}
	
	
    /**
     * This method perform the unbindReturn, then perform the disconnect request
     * sending also the unbind return PDU.
     * 
     * @param sdu
     */
    private void handleSendUnbindResponse(SduSleUnbindResponse sdu) {

        // Same credential and serialization steps as handleSend, but the PDU is passed along with
        // the disconnect request instead of being sent on its own.
        if (tml == null) {
            log.error("TML layer is null. Can not send the unbind response.");
            return;
        }

        if (null == authentication.generateCredentials(sdu)) {
            log.error("Error setting the creditials for : {}",
                sdu.getClass().getSimpleName());
            return;
        }

        ByteBlock pdu;

        try {

            pdu = serialize(sdu);

        } catch (ISP1SerializationException e) {

            log.error("Serialization exception: ", e);
            return;
        }

        // Passing the PDU into disconnectRequest lets the TML send the unbind return as part of
        // closing the connection.
        tml.disconnectRequest(pdu);
    }
	
	/**
	 * Forwards straight to the service instance on the caller's thread, bypassing the actor and
	 * the authentication check.
	 */
	@Override
	public void processSdu(Sdu msg) {
		serviceInstance.processSdu(msg);		
	}

	@Override
	public void peerAbort(PeerAbortDiagnostic diagnostic, boolean localAbort) {
		serviceInstance.peerAbort(diagnostic, localAbort);		
	}

	
	/**
	 * Convert an SLE PDU
	 */
	abstract protected ByteBlock serialize(Sdu msg) throws ISP1SerializationException;

	/**
	 * Retrieve the SLE PDU
	 * 
	 * @param msg
	 */
	abstract protected Sdu deserialize(ByteBlock msg) throws ISP1DeserializationException;
	

}
