/*
 * Callback through which a counter reports each change of its value, with the property name and
 * the old and new values.
 */
package com.quatevia.sle.user.util;

interface LongCounterNotifier {

	public void notifyCounterChange(String propertyName, long oldValue, long newValue);
	
}
