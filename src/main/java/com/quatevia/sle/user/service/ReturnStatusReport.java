/*
 * Common status report for return services. It exposes the carrier, subcarrier, symbol sync and
 * frame sync lock states plus the TM production status. RafStatusReport and RcfStatusReport extend
 * it with frame counters. Each FIELD_ constant is the property name of one getter, as a string.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.service.data.LockStatus;
import com.quatevia.sle.user.service.data.SubcarrierLockStatus;
import com.quatevia.sle.user.service.data.TmProductionStatus;

public interface ReturnStatusReport {


	/* ------------------------------------------------------------------------ */
	/* ------------------------------- Fields ---------------------------- */

	final String FIELD_FRAME_SYNC_LOCK_STATUS = "frameSyncLockStatus";
	final String FIELD_SYMBOL_SYNC_LOCK_STATUS = "symbolSyncLockStatus";
	final String FIELD_SUBCARRIER_LOCK_STATUS = "subcarrierLockStatus";
	final String FIELD_CARRIER_LOCK_STATUS = "carrierLockStatus";
	final String FIELD_TM_PRODUCTION_STATUS = "tmProductionStatus";

	/**
	 * Frame sync, symbol sync and carrier lock share the LockStatus type, while subcarrier lock
	 * has its own SubcarrierLockStatus.
	 */
	public LockStatus getFrameSyncLockStatus();

	public LockStatus getSymbolSyncLockStatus();

	public SubcarrierLockStatus getSubcarrierLockStatus();

	public LockStatus getCarrierLockStatus();

	public TmProductionStatus getTmProductionStatus();

}
