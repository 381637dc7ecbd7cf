package com.quatevia.sle.user.service.data;

/**
 * End of data. It carries nothing but its type.
 */
public class EndOfDataNotification implements ReturnSyncNotification {

	@Override
	public ReturnSyncNotificationType getType() {
		return ReturnSyncNotificationType.END_OF_DATA;
	}

}
