package com.quatevia.sle.user.service.data;

/**
 * The Service Data Unit representation of a start request
 * for FCLTU service.
 *
 */
public class SduFcltuStartRequest extends SduInvocation
{
	Long firstCltuIdentification = null;

	public Long getFirstCltuIdentification() 
	{
		return firstCltuIdentification;
	}

	public void setFirstCltuIdentification(Long firstCltuIdentification) 
	{		
		// Null is kept to mean no first CLTU id was given.
		if(firstCltuIdentification == null)
		{
			this.firstCltuIdentification = null; 
		}
		else
		{
			// The mask has all 64 bits set, so the stored value equals the argument. For example,
			// -1 stays -1.
			this.firstCltuIdentification = firstCltuIdentification & 0xFFFFFFFFFFFFFFFFL;
		}
	}
}
