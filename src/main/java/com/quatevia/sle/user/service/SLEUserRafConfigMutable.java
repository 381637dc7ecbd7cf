/*
 * Mutable RAF configuration holding an observable set of allowed frame qualities. The interface
 * getter returns a read-only view, and getModifiableAllowedQualities returns the writable set.
 * Clones keep the id while copies do not, and both fill the new object through the static
 * copyConfig.
 */
package com.quatevia.sle.user.service;

import com.quatevia.sle.user.util.ObservableSet;
import com.quatevia.sle.user.util.impl.JavaUtils;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement
public class SLEUserRafConfigMutable extends SLEUserServiceConfigMutable implements SLEUserRafConfig {

	protected static final int MAXIMUM_VERSION = 5;

	protected final ServiceType type = ServiceType.RAF;

	@XmlElementWrapper
	protected ObservableSet<AllowedReturnFrameQuality> allowedQualities = ObservableSet.decorate(new CopyOnWriteArraySet<AllowedReturnFrameQuality>());

	/**
	 * Built once over allowedQualities. XmlTransient keeps this view out of XML, so only the
	 * wrapped field is marshalled.
	 */
	@XmlTransient
	protected ObservableSet<AllowedReturnFrameQuality> readOnlyAllowedQualities = ObservableSet.unmodifiable(this.allowedQualities);



	public SLEUserRafConfigMutable(SLEUserRafConfig config) {
		super(UUID.randomUUID());

		copyConfig(config, this);
	}

	public SLEUserRafConfigMutable() {
		super(MAXIMUM_VERSION);
	}

	public SLEUserRafConfigMutable(String siid) {
		super(siid, MAXIMUM_VERSION);
	}

	/**
	 * Keeps the given id; getMutableClone uses this constructor to carry this.id into the clone.
	 */
	protected SLEUserRafConfigMutable(UUID id) {
		super(id, MAXIMUM_VERSION);
	}

	@Override
	public ServiceType getType() {
		return this.type;
	}

	@Override
	public ObservableSet<AllowedReturnFrameQuality> getAllowedQualities() {
		return this.readOnlyAllowedQualities;
	}

	public ObservableSet<AllowedReturnFrameQuality> getModifiableAllowedQualities() {
		return this.allowedQualities;
	}

	@Override
	public boolean update(SLEUserServiceConfig newConfig) {
		// Unlike the FCLTU variant, this accepts any SLEUserRafConfig, not only the mutable class.
		if(!(newConfig instanceof SLEUserRafConfig)) {
			return false;
		}
		copyConfig((SLEUserRafConfig)newConfig, this);
		return true;
	}

	@Override
	public SLEUserRafConfigMutable getMutableClone() {
		SLEUserRafConfigMutable clone = new SLEUserRafConfigMutable(this.id);
		copyConfig(this,clone);
		return clone;
	}

	@Override
	public SLEUserRafConfigMutable getMutableCopy() {
		SLEUserRafConfigMutable clone = new SLEUserRafConfigMutable();
		copyConfig(this,clone);
		return clone;
	}

	/**
	 * Copies the base fields first, then syncs the quality set in place. It removes what
	 * JavaUtils.difference reports for target against source, then adds what it reports for source
	 * against target, computed after the removal. With difference as set subtraction, target {A,B}
	 * and source {B,C} lose A and gain C. B stays in place throughout.
	 */
	public static final void copyConfig(SLEUserRafConfig source, SLEUserRafConfigMutable target) {
		copyConfig((SLEUserServiceConfig)source, (SLEUserServiceConfigMutable)target);

		Set<AllowedReturnFrameQuality> qualitiesToRemove = JavaUtils.difference(target.getAllowedQualities(), source.getAllowedQualities());
		target.getModifiableAllowedQualities().removeAll(qualitiesToRemove);

		Set<AllowedReturnFrameQuality> qualitiesToAdd = JavaUtils.difference(source.getAllowedQualities(), target.getAllowedQualities());
		target.getModifiableAllowedQualities().addAll(qualitiesToAdd);

	}



}
