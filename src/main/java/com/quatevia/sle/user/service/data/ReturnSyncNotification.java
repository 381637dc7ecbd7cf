/*
 * Transfer-buffer entry that also reports which ReturnSyncNotificationType it carries.
 */
package com.quatevia.sle.user.service.data;

public interface ReturnSyncNotification extends TransferBufferData {
    ReturnSyncNotificationType getType();
}
