package com.quatevia.sle.user.proxy;

/**
 * The {@link SLEUserProxyFactory} create {@link SLEUserProxy} based on the associated {@link SLEUserProxyConfig}
 */
public interface SLEUserProxyFactory {

    /**
     * Create a {@link SLEUserRafProxy} based on a {@link SLEUserProxyConfig}
     * 
     * @param proxyConfig The {@link SLEUserProxyConfig} to use
     * @return A {@link SLEUserRafProxy}
     */
    public SLEUserRafProxy createRafProxy(SLEUserProxyConfig proxyConfig);

    /**
     * Create a {@link SLEUserRcfProxy} based on a {@link SLEUserProxyConfig}
     * 
     * @param proxyConfig The {@link SLEUserProxyConfig} to use
     * @return A {@link SLEUserRcfProxy}
     */
    public SLEUserRcfProxy createRcfProxy(SLEUserProxyConfig proxyConfig);

    /**
     * Create a {@link SLEUserRocfProxy} based on a {@link SLEUserProxyConfig}
     * 
     * @param proxyConfig The {@link SLEUserProxyConfig} to use
     * @return A {@link SLEUserRocfProxy}
     */
    public SLEUserRocfProxy createRocfProxy(SLEUserProxyConfig proxyConfig);

    /**
     * Create a {@link SLEUserFcltuProxy} based on a {@link SLEUserProxyConfig}
     * 
     * @param proxyConfig The {@link SLEUserProxyConfig} to use
     * @return A {@link SLEUserFcltuProxy}
     */
    public SLEUserFcltuProxy createFcltuProxy(SLEUserProxyConfig proxyConfig);


}
