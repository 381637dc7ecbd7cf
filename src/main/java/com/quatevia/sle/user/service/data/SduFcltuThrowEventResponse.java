/*
 * Holds the reply to an FCLTU throw-event invocation: the event invocation identifier, a success
 * flag that defaults to false, and a diagnostic that starts as null.
 */
package com.quatevia.sle.user.service.data;

/**
 * The Service Data Unit representation of a throw event response
 * for FCLTU service.
 *
 */
public class SduFcltuThrowEventResponse extends SduInvocation
{
	long eventInvocationId;
	boolean successful = false;
	FcltuThrowEventDiagnostic diagnostic = null;
	
	public long getEventInvocationId() 
	{
		return eventInvocationId;
	}
	
	public void setEventInvocationId(long eventInvocationId) 
	{
		// The all-ones mask leaves the value unchanged, so any long, negative ones included, is
		// stored exactly as given.
		this.eventInvocationId = eventInvocationId & 0xFFFFFFFFFFFFFFFFL;
	}
	
	public boolean isSuccessful() 
	{
		return successful;
	}
	
	public void setSuccessful(boolean successful) 
	{
		this.successful = successful;
	}
	
	public FcltuThrowEventDiagnostic getDiagnostic() 
	{
		return diagnostic;
	}
	
	public void setDiagnostic(FcltuThrowEventDiagnostic diagnostic) 
	{
		this.diagnostic = diagnostic;
	}	
}
