/*
 * Carries an RCF status report: the delivered frame counter, lock states for frame sync, symbol
 * sync, subcarrier and carrier, and a TmProductionStatus. Unlike the RAF report, it holds no
 * error-free frame counter; it extends Sdu, and each accessor passes its field through unchanged.
 */
package com.quatevia.sle.user.service.data;

import com.quatevia.sle.user.service.RcfStatusReport;

public class SduRcfStatusReport extends Sdu implements RcfStatusReport {

	/**
	 * A long counter, 0 until setDeliveredFrameCounter runs.
	 */
	long deliveredFrameCounter;

	/**
	 * All status fields stay null until set; subcarrier lock uses SubcarrierLockStatus, and the
	 * other three locks use LockStatus.
	 */
	LockStatus frameSyncLockStatus;
	LockStatus symbolSyncLockStatus;
	SubcarrierLockStatus subcarrierLockStatus;
	LockStatus carrierLockStatus;
	TmProductionStatus tmProductionStatus;

	public long getDeliveredFrameCounter() {
		return deliveredFrameCounter;
	}
	public void setDeliveredFrameCounter(long deliveredFrameCounter) {
		this.deliveredFrameCounter = deliveredFrameCounter;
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
