/*
 * Exception raised when a get-parameter request on an ROCF service instance fails. The SIID and
 * the RocfGetParamDiagnostic are formatted into the superclass message, and the diagnostic is also
 * stored as a field.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.service.data.RocfGetParamDiagnostic;
import com.quatevia.sle.user.util.impl.StringUtils;

public class RocfGetParamResponseException extends ServiceInstanceException {

	/* ------------------------------------------------------------------------ */
	/* ------------------------------- Fields ---------------------------- */

	private final RocfGetParamDiagnostic diagnostic;

	/* ------------------------------------------------------------------------ */
	/* ------------------------------ Constructor ---------------------------- */

	public RocfGetParamResponseException(final String siid, final RocfGetParamDiagnostic diagnostic) {
		// The diagnostic appears in the message text and is also kept typed, so callers can test
		// its value without parsing strings.
		super(siid,
				StringUtils.format("SIID: {} : Get Param Request failed with Diagnostic {}",
						siid, diagnostic));
		this.diagnostic = diagnostic;
	}

	public RocfGetParamDiagnostic getDiagnostic() {
		return diagnostic;
	}
	
}
