/*
 * Read-only accessor pair for a transfer-data response's two long values.
 */
package com.quatevia.sle.user.service.data;

public interface FcltuTransferDataResponse {

	public long getExpectedCltuId();
	
	public long getCltuBufferAvailable();

}
