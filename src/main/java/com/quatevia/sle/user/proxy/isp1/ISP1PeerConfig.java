/*
 * Read-only view of one peer's name, password and authentication settings, plus the defaults and
 * property names that implementations use when they announce changes.
 */
package com.quatevia.sle.user.proxy.isp1;

import com.quatevia.sle.user.util.beans.PropertyChangeNotifier;

public interface ISP1PeerConfig extends PropertyChangeNotifier {

    /**
     * Starting values an implementation can take before any setter or update runs.
     */
    public static final String NAME_DEFAULT = "UNDEFINED";
    public static final AuthenticationMode AUTHENTICATION_MODE_DEFAULT = AuthenticationMode.NONE; 
    public static final AuthenticationHashFunction AUTHENTICATION_HASH_FUNCTION_DEFAULT = AuthenticationHashFunction.SHA_1;

    public static final String FIELD_NAME = "name";
    public static final String FIELD_PASSWORD = "password";
    public static final String FIELD_AUTHENTICATION_MODE = "authenticationMode";
    public static final String FIELD_AUTHENTICATION_HASH_FUNCTION = "authenticationHashFunction";
    /**
     * Names a derived property, the hex text of the password, which is announced apart from the
     * raw bytes.
     */
    public static final String FIELD_PASSWORD_STRING = "passwordString";

    /**
     * @return the name
     */
    public String getName();

    /**
     * @return the password
     */
    public byte[] getPassword();

    /**
     * @return the authenticationMode
     */
    public AuthenticationMode getAuthenticationMode();

    /**
     * @return the authenticationHashFunction
     */
    public AuthenticationHashFunction getAuthenticationHashFunction();

    /**
     * @return the password in its String form hexadecimal
     */
    public String getPasswordString();

}
