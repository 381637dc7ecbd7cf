/*
 * Checked exception signalling that an incoming message could not be decoded; it can carry an
 * arbitrary error payload object and skips stack trace capture.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

public class ISP1DeserializationException extends Exception {
	
	protected Object errData;

	public Object getErrData() {
		return errData;
	}

	public void setErrData(Object errData) {
		this.errData = errData;
	}

    /**
     * Returning this without filling in the trace keeps construction cheap, so thrown instances
     * carry no stack frames and logs show only the message and cause.
     */
    @Override
    public Throwable fillInStackTrace()
    {
        // do nothing on purpose, avoids expensive stack creation
        return this;
    }
	public ISP1DeserializationException() {
		super();
	}
	public ISP1DeserializationException(String message, Throwable cause) {
		super(message, cause);
	}
	public ISP1DeserializationException(String message) {
		super(message);
	}
	public ISP1DeserializationException(Throwable cause) {
		super(cause);
	}

}
