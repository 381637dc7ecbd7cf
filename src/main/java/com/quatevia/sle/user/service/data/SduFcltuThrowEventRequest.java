/*
 * Holds the fields of an FCLTU throw-event invocation: the invocation identifier, the event number
 * and an optional qualifier block.
 */
package com.quatevia.sle.user.service.data;

import com.quatevia.sle.user.util.ByteBlock;

/**
 * The Service Data Unit representation of a throw event request
 * for FCLTU service.
 *
 */
public class SduFcltuThrowEventRequest extends SduInvocation
{
	long eventInvocationId;
	int eventId;
	/**
	 * Null until set; the block is stored by reference.
	 */
	ByteBlock qualifier = null;
	
	public long getEventInvocationId()
	{
		return eventInvocationId;
	}
	public void setEventInvocationId(long eventInvocationId)
	{
		// Masking with all 64 bits set keeps every bit, so the stored identifier equals the
		// argument, negative values included; no range is enforced.
		this.eventInvocationId = eventInvocationId & 0xFFFFFFFFFFFFFFFFL;
	}
	public int getEventId()
	{
		return eventId;
	}
	public void setEventId(int eventId) 
	{
		this.eventId = eventId;
	}
	public ByteBlock getQualifier() 
	{
		return qualifier;
	}
	public void setQualifier(ByteBlock qualifier) {
		this.qualifier = qualifier;
	}	
}
