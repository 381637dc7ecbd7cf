/*
 * Holds an editable RCF service configuration: the scalar settings inherited from
 * SLEUserServiceConfigMutable plus one set of permitted GVCIDs. Readers get the set through
 * getPermittedGVCIDs, which returns the wrapper built by ObservableSet.unmodifiable. Editors use
 * getModifiablePermittedGVCIDs instead. update copies the scalars with copyConfig and then hands
 * the source set to JavaUtils.updateSet. getPermittedMasterChannelComposition regroups the GVCIDs
 * by spacecraft and frame version each time it is called.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.util.ObservableSet;
import com.quatevia.sle.user.util.impl.JavaUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement
public class SLEUserRcfConfigMutable extends SLEUserServiceConfigMutable implements SLEUserRcfConfig {

    protected static final int MAXIMUM_VERSION = 5;
    protected final ServiceType type = ServiceType.RCF;

    @XmlElementWrapper
    protected ObservableSet<GVCID> permittedGVCIDs = ObservableSet.decorate(new CopyOnWriteArraySet<>());
    @XmlTransient
    protected ObservableSet<GVCID> readOnlyPermittedGVCIDs = ObservableSet.unmodifiable(permittedGVCIDs);

    /**
     * Takes a fresh random id and every other value from config; the sets already exist because
     * field initializers run right after super. A null config fails update's instanceof test, so
     * desiredVersion stays 0.
     */
    public SLEUserRcfConfigMutable(SLEUserRcfConfig config) {
        super(UUID.randomUUID());
        update(config);
    }

    public SLEUserRcfConfigMutable() {
        super(MAXIMUM_VERSION);
    }

    public SLEUserRcfConfigMutable(String siid) {
        super(siid, MAXIMUM_VERSION);
    }

    /**
     * getMutableClone uses this so the clone keeps the original id.
     */
    protected SLEUserRcfConfigMutable(UUID id) {
        super(id, MAXIMUM_VERSION);
    }

    @Override
    public ServiceType getType() {
        return type;
    }

    @Override
    public ObservableSet<GVCID> getPermittedGVCIDs() {
        return readOnlyPermittedGVCIDs;
    }

    @Override
    public List<MasterChannelComposition> getPermittedMasterChannelComposition() {
        List<MasterChannelComposition> mcList = new ArrayList<>();

        for (GVCID gvcid : permittedGVCIDs) {
            addGVCIDtoMasterChannelCompositionList(mcList, gvcid);
        }

        return mcList;
    }

    /**
     * Searches the list for an entry with the same spacecraft id and frame version and adds the
     * virtual channel to it, or else appends a new entry. Example: GVCIDs (10,0,1), (10,0,2),
     * (11,0,1) give 10/0 with channels 1 and 2, and 11/0 with channel 1. Entries that are not
     * MasterChannelCompositionImpl never receive channels.
     */
    protected void addGVCIDtoMasterChannelCompositionList(List<MasterChannelComposition> mcList, GVCID gvcid) {
        for (MasterChannelComposition m : mcList) {
            if (!(m instanceof MasterChannelCompositionImpl)) {
                continue;
            }

            MasterChannelCompositionImpl mc = (MasterChannelCompositionImpl) m;
            if ((mc.getSpacecraftId() == gvcid.getSpacecraftId()) &&
                (mc.getFrameVersion() == gvcid.getFrameVersion())) {
                mc.addVCID(gvcid.getVirtualChannel());
                return;
            }
        }

        MasterChannelCompositionImpl mc = new MasterChannelCompositionImpl();
        mc.setSpacecraftId(gvcid.getSpacecraftId());
        mc.setFrameVersion(gvcid.getFrameVersion());
        mc.addVCID(gvcid.getVirtualChannel());
        mcList.add(mc);
    }

    public ObservableSet<GVCID> getModifiablePermittedGVCIDs() {
        return permittedGVCIDs;
    }

    @Override
    public boolean update(SLEUserServiceConfig newConfig) {
        if (!(newConfig instanceof SLEUserRcfConfig)) {
            return false;
        }

        copyConfig(newConfig, this);

        JavaUtils.updateSet(((SLEUserRcfConfig) newConfig).getPermittedGVCIDs(), getModifiablePermittedGVCIDs());

        return true;
    }

    @Override
    public SLEUserRcfConfigMutable getMutableClone() {
        SLEUserRcfConfigMutable clone = new SLEUserRcfConfigMutable(id);
        clone.update(this);
        return clone;
    }

    /**
     * Unlike getMutableClone, the copy gets a new random id, and each permitted GVCID is rebuilt
     * with the GVCID copy constructor rather than passed through update.
     */
    @Override
    public SLEUserRcfConfigMutable getMutableCopy() {
        SLEUserRcfConfigMutable copy = new SLEUserRcfConfigMutable();
        copyConfig(this, copy);
        for (GVCID gvcid : getPermittedGVCIDs()) {
            copy.getModifiablePermittedGVCIDs().add(new GVCID(gvcid));
        }

        return copy;
    }

}
