package com.quatevia.sle.user.util.beans;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Property change support that holds its source bean weakly, so it never keeps the bean alive.
 * Events fire synchronously like java.beans.PropertyChangeSupport: none when an old value equals
 * the new one, all-property listeners first, then the listeners of that property. Once the bean
 * is collected, nothing fires.
 */
public class WeakPropertyChangeSupport {

	private final WeakReference<Object> source;

	private final List<PropertyChangeListener> listeners = new CopyOnWriteArrayList<>();

	private final Map<String, List<PropertyChangeListener>> namedListeners = new ConcurrentHashMap<>();

	public WeakPropertyChangeSupport(Object sourceBean) {
		this.source = new WeakReference<>(sourceBean);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.add(listener);
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		namedListeners.computeIfAbsent(propertyName, name -> new CopyOnWriteArrayList<>()).add(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.remove(listener);
	}

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		final List<PropertyChangeListener> named = namedListeners.get(propertyName);
		if (named != null) {
			named.remove(listener);
		}
	}

	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		if (oldValue != null && oldValue.equals(newValue)) {
			return;
		}
		final Object bean = source.get();
		if (bean == null) {
			return;
		}
		final PropertyChangeEvent event = new PropertyChangeEvent(bean, propertyName, oldValue, newValue);
		for (PropertyChangeListener listener : listeners) {
			listener.propertyChange(event);
		}
		final List<PropertyChangeListener> named = propertyName == null ? null : namedListeners.get(propertyName);
		if (named != null) {
			for (PropertyChangeListener listener : named) {
				listener.propertyChange(event);
			}
		}
	}
}
