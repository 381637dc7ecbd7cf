/*
 * Exception for a rejected start request: the diagnostic is passed to the parent inside a message
 * along with the SIID, and is also kept for getDiagnostic.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.service.data.FcltuStartRequestDiagnostic;
import com.quatevia.sle.user.util.impl.StringUtils;

public class FcltuStartResponseException extends ServiceInstanceException {

	private final FcltuStartRequestDiagnostic diagnostic;

	public FcltuStartResponseException(String siid,
			FcltuStartRequestDiagnostic diagnostic) {
		super(siid, StringUtils.format(
				"SIID: {} : Start Request failed with Diagnostic {}", siid,
				diagnostic));
		this.diagnostic = diagnostic;
	}

	public FcltuStartRequestDiagnostic getDiagnostic() {
		return diagnostic;
	}

}
