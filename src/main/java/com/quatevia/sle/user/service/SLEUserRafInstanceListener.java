/*
 * Callbacks for a RAF instance's start, stop, state changes and status reports. onTransferBuffer
 * delivers a list of transfer-buffer entries with a buffer index and limit.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.service.data.TransferBufferData;

import java.util.List;

public interface SLEUserRafInstanceListener {

	void onStart(SLEUserRafInstance rafInstance);
	void onStop(SLEUserRafInstance rafInstance);
	void onStateChange(SLEUserRafInstance rafInstance, UserServiceState state);
	void onTransferBuffer(SLEUserRafInstance rafInstance, int bufferIndex, int bufferLimit, List<TransferBufferData> buffer);
	void onStatusReport(SLEUserRafInstance rafInstance, RafStatusReport statusReport);

}
