package com.quatevia.sle.user.service.data;

/**
 * The Service Data Unit representation of a schedule status report invocation.
 * The reporting cycle is only sent for PERIODICALLY.
 *
 */
public class SduSleScheduleStatusReportRequest extends SduInvocation
{
	ReportRequestType reportRequestType;
	int reportingCycle;

	public ReportRequestType getReportRequestType() 
	{
		return reportRequestType;
	}

	public void setReportRequestType(ReportRequestType reportRequestType) 
	{
		this.reportRequestType = reportRequestType;
	}

	public int getReportingCycle() 
	{
		return reportingCycle;
	}

	public void setReportingCycle(int reportingCycle) 
	{
		this.reportingCycle = reportingCycle;
	}
}
