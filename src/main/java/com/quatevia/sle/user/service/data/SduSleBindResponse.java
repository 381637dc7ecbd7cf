package com.quatevia.sle.user.service.data;

/**
 * The Service Data Unit representation of a bind return.
 * A negative return carries a diagnostic and versionNumber -1; a positive one a null diagnostic.
 *
 */
public class SduSleBindResponse extends Sdu
{
	String responderId;
	boolean successful;
	BindRequestDiagnostic diagnostic;
	int versionNumber;

	public String getResponderId() 
	{
		return responderId;
	}

	public void setResponderId(String responderId) 
	{
		this.responderId = responderId;
	}

	public boolean isSuccessful() 
	{
		return successful;
	}

	public void setSuccessful(boolean successful) 
	{
		this.successful = successful;
	}

	public BindRequestDiagnostic getDiagnostic() 
	{
		return diagnostic;
	}

	public void setDiagnostic(BindRequestDiagnostic diagnostic) 
	{
		this.diagnostic = diagnostic;
	}

	public int getVersionNumber() 
	{
		return versionNumber;
	}

	public void setVersionNumber(int versionNumber) 
	{
		this.versionNumber = versionNumber;
	}
}
