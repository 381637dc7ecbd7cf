/*
 * Exception raised when a bind operation fails; it keeps the bind diagnostic for callers and gives
 * the parent a message naming the SIID and that diagnostic.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.service.data.BindRequestDiagnostic;
import com.quatevia.sle.user.util.impl.StringUtils;

public class BindResponseException extends ServiceInstanceException {

	private final BindRequestDiagnostic diagnostic;

	public BindResponseException(String siid, BindRequestDiagnostic diagnostic) {
		super(siid, StringUtils.format(
				"SIID: {} : Bind Operation failed with Diagnostic {}", siid,
				diagnostic));
		this.diagnostic = diagnostic;
	}

	public BindRequestDiagnostic getDiagnostic() {
		return diagnostic;
	}

}
