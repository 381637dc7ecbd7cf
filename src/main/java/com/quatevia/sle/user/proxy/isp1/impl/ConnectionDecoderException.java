/*
 * Checked exception for decoding failures on a connection. Beside the usual message and cause, it
 * can carry any errData object set through setErrData.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

@SuppressWarnings("serial")
public class ConnectionDecoderException extends Exception {
	protected Object errData;

	public Object getErrData() {
		return errData;
	}

	public void setErrData(Object errData) {
		this.errData = errData;
	}

	/**
	 * Returns without calling the superclass, so no stack frames are recorded and construction
	 * stays cheap.
	 */
	@Override
	public Throwable fillInStackTrace(){
		return this;
	}
	
	public ConnectionDecoderException() {
		super();
	}

	public ConnectionDecoderException(String message, Throwable cause) {
		super(message, cause);
	}

	public ConnectionDecoderException(String message) {
		super(message);
	}

	public ConnectionDecoderException(Throwable cause) {
		super(cause);
	}
	
}
