/*
 * Compares LongCounter's increment and decrement by an amount with the same number of single
 * steps. It does so for every start in 0..10 and every amount from 1 to 25, so amounts above the
 * range's 11 values wrap more than once.
 */
package com.quatevia.sle.user.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A step of several wraps the counter as that many single steps do, both ways. */
class LongCounterTest {

	@Test
	void amountStepsWrapAsSingleStepsDo() {
		for (long amount = 1; amount <= 25; amount++) {
			for (long start = 0; start <= 10; start++) {
				LongCounter single = new LongCounter(0, 10, start);
				LongCounter up = new LongCounter(0, 10, start);
				for (long i = 0; i < amount; i++) single.increment();
				assertEquals(single.getCounter(), up.increment(amount), "up " + amount + " from " + start);
				LongCounter down = new LongCounter(0, 10, start);
				// single is reused, so it is reset to start before the down check.
				single.setCounter(start);
				for (long i = 0; i < amount; i++) single.decrement();
				assertEquals(single.getCounter(), down.decrement(amount), "down " + amount + " from " + start);
			}
		}
	}
}
