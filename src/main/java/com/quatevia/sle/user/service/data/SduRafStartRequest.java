/*
 * Extends the return start request, inheriting its start and stop times, with the frame quality to
 * deliver, which is GOOD until setQuality is called.
 */
package com.quatevia.sle.user.service.data;

import com.quatevia.sle.user.service.AllowedReturnFrameQuality;

public class SduRafStartRequest extends SduReturnStartRequest {

    AllowedReturnFrameQuality quality = AllowedReturnFrameQuality.GOOD;

    public AllowedReturnFrameQuality getQuality() {
        return quality;
    }

    public void setQuality(AllowedReturnFrameQuality quality) {
        this.quality = quality;
    }

}
