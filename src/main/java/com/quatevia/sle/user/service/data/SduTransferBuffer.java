package com.quatevia.sle.user.service.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A transfer buffer: frames and sync notifications in received order. The frame counts are
 * derived from the list on each call.
 */
public class SduTransferBuffer extends Sdu {

	/**
	 * Items are kept as added, null included.
	 */
	final List<TransferBufferData> buffer = new ArrayList<>();

	public void add(TransferBufferData data) {
		buffer.add(data);
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<TransferBufferData> getBuffer() {
		return buffer;
	}

	public int getNumFrames() {
		int numFrames = 0;
		for (TransferBufferData data : buffer) {
			if (data instanceof TmProductionData) {
				numFrames++;
			}
		}
		return numFrames;
	}

	public int getNumGoodFrames() {
		int numGoodFrames = 0;
		for (TransferBufferData data : buffer) {
			if (data instanceof TmProductionData
					&& ((TmProductionData) data).getQuality() == ReturnFrameQuality.GOOD) {
				numGoodFrames++;
			}
		}
		return numGoodFrames;
	}

}
