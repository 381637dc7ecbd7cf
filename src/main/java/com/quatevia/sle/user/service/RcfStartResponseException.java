/*
 * Exception raised when an RCF start request fails. It puts the SIID and the
 * RcfStartRequestDiagnostic into the message given to ServiceInstanceException and retains the
 * diagnostic for getDiagnostic.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.service.data.RcfStartRequestDiagnostic;
import com.quatevia.sle.user.util.impl.StringUtils;

public class RcfStartResponseException extends ServiceInstanceException {

	/* ------------------------------------------------------------------------ */
	/* ------------------------------- Fields ---------------------------- */

	private final RcfStartRequestDiagnostic diagnostic;

	/* ------------------------------------------------------------------------ */
	/* ------------------------------ Constructor ---------------------------- */

	public RcfStartResponseException(final String siid, final RcfStartRequestDiagnostic diagnostic) {
		// Keeping the diagnostic as a field as well as in the text lets handlers react to its
		// value directly.
		super(siid,
				StringUtils.format("SIID: {} : Start Request failed with Diagnostic {}",
						siid, diagnostic));
		this.diagnostic = diagnostic;
	}

	public RcfStartRequestDiagnostic getDiagnostic() {
		return diagnostic;
	}
	
}
