package com.quatevia.sle.user.proxy.isp1.impl;

/**
 * Checked exception raised when an Sdu cannot be encoded. It can carry an extra errData payload.
 */
public class ISP1SerializationException extends Exception {
    
    /**
     * Null unless setErrData is called.
     */
    protected Object errData;
    
    
    /**
     * Method getErrData.
     * 
     * @return Object
     */
    public Object getErrData() {
        return errData;
    }

    /**
     * Method setErrData.
     * 
     * @param errData
     */
    public void setErrData(Object errData) {
        this.errData = errData;
    }

    /**
     * Returning this without calling super skips capturing the stack, so instances are cheap to
     * create but getStackTrace() is empty.
     */
    @Override
    public Throwable fillInStackTrace() {
        return this;
    }
    
    /**
     * Constructor for ISP1SerializationException.
     */
    public ISP1SerializationException() {
        super();
    }

    /**
     * Constructor for ISP1SerializationException.
     * @param message String
     * @param cause Throwable
     */
    public ISP1SerializationException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructor for ISP1SerializationException.
     * @param message String
     */
    public ISP1SerializationException(String message) {
        super(message);
    }

    /**
     * Constructor for ISP1SerializationException.
     * @param cause Throwable
     */
    public ISP1SerializationException(Throwable cause) {
        super(cause);
    }

}
