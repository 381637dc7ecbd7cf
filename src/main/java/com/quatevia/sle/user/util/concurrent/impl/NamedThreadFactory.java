/*
 * Supplies executors with threads named from a base name and a counter kept per factory instance.
 */
package com.quatevia.sle.user.util.concurrent.impl;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Creates daemon threads named "name-N", N counting from 1.
 */
public class NamedThreadFactory implements ThreadFactory {

	private final String name;
	private final AtomicInteger counter = new AtomicInteger();

	public NamedThreadFactory(String name) {
		this.name = name;
	}

	@Override
	public Thread newThread(Runnable r) {
		// Two factories sharing a base name both start at -1, so names are unique only within one
		// factory.
		Thread thread = new Thread(r, name + "-" + counter.incrementAndGet());
		thread.setDaemon(true);
		return thread;
	}
}
