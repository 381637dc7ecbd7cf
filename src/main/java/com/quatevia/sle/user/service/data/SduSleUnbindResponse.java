package com.quatevia.sle.user.service.data;

/**
 * The Service Data Unit representation of an unbind return.
 * Only a successful return can be encoded.
 *
 */
public class SduSleUnbindResponse extends Sdu
{
	boolean successful;

	public boolean isSuccessful() 
	{
		return successful;
	}

	public void setSuccessful(boolean successful) 
	{
		this.successful = successful;
	}
}
