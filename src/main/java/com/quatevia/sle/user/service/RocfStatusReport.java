/*
 * Extends the return status report with long counters for processed frames and delivered OCFs,
 * plus their field-name strings.
 */
package com.quatevia.sle.user.service;

public interface RocfStatusReport extends ReturnStatusReport {
    String FIELD_FRAMES_PROCESSED_COUNTER = "framesProcessedCounter";
    String FIELD_OCF_DELIVERED_COUNTER = "ocfDeliveredCounter";

    long getFramesProcessedCounter();
    long getOcfDeliveredCounter();

}
