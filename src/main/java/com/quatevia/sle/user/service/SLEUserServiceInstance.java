/*
 * Declares the lifecycle of a live service instance on top of its configuration. It exposes the
 * state, maximum and negotiated version and proxy monitor. Bind, unbind, status report, stop,
 * abort and shutdown requests are asynchronous and return an OperationFuture.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.proxy.SLEUserProxyMonitor;
import com.quatevia.sle.user.util.beans.PropertyChangeNotifier;
import com.quatevia.sle.user.util.concurrent.OperationFuture;

import java.util.UUID;

public interface SLEUserServiceInstance extends PropertyChangeNotifier, SLEUserServiceConfig {

    /**
     * Has the same value as MAXIMUM_VERSION in both the RCF and ROCF configurations.
     */
    int MAX_STANDARD_VERSION = 5;

    String FIELD_PROXY = "proxy";
    /**
     * Redeclares the same "type" name already present in SLEUserServiceConfig.
     */
    String FIELD_TYPE = "type";
    String FIELD_STATE = "state";
    String FIELD_MAXIMUM_VERSION = "maximumVersion";
    String FIELD_NEGOTIATED_VERSION = "negotiatedVersion";

    @Override
    UUID getId();
    @Override
    ServiceType getType();
    UserServiceState getState();
    int getMaximumVersion();
    int getNegotiatedVersion();
    SLEUserProxyMonitor getProxy();

    OperationFuture<Void> bindRequest();
    OperationFuture<Void> unbindRequest(UnbindReason reason);
    OperationFuture<Void> statusReportRequest();
    /**
     * The reportType overload lets a caller pass a report type as an int in addition to the
     * no-argument form.
     */
    OperationFuture<Void> statusReportRequest(int reportType);
    OperationFuture<Void> statusReportRequestStop();
    OperationFuture<Void> stopRequest();
    OperationFuture<Void> abort();
    OperationFuture<Void> shutdown();

}
