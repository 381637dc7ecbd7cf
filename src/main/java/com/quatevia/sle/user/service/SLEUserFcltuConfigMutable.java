/*
 * Mutable FCLTU service configuration. Both its clone and its copy go through the copy
 * constructor, which passes a fresh random UUID to the superclass and then copies the settings.
 */
package com.quatevia.sle.user.service;

import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SLEUserFcltuConfigMutable extends SLEUserServiceConfigMutable implements SLEUserFcltuConfig {

	protected static final int MAXIMUM_VERSION = 5;

	protected final ServiceType type = ServiceType.FCLTU;

	public SLEUserFcltuConfigMutable(SLEUserFcltuConfigMutable config) {
		super(UUID.randomUUID());
		copyConfig(config, this);
	}
	public SLEUserFcltuConfigMutable() {
		super(MAXIMUM_VERSION);
	}
	public SLEUserFcltuConfigMutable(String siid) {
		super(siid, MAXIMUM_VERSION);
	}

	@Override
	public ServiceType getType() {
		return this.type;
	}

	/**
	 * Accepts only another SLEUserFcltuConfigMutable. Any other config returns false and leaves
	 * this one unchanged.
	 */
	@Override
	public boolean update(SLEUserServiceConfig newConfig) {
		if(!(newConfig instanceof SLEUserFcltuConfigMutable)) {
			return false;
		}
		copyConfig(newConfig, this);
		return true;
	}

	@Override
	public SLEUserFcltuConfigMutable getMutableClone() {
		SLEUserFcltuConfigMutable clone = new SLEUserFcltuConfigMutable(this);
		// Overwrites the random id set by the copy constructor, so a clone keeps this config's
		// identity while getMutableCopy keeps the new id.
		clone.id = this.id;
		return clone;
	}

	@Override
	public SLEUserFcltuConfigMutable getMutableCopy() {
		SLEUserFcltuConfigMutable clone = new SLEUserFcltuConfigMutable(this);
		return clone;
	}

}
