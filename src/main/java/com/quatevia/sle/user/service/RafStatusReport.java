/*
 * Extends the lock and production status of ReturnStatusReport with two long frame counters. Each
 * FIELD_ constant holds a counter's property name as a string.
 */
package com.quatevia.sle.user.service;

public interface RafStatusReport extends ReturnStatusReport {


	/* ------------------------------------------------------------------------ */
	/* ------------------------------- Fields ---------------------------- */

	final String FIELD_ERROR_FREE_FRAME_COUNTER = "errorFreeFrameCounter";
	final String FIELD_DELIVERED_FRAME_COUNTER = "deliveredFrameCounter";

	public long getErrorFreeFrameCounter();

	public long getDeliveredFrameCounter();

}
