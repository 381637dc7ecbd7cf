/*
 * Callbacks that an ROCF instance delivers on start, stop, state change, transfer buffers with a
 * data type and size, and status reports.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.service.data.TransferBufferData;

import java.util.List;

public interface SLEUserRocfInstanceListener {

    void onStart(SLEUserRocfInstance instance);

    void onStop(SLEUserRocfInstance instance);

    void onStateChange(SLEUserRocfInstance instance, UserServiceState state);

    void onTransferBuffer(SLEUserRocfInstance instance, int dataType, int size, List<TransferBufferData> data);

    void onStatusReport(SLEUserRocfInstance instance, RocfStatusReport report);

}
