/*
 * Names the one RCF parameter a get-parameter invocation asks for; paramName stays null until
 * setParamName is called.
 */
package com.quatevia.sle.user.service.data;

import com.quatevia.sle.user.service.RcfParamName;

public class SduRcfGetParameterRequest extends SduInvocation {

    RcfParamName paramName = null;

    public RcfParamName getParamName() {
        return paramName;
    }

    public void setParamName(RcfParamName paramName) {
        this.paramName = paramName;
    }

}
