package com.quatevia.sle.user.service.data;

/**
 * The Service Data Unit representation of a schedule status report return.
 * Until set, successful is false and diagnostic is null.
 *
 */
public class SduSleScheduleStatusReportResponse extends SduInvocation
{
	boolean successful;
	StatusReportRequestDiagnostic diagnostic;

	public boolean isSuccessful() 
	{
		return successful;
	}

	public void setSuccessful(boolean successful) 
	{
		this.successful = successful;
	}

	public StatusReportRequestDiagnostic getDiagnostic() 
	{
		return diagnostic;
	}

	public void setDiagnostic(StatusReportRequestDiagnostic diagnostic) 
	{
		this.diagnostic = diagnostic;
	}
}
