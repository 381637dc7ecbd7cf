package com.quatevia.sle.user.service.data;

import com.quatevia.sle.user.util.ByteBlock;
import com.quatevia.sle.user.util.JavaTimeTag;

/**
 * A frame of a transfer buffer. It adds to ProductionTmData a settable byte[] private annotation,
 * held in its own field (the parent's one is always null).
 */
public class TmProductionData extends ProductionTmData implements TransferBufferData {

	/**
	 * null means no annotation. Hides the parent's field of the same name.
	 */
	byte[] privateAnnotation;

	/**
	 * As in the parent, a null quality is stored as UNDETERMINED.
	 */
	public TmProductionData(
			JavaTimeTag ert,
			String antennaId,
			int datalinkContinuity,
			ReturnFrameQuality quality,
			ByteBlock data) {
		super(ert, antennaId, datalinkContinuity, quality, data);
	}

	@Override
	public byte[] getPrivateAnnotation() {
		return privateAnnotation;
	}

	public void setPrivateAnnotation(byte[] privateAnnotation) {
		this.privateAnnotation = privateAnnotation;
	}

}
