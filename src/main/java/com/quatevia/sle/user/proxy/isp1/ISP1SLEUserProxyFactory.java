/*
 * Narrows each SLEUserProxyFactory creation method so that an ISP1 factory returns the ISP1 proxy
 * type for RAF, RCF, ROCF and FCLTU, from the same generic SLEUserProxyConfig.
 */
package com.quatevia.sle.user.proxy.isp1;

import com.quatevia.sle.user.proxy.SLEUserProxyConfig;
import com.quatevia.sle.user.proxy.SLEUserProxyFactory;

public interface ISP1SLEUserProxyFactory extends SLEUserProxyFactory {
  
  @Override
  public ISP1SLEUserRafProxy createRafProxy(SLEUserProxyConfig proxyConfig);
  
  @Override
  public ISP1SLEUserRcfProxy createRcfProxy(SLEUserProxyConfig proxyConfig);

  @Override
  public ISP1SLEUserRocfProxy createRocfProxy(SLEUserProxyConfig proxyConfig);
  
  @Override
  public ISP1SLEUserFcltuProxy createFcltuProxy(SLEUserProxyConfig proxyConfig);
  
}
