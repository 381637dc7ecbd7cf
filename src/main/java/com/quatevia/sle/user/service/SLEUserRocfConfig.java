/*
 * Read side of an ROCF configuration, adding four permitted-value sets to the common settings.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.util.ObservableSet;

import java.util.List;

public interface SLEUserRocfConfig extends SLEUserServiceConfig {

    /**
     * These strings equal the field names used in SLEUserRocfConfigMutable.
     */
    String FIELD_PERMITTED_GVCIDS = "permittedGVCIDs";
    String FIELD_PERMITTED_CONTROL_WORD_TYPES = "permittedControlWordTypes";
    String FIELD_PERMITTED_UPDATE_MODES = "permittedUpdateModes";
    String FIELD_PERMITTED_TC_VCIDS = "permittedTcVCIDs";

    /**
     * Narrows the return types so callers get the ROCF mutable class without casting.
     */
    @Override
    SLEUserRocfConfigMutable getMutableClone();
    @Override
    SLEUserRocfConfigMutable getMutableCopy();

    List<MasterChannelComposition> getPermittedMasterChannelComposition();
    ObservableSet<GVCID> getPermittedGVCIDs();
    ObservableSet<ControlWordType> getPermittedControlWordTypes();
    ObservableSet<RocfUpdateMode> getPermittedUpdateModes();
    ObservableSet<Integer> getPermittedTcVCIDs();

}
