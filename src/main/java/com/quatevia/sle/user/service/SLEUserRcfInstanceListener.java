/*
 * Callbacks that an RCF instance delivers for start, stop, state changes, transfer buffers with
 * their data type and size, and status reports.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.service.data.TransferBufferData;

import java.util.List;

public interface SLEUserRcfInstanceListener {

    void onStart(SLEUserRcfInstance instance);

    void onStop(SLEUserRcfInstance instance);

    void onStateChange(SLEUserRcfInstance instance, UserServiceState state);

    void onTransferBuffer(SLEUserRcfInstance instance, int dataType, int Size, List<TransferBufferData> data);

    void onStatusReport(SLEUserRcfInstance instance, RcfStatusReport report);

}
