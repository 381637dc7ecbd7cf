/*
 * Counter with the same range, wrap-around and validation as LongCounter, but it reports each
 * change under a property name given by the caller instead of the fixed counter field name, so
 * several counters can share one notifier and still be told apart.
 */
package com.quatevia.sle.user.util;

public class LongCounterProperty extends LongCounter {

	protected final String propertyName;

	public LongCounterProperty(String propertyName, LongCounterNotifier notifier) {
		// Defaults to the range 0..Long.MAX_VALUE starting at 0; a null notifier falls back to the
		// superclass's no-op notifier, so changes are then dropped.
		this(propertyName,0,Long.MAX_VALUE,0,notifier);
	}


	public LongCounterProperty(String propertyName, long lowerLimit, long upperLimit, LongCounterNotifier notifier) {
		this(propertyName,lowerLimit,upperLimit,lowerLimit,notifier);
	}

	public LongCounterProperty(String propertyName, long initialValue, LongCounterNotifier notifier) {
		this(propertyName,0,Long.MAX_VALUE,initialValue,notifier);
	}

	public LongCounterProperty(String propertyName, long initialValue) {
		this(propertyName,0,Long.MAX_VALUE,initialValue,null);
	}

	public LongCounterProperty(String propertyName, long lowerLimit, long upperLimit) {
		this(propertyName,lowerLimit,upperLimit,lowerLimit,null);
	}

	public LongCounterProperty(String propertyName, long lowerLimit, long upperLimit, long initialValue) {
		this(propertyName,lowerLimit,upperLimit,initialValue,null);
	}

	/**
	 * The superclass throws IllegalArgumentException for a negative lower limit, a lower limit not
	 * below the upper one, or an initial value outside the range. propertyName is set only after
	 * super returns, which is fine because the superclass constructor fires no notification.
	 */
	public LongCounterProperty(String propertyName, long lowerLimit, long upperLimit, long initialValue, LongCounterNotifier notifier) {
		super(lowerLimit,upperLimit,initialValue,notifier);
		this.propertyName = propertyName;
	}

	@Override
	protected void notifyCounterChange(long oldCounter, long newCounter) {
		notifier.notifyCounterChange(propertyName, oldCounter, newCounter);
	}

}
