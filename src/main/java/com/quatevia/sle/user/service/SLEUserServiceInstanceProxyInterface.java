/*
 * Entry points on a service instance for incoming SDUs, peer aborts, connection-open and
 * congestion notices, with getSiid naming the instance.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.service.data.PeerAbortDiagnostic;
import com.quatevia.sle.user.service.data.Sdu;

public interface SLEUserServiceInstanceProxyInterface {

    String getSiid();

    void processSdu(Sdu sdu);

    void peerAbort(PeerAbortDiagnostic diagnostic, boolean immediate);

    void notifyConnectionOpen();

    void notifyProxyCongested(boolean congested);

}
