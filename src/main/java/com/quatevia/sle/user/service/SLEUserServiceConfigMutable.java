/*
 * Stores the settings shared by service configurations and announces every change through one
 * WeakPropertyChangeSupport owned by the object. Each setter reads the old value, stores the new
 * one and fires a change event under the matching FIELD_ name. The constructors differ in whether
 * they take or generate the id and whether they set siid and desiredVersion. copyConfig is the
 * common path that subclasses use to move the scalar settings between configurations.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.util.beans.WeakPropertyChangeSupport;
import com.quatevia.sle.user.util.impl.JaxbUUIDAdapter;

import java.util.UUID;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public abstract class SLEUserServiceConfigMutable implements SLEUserServiceConfig {

    /**
     * Created during field initialization with this as its source, so it exists before any
     * constructor body runs or any setter is called.
     */
    protected final WeakPropertyChangeSupport changeSupport = new WeakPropertyChangeSupport(this);
    @Override
    public WeakPropertyChangeSupport getPropertyChangeSupport() {
        return changeSupport;
    }

    /**
     * JaxbUUIDAdapter handles this field when JAXB maps UUID values.
     */
    @XmlJavaTypeAdapter(value=JaxbUUIDAdapter.class)
    protected UUID id;

    /**
     * volatile makes each write visible to reading threads; siid starts as "default" unless a
     * constructor sets it.
     */
    protected volatile String siid = "default";
    protected volatile String alias;
    protected volatile int desiredVersion;
    protected volatile boolean versionNegotiationAllowed = VERSION_NEGOTIATION_ALLOWED_DEFAULT;
    protected volatile int responseTimeout = 5000;

    /**
     * Only the id is set here, so desiredVersion stays 0 unless a later step assigns it.
     */
    protected SLEUserServiceConfigMutable(UUID id) {
        this.id = id;
    }

    protected SLEUserServiceConfigMutable(String siid, int maximumVersion) {
        this(UUID.randomUUID());
        this.siid = siid;
        this.desiredVersion = maximumVersion;
    }

    protected SLEUserServiceConfigMutable(UUID id, int maximumVersion) {
        this(id);
        this.desiredVersion = maximumVersion;
    }

    protected SLEUserServiceConfigMutable(int maximumVersion) {
        this(UUID.randomUUID());
        this.desiredVersion = maximumVersion;
    }

    @Override
    public abstract ServiceType getType();

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public String getSiid() {
        return siid;
    }

    /**
     * The old value is captured before assignment so listeners receive both the previous and the
     * new siid.
     */
    public void setSiid(String newSiid) {
        String oldSiid = siid;
        siid = newSiid;
        changeSupport.firePropertyChange(FIELD_SIID, oldSiid, newSiid);
    }

    @Override
    public String getAlias() {
        return alias;
    }

    public void setAlias(String newAlias) {
        String oldAlias = alias;
        alias = newAlias;
        changeSupport.firePropertyChange(FIELD_ALIAS, oldAlias, newAlias);
    }

    @Override
    public int getDesiredVersion() {
        return desiredVersion;
    }

    public void setDesiredVersion(int desiredVersion) {
        int oldDesiredVersion = this.desiredVersion;
        this.desiredVersion = desiredVersion;
        changeSupport.firePropertyChange(FIELD_DESIRED_VERSION, oldDesiredVersion, desiredVersion);
    }

    @Override
    public boolean isVersionNegotiationAllowed() {
        return versionNegotiationAllowed;
    }

    public void setVersionNegotiationAllowed(boolean versionNegotiationAllowed) {
        boolean oldVersionNegotiationAllowed = this.versionNegotiationAllowed;
        this.versionNegotiationAllowed = versionNegotiationAllowed;
        changeSupport.firePropertyChange(FIELD_VERSION_NEGOTIATION_ALLOWED,
                                         oldVersionNegotiationAllowed,
                                         versionNegotiationAllowed);
    }

    @Override
    public int getResponseTimeout() {
        return responseTimeout;
    }

    public void setResponseTimeout(int responseTimeout) {
        int oldResponseTimeout = this.responseTimeout;
        this.responseTimeout = responseTimeout;
        changeSupport.firePropertyChange(FIELD_RESPONSE_TIMEOUT, oldResponseTimeout, responseTimeout);
    }

    public abstract boolean update(SLEUserServiceConfig newConfig);

    public abstract SLEUserServiceConfigMutable getMutableClone();

    public abstract SLEUserServiceConfigMutable getMutableCopy();

    /**
     * Copies five scalar settings in a fixed order through the public setters, so each one fires a
     * change event on the target. The id and the type are not copied, which means the target keeps
     * its own identity.
     */
    public static final void copyConfig(SLEUserServiceConfig source, SLEUserServiceConfigMutable target) {
        target.setSiid(source.getSiid());
        target.setAlias(source.getAlias());
        target.setDesiredVersion(source.getDesiredVersion());
        target.setResponseTimeout(source.getResponseTimeout());
        target.setVersionNegotiationAllowed(source.isVersionNegotiationAllowed());
    }

}
