/*
 * Mutable master-channel composition with volatile fields and a copy-on-write VC ID set, so other
 * threads see updates without locking. Callers change VC IDs only through addVCID and removeVCID.
 */
package com.quatevia.sle.user.service;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class MasterChannelCompositionImpl implements MasterChannelComposition {

	protected static final int SPACECRAFT_ID_EDEFAULT = 0;

	protected volatile int spacecraftId = SPACECRAFT_ID_EDEFAULT;

	protected static final int FRAME_VERSION_EDEFAULT = 0;

	protected volatile int frameVersion = FRAME_VERSION_EDEFAULT;

	protected volatile Set<Integer> vcIds = new CopyOnWriteArraySet<Integer>();

	/**
	 * Copies the given composition's values into this object's own set, so later changes on either
	 * side do not affect the other.
	 */
	public MasterChannelCompositionImpl(MasterChannelComposition mc) {
		spacecraftId = mc.getSpacecraftId();
		frameVersion = mc.getFrameVersion();
		vcIds.addAll(mc.getVcIds());
	}

	public MasterChannelCompositionImpl() {
	}

	@Override
	public int getSpacecraftId() {
		return spacecraftId;
	}

	public void setSpacecraftId(int newSpacecraftId) {
		spacecraftId = newSpacecraftId;
	}

	@Override
	public int getFrameVersion() {
		return frameVersion;
	}

	public void setFrameVersion(int newFrameVersion) {
		frameVersion = newFrameVersion;
	}

	@Override
	public Set<Integer> getVcIds() {
		// Returns a read-only view of the live set that reflects later add and remove calls;
		// writing through it throws UnsupportedOperationException.
		return Collections.unmodifiableSet(vcIds);
	}

	public boolean addVCID(Integer vcid) {
		return vcIds.add(vcid);
	}

	public boolean removeVCID(Integer vcid) {
		return vcIds.remove(vcid);
	}

	@Override
	public boolean sameAs(MasterChannelComposition obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		if (frameVersion != obj.getFrameVersion())
			return false;
		if (spacecraftId != obj.getSpacecraftId())
			return false;

		if (vcIds == null) {

			if (obj.getVcIds() != null)
				return false;
		} else {
			if (vcIds.size() != obj.getVcIds().size())
				return false;
			for (Integer i : vcIds) {
				if (!obj.getVcIds().contains(i))
					return false;
			}
		}
		return true;

	}

}
