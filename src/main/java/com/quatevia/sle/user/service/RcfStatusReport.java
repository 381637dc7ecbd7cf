/*
 * Adds a single long delivered-frame counter to the lock and production status of
 * ReturnStatusReport.
 */
package com.quatevia.sle.user.service;

public interface RcfStatusReport extends ReturnStatusReport {


	/* ------------------------------------------------------------------------ */
	/* ------------------------------- Fields ---------------------------- */

	final String FIELD_DELIVERED_FRAME_COUNTER = "deliveredFrameCounter";

	public long getDeliveredFrameCounter();

}
