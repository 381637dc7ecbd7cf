package com.quatevia.sle.user.proxy;

import com.quatevia.sle.user.service.impl.SLEProviderServiceProxyInterface;
import com.quatevia.sle.user.util.beans.PropertyChangeNotifier;

/**
 * The SLEProviderProxy represent a service provider binded on a port by a Service Instance Provision
 */
public interface SLEProviderProxy extends PropertyChangeNotifier {

    /**
     * Property names sent with change notifications. Listeners match on these strings, so they
     * must keep matching the bean getters getPortId and isActive.
     */
    public static final String FIELD_PORT_ID = "portId";
    /**
     * Follows the boolean getter convention: isActive maps to the property name "active".
     */
    public static final String FIELD_ACTIVE = "active";

    /**
     * Get the port of the Service Instance Provider
     * @return the port of the Service Instance Provider
     */
    public String getPortId();

    /**
     * Is the SLEProviderProxy active and ready to process service instance request ? 
     * 
     * @return is the SLEProviderProxy active
     */
    public boolean isActive();

    /**
     * Add a service to the SLE Provider
     * 
     * if a provider proxy instance exist for an instance id it will first be stopped and replaced
     * 
     * @param serviceProxy The service proxy to use/impact
     * @return A {@link SLEProviderProxyInstance} if an instance have been started for the service
     */
    public SLEProviderProxyInstance addService(SLEProviderServiceProxyInterface serviceProxy);

    /**
     * Remove a service from the SLEProvider
     * 
     * @param serviceProxy  The serviceProxy to use
     * @param fullUnregister Fully remove the service or keep the entry for pending service instances
     * @return if the service can be removed and is effectively removed.
     */
    public boolean removeService(SLEProviderServiceProxyInterface serviceProxy, boolean fullUnregister);

    /**
     * Is the provider proxy contains a service named instanceId
     * 
     * @param instanceId the Service Instance Identifier
     * @return is a service have been registered with that name
     */
    public boolean containsService(String instanceId);

    /**
     * Notify the {@link SLEProviderProxy} that it need to shutdown
     */
    public void shutdown();
}
