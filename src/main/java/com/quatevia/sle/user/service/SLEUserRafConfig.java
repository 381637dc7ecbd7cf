/*
 * Adds to the service config an observable set of allowed return-frame qualities, named by
 * FIELD_ALLOWED_QUALITIES, and narrows clone and copy to the RAF mutable type.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.util.ObservableSet;

public interface SLEUserRafConfig extends SLEUserServiceConfig {

	public static final String FIELD_ALLOWED_QUALITIES = "allowedQualities";

	@Override
	SLEUserRafConfigMutable getMutableClone();

	@Override
	SLEUserRafConfigMutable getMutableCopy();


	ObservableSet<AllowedReturnFrameQuality> getAllowedQualities();


}
