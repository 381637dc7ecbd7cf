/*
 * Narrows the inherited clone and copy methods so FCLTU configurations return
 * SLEUserFcltuConfigMutable.
 */
package com.quatevia.sle.user.service;

public interface SLEUserFcltuConfig extends SLEUserServiceConfig {

	@Override
	SLEUserFcltuConfigMutable getMutableClone();

	@Override
	SLEUserFcltuConfigMutable getMutableCopy();


}
