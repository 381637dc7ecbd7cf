package com.quatevia.sle.user.util;

import com.quatevia.sle.user.util.concurrent.impl.NamedThreadFactory;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds one scheduler shared by the whole process.
 */
public class SLEUtils
{
	protected static Logger log = LoggerFactory.getLogger(SLEUtils.class);
	
	public  static final String sleSchedulerName = "SleScheduler";
	
	private static ScheduledThreadPoolExecutor sleScheduler = null;
	
	public static synchronized ScheduledExecutorService getSleScheduler()
	{
		// The check runs under the class lock, so concurrent first callers get the same executor.
		// It has two core threads.
		if ( sleScheduler == null )
		{
			sleScheduler = new ScheduledThreadPoolExecutor(2,new NamedThreadFactory(sleSchedulerName));
			
			// Remove cancelled tasks from the work queue so they don’t pile up
			sleScheduler.setRemoveOnCancelPolicy(true) ;
			// Tasks, repeat and delayed, shut down immediately (No delay, no continuing reschedule).
			sleScheduler.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
			sleScheduler.setContinueExistingPeriodicTasksAfterShutdownPolicy(false) ;
			
		}
		return sleScheduler;
	}
}
