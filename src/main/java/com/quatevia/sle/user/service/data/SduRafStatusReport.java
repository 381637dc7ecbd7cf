/*
 * Carries a RAF status report as plain fields: an error-free and a delivered frame counter, lock
 * states for frame sync, symbol sync, subcarrier and carrier, and a TmProductionStatus. It extends
 * Sdu rather than SduInvocation, and each getter and setter passes its field through unchanged, so
 * the report reads as whatever its filler set.
 */
package com.quatevia.sle.user.service.data;

import com.quatevia.sle.user.service.RafStatusReport;

public class SduRafStatusReport extends Sdu implements RafStatusReport {

    /**
     * Both counters are long, start at 0 and are set independently; no link between them is
     * checked here.
     */
    long errorFreeFrameCounter;
    long deliveredFrameCounter;

    /**
     * The status fields stay null until set; subcarrier lock has its own SubcarrierLockStatus
     * type, while frame sync, symbol sync and carrier share LockStatus.
     */
    LockStatus frameSyncLockStatus;
    LockStatus symbolSyncLockStatus;
    SubcarrierLockStatus subcarrierLockStatus;
    LockStatus carrierLockStatus;
    TmProductionStatus tmProductionStatus;

    public long getErrorFreeFrameCounter() {
        return errorFreeFrameCounter;
    }

    public void setErrorFreeFrameCounter(long errorFreeFrameCounter) {
        this.errorFreeFrameCounter = errorFreeFrameCounter;
    }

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
