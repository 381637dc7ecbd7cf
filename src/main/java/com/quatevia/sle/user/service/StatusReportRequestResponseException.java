/*
 * Thrown when a status report request is answered with a failure diagnostic.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.service.data.StatusReportRequestDiagnostic;
import com.quatevia.sle.user.util.impl.StringUtils;

public class StatusReportRequestResponseException extends ServiceInstanceException {

    private final StatusReportRequestDiagnostic diagnostic;

    /**
     * The message template has two {} slots, filled from siid and diagnostic by
     * StringUtils.format. The diagnostic is also kept so callers can inspect it.
     */
    public StatusReportRequestResponseException(String siid, StatusReportRequestDiagnostic diagnostic) {
        super(siid, StringUtils.format("SIID: {} : Status Request Response failed with Diagnostic {}", siid, diagnostic));
        this.diagnostic = diagnostic;
    }

    public StatusReportRequestDiagnostic getDiagnostic() {
        return diagnostic;
    }
}
