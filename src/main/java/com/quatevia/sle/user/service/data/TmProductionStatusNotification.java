package com.quatevia.sle.user.service.data;

/**
 * Change of the TM production status. The status is fixed at construction.
 */
public class TmProductionStatusNotification implements ReturnSyncNotification {

	protected final TmProductionStatus status;

	public TmProductionStatusNotification(TmProductionStatus status) {
		this.status = status;
	}

	@Override
	public ReturnSyncNotificationType getType() {
		return ReturnSyncNotificationType.PRODUCTION_STATUS;
	}

	public TmProductionStatus getStatus() {
		return status;
	}

}
