/*
 * Callbacks for an FCLTU instance's start, stop, state changes, asynchronous notifications and
 * status reports, each passing the instance that raised it.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.service.data.FcltuAsyncNotification;

public interface SLEUserFcltuInstanceListener {

	void onStart(SLEUserFcltuInstance fcltuInstance);
	void onStop(SLEUserFcltuInstance fcltuInstance);
	void onStateChange(SLEUserFcltuInstance fcltuInstance, UserServiceState state);
	void onAsyncNotification(SLEUserFcltuInstance fcltuInstance, FcltuAsyncNotification notification);
	void onStatusReport(SLEUserFcltuInstance fcltuInstance, FcltuStatusReport statusReport);

}
