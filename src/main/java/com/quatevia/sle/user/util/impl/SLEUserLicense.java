package com.quatevia.sle.user.util.impl;

import java.io.Serializable;

/**
 * A licence: user, mission and licence key, all fixed at construction. Stored serialized, so it
 * holds String fields only.
 */
public class SLEUserLicense implements Serializable {

	private static final long serialVersionUID = 1L;
	private final String user;
	private final String mission;
	private final String licenseKey;


	public SLEUserLicense(final String user, final String mission, final String licenseKey) {
		this.user = user;
		this.mission = mission;
		this.licenseKey = licenseKey;
	}


	public String getUser() {
		return user;
	}


	public String getMission() {
		return mission;
	}


	public String getLicenseKey() {
		return licenseKey;
	}


}
