/*
 * Holds the reply to an FCLTU transfer-data invocation: the expected next CLTU identifier, the
 * free buffer space, a success flag and a diagnostic, each returned unchanged.
 */
package com.quatevia.sle.user.service.data;

/**
 * The Service Data Unit representation of a transfer data response
 * for FCLTU service.
 *
 */
public class SduFcltuTransferDataResponse extends SduInvocation implements FcltuTransferDataResponse
{
	long expectedCltuId;
	/**
	 * A long here, unlike the int field of the same name in SduFcltuStatusReport.
	 */
	long cltuBufferAvailable;
	boolean successful;
	FcltuTransferDataDiagnostic diagnostic;
	
	@Override
	public long getExpectedCltuId()
	{
		return expectedCltuId;
	}
	
	public void setExpectedCltuId(long expectedCltuId) 
	{
		// The all-ones mask leaves every bit in place, so negative values are stored as given.
		this.expectedCltuId = expectedCltuId & 0xFFFFFFFFFFFFFFFFL;
	}
	
	@Override
	public long getCltuBufferAvailable()
	{
		return cltuBufferAvailable;
	}
	
	public void setCltuBufferAvailable(long cltuBufferAvailable) 
	{
		this.cltuBufferAvailable = cltuBufferAvailable;
	}
	
	public boolean isSuccessful() 
	{
		return successful;
	}
	
	public void setSuccessful(boolean successful) 
	{
		this.successful = successful;
	}
	
	public FcltuTransferDataDiagnostic getDiagnostic() 
	{
		return diagnostic;
	}
	
	public void setDiagnostic(FcltuTransferDataDiagnostic diagnostic) 
	{
		this.diagnostic = diagnostic;
	}	
}
