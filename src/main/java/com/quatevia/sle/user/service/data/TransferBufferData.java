package com.quatevia.sle.user.service.data;

/**
 * Marker for the items of a transfer buffer: frames and sync notifications.
 */
public interface TransferBufferData {
}
