package com.quatevia.sle.user.proxy;

/**
 * The {@link SLEUserProxyConfig} mutable interface
 */
public interface SLEUserProxyConfigMutable extends SLEUserProxyConfig {

    /**
     * Update the {@link SLEUserProxyConfigMutable} with the information of another 
     * {@link SLEUserProxyConfig}
     * 
     * @param newConfig the new configuration used to update
     * @return has the {@link SLEUserProxyConfigMutable} been update 
     */
    public boolean update(SLEUserProxyConfig newConfig);
}
