/*
 * Exception for a failed transfer-data request: it keeps the diagnostic for getDiagnostic and
 * gives the parent a message built from the SIID and that diagnostic.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.service.data.FcltuTransferDataDiagnostic;
import com.quatevia.sle.user.util.impl.StringUtils;

public class FcltuTransferDataResponseException extends
		ServiceInstanceException {

	private final FcltuTransferDataDiagnostic diagnostic;

	public FcltuTransferDataResponseException(String siid,
			FcltuTransferDataDiagnostic diagnostic) {
		super(siid, StringUtils.format(
				"SIID: {} : Start Request failed with Diagnostic {}", siid,
				diagnostic));
		this.diagnostic = diagnostic;
	}

	public FcltuTransferDataDiagnostic getDiagnostic() {
		return diagnostic;
	}

}
