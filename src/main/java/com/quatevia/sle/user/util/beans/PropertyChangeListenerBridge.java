package com.quatevia.sle.user.util.beans;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Re-fires every change it hears through another change support, so the owner of that support
 * reports the change as its own.
 */
public class PropertyChangeListenerBridge implements PropertyChangeListener {

	private final WeakPropertyChangeSupport target;

	public PropertyChangeListenerBridge(WeakPropertyChangeSupport target) {
		this.target = target;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		target.firePropertyChange(event.getPropertyName(), event.getOldValue(), event.getNewValue());
	}
}
