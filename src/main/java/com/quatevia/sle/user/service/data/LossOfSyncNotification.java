/*
 * Value holder whose constructor stores its four arguments and whose getters return them
 * unchanged; getType always gives LOSS_OF_FRAME_SYNC, the value that sets it apart from the other
 * ReturnSyncNotification types.
 */
package com.quatevia.sle.user.service.data;

import com.quatevia.sle.user.util.JavaTimeTag;

/**
 * Loss of frame synchronisation, with the time and the carrier, subcarrier and symbol lock
 * statuses. All fixed at construction.
 */
public class LossOfSyncNotification implements ReturnSyncNotification {

	protected final JavaTimeTag time;

	protected final LockStatus carrierStatus;

	/**
	 * The subcarrier uses its own enum, unlike the carrier and symbol fields, which share
	 * LockStatus.
	 */
	protected final SubcarrierLockStatus subcarrierStatus;

	protected final LockStatus symbolStatus;

	public LossOfSyncNotification(JavaTimeTag time, LockStatus carrierStatus,
			SubcarrierLockStatus subcarrierStatus, LockStatus symbolStatus) {
		// No null checks: any argument may be null, and the getters then return null.
		this.time = time;
		this.carrierStatus = carrierStatus;
		this.subcarrierStatus = subcarrierStatus;
		this.symbolStatus = symbolStatus;
	}

	@Override
	public ReturnSyncNotificationType getType() {
		return ReturnSyncNotificationType.LOSS_OF_FRAME_SYNC;
	}

	public JavaTimeTag getTime() {
		return time;
	}

	public LockStatus getCarrierStatus() {
		return carrierStatus;
	}

	public SubcarrierLockStatus getSubcarrierStatus() {
		return subcarrierStatus;
	}

	public LockStatus getSymbolStatus() {
		return symbolStatus;
	}

}
