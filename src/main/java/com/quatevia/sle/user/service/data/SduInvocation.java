package com.quatevia.sle.user.service.data;

/**
 * Common data for the representation of a service data unit.
 *
 */
public abstract class SduInvocation extends Sdu
{
	/**
	 * -1 marks an invoke id that has not been set yet.
	 */
	protected int invokeId = -1;

	public int getInvokeId() 
	{
		return invokeId;
	}

	public void setInvokeId(int invokeId)
	{
		this.invokeId = invokeId;
	}
}
