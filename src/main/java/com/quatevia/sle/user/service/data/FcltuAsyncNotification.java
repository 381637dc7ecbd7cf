/*
 * Getter-only contract for an asynchronous notification: its type, the ids and times of the last
 * OK and last processed items, production and uplink status, and an event id.
 */
package com.quatevia.sle.user.service.data;

import com.quatevia.sle.user.util.JavaTimeTag;

public interface FcltuAsyncNotification {

	FcltuAsyncNotificationType getNotificationType();

	Long getCltuLastOkId();

	JavaTimeTag getCltuLastOkRadiationStopTime();

	Long getCltuLastProcessedId();

	CltuStatus getCltuLastProcessedCltuStatus();

	JavaTimeTag getCltuLastProcessedRadiationStartTime();

	TcProductionStatus getProductionStatus();

	UplinkStatus getUplinkStatus();

	Long getEventThrowId();
}
