package com.quatevia.sle.user.util.beans;

/**
 * Collects property change notifications so that they can be processed together.
 */
public interface PropertyChangeNotificationBuncher
{

	/**
	 * Adds a property change notification to the bunch of notifications.
	 * @param propertyName name of the changed property
	 * @param oldValue value before the change
	 * @param newValue value after the change
	 */
	public void bunch( String propertyName, Object oldValue, Object newValue);
}
