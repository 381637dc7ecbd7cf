/*
 * Notifier that forwards each counter change, with its property name and old and new values, to
 * the bunch method of the given buncher.
 */
package com.quatevia.sle.user.util;

import com.quatevia.sle.user.util.beans.PropertyChangeNotificationBuncher;

public class LongCounterPropertyBunchNotification implements LongCounterNotifier {

	private final PropertyChangeNotificationBuncher buncher;
	
	/**
	 * Stored as given; a null buncher throws NullPointerException only when the first change is
	 * reported.
	 */
	public LongCounterPropertyBunchNotification(PropertyChangeNotificationBuncher buncher) {
		this.buncher = buncher;
	}
	
	@Override
	public void notifyCounterChange(String propertyName, long oldValue, long newValue) {
		buncher.bunch(propertyName, oldValue, newValue);
	}

}
