package com.quatevia.sle.user.proxy.isp1;

import com.quatevia.sle.user.proxy.SLEUserFcltuProxy;

/**
 * Adds no methods; it joins the ISP1 proxy and FCLTU proxy types.
 */
public interface ISP1SLEUserFcltuProxy extends ISP1SLEUserProxy, SLEUserFcltuProxy {

}
