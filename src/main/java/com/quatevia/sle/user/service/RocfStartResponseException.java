/*
 * Signals a rejected ROCF start request for one service instance. It keeps the returned diagnostic
 * for callers and hands ServiceInstanceException the SIID and a message formatted from the SIID
 * and the diagnostic.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.service.data.RocfStartRequestDiagnostic;
import com.quatevia.sle.user.util.impl.StringUtils;

public class RocfStartResponseException extends ServiceInstanceException {

	private final RocfStartRequestDiagnostic diagnostic;

	public RocfStartResponseException(String siid, RocfStartRequestDiagnostic diagnostic) {
		super(siid, StringUtils.format("SIID: {} : Start Request failed with Diagnostic {}", siid, diagnostic));
		this.diagnostic = diagnostic;
	}

	public RocfStartRequestDiagnostic getDiagnostic() {
		return this.diagnostic;
	}



}
