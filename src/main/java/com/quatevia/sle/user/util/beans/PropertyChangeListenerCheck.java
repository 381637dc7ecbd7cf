/*
 * Checks every property change event it receives against one expected bean, property name and new
 * value, then records that it ran in the called flag.
 */
package com.quatevia.sle.user.util.beans;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertyChangeListenerCheck implements PropertyChangeListener
{
	protected final Logger log = LoggerFactory.getLogger(getClass());
	/**
	 * Volatile so that a thread polling this flag sees the write made by whichever thread
	 * delivered the event.
	 */
	public volatile boolean called = false;
	private Object bean;
	private String propertyName;
	private Object newValue;
	
	public PropertyChangeListenerCheck( Object bean, String propertyName, Object newValue )
	{
		this.bean = bean;
		this.propertyName = propertyName;
		this.newValue = newValue;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		/*
		 * every property change event shall meet the expected bean modification
		 */
		log.info("Check bean {}:{}:{} against expected bean{}:{}:{}",evt.getSource(),evt.getPropertyName(),evt.getNewValue(),bean,propertyName,newValue);
		// These checks run only when assertions are enabled; otherwise any event at all sets
		// called.
		assert(evt.getSource().equals(bean));
		assert(evt.getPropertyName().equals(propertyName));
		// A null new value in the event is compared without dereferencing it.
		assert(Objects.equals(evt.getNewValue(), newValue));
		log.info("Check bean {}:{}:{} ok",evt.getSource(),evt.getPropertyName(),evt.getNewValue());
		called = true;
	}
}
