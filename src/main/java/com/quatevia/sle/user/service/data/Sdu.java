package com.quatevia.sle.user.service.data;

/**
 * Common data of every service data unit: the credentials and the SLE version it is coded for.
 *
 */
public abstract class Sdu
{
	/**
	 * null means no credentials, coded as [0] NULL.
	 */
	protected byte[] credentials = null;

	/**
	 * 0 until set.
	 */
	protected int version;

	public byte[] getCredentials() 
	{
		return credentials;
	}

	public void setCredentials(byte[] credentials)
	{
		this.credentials = credentials;
	}

	public int getVersion() 
	{
		return version;
	}

	public void setVersion(int version)
	{
		this.version = version;
	}

	/**
	 * Leaves the parenthesis open: subclasses append ", name: value" and close it with ')'.
	 */
	@Override
	public String toString ()
	{
		return getClass().getSimpleName() + "(version: " + version;
	}
}
