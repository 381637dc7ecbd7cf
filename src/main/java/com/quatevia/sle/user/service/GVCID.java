/*
 * Mutable triple of spacecraft ID, frame version and virtual channel that notifies listeners
 * through its WeakPropertyChangeSupport whenever a setter runs. Equality and hashing use all three
 * fields, so changing one while the object sits in a hash set or serves as a map key strands it
 * under its old hash.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.util.beans.PropertyChangeNotifier;
import com.quatevia.sle.user.util.beans.WeakPropertyChangeSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GVCID implements PropertyChangeNotifier {
	
	protected final WeakPropertyChangeSupport changeSupport = new WeakPropertyChangeSupport(this);
	@Override
    public WeakPropertyChangeSupport getPropertyChangeSupport() {
        return changeSupport;
    }
    
    public static final String FIELD_SPACECRAFT_ID = "spacecraftId";
    public static final String FIELD_FRAME_VERSION = "frameVersion";
    public static final String FIELD_VIRTUAL_CHANNEL = "virtualChannel";

    protected int		spacecraftId;
    protected int		frameVersion;
    protected int		virtualChannel;
    
	protected final Logger log = LoggerFactory.getLogger(this.getClass());

    
    /**
     * Copy constructor; it boxes the virtual channel only to match the other constructor's Integer
     * parameter, and the copy gets its own change support with no listeners.
     */
    public GVCID(GVCID gvcid){
    		this(gvcid.getSpacecraftId(),gvcid.getFrameVersion(), Integer.valueOf(gvcid.getVirtualChannel()));
    }
    
    
	/**
	 * vcId is unboxed on assignment, so passing null throws NullPointerException.
	 */
	public GVCID(int spacecraftId, int frameVersion,
			Integer vcId) {
		super();
		this.spacecraftId = spacecraftId;
		this.frameVersion = frameVersion;
		this.virtualChannel = vcId;
	}
	
	/**
	 * Leaves all three fields at 0.
	 */
	public GVCID(){
		
	}
	
	

	public int getSpacecraftId() {
		return spacecraftId;
	}


	public int getFrameVersion() {
		return frameVersion;
	}


	public int getVirtualChannel() {
		return virtualChannel;
	}
	
	/**
	 * Captures the old value before assigning, so the fired event carries both the old and the new
	 * value; setFrameVersion and setVirtualChannel follow the same order.
	 */
	public void setSpacecraftId(int spacecraftId) {
		int oldSpacecraftId = this.spacecraftId;
		this.spacecraftId = spacecraftId;
		changeSupport.firePropertyChange(FIELD_SPACECRAFT_ID, oldSpacecraftId, spacecraftId);
	}
	
	public void setFrameVersion(int frameVersion) {
		int oldFrameVersion = this.frameVersion;
		this.frameVersion = frameVersion;
		changeSupport.firePropertyChange(FIELD_FRAME_VERSION, oldFrameVersion, frameVersion);
	}
	
	public void setVirtualChannel(int virtualChannel) {
		int oldVirtualChannel = this.virtualChannel;
		this.virtualChannel = virtualChannel;
		changeSupport.firePropertyChange(FIELD_VIRTUAL_CHANNEL, oldVirtualChannel, virtualChannel);
	}
	
	@Override
	public String toString() {
		return "(" + spacecraftId + ", " + frameVersion + ", " + virtualChannel + ')';
	}


	/**
	 * Folds in frame version, then spacecraft ID, then virtual channel. Spacecraft 1, version 2
	 * and channel 3 give 31 + 2 = 33, then 33 * 31 + 1 = 1024, then 1024 * 31 + 3 = 31747.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + frameVersion;
		result = prime * result + spacecraftId;
		result = prime * result + virtualChannel;
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so a subclass instance never equals a plain GVCID.
		if (getClass() != obj.getClass())
			return false;
		GVCID other = (GVCID) obj;
		if (frameVersion != other.frameVersion)
			return false;
		if (spacecraftId != other.spacecraftId)
			return false;
		if (virtualChannel != other.virtualChannel)
			return false;
		return true;
	}
}
