/*
 * Names the one ROCF parameter a get-parameter invocation asks for; paramName stays null until
 * setParamName runs.
 */
package com.quatevia.sle.user.service.data;

import com.quatevia.sle.user.service.RocfParamName;

public class SduRocfGetParameterRequest extends SduInvocation {

	RocfParamName paramName = null;

	public RocfParamName getParamName() {
		return paramName;
	}

	public void setParamName(RocfParamName paramName) {
		this.paramName = paramName;
	}

}
