/*
 * Holds one peer's name, password bytes, authentication mode and hash function in volatile fields,
 * and announces changes through a weak property-change support with old and new values. The copy
 * constructor and copy() both go through update, which copies another config field by field via
 * the setters, so a copy is built the same way a live update is. The password is cloned when set
 * and is reported both as bytes and as hex text. Equality and hashing compare the password by
 * content rather than by array identity.
 */
package com.quatevia.sle.user.proxy.isp1;

import com.quatevia.sle.user.util.beans.WeakPropertyChangeSupport;
import com.quatevia.sle.user.util.impl.ByteUtils;

import java.util.Arrays;

import javax.xml.bind.annotation.XmlRootElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lets JAXB marshal the bean as a root element; the public no-argument constructor is what JAXB
 * uses to create instances.
 */
@XmlRootElement
public class ISP1PeerConfigMutable implements ISP1PeerConfig {

    protected static final Logger log = LoggerFactory.getLogger(ISP1PeerConfigMutable.class);

    /**
     * Text reported as the password string when no password is held.
     */
    private static final String EMPTY_STRING = "";
    
    /** The PropertyChangeSupport to use */
    protected final WeakPropertyChangeSupport changeSupport = new WeakPropertyChangeSupport(this);

    @Override
    public WeakPropertyChangeSupport getPropertyChangeSupport() {
        return changeSupport;
    }

    /**
     * Every field starts from the interface defaults, and a null password means none is set.
     */
    protected volatile String name = NAME_DEFAULT;

    protected volatile byte[] password = null;

    protected volatile AuthenticationMode authenticationMode = AUTHENTICATION_MODE_DEFAULT;

    protected volatile AuthenticationHashFunction authenticationHashFunction = AUTHENTICATION_HASH_FUNCTION_DEFAULT;

    public ISP1PeerConfigMutable() {

    }

    /**
     * Assigns the fields directly, with no events and no cloning, so the caller's array is held as
     * given.
     */
    public ISP1PeerConfigMutable(String name, byte[] password, AuthenticationMode authenticationMode) {
        this.name = name;
        this.password = password;
        this.authenticationMode = authenticationMode;
    }

    /**
     * Starts from the defaults and then copies the source through update; a null source leaves the
     * defaults in place.
     */
    public ISP1PeerConfigMutable(ISP1PeerConfig source) {
        update(source);
    }

    public ISP1PeerConfigMutable copy() {
        return new ISP1PeerConfigMutable(this);
    }

    /**
     * Returns false only for a null source; a null mode or hash function on the source leaves the
     * current value unchanged.
     */
    public boolean update(ISP1PeerConfig newConfig) {
        if(newConfig == null) {
            return false;
        }
        setName(newConfig.getName());
        setAuthenticationMode(newConfig.getAuthenticationMode());
        setPassword(newConfig.getPassword());
        setAuthenticationHashFunction(newConfig.getAuthenticationHashFunction());
        return true;
    }
    
    /*
    * {@inheritDoc}
    */
    @Override
    public String getName() {
        return name;
    }

    public void setName(final String newName) {
        // Java evaluates the arguments left to right, so the old name is read before the
        // assignment and the event carries the old value, then the new one.
        changeSupport.firePropertyChange(FIELD_NAME, name, this.name = newName );
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public byte[] getPassword() {
        return password;
    }

    public void setPassword(final byte[] newPassword) {
        // Equal content, or both null, returns early, so no event fires and no clone is made.
        if(Arrays.equals(newPassword, this.password)) {
            return;
        }
        
        // Captured before the field changes, because the hex text is derived from the current
        // password.
        String oldPasswordString = getPasswordString();
        // Stores a clone, so later writes to the caller's array do not alter this config.
        changeSupport.firePropertyChange(FIELD_PASSWORD, 
                password, this.password = (newPassword == null) ? null : newPassword.clone() );
        // Second event for the derived hex form, fired after the bytes have changed.
        changeSupport.firePropertyChange(FIELD_PASSWORD_STRING, oldPasswordString, getPasswordString());
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public AuthenticationMode getAuthenticationMode() {
        return authenticationMode;
    }

    public void setAuthenticationMode(final AuthenticationMode newAuthenticationMode) {
        // A null mode is ignored rather than stored, so this setter never makes the mode null.
        if( newAuthenticationMode == null) {
            return;
        }
        
        changeSupport.firePropertyChange(FIELD_AUTHENTICATION_MODE, 
                authenticationMode, authenticationMode = newAuthenticationMode );
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public AuthenticationHashFunction getAuthenticationHashFunction() {
        return authenticationHashFunction;
    }

    public void setAuthenticationHashFunction(final AuthenticationHashFunction newAuthenticationHashFunction) {
        // Same rule as for the mode: a null value leaves the current function in place.
        if(newAuthenticationHashFunction == null) {
            return;
        }
        
        changeSupport.firePropertyChange(FIELD_AUTHENTICATION_HASH_FUNCTION, 
                authenticationHashFunction, authenticationHashFunction = newAuthenticationHashFunction);
    }
    
    /*
     * {@inheritDoc}
     */
    @Override
    public String getPasswordString() {
        // Empty text for a null password; otherwise the hex form produced by ByteUtils.
        return (password == null) ? EMPTY_STRING : ByteUtils.toHexString(password);
    }

    @Override
    public String toString() {
        return "(" + name + " , " + authenticationMode + " ," + authenticationHashFunction + " ," + getPasswordString() + ")";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Combines the fields with multiplier 31.
        result = prime * result + ((authenticationHashFunction == null) ? 0 : authenticationHashFunction.hashCode());
        result = prime * result + ((authenticationMode == null) ? 0 : authenticationMode.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        // Uses Arrays.hashCode so equal password content gives an equal hash, which matches the
        // content comparison in equals.
        result = prime * result + Arrays.hashCode(password);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so an instance of a subclass never equals an instance of
        // this class.
        if (getClass() != obj.getClass())
            return false;
        ISP1PeerConfigMutable other = (ISP1PeerConfigMutable) obj;
        // Mode and hash function are enums, so comparing them by identity is enough.
        if (authenticationHashFunction != other.authenticationHashFunction)
            return false;
        if (authenticationMode != other.authenticationMode)
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        // Compares by content; two null passwords count as equal.
        if (!Arrays.equals(password, other.password))
            return false;
        return true;
    }
}
