/*
 * Holds the parameter name for an FCLTU get-parameter invocation and renders it, with the
 * inherited credentials, as text.
 */
package com.quatevia.sle.user.service.data;

import com.quatevia.sle.user.service.FcltuParamName;
import com.quatevia.sle.user.util.impl.ByteUtils;

public class SduFcltuGetParameterRequest extends SduInvocation
{
	
	FcltuParamName paramName = null;

	public FcltuParamName getParamName() 
	{
		return paramName;
	}

	public void setParamName(FcltuParamName paramName) 
	{
		this.paramName = paramName;
	}
	
	/**
	 * Extends the parent's text with the credentials in hex and the parameter name, then adds a
	 * closing parenthesis; a null paramName prints as "null".
	 */
	@Override
	public String toString ()
	{
		StringBuffer result = new StringBuffer(super.toString());
		
		result.append(", credentials: ");
		result.append(ByteUtils.toHexString (credentials));
		
		result.append(", paramName: ");
		result.append(paramName);

		result.append(')');
		return result.toString();		
	}
}
