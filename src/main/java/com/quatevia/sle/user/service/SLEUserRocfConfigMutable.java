/*
 * Holds an editable ROCF configuration: the inherited scalar settings plus four permitted sets,
 * for GVCIDs, control word types, update modes and TC virtual channel ids. Each set is paired with
 * a wrapper from ObservableSet.unmodifiable. The interface getters return that wrapper, while the
 * getModifiable methods return the set itself. update copies the scalars first and then runs
 * JavaUtils.updateSet on each of the four sets in turn. getPermittedMasterChannelComposition
 * groups only the GVCIDs, rebuilding the list on every call.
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
public class SLEUserRocfConfigMutable extends SLEUserServiceConfigMutable implements SLEUserRocfConfig {

    protected static final int MAXIMUM_VERSION = 5;
    protected final ServiceType type = ServiceType.ROCF;

    @XmlElementWrapper
    protected ObservableSet<GVCID> permittedGVCIDs = ObservableSet.decorate(new CopyOnWriteArraySet<>());
    @XmlTransient
    protected ObservableSet<GVCID> readOnlyPermittedGVCIDs = ObservableSet.unmodifiable(permittedGVCIDs);

    @XmlElementWrapper
    protected ObservableSet<ControlWordType> permittedControlWordTypes =
        ObservableSet.decorate(new CopyOnWriteArraySet<>());
    @XmlTransient
    protected ObservableSet<ControlWordType> readOnlyPermittedControlWordTypes =
        ObservableSet.unmodifiable(permittedControlWordTypes);

    @XmlElementWrapper
    protected ObservableSet<RocfUpdateMode> permittedUpdateModes =
        ObservableSet.decorate(new CopyOnWriteArraySet<>());
    @XmlTransient
    protected ObservableSet<RocfUpdateMode> readOnlyPermittedUpdateModes =
        ObservableSet.unmodifiable(permittedUpdateModes);

    @XmlElementWrapper
    protected ObservableSet<Integer> permittedTcVCIDs =
        ObservableSet.decorate(new CopyOnWriteArraySet<>());
    @XmlTransient
    protected ObservableSet<Integer> readOnlyPermittedTcVCIDs =
        ObservableSet.unmodifiable(permittedTcVCIDs);

    /**
     * Field initializers run after super and before update, so all four sets exist when config is
     * copied in. A null config makes update return false, which leaves desiredVersion at 0 and
     * siid at its default.
     */
    public SLEUserRocfConfigMutable(SLEUserRocfConfig config) {
        super(UUID.randomUUID());
        update(config);
    }

    public SLEUserRocfConfigMutable() {
        super(MAXIMUM_VERSION);
    }

    public SLEUserRocfConfigMutable(String siid) {
        super(siid, MAXIMUM_VERSION);
    }

    /**
     * Only getMutableClone calls this, so the clone shares this object's id and starts at
     * MAXIMUM_VERSION until update overwrites the version.
     */
    protected SLEUserRocfConfigMutable(UUID id) {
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
     * Compositions are keyed by the pair of spacecraft id and frame version, and each GVCID lands
     * in at most one of them. For example, (5,1,3) followed by (5,1,7) leaves a single entry for
     * 5/1 holding channels 3 and 7, whereas (5,2,3) would open a new entry. Cost grows with the
     * number of GVCIDs times the number of entries.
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

    @Override
    public ObservableSet<ControlWordType> getPermittedControlWordTypes() {
        return readOnlyPermittedControlWordTypes;
    }

    @Override
    public ObservableSet<RocfUpdateMode> getPermittedUpdateModes() {
        return readOnlyPermittedUpdateModes;
    }

    @Override
    public ObservableSet<Integer> getPermittedTcVCIDs() {
        return readOnlyPermittedTcVCIDs;
    }

    public ObservableSet<GVCID> getModifiablePermittedGVCIDs() {
        return permittedGVCIDs;
    }

    public ObservableSet<ControlWordType> getModifiablePermittedControlWordTypes() {
        return permittedControlWordTypes;
    }

    public ObservableSet<RocfUpdateMode> getModifiablePermittedUpdateModes() {
        return permittedUpdateModes;
    }

    public ObservableSet<Integer> getModifiablePermittedTcVCIDs() {
        return permittedTcVCIDs;
    }

    /**
     * The instanceof check is what lets an RCF or other non-ROCF config be rejected with false,
     * before anything is changed. Scalars go first through copyConfig, each setter firing its own
     * change event. After that, every set is handed to JavaUtils.updateSet with this object's
     * modifiable set as the target.
     */
    @Override
    public boolean update(SLEUserServiceConfig newConfig) {
        if (!(newConfig instanceof SLEUserRocfConfig)) {
            return false;
        }

        copyConfig(newConfig, this);

        JavaUtils.updateSet(((SLEUserRocfConfig) newConfig).getPermittedGVCIDs(), getModifiablePermittedGVCIDs());
        JavaUtils.updateSet(((SLEUserRocfConfig) newConfig).getPermittedControlWordTypes(),
                            getModifiablePermittedControlWordTypes());
        JavaUtils.updateSet(((SLEUserRocfConfig) newConfig).getPermittedUpdateModes(),
                            getModifiablePermittedUpdateModes());
        JavaUtils.updateSet(((SLEUserRocfConfig) newConfig).getPermittedTcVCIDs(),
                            getModifiablePermittedTcVCIDs());

        return true;
    }

    /**
     * Keeps the id, so the clone stands for the same configuration entry.
     */
    @Override
    public SLEUserRocfConfigMutable getMutableClone() {
        SLEUserRocfConfigMutable clone = new SLEUserRocfConfigMutable(id);
        clone.update(this);
        return clone;
    }

    /**
     * Gets a new random id. Only the GVCIDs are rebuilt as new objects; the control word types,
     * update modes and TC ids go to the copy's modifiable sets through JavaUtils.updateSet.
     */
    @Override
    public SLEUserRocfConfigMutable getMutableCopy() {
        SLEUserRocfConfigMutable copy = new SLEUserRocfConfigMutable();
        copyConfig(this, copy);
        for (GVCID gvcid : getPermittedGVCIDs()) {
            copy.getModifiablePermittedGVCIDs().add(new GVCID(gvcid));
        }

        JavaUtils.updateSet(getPermittedControlWordTypes(), copy.getModifiablePermittedControlWordTypes());
        JavaUtils.updateSet(getPermittedUpdateModes(), copy.getModifiablePermittedUpdateModes());
        JavaUtils.updateSet(getPermittedTcVCIDs(), copy.getModifiablePermittedTcVCIDs());

        return copy;
    }

}
