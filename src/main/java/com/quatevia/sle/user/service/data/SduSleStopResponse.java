package com.quatevia.sle.user.service.data;

/**
 * The Service Data Unit representation of a stop return.
 * Until set, successful is false and diagnostic is null.
 *
 */
public class SduSleStopResponse extends SduInvocation
{
	boolean successful;
	SleStopRequestDiagnostic diagnostic;

	public boolean isSuccessful() 
	{
		return successful;
	}

	public void setSuccessful(boolean successful) 
	{
		this.successful = successful;
	}

	public SleStopRequestDiagnostic getDiagnostic() 
	{
		return diagnostic;
	}

	public void setDiagnostic(SleStopRequestDiagnostic diagnostic) 
	{
		this.diagnostic = diagnostic;
	}
}
