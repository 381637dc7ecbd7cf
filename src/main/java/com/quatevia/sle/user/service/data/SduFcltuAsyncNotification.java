/*
 * Carries the fields of an FCLTU asynchronous notification as a plain mutable holder. A caller
 * fills it through the setters, and readers see exactly the last stored values through the
 * FcltuAsyncNotification getters. No field is checked against another or derived from another, so
 * the order of setter calls does not matter. The fields are package-private, so code in this
 * package can also assign them directly. Every object field starts as null, and the getters pass
 * that null through unchanged.
 */
package com.quatevia.sle.user.service.data;

import com.quatevia.sle.user.util.JavaTimeTag;

/**
 * The Service Data Unit representation of an asynchronous notification 
 * for FCLTU service.
 *
 */
public class SduFcltuAsyncNotification extends Sdu implements FcltuAsyncNotification {

	/**
	 * Held as given; the class never checks it against which of the other fields are filled.
	 */
	FcltuAsyncNotificationType notificationType;
	/**
	 * Explicitly null until setEventThrowId is called; because it is a boxed Long, null stays
	 * distinct from an identifier of 0.
	 */
	Long eventThrowId = null;
	Long cltuLastOkId;
	/**
	 * Time tags are stored by reference and not copied, so the getter returns the very object that
	 * was passed in.
	 */
	JavaTimeTag cltuLastOkRadiationStopTime;
	Long cltuLastProcessedId;
	CltuStatus cltuLastProcessedCltuStatus;
	JavaTimeTag cltuLastProcessedRadiationStartTime;
	TcProductionStatus productionStatus;
	UplinkStatus uplinkStatus;
	
	@Override
	public FcltuAsyncNotificationType getNotificationType() {
		return notificationType;
	}

	public void setNotificationType(FcltuAsyncNotificationType notificationType) {
		this.notificationType = notificationType;
	}

	@Override
	public Long getCltuLastOkId() {
		return cltuLastOkId;
	}

	public void setCltuLastOkId(Long cltuLastOkId) {
		this.cltuLastOkId = cltuLastOkId;
	}

	@Override
	public JavaTimeTag getCltuLastOkRadiationStopTime() {
		return cltuLastOkRadiationStopTime;
	}

	public void setCltuLastOkRadiationStopTime(
			JavaTimeTag cltuLastOkRadiationStopTime) {
		this.cltuLastOkRadiationStopTime = cltuLastOkRadiationStopTime;
	}

	@Override
	public Long getCltuLastProcessedId() {
		return cltuLastProcessedId;
	}

	public void setCltuLastProcessedId(Long cltuLastProcessedId) {
		this.cltuLastProcessedId = cltuLastProcessedId;
	}

	@Override
	public CltuStatus getCltuLastProcessedCltuStatus() {
		return cltuLastProcessedCltuStatus;
	}

	public void setCltuLastProcessedCltuStatus(
			CltuStatus cltuLastProcessedCltuStatus) {
		this.cltuLastProcessedCltuStatus = cltuLastProcessedCltuStatus;
	}

	@Override
	public JavaTimeTag getCltuLastProcessedRadiationStartTime() {
		return cltuLastProcessedRadiationStartTime;
	}

	public void setCltuLastProcessedRadiationStartTime(
			JavaTimeTag cltuLastProcessedRadiationStartTime) {
		this.cltuLastProcessedRadiationStartTime = cltuLastProcessedRadiationStartTime;
	}

	@Override
	public TcProductionStatus getProductionStatus() {
		return productionStatus;
	}

	public void setProductionStatus(TcProductionStatus productionStatus) {
		this.productionStatus = productionStatus;
	}

	@Override
	public UplinkStatus getUplinkStatus() {
		return uplinkStatus;
	}

	public void setUplinkStatus(UplinkStatus uplinkStatus) {
		this.uplinkStatus = uplinkStatus;
	}

	@Override
	public Long getEventThrowId() {
		return eventThrowId;
	}

	public void setEventThrowId(Long eventThrowId) {
		this.eventThrowId = eventThrowId;
	}
	
}
