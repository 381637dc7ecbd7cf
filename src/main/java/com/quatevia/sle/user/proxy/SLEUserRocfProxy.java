/*
 * Marks a user proxy as the Rocf kind; adds no members.
 */
package com.quatevia.sle.user.proxy;

public interface SLEUserRocfProxy extends SLEUserProxy {

}
