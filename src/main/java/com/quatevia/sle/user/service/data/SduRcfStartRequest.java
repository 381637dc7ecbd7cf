/*
 * Extends the return start request with the channel to deliver: spacecraft id, frame version and
 * virtual channel id. These default to 0, 0 and -1, are passed on exactly as set, and none of them
 * is range-checked here.
 */
package com.quatevia.sle.user.service.data;

public class SduRcfStartRequest extends SduReturnStartRequest {

    int spacecraftId = 0;
    int frameVersion = 0;
    int virtualChannelId = -1;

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

}
