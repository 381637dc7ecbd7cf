package com.quatevia.sle.user.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Counter kept within [lowerLimit, upperLimit] that wraps at both ends. Every change, including
 * wraps and resets, is reported to the notifier.
 */
public class LongCounter {

	protected Logger log = LoggerFactory.getLogger(this.getClass());
	
	public static final String FIELD_COUNTER = "counter";
	public static final String FIELD_UPPER_LIMIT = "upperLimit";
	public static final String FIELD_LOWER_LIMIT = "lowerLimit";
	
	
	protected static final long LOWER_LIMIT_DEFAULT = 0;
	protected static final long UPPER_LIMIT_DEFAULT = Long.MAX_VALUE;

	protected final long limitRangeSize;
	protected final long upperLimit;
	protected final long lowerLimit;
	protected volatile long counter;
	
	/**
	 * Stands in for a null notifier, so notifyCounterChange never has to check for null.
	 */
	static final LongCounterNotifier EMPTY_NOTIFIER = new LongCounterNotifier() {
		
		@Override
		public void notifyCounterChange(String propertyName, long oldValue, long newValue) {
		}
	};
	
	protected final LongCounterNotifier notifier;
	
	public LongCounter() {
		this(LOWER_LIMIT_DEFAULT,UPPER_LIMIT_DEFAULT,0,null);
	}
	
	
	public LongCounter(LongCounterNotifier notifier) {
		this(LOWER_LIMIT_DEFAULT,UPPER_LIMIT_DEFAULT,0,notifier);
	}
		
	public LongCounter(long lowerLimit, long upperLimit, LongCounterNotifier notifier) {
		this(lowerLimit,upperLimit,lowerLimit,notifier);
	}
	
	public LongCounter(long initialValue, LongCounterNotifier notifier) {
		this(LOWER_LIMIT_DEFAULT,UPPER_LIMIT_DEFAULT,initialValue,notifier);
	}
	
	public LongCounter(long initialValue) {
		this(LOWER_LIMIT_DEFAULT,UPPER_LIMIT_DEFAULT,initialValue,null);
	}
	
	public LongCounter(long lowerLimit, long upperLimit) {
		this(lowerLimit,upperLimit,lowerLimit,null);
	}
	
	public LongCounter(long lowerLimit, long upperLimit, long initialValue) {
		this(lowerLimit,upperLimit,initialValue,null);
	}
	
	
	public LongCounter(long lowerLimit, long upperLimit, long initialValue, LongCounterNotifier notifier) {
		// A non-negative lower limit keeps upperLimit - lowerLimit from overflowing.
		if (lowerLimit < 0) throw new IllegalArgumentException("Lower limit can not be negative."); 
		if (lowerLimit >= upperLimit) throw new IllegalArgumentException("New Lower Limit greater or equals than Upper Limit");
		if (initialValue > upperLimit || initialValue < lowerLimit) throw new IllegalArgumentException("Initial Value not in a valid range");
		if (notifier == null) this.notifier = EMPTY_NOTIFIER;
		else this.notifier = notifier;
		this.lowerLimit = lowerLimit;
		this.upperLimit = upperLimit;
		this.counter = initialValue;	
		limitRangeSize = upperLimit-lowerLimit;
	}
	
	
	public long getCounter() {
		return counter;
	}

	
	/**
	 * Notifies even when the new value equals the old one.
	 */
	public void setCounter(long newCounter) {
		if (newCounter > upperLimit || newCounter < lowerLimit) throw new IllegalArgumentException("Value not in a valid range");
		long counter = this.counter;
		this.counter = newCounter;
		notifyCounterChange(counter,newCounter);
	}
	
	public long getUpperLimit() {
		return upperLimit;
	}
	
	
	public long getLowerLimit() {
		return lowerLimit;
	}
	
	
	/**
	 * Read and increment are separate steps, so concurrent callers are not serialised here.
	 */
	public long getAndIncrement() {
		long oldCounter = counter;
		increment();
		return oldCounter;
	}
	
	
	public long getAndIncrement(long amount) {
		long oldCounter = counter;
		increment(amount);
		return oldCounter;
	}
	
	
	public long getAndDecrement() {
		long oldCounter = counter;
		decrement();
		return oldCounter;
		
	}
	
	
	public long getAndDecrement(long amount) {
		long oldCounter = counter;
		decrement(amount);
		return oldCounter;
	}
	
	
	public long increment() {
		long oldCounter = counter;
		// Single steps wrap from upper to lower. Example: with range 0..3, 3 becomes 0.
		if (counter == upperLimit) counter = lowerLimit;
		else ++counter;
		notifyCounterChange(oldCounter, counter);
		return counter;
	}
	
	
	public long increment(long amount) {
		if (amount < 0) return decrement(Math.abs(amount));
		long oldCounter = counter;
		counter += amount;
		// Repeats until back in range. Example: range 0..10, counter 8, amount 5 gives 13, then 0
		// + (13 - 10) - 1 = 2, as five single steps give.
		while (counter > upperLimit) {
			counter = lowerLimit+(counter-upperLimit)-1;
		}
		notifyCounterChange(oldCounter, counter);
		return counter;
	}
	
	
	public long decrement() {
		long oldCounter = counter;	
		// Single steps wrap from lower to upper.
		if (counter == lowerLimit) {
			counter = upperLimit;
		}
		else --counter;
		notifyCounterChange(oldCounter, counter);
		return counter;
	}

	
	public long decrement(long amount) {
		if (amount < 0) return increment(Math.abs(amount));
		long oldCounter = counter;	
		counter -= amount;
		if (counter < lowerLimit) {
			// Example: range 0..10, counter 2, amount 5. The counter goes to -3, diff is 2, the
			// amount left after the step from lower to upper is 2, and the result is 10 - 2 = 8.
			long diff = oldCounter - lowerLimit;
			// subtract the part consumed down to the lower limit and the step that wraps to the upper one
			amount -= diff + 1;
			// while we have quantity bigger than the range size, we reduce cycling from the upper limit
			while (amount > limitRangeSize) {
				amount -= limitRangeSize + 1;
			}
			// wrap around from the upper limit with the remaining quantity
			counter = upperLimit - amount;
		}
		notifyCounterChange(oldCounter, counter);
		return counter;
	}
	
	public void reset() {
		long oldCounter = counter;	
		long newCounter = lowerLimit;
		counter = newCounter;
		notifyCounterChange(oldCounter, newCounter);
	}
	
	// this method is protected to allow different notification implementations like the Java Beans property change
	protected void notifyCounterChange(long oldCounter, long newCounter) {
		// Reports under FIELD_COUNTER; LongCounterProperty overrides this to use its own name.
		notifier.notifyCounterChange(FIELD_COUNTER, oldCounter, newCounter);
	}
	
	
}
