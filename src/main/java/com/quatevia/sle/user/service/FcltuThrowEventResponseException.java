/*
 * Exception for a failed throw-event operation: it keeps the diagnostic for getDiagnostic and
 * hands the parent a message built from the SIID and that diagnostic.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.service.data.FcltuThrowEventDiagnostic;
import com.quatevia.sle.user.util.impl.StringUtils;

public class FcltuThrowEventResponseException extends ServiceInstanceException {

	private final FcltuThrowEventDiagnostic diagnostic;

	public FcltuThrowEventResponseException(String siid,
			FcltuThrowEventDiagnostic diagnostic) {
		super(siid, StringUtils.format(
				"SIID: {} : Throw Event failed with Diagnostic {}", siid,
				diagnostic));
		this.diagnostic = diagnostic;
	}

	public FcltuThrowEventDiagnostic getDiagnostic() {
		return diagnostic;
	}

}
