/*
 * Extends the return start request with what ROCF delivery should select: spacecraft id, frame
 * version, virtual channel id, control word type, TC VC id and update mode. Each field has a
 * default and a plain getter and setter, with no range or consistency check.
 */
package com.quatevia.sle.user.service.data;

import com.quatevia.sle.user.service.ControlWordType;
import com.quatevia.sle.user.service.RocfUpdateMode;

public class SduRocfStartRequest extends SduReturnStartRequest {

    int spacecraftId = 0;
    int frameVersion = 0;
    /**
     * Defaults to -1 and is passed on as set.
     */
    int virtualChannelId = -1;
    /**
     * Defaults to ControlWordType.ALL unless setCwType is called.
     */
    ControlWordType cwType = ControlWordType.ALL;
    /**
     * Boxed, so it can stay null by default, distinct from any number.
     */
    Integer tcVcid = null;
    /**
     * Defaults to RocfUpdateMode.CHANGE_BASED until setUpdateMode runs.
     */
    RocfUpdateMode updateMode = RocfUpdateMode.CHANGE_BASED;

    public int getSpacecraftId() {
        return spacecraftId;
    }

    public void setSpacecraftId(int spacecraftId) {
        this.spacecraftId = spacecraftId;
    }

    public int getFrameVersion() {
        return frameVersion;
    }

    public void setFrameVersion(int frameVersion) {
        this.frameVersion = frameVersion;
    }

    public int getVirtualChannelId() {
        return virtualChannelId;
    }

    public void setVirtualChannelId(int virtualChannelId) {
        this.virtualChannelId = virtualChannelId;
    }

    public ControlWordType getCwType() {
        return cwType;
    }

    public void setCwType(ControlWordType cwType) {
        this.cwType = cwType;
    }

    public Integer getTcVcid() {
        return tcVcid;
    }

    public void setTcVcid(Integer tcVcid) {
        this.tcVcid = tcVcid;
    }

    public RocfUpdateMode getUpdateMode() {
        return updateMode;
    }

    public void setUpdateMode(RocfUpdateMode updateMode) {
        this.updateMode = updateMode;
    }


}
