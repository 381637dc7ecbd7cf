/*
 * Holds the parameter name for a RAF get-parameter invocation; it stays null until setParamName is
 * called, and unlike the FCLTU request it adds no toString of its own.
 */
package com.quatevia.sle.user.service.data;

import com.quatevia.sle.user.service.RafParamName;

public class SduRafGetParameterRequest extends SduInvocation
{
	
	RafParamName paramName = null;

	public RafParamName getParamName() 
	{
		return paramName;
	}

	public void setParamName(RafParamName paramName) 
	{
		this.paramName = paramName;
	}
}
