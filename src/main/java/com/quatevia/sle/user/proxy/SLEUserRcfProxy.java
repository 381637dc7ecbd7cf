/*
 * Marks a user proxy as the Rcf kind; adds no members.
 */
package com.quatevia.sle.user.proxy;

public interface SLEUserRcfProxy extends SLEUserProxy {

}
