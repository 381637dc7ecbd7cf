/*
 * Holds one CLTU to be sent by an FCLTU transfer-data invocation: its identifier, the earliest and
 * latest radiation times, a delay, a report flag and the data block. Every field is stored as
 * given. The class does not check that the earliest time comes before the latest or that data is
 * present.
 */
package com.quatevia.sle.user.service.data;

import com.quatevia.sle.user.util.ByteBlock;
import com.quatevia.sle.user.util.JavaTimeTag;

/**
 * The Service Data Unit representation of a transfer data request
 * for FCLTU service.
 *
 */
public class SduFcltuTransferDataRequest extends SduInvocation
{
	long cltuId;
	JavaTimeTag earliestRadiationTime;
	JavaTimeTag latestRadiationTime;
	int delayTime;
	boolean report;
	/**
	 * Stored by reference and null until set.
	 */
	ByteBlock data;
	
	public long getCltuId()
	{
		return cltuId;
	}
	
	public void setCltuId(long cltuId) 
	{
		// The all-ones mask keeps all 64 bits, so the identifier is stored unchanged and no range
		// is enforced.
		this.cltuId = cltuId & 0xFFFFFFFFFFFFFFFFL;
	}
	
	public JavaTimeTag getEarliestRadiationTime() 
	{
		return earliestRadiationTime;
	}
	
	public void setEarliestRadiationTime(JavaTimeTag earliestRadiationTime) 
	{
		this.earliestRadiationTime = earliestRadiationTime;
	}
	
	public JavaTimeTag getLatestRadiationTime()
	{
		return latestRadiationTime;
	}
	
	public void setLatestRadiationTime(JavaTimeTag latestRadiationTime) 
	{
		this.latestRadiationTime = latestRadiationTime;
	}
	
	public int getDelayTime() 
	{
		return delayTime;
	}
	
	public void setDelayTime(int delayTime) 
	{
		this.delayTime = delayTime;
	}
	
	public boolean isReport()
	{
		return report;
	}
	
	public void setReport(boolean report)
	{
		this.report = report;
	}
	
	public ByteBlock getData() 
	{
		return data;
	}
	
	public void setData(ByteBlock data) 
	{
		this.data = data;
	}	
}
