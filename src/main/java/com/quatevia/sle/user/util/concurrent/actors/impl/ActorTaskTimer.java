package com.quatevia.sle.user.util.concurrent.actors.impl;

import com.quatevia.sle.user.util.SLEUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Timer whose expiry runs the task on an actor. Scheduling again replaces the earlier schedule.
 * Once cancel returns on the actor's thread, no expiry already queued there runs.
 */
public class ActorTaskTimer {

	private final ScheduledExecutorService scheduler;
	private final ActorFacade actor;
	private final Runnable task;

	/** Bumped on every schedule and cancel; an expiry of an older generation is dropped. */
	private volatile long generation = 0;
	private ScheduledFuture<?> scheduled = null;

	public ActorTaskTimer(ScheduledExecutorService scheduler, ActorFacade actor, Runnable task) {
		this.scheduler = scheduler;
		this.actor = actor;
		this.task = task;
	}

	public ActorTaskTimer(ActorFacade actor, Runnable task) {
		this(SLEUtils.getSleScheduler(), actor, task);
	}

	public synchronized void scheduleOnce(long delay, TimeUnit unit) {
		final long gen = restart();
		scheduled = scheduler.schedule(() -> expire(gen), delay, unit);
	}

	public synchronized void scheduleAtFixedRate(long initialDelay, long period, TimeUnit unit) {
		final long gen = restart();
		scheduled = scheduler.scheduleAtFixedRate(() -> expire(gen), initialDelay, period, unit);
	}

	public synchronized void cancel() {
		restart();
	}

	private long restart() {
		if (scheduled != null) {
			scheduled.cancel(false);
			scheduled = null;
		}
		return ++generation;
	}

	private void expire(long gen) {
		actor.tell(() -> {
			if (gen == generation) {
				task.run();
			}
		});
	}
}
