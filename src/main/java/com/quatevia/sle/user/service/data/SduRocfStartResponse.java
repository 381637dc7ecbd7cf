/*
 * Records whether an ROCF start invocation succeeded and the diagnostic explaining a failure; the
 * fields hold false and null until set.
 */
package com.quatevia.sle.user.service.data;

public class SduRocfStartResponse extends SduInvocation {

    RocfStartRequestDiagnostic diagnostic;
    boolean successful;

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public RocfStartRequestDiagnostic getDiagnostic() {
        return diagnostic;
    }

    public void setDiagnostic(RocfStartRequestDiagnostic diagnostic) {
        this.diagnostic = diagnostic;
    }

}
