package com.quatevia.sle.user.service.impl;

import com.quatevia.sle.user.service.ServiceType;
import com.quatevia.sle.user.service.data.PeerAbortDiagnostic;
import com.quatevia.sle.user.service.data.Sdu;

/**
 * Proxy of an SLE provider service instance: identifies the instance, receives its Sdus
 * and is notified of aborts, connection opening and congestion.
 */
public interface SLEProviderServiceProxyInterface  {
	
	public String getSiid();
	public String getResponderId();
	
	public ServiceType getType();
	
	public void processSdu(Sdu sdu);
	
	public void peerAbort(PeerAbortDiagnostic diag, boolean sendToUser);
	
	public void notifyConnectionOpen();
	
	/**
	 * One method reports both states, so implementations must handle false as well as true.
	 */
	public void notifyProxyCongested(boolean congested);
	

}
