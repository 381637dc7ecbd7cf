/*
 * Exception for a failed get-parameter request: the constructor formats a message from the SIID
 * and diagnostic for the parent, and keeps the diagnostic so callers can read it back.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.service.data.FcltuGetParamDiagnostic;
import com.quatevia.sle.user.util.impl.StringUtils;

public class FcltuGetParamResponseException extends ServiceInstanceException {

	private final FcltuGetParamDiagnostic diagnostic;

	public FcltuGetParamResponseException(String siid,
			FcltuGetParamDiagnostic diagnostic) {
		super(siid, StringUtils.format(
				"SIID: {} : Get Param Request failed with Diagnostic {}", siid,
				diagnostic));
		this.diagnostic = diagnostic;
	}

	public FcltuGetParamDiagnostic getDiagnostic() {
		return diagnostic;
	}

}
