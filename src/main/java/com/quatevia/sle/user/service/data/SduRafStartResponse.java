/*
 * Records whether a RAF start invocation succeeded and the diagnostic explaining a failure; the
 * fields hold Java defaults, false and null, until set.
 */
package com.quatevia.sle.user.service.data;

public class SduRafStartResponse extends SduInvocation {

    RafStartRequestDiagnostic diagnostic;
    boolean successful;

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public RafStartRequestDiagnostic getDiagnostic() {
        return diagnostic;
    }

    public void setDiagnostic(RafStartRequestDiagnostic diagnostic) {
        this.diagnostic = diagnostic;
    }

}
