package com.quatevia.sle.user.proxy.isp1;

import com.quatevia.sle.user.proxy.SLEProviderProxyInstance;
import com.quatevia.sle.user.proxy.isp1.impl.ISP1AuthenticationLayer;

/**
 * Combines the provider proxy instance with the encoding layer callbacks.
 */
public interface ISP1SLEProviderProxyInstance extends SLEProviderProxyInstance, ISP1DataEncodingLayer {

    /**
     * Property name matching getAuthentication, used in change notifications.
     */
    public static final String FIELD_AUTHENTICATION = "authentication";

    
    /**
     * Retrieve the {@link ISP1AuthenticationLayer}
     * 
     * @return the {@link ISP1AuthenticationLayer}
     */
    public ISP1AuthenticationLayer getAuthentication();

    
    /**
     * Method used to bind a Transport Mapping Layer to the {@link ISP1SLEProviderProxyInstance}
     * 
     * @param tml the transport mapping layer to bind
     * @param returnCode the code to return
     */
    public void bindTml(ISP1TransportMappingLayer tml, int returnCode);

}
