/*
 * Exception raised when a get-parameter request on an RCF service instance fails. The SIID and the
 * RcfGetParamDiagnostic are formatted into the superclass message, and the diagnostic is also kept
 * as a field.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.service.data.RcfGetParamDiagnostic;
import com.quatevia.sle.user.util.impl.StringUtils;

public class RcfGetParamResponseException extends ServiceInstanceException {

	/* ------------------------------------------------------------------------ */
	/* ------------------------------- Fields ---------------------------- */

	private final RcfGetParamDiagnostic diagnostic;

	/* ------------------------------------------------------------------------ */
	/* ------------------------------ Constructor ---------------------------- */

	public RcfGetParamResponseException(final String siid, final RcfGetParamDiagnostic diagnostic) {
		// The message text and the stored diagnostic describe the same failure, and getDiagnostic
		// returns the typed form.
		super(siid,
				StringUtils.format("SIID: {} : Get Param Request failed with Diagnostic {}",
						siid, diagnostic));
		this.diagnostic = diagnostic;
	}

	public RcfGetParamDiagnostic getDiagnostic() {
		return diagnostic;
	}
	
}
