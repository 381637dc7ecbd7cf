/*
 * Marks a user proxy as the Fcltu kind; adds no members.
 */
package com.quatevia.sle.user.proxy;

public interface SLEUserFcltuProxy extends SLEUserProxy {

}
