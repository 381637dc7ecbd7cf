/*
 * Mutable holder for one ROCF status report: each field has a plain getter and setter, and
 * credentials and version are inherited from Sdu. Setters store values as given, with no range or
 * null checks, so a negative counter or a null status passes through unchanged.
 */
package com.quatevia.sle.user.service.data;

import com.quatevia.sle.user.service.RocfStatusReport;

/**
 * ROCF status held as plain fields: the processed-frame and delivered-OCF counters and the
 * common return status.
 */
public class SduRocfStatusReport extends Sdu implements RocfStatusReport {

	/**
	 * Both start at 0. As longs, they can pass Integer.MAX_VALUE.
	 */
	long framesProcessedCounter;
	/**
	 * Fields are package-private, so code in this package can set them directly without the
	 * setters.
	 */
	long ocfDeliveredCounter;

	/**
	 * Statuses stay null until set, so readers must allow for null.
	 */
	LockStatus frameSyncLockStatus;
	LockStatus symbolSyncLockStatus;
	/**
	 * The subcarrier status has its own type, so it cannot be set from a LockStatus.
	 */
	SubcarrierLockStatus subcarrierLockStatus;
	LockStatus carrierLockStatus;
	TmProductionStatus tmProductionStatus;

	public long getFramesProcessedCounter() {
		return framesProcessedCounter;
	}
	/**
	 * The new value simply replaces the old one; nothing checks that the count does not go
	 * backward.
	 */
	public void setFramesProcessedCounter(long framesProcessedCounter) {
		this.framesProcessedCounter = framesProcessedCounter;
	}

	public long getOcfDeliveredCounter() {
		return ocfDeliveredCounter;
	}
	public void setOcfDeliveredCounter(long ocfDeliveredCounter) {
		this.ocfDeliveredCounter = ocfDeliveredCounter;
	}

	public LockStatus getFrameSyncLockStatus() {
		return frameSyncLockStatus;
	}
	public void setFrameSyncLockStatus(LockStatus frameSyncLockStatus) {
		this.frameSyncLockStatus = frameSyncLockStatus;
	}

	public LockStatus getSymbolSyncLockStatus() {
		return symbolSyncLockStatus;
	}
	public void setSymbolSyncLockStatus(LockStatus symbolSyncLockStatus) {
		this.symbolSyncLockStatus = symbolSyncLockStatus;
	}

	public SubcarrierLockStatus getSubcarrierLockStatus() {
		return subcarrierLockStatus;
	}
	public void setSubcarrierLockStatus(SubcarrierLockStatus subcarrierLockStatus) {
		this.subcarrierLockStatus = subcarrierLockStatus;
	}

	public LockStatus getCarrierLockStatus() {
		return carrierLockStatus;
	}
	public void setCarrierLockStatus(LockStatus carrierLockStatus) {
		this.carrierLockStatus = carrierLockStatus;
	}

	public TmProductionStatus getTmProductionStatus() {
		return tmProductionStatus;
	}
	public void setTmProductionStatus(TmProductionStatus tmProductionStatus) {
		this.tmProductionStatus = tmProductionStatus;
	}

}
