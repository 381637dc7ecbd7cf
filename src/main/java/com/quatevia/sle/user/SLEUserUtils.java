/*
 * Lazily creates one shared scheduled thread pool for SLE services and returns that same pool on
 * every later call; because the getter is synchronized, concurrent first calls build only one
 * pool.
 */
package com.quatevia.sle.user;

import com.quatevia.sle.user.util.concurrent.impl.NamedThreadFactory;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SLEUserUtils {
	protected static Logger log = LoggerFactory.getLogger(SLEUserUtils.class);
	public static final String sleServicesSchedulerName = "SleServicesScheduler";
	private static ScheduledThreadPoolExecutor sleServicesScheduler = null;

	public synchronized static ScheduledExecutorService getSleServicesScheduler() {

		// The pool has two core threads named through NamedThreadFactory; cancelled tasks leave
		// the queue at once, and after shutdown pending delayed and periodic tasks are dropped.
		if (sleServicesScheduler == null) {
			sleServicesScheduler = new ScheduledThreadPoolExecutor(2,
					new NamedThreadFactory(sleServicesSchedulerName));
			sleServicesScheduler.setRemoveOnCancelPolicy(true);
			sleServicesScheduler.setContinueExistingPeriodicTasksAfterShutdownPolicy(false);
			sleServicesScheduler.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
		}
		return sleServicesScheduler;
	}
}
