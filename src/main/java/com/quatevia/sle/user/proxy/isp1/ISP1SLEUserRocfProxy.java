/*
 * Combines the ISP1 proxy contract with the ROCF user proxy contract.
 */
package com.quatevia.sle.user.proxy.isp1;

import com.quatevia.sle.user.proxy.SLEUserRocfProxy;

public interface ISP1SLEUserRocfProxy 
    extends ISP1SLEUserProxy, SLEUserRocfProxy {

}
