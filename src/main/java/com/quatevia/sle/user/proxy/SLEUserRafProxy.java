/*
 * Marks a user proxy as the Raf kind; adds no members.
 */
package com.quatevia.sle.user.proxy;

public interface SLEUserRafProxy extends SLEUserProxy {

}
