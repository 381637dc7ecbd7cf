package com.quatevia.sle.user.proxy;

import com.quatevia.sle.user.util.beans.PropertyChangeNotifier;

/**
 * The {@link SLEUserProxyMonitor} represent a SLEUserProxy that can be monitored.
 */
public interface SLEUserProxyMonitor extends PropertyChangeNotifier, SLEUserProxyConfig {

    /**
     * Property names for change notifications, matching getInitiatorId, getResponderId and
     * getReceivedBitrate. The bitrate is a float in octets per second.
     */
    public static final String FIELD_INITIATOR_ID = "initiatorId";
    public static final String FIELD_RESPONDER_ID = "responderId";
    public static final String FIELD_RECEIVED_BITRATE = "receivedBitrate";

    /**
     * Retrieve the initiator identifier of the {@link SLEUserServiceInstance} linked to the {@link SLEUserProxy}
     * 
     * @return the initiator identifier
     */
    public String getInitiatorId();

    /**
     * Retrieve the responder Identifier provided in the bind operation.
     * 
     * @return the responder Identifier
     */
    public String getResponderId();
    
    /**
     * Retrieve the number of octets per seconds
     * 
     * @return the number of octets per seconds
     */
    public float getReceivedBitrate();
}
