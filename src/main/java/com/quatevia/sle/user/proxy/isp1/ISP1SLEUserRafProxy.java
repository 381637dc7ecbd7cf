/*
 * Combines the ISP1 proxy contract with the RAF user proxy contract.
 */
package com.quatevia.sle.user.proxy.isp1;

import com.quatevia.sle.user.proxy.SLEUserRafProxy;

public interface ISP1SLEUserRafProxy 
    extends ISP1SLEUserProxy, SLEUserRafProxy {

}
