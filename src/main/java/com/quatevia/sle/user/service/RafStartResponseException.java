/*
 * Exception raised when a RAF start request fails. It formats the SIID and the
 * RafStartRequestDiagnostic into the message passed to ServiceInstanceException, and keeps the
 * typed diagnostic for callers.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.service.data.RafStartRequestDiagnostic;
import com.quatevia.sle.user.util.impl.StringUtils;

public class RafStartResponseException extends ServiceInstanceException {

	/* ------------------------------------------------------------------------ */
	/* ------------------------------- Fields ---------------------------- */

	private final RafStartRequestDiagnostic diagnostic;

	/* ------------------------------------------------------------------------ */
	/* ------------------------------ Constructor ---------------------------- */

	public RafStartResponseException(final String siid, final RafStartRequestDiagnostic diagnostic) {
		// The message embeds the diagnostic, but getDiagnostic exposes the same object so handlers
		// can inspect it without reading the text.
		super(siid,
				StringUtils.format("SIID: {} : Start Request failed with Diagnostic {}",
						siid, diagnostic));
		this.diagnostic = diagnostic;
	}

	public RafStartRequestDiagnostic getDiagnostic() {
		return diagnostic;
	}
	
}
