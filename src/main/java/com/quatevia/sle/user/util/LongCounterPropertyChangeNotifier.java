/*
 * Notifier that turns each counter change into a property change event on the given support
 * object, with old and new values boxed as Long.
 */
package com.quatevia.sle.user.util;

import com.quatevia.sle.user.util.beans.WeakPropertyChangeSupport;

public class LongCounterPropertyChangeNotifier implements LongCounterNotifier {

	private final WeakPropertyChangeSupport containerChangeSupport;
	
	public LongCounterPropertyChangeNotifier(WeakPropertyChangeSupport containerChangeSupport) {
		this.containerChangeSupport = containerChangeSupport;
	}

	@Override
	public void notifyCounterChange(String propertyName, long oldValue, long newValue) {
		// The name is the counter's own name for LongCounterProperty, otherwise the fixed counter
		// field name.
		containerChangeSupport.firePropertyChange(propertyName, Long.valueOf(oldValue), Long.valueOf(newValue));
	}

}
