/*
 * Callback contract that hands an implementer a new socket plus eight integer header values, and
 * may throw IOException.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

import java.io.IOException;
import java.net.Socket;

public interface ISP1ConnectionServerHandler {

    void onNewConnection(Socket s, int isoHi, int isoLo, int ccsdsSec, int ccsdsSubsec,
    		int reserved1, int reserved2, int frequency, int code) throws IOException;

}
