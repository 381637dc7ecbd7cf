/*
 * Read-only view of a status report holding counters, last-CLTU identifiers, radiation start and
 * stop times, and production and uplink states. Each FIELD_ constant spells the property name of
 * exactly one getter, and there is one constant per getter.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.service.data.CltuStatus;
import com.quatevia.sle.user.service.data.TcProductionStatus;
import com.quatevia.sle.user.service.data.UplinkStatus;
import com.quatevia.sle.user.util.JavaTimeTag;

public interface FcltuStatusReport {

	static final String FIELD_PRODUCTION_STATUS = "productionStatus";
	static final String FIELD_UPLINK_STATUS = "uplinkStatus";
	static final String FIELD_CLTU_LAST_PROCESSED = "cltuLastProcessed";
	static final String FIELD_CLTU_LAST_OK = "cltuLastOk";
	static final String FIELD_CLTU_STATUS = "cltuStatus";
	static final String FIELD_RADIATION_START_TIME = "radiationStartTime";
	static final String FIELD_RADIATION_STOP_TIME = "radiationStopTime";
	static final String FIELD_NUMBER_OF_CLTUS_RECEIVED = "numberOfCltusReceived";
	static final String FIELD_NUMBER_OF_CLTUS_PROCESSED = "numberOfCltusProcessed";
	static final String FIELD_NUMBER_OF_CLTUS_RADIATED = "numberOfCltusRadiated";
	static final String FIELD_CLTU_BUFFER_AVAILABLE = "cltuBufferAvailable";

	/**
	 * The last-CLTU identifiers are boxed Long values, so they may be null. The counters below are
	 * primitives and always hold a number.
	 */
	public Long getCltuLastProcessed();

	public Long getCltuLastOk();

	public CltuStatus getCltuStatus();

	public JavaTimeTag getRadiationStartTime();

	public JavaTimeTag getRadiationStopTime();

	public TcProductionStatus getProductionStatus();

	public UplinkStatus getUplinkStatus();

	public long getNumberOfCltusReceived();

	public long getNumberOfCltusProcessed();

	public long getNumberOfCltusRadiated();

	public int getCltuBufferAvailable();

}
