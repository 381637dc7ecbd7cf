/*
 * Read-only view of the settings shared by every service configuration, together with the two ways
 * of getting an editable one.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.util.beans.PropertyChangeNotifier;

import java.util.UUID;

public interface SLEUserServiceConfig extends PropertyChangeNotifier {

    /**
     * SLEUserServiceConfigMutable starts versionNegotiationAllowed at this value.
     */
    boolean VERSION_NEGOTIATION_ALLOWED_DEFAULT = true;

    /**
     * Setters in SLEUserServiceConfigMutable pass these strings as property names when they fire
     * change events.
     */
    String FIELD_ID = "id";
    String FIELD_SIID = "siid";
    String FIELD_ALIAS = "alias";
    String FIELD_TYPE = "type";
    String FIELD_DESIRED_VERSION = "desiredVersion";
    String FIELD_VERSION_NEGOTIATION_ALLOWED = "versionNegotiationAllowed";
    String FIELD_RESPONSE_TIMEOUT = "responseTimeout";

    UUID getId();
    String getSiid();
    String getAlias();
    ServiceType getType();
    int getDesiredVersion();
    boolean isVersionNegotiationAllowed();
    int getResponseTimeout();

    /**
     * In the shown implementations the clone keeps the id, while the copy gets a new random one.
     */
    SLEUserServiceConfigMutable getMutableClone();
    SLEUserServiceConfigMutable getMutableCopy();
}
