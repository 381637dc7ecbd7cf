package com.quatevia.sle.user.service.data;

import com.quatevia.sle.user.service.ServiceType;

/**
 * The Service Data Unit representation of a bind invocation.
 * versionNumber is the BIND field and is kept apart from the inherited version; callers set both.
 *
 */
public class SduSleBindRequest extends Sdu
{
	String initiatorId;
	String responderPort;
	String serviceInstanceId;
	ServiceType serviceType;
	int versionNumber;

	public String getInitiatorId() 
	{
		return initiatorId;
	}

	public void setInitiatorId(String initiatorId) 
	{
		this.initiatorId = initiatorId;
	}

	public String getResponderPort() 
	{
		return responderPort;
	}

	public void setResponderPort(String responderPort) 
	{
		this.responderPort = responderPort;
	}

	public String getServiceInstanceId() 
	{
		return serviceInstanceId;
	}

	public void setServiceInstanceId(String serviceInstanceId) 
	{
		this.serviceInstanceId = serviceInstanceId;
	}

	public ServiceType getServiceType() 
	{
		return serviceType;
	}

	public void setServiceType(ServiceType serviceType) 
	{
		this.serviceType = serviceType;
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
