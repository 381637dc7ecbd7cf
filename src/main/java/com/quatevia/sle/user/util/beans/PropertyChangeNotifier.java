package com.quatevia.sle.user.util.beans;

import java.beans.PropertyChangeListener;

/**
 * Bean that fires property changes through its own change support. Listener registration
 * defaults to that support.
 */
public interface PropertyChangeNotifier {

	WeakPropertyChangeSupport getPropertyChangeSupport();

	default public void addPropertyChangeListener(PropertyChangeListener listener) {
		getPropertyChangeSupport().addPropertyChangeListener(listener);
	}
}
