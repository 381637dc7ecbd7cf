package com.quatevia.sle.user.service.data;

import com.quatevia.sle.user.service.UnbindReason;

/**
 * The Service Data Unit representation of an unbind invocation.
 *
 */
public class SduSleUnbindRequest extends Sdu
{
	UnbindReason reason;

	public UnbindReason getReason() 
	{
		return reason;
	}

	public void setReason(UnbindReason reason) 
	{
		this.reason = reason;
	}
}
