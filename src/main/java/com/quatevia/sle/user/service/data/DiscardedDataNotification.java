package com.quatevia.sle.user.service.data;

/**
 * Data discarded by the provider. It carries nothing but its type.
 */
public class DiscardedDataNotification implements ReturnSyncNotification {

	@Override
	public ReturnSyncNotificationType getType() {
		return ReturnSyncNotificationType.DISCARDED_DATA;
	}

}
