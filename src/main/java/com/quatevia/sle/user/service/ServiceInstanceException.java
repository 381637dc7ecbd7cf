/*
 * Checked exception that records the siid of the service instance involved.
 */
package com.quatevia.sle.user.service;

public class ServiceInstanceException extends Exception {

    private final String siid;

    /**
     * The three constructors mirror Exception's own and only add the siid, which is stored without
     * any check.
     */
    public ServiceInstanceException(String siid, String message, Throwable cause) {
        super(message, cause);
        this.siid = siid;
    }

    public ServiceInstanceException(String siid, String message) {
        super(message);
        this.siid = siid;
    }

    public ServiceInstanceException(String siid, Throwable cause) {
        super(cause);
        this.siid = siid;
    }

    public String getSiid() {
        return siid;
    }

}
