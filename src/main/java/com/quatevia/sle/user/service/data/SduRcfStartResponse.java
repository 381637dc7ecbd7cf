/*
 * Records whether an RCF start invocation succeeded and the diagnostic explaining a failure; the
 * fields hold false and null until set.
 */
package com.quatevia.sle.user.service.data;

public class SduRcfStartResponse extends SduInvocation {

    RcfStartRequestDiagnostic diagnostic;
    boolean successful;

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public RcfStartRequestDiagnostic getDiagnostic() {
        return diagnostic;
    }

    public void setDiagnostic(RcfStartRequestDiagnostic diagnostic) {
        this.diagnostic = diagnostic;
    }

}
