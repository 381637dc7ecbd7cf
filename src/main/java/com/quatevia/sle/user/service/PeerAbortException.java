/*
 * Exception for a peer abort in either direction: the local flag puts "sent" or "received" into
 * the message built with the SIID and diagnostic. Both the flag and the diagnostic stay readable
 * through getters.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.service.data.PeerAbortDiagnostic;
import com.quatevia.sle.user.util.impl.StringUtils;

public class PeerAbortException extends ServiceInstanceException {

	private final PeerAbortDiagnostic diagnostic;
	private final boolean localPeerAbort;

	public PeerAbortException(String siid, PeerAbortDiagnostic diagnostic,
			boolean local) {
		super(siid, StringUtils.format(
				"SIID: {} : Peer Abort {} with diagnostic {}.", siid,
				local ? "sent" : "received", diagnostic));
		this.diagnostic = diagnostic;
		this.localPeerAbort = local;
	}

	public PeerAbortDiagnostic getDiagnostic() {
		return diagnostic;
	}

	public boolean isLocalPeerAbort() {
		return localPeerAbort;
	}
}
