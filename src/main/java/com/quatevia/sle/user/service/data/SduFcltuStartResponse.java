/*
 * Holds the outcome of an FCLTU start invocation: a success flag, the production start and stop
 * times, and a diagnostic, each stored and returned unchanged with no cross-checks.
 */
package com.quatevia.sle.user.service.data;

import com.quatevia.sle.user.util.JavaTimeTag;

/**
 * The Service Data Unit representation of a start response
 * for FCLTU service.
 *
 */
public class SduFcltuStartResponse extends SduInvocation
{
	/**
	 * Defaults to false, so a response that was never set reads as unsuccessful.
	 */
	boolean successful;
	JavaTimeTag startProductionTime;
	JavaTimeTag stopProductionTime;
	/**
	 * Kept independently of successful; the class lets both be set, or both be empty.
	 */
	FcltuStartRequestDiagnostic diagnostic;
	
	public boolean isSuccessful() 
	{
		return successful;
	}
	
	public void setSuccessful(boolean successful) 
	{
		this.successful = successful;
	}
	
	public JavaTimeTag getStartProductionTime() 
	{
		return startProductionTime;
	}
	
	public void setStartProductionTime(JavaTimeTag startProductionTime) 
	{
		this.startProductionTime = startProductionTime;
	}
	
	public JavaTimeTag getStopProductionTime() 
	{
		return stopProductionTime;
	}
	
	public void setStopProductionTime(JavaTimeTag stopProductionTime) 
	{
		this.stopProductionTime = stopProductionTime;
	}
	
	public FcltuStartRequestDiagnostic getDiagnostic() 
	{
		return diagnostic;
	}
	
	public void setDiagnostic(FcltuStartRequestDiagnostic diagnostic) 
	{
		this.diagnostic = diagnostic;
	}
}
