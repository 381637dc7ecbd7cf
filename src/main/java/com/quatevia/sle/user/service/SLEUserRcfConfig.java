/*
 * RCF configuration that exposes its permitted channels in two forms: a list of master channel
 * compositions, and an observable GVCID set named by FIELD_PERMITTED_GVCIDs.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.util.ObservableSet;

import java.util.List;

public interface SLEUserRcfConfig extends SLEUserServiceConfig {

	public static final String FIELD_PERMITTED_GVCIDs = "permittedGVCIDs";


	@Override
	SLEUserRcfConfigMutable getMutableClone();

	@Override
	SLEUserRcfConfigMutable getMutableCopy();

	List<MasterChannelComposition> getPermittedMasterChannelComposition();


	public ObservableSet<GVCID> getPermittedGVCIDs();

}
