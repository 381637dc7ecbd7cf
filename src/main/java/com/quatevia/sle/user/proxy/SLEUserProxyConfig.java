package com.quatevia.sle.user.proxy;

import com.quatevia.sle.user.util.beans.PropertyChangeNotifier;

import java.util.UUID;

/**
 * The SLEUserProxyConfig stores a pre-determined set of configuration for a SLEUserProxy
 * 
 * This set of configuration is pre-determined during by the concerned interface
 * 
 */
public interface SLEUserProxyConfig extends PropertyChangeNotifier {

    /**
     * Property names for change notifications. They follow the getters getId and getPortId;
     * changing one side alone breaks listeners matching on the string.
     */
    public static final String FIELD_ID = "id";
    public static final String FIELD_PORT_ID = "portId";
    /**
     * A literal port identifier value, not a property name like the two above.
     */
    public static final String PORT_ID_DEFAULT = "default";

    /**
     * Retrieve the port identifier of the proxy.
     * <p>
     * The port is the association of a set of proxies and the service instance
     * </p>
     * 
     * @return the portId
     */
    public String getPortId();

    /**
     * Retrieve the identifier attached to the proxy
     * 
     * @return the identifier attach to the proxy
     */
    public UUID getId();

    /**
     * Retrieve a thread safe mutable clone of the {@link SLEUserProxyConfig}
     * 
     * @see {@link #getMutableCopy()}
     * 
     * @return a thread safe mutable version of the {@link SLEUserProxyConfig}
     */
    public SLEUserProxyConfigMutable getMutableClone();

    /**
     * Retrieve a mutable version of the {@link SLEUserProxyConfig}
     * <p>
     * This create a new mutable instance who may share the same state of the mutable version as long as 
     * there isn't any set operation taking place or it can create a mutable copy of SLEUserProxyConfig
     * if the object to be cloned isn't stateless
     * </p>
     * 
     * @return a mutable version of the {@link SLEUserProxyConfig}
     */
    public SLEUserProxyConfigMutable getMutableCopy();
}
