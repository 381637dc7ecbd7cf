/*
 * Failure of a stop request, carrying the siid and the diagnostic returned.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.service.data.SleStopRequestDiagnostic;
import com.quatevia.sle.user.util.impl.StringUtils;

public class StopResponseException extends ServiceInstanceException {

    private final SleStopRequestDiagnostic diagnostic;

    /**
     * The siid and diagnostic are formatted into the message, and the diagnostic is also kept for
     * getDiagnostic.
     */
    public StopResponseException(String siid, SleStopRequestDiagnostic diagnostic) {
        super(siid, StringUtils.format("SIID: {} : Stop Request failed with Diagnostic {}", siid, diagnostic));
        this.diagnostic = diagnostic;
    }

    public SleStopRequestDiagnostic getDiagnostic() {
        return diagnostic;
    }
}
