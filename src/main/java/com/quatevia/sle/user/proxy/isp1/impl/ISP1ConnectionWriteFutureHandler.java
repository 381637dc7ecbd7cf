/*
 * Callback pair reporting a write outcome: the byte count on success, or the IOException on
 * failure.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

import java.io.IOException;

public interface ISP1ConnectionWriteFutureHandler {

    void onWritten(int bytesWritten) throws IOException;
    void onException(IOException ex);

}
