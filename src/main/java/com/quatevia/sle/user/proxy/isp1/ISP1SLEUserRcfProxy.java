/*
 * Combines the ISP1 proxy contract with the RCF user proxy contract.
 */
package com.quatevia.sle.user.proxy.isp1;

import com.quatevia.sle.user.proxy.SLEUserRcfProxy;

public interface ISP1SLEUserRcfProxy 
    extends ISP1SLEUserProxy, SLEUserRcfProxy {

}
