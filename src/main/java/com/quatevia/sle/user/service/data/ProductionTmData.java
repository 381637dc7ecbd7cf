/*
 * Holds one data item: its ert time tag, antenna id, a datalink continuity int, a frame quality
 * and a byte block. The first four fields can be changed in place. The data block is final, so
 * replacing it builds a new object.
 */
package com.quatevia.sle.user.service.data;

import com.quatevia.sle.user.util.ByteBlock;
import com.quatevia.sle.user.util.JavaTimeTag;

public class ProductionTmData {
	
	JavaTimeTag ert;
	String antennaId;
	int datalinkContinuity;
	ReturnFrameQuality quality;
	final Object privateAnnotation = null;
	final ByteBlock data;
	
	public ProductionTmData(					
			JavaTimeTag ert,
			String antennaId,
			int datalinkContinuity,
			ReturnFrameQuality quality,
			ByteBlock data) {
		this.ert = ert;
		this.antennaId = antennaId;
		this.datalinkContinuity = datalinkContinuity;
		// A null quality is stored as UNDETERMINED, so objects built by this constructor never
		// start with a null quality.
		if (quality==null) {
			this.quality = ReturnFrameQuality.UNDETERMINED;
		} else {
			this.quality = quality;
		}
		this.data = data;
	}



	public JavaTimeTag getErt() {
		return ert;
	}

	public void setErt(JavaTimeTag ert) {
		this.ert = ert;
	}

	public String getAntennaId() {
		return antennaId;
	}

	public void setAntennaId(String antennaId) {
		this.antennaId = antennaId;
	}

	public int getDatalinkContinuity() {
		return datalinkContinuity;
	}

	public void setDatalinkContinuity(int datalinkContinuity) {
		this.datalinkContinuity = datalinkContinuity;
	}

	public ReturnFrameQuality getQuality() {
		return quality;
	}

	public void setQuality(ReturnFrameQuality quality) {
		this.quality = quality;
	}

	public Object getPrivateAnnotation() {
		return privateAnnotation;
	}

	public ByteBlock getData() {
		return data;
	}

	/**
	 * Leaves the receiver unchanged, so callers must keep the returned copy. The copy shares the
	 * current ert and quality references.
	 */
	public ProductionTmData setData(ByteBlock data) {
		return new ProductionTmData (
				ert, antennaId,
				datalinkContinuity,
				quality, data);
	}

}
