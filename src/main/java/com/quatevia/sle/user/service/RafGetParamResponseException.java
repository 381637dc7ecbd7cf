/*
 * Exception raised when a get-parameter request on a RAF service instance fails. The constructor
 * builds a message from the SIID and the RafGetParamDiagnostic, hands both to
 * ServiceInstanceException, and keeps the diagnostic for getDiagnostic.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.service.data.RafGetParamDiagnostic;
import com.quatevia.sle.user.util.impl.StringUtils;

public class RafGetParamResponseException extends ServiceInstanceException {

	/* ------------------------------------------------------------------------ */
	/* ------------------------------- Fields ---------------------------- */

	private final RafGetParamDiagnostic diagnostic;

	/* ------------------------------------------------------------------------ */
	/* ------------------------------ Constructor ---------------------------- */

	public RafGetParamResponseException(final String siid, final RafGetParamDiagnostic diagnostic) {
		// The diagnostic goes into the message text and is also stored as a typed field, so
		// callers can branch on it without parsing text.
		super(siid,
				StringUtils.format("SIID: {} : Get Param Request failed with Diagnostic {}",
						siid, diagnostic));
		this.diagnostic = diagnostic;
	}

	public RafGetParamDiagnostic getDiagnostic() {
		return diagnostic;
	}
	
}
