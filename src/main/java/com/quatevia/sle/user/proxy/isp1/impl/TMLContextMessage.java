/*
 * Subclasses ConnectionDecoderException to carry a heartbeat and a dead factor, two int values
 * that are fixed at construction and exposed through getters.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

public class TMLContextMessage extends ConnectionDecoderException{

	private static final long serialVersionUID = 3216231088949731988L;
	private final int heartbeat;
	private final int deadfactor;
	
	
	public TMLContextMessage(final int heartbeat, final int deadfactor) {
		this.heartbeat = heartbeat;
		this.deadfactor = deadfactor;
	}


	public int getHeartbeat() {
		return heartbeat;
	}


	public int getDeadfactor() {
		return deadfactor;
	}
	
	
}
