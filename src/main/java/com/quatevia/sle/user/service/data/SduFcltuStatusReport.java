/*
 * Holds one FCLTU status report as plain fields that the caller sets and the FcltuStatusReport
 * getters return unchanged. The CLTU identifiers are boxed Longs that start as null, so readers
 * can tell "none yet" from 0. The three counters are primitive longs that start at 0, so an unset
 * counter cannot be told apart from a real zero. Nothing checks that the counters stay in any
 * order or that the radiation times are consistent.
 */
package com.quatevia.sle.user.service.data;

import com.quatevia.sle.user.service.FcltuStatusReport;
import com.quatevia.sle.user.util.JavaTimeTag;

/**
 * The Service Data Unit representation of a status report
 * for FCLTU service.
 *
 */
public class SduFcltuStatusReport extends Sdu implements FcltuStatusReport
{
	Long cltuLastProcessed;
	Long cltuLastOk;
	CltuStatus cltuStatus;
	/**
	 * Time tags are kept by reference, not copied.
	 */
	JavaTimeTag radiationStartTime;
	JavaTimeTag radiationStopTime;
	TcProductionStatus productionStatus;
	UplinkStatus uplinkStatus;	
	/**
	 * Counters are accepted as given, negative values included.
	 */
	long numberOfCltusReceived;
	long numberOfCltusProcessed;
	long numberOfCltusRadiated;
	/**
	 * An int here, while SduFcltuTransferDataResponse stores its cltuBufferAvailable as a long, so
	 * copying that value into this setter needs a narrowing cast that loses anything above
	 * Integer.MAX_VALUE.
	 */
	int cltuBufferAvailable;
	
	@Override
	public Long getCltuLastProcessed()
	{
		return cltuLastProcessed;
	}

	public void setCltuLastProcessed(Long cltuLastProcessed) 
	{
		this.cltuLastProcessed = cltuLastProcessed;
	}
	
	@Override
	public Long getCltuLastOk() 
	{
		return cltuLastOk;
	}
	
	public void setCltuLastOk(Long cltuLastOk) 
	{
		this.cltuLastOk = cltuLastOk;
	}
	
	@Override
	public CltuStatus getCltuStatus() 
	{
		return cltuStatus;
	}
	
	public void setCltuStatus(CltuStatus cltuStatus) 
	{
		this.cltuStatus = cltuStatus;
	}
	
	@Override
	public JavaTimeTag getRadiationStartTime() 
	{
		return radiationStartTime;
	}
	
	public void setRadiationStartTime(JavaTimeTag radiationStartTime) 
	{
		this.radiationStartTime = radiationStartTime;
	}
	
	@Override
	public JavaTimeTag getRadiationStopTime() 
	{
		return radiationStopTime;
	}
	
	public void setRadiationStopTime(JavaTimeTag radiationStopTime) 
	{
		this.radiationStopTime = radiationStopTime;
	}
	
	@Override
	public TcProductionStatus getProductionStatus() 
	{
		return productionStatus;
	}
	
	public void setProductionStatus(TcProductionStatus productionStatus) 
	{
		this.productionStatus = productionStatus;
	}
	
	@Override
	public UplinkStatus getUplinkStatus() 
	{
		return uplinkStatus;
	}
	
	public void setUplinkStatus(UplinkStatus uplinkStatus) 
	{
		this.uplinkStatus = uplinkStatus;
	}
	
	@Override
	public long getNumberOfCltusReceived() 
	{
		return numberOfCltusReceived;
	}
	
	public void setNumberOfCltusReceived(long numberOfCltusReceived) 
	{
		this.numberOfCltusReceived = numberOfCltusReceived;
	}
	
	@Override
	public long getNumberOfCltusProcessed() 
	{
		return numberOfCltusProcessed;
	}
	
	public void setNumberOfCltusProcessed(long numberOfCltusProcessed)
	{
		this.numberOfCltusProcessed = numberOfCltusProcessed;
	}
	
	@Override
	public long getNumberOfCltusRadiated() 
	{
		return numberOfCltusRadiated;
	}
	
	public void setNumberOfCltusRadiated(long numberOfCltusRadiated) 
	{
		this.numberOfCltusRadiated = numberOfCltusRadiated;
	}
	
	@Override
	public int getCltuBufferAvailable() 
	{
		return cltuBufferAvailable;
	}
	
	public void setCltuBufferAvailable(int cltuBufferAvailable) 
	{
		this.cltuBufferAvailable = cltuBufferAvailable;
	}
}
