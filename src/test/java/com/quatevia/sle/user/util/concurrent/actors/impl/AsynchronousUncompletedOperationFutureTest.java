/*
 * Checks that a listener added from an actor task to an already completed future can block on that
 * same actor.
 */
package com.quatevia.sle.user.util.concurrent.actors.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** A listener added by an actor to a completed future may wait on that actor. */
class AsynchronousUncompletedOperationFutureTest {

	@Test
	void listenerAddedAfterCompletionRunsOffTheActorThread() throws Exception {
		ActorFacade actor = new ActorFacade();
		AsynchronousUncompletedOperationFuture<String> bound = new AsynchronousUncompletedOperationFuture<>();
		bound.setSuccess("bound");
		CompletableFuture<String> seen = new CompletableFuture<>();
		actor.tell(() -> bound.addListener(f -> {
			// If the listener ran inline on the actor's thread, this wait could only end after the
			// current task ended, so seen.get would fail after 5 seconds.
			actor.ask(() -> { }).awaitUninterruptibly();
			seen.complete(f.result());
		}));
		assertEquals("bound", seen.get(5, TimeUnit.SECONDS));
		actor.shutdown();
	}
}
