/*
 * Each test opens a StandInFixture in try-with-resources, so close runs even when an assertion
 * fails, builds service instances through it and drives them with the blocking helpers await and
 * failure. Outcomes are read from three places: the instance's state and negotiated version, the
 * Recorder's state and start/stop notices, and fixture.standIn.receivedItems for what reached the
 * provider. State notices and provider receipts can arrive after the awaited future completes, so
 * those checks poll with waitFor instead of asserting at once. The version test wraps the
 * factory's RAF proxy with recording to see which version each sent Sdu carries.
 */
package com.quatevia.sle.user;

import static com.quatevia.sle.user.StandInFixture.await;
import static com.quatevia.sle.user.StandInFixture.failure;
import static com.quatevia.sle.user.StandInFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quatevia.sle.user.StandInFixture.Recorder;
import com.quatevia.sle.user.proxy.SLEUserRafProxy;
import com.quatevia.sle.user.proxy.isp1.AuthenticationMode;
import com.quatevia.sle.user.proxy.isp1.ISP1PeerConfigMutable;
import com.quatevia.sle.user.service.AllowedReturnFrameQuality;
import com.quatevia.sle.user.service.BindResponseException;
import com.quatevia.sle.user.service.PeerAbortException;
import com.quatevia.sle.user.service.RafParamName;
import com.quatevia.sle.user.service.SLEUserFcltuInstance;
import com.quatevia.sle.user.service.SLEUserRafConfigMutable;
import com.quatevia.sle.user.service.SLEUserRafInstance;
import com.quatevia.sle.user.service.ServiceType;
import com.quatevia.sle.user.service.UnbindReason;
import com.quatevia.sle.user.service.UserServiceState;
import com.quatevia.sle.user.service.data.PeerAbortDiagnostic;
import com.quatevia.sle.user.service.data.Sdu;
import com.quatevia.sle.user.service.data.SduRafGetParameterRequest;
import com.quatevia.sle.user.service.data.SduSleUnbindRequest;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

/**
 * The association around the operations: version negotiation, aborts from either side, response
 * time-out, authentication and the proxy monitor.
 */
class AssociationJobsTest {

	/** The user proxy the factory makes, recording every Sdu the service instance sends. */
	static SLEUserRafProxy recording(SLEUserRafProxy proxy, List<Sdu> sent) {
		// Every call on the returned proxy is delegated to the wrapped one; only calls named send
		// are also recorded, with args[0] taken as the Sdu. The Sdu is added before delegating, so
		// it is listed even when the wrapped send throws.
		return (SLEUserRafProxy) Proxy.newProxyInstance(SLEUserRafProxy.class.getClassLoader(),
				new Class<?>[] { SLEUserRafProxy.class }, (self, method, args) -> {
					if (method.getName().equals("send")) {
						sent.add((Sdu) args[0]);
					}
					try {
						return method.invoke(proxy, args);
					} catch (InvocationTargetException e) {
						// Method.invoke wraps whatever the target throws; rethrowing the cause
						// lets callers see the real exception, since a checked exception the
						// interface does not declare would otherwise reach them as an
						// UndeclaredThrowableException.
						throw e.getCause();
					}
				});
	}

	@Test
	void aLowerVersionIsNegotiatedOrTheAssociationReleased() {
		try (StandInFixture fixture = new StandInFixture(3, 0, false, AuthenticationMode.NONE)) {
			// A thread-safe list, because the handler runs on whichever thread calls send while
			// the test reads the list.
			final List<Sdu> sent = new CopyOnWriteArrayList<>();
			final SLEUserRafInstance raf = fixture.raf(fixture.config(ServiceType.RAF),
					recording(fixture.proxyFactory.createRafProxy(fixture.proxyConfig), sent), new Recorder());
			await(raf.bindRequest());
			assertEquals(3, raf.getNegotiatedVersion());
			await(raf.getRafParameter(RafParamName.BUFFER_SIZE));
			// After the get-parameter future completes, the last recorded Sdu must be that
			// request, and it has to carry the negotiated version 3, not some other default.
			final Sdu request = sent.get(sent.size() - 1);
			assertInstanceOf(SduRafGetParameterRequest.class, request);
			assertEquals(3, request.getVersion());
			await(raf.unbindRequest(UnbindReason.END));

			final SLEUserRafConfigMutable strict = fixture.config(ServiceType.RAF);
			// The same fixture, but this instance may not negotiate down; the asserts show the
			// user then releases the association with VERSION_NOT_SUPPORTED.
			strict.setVersionNegotiationAllowed(false);
			final Recorder recorder = new Recorder();
			final SLEUserRafInstance strictRaf = fixture.raf(strict, fixture.proxyFactory.createRafProxy(fixture.proxyConfig), recorder);
			// awaitUninterruptibly instead of await, because the bind's own outcome is not
			// asserted; only the release that follows is.
			strictRaf.bindRequest().awaitUninterruptibly();
			// Three state notices mark that the release finished; reading the state before then
			// could still see the bound state.
			waitFor("the release", () -> recorder.states.size() == 3);
			assertEquals(UserServiceState.UNBOUND, strictRaf.getState());
			assertTrue(fixture.standIn.receivedItems.stream().anyMatch(item -> item instanceof SduSleUnbindRequest
					&& ((SduSleUnbindRequest) item).getReason() == UnbindReason.VERSION_NOT_SUPPORTED));
		}
		// A second fixture built with 1 leads to a negotiated version of 1 for FCLTU, and start
		// must still reach ACTIVE on that version.
		try (StandInFixture fixture = new StandInFixture(1, 0, false, AuthenticationMode.NONE)) {
			final SLEUserFcltuInstance fcltu = fixture.fcltu(new Recorder());
			await(fcltu.bindRequest());
			assertEquals(1, fcltu.getNegotiatedVersion());
			await(fcltu.startRequest(10));
			assertEquals(UserServiceState.ACTIVE, fcltu.getState());
		}
	}

	@Test
	void abortsEndTheAssociationOnBothSides() {
		try (StandInFixture fixture = new StandInFixture(5, 6, false, AuthenticationMode.NONE)) {
			final SLEUserRafInstance raf = fixture.raf(new Recorder());
			await(raf.bindRequest());
			// A user abort leaves the instance UNBOUND as soon as its future completes; the
			// provider side sees it only later, with diagnostic OPERATIONAL_REQUIREMENT.
			await(raf.abort());
			assertEquals(UserServiceState.UNBOUND, raf.getState());
			waitFor("the provider to see the abort", () -> fixture.standIn.receivedItems
					.contains(PeerAbortDiagnostic.OPERATIONAL_REQUIREMENT));

			// This instance is aborted by the provider after start; the Recorder must show the
			// abort as a return to UNBOUND and as a stop notice following the start.
			final Recorder recorder = new Recorder();
			final SLEUserRafInstance aborted = fixture.raf(recorder);
			await(aborted.bindRequest());
			await(aborted.startRequest(null, null, AllowedReturnFrameQuality.ALL));
			waitFor("the provider's abort", () -> aborted.getState() == UserServiceState.UNBOUND);
			assertEquals(List.of(UserServiceState.UNBOUND, UserServiceState.READY, UserServiceState.ACTIVE,
					UserServiceState.UNBOUND), recorder.states);
			assertEquals(List.of("start", "stop"), recorder.startsAndStops);
		}
		try (StandInFixture mute = new StandInFixture(5, 0, true, AuthenticationMode.NONE)) {
			final SLEUserRafConfigMutable config = mute.config(ServiceType.RAF);
			// With a 300 ms response timeout against a provider that does not answer, the bind
			// fails with a PeerAbortException whose diagnostic is RETURN_TIME_OUT; any other
			// exception type fails the cast.
			config.setResponseTimeout(300);
			final SLEUserRafInstance raf = mute.raf(config, mute.proxyFactory.createRafProxy(mute.proxyConfig), new Recorder());
			final Throwable timeout = failure(raf.bindRequest());
			assertEquals(PeerAbortDiagnostic.RETURN_TIME_OUT, ((PeerAbortException) timeout).getDiagnostic());
			assertEquals(UserServiceState.UNBOUND, raf.getState());
		}
	}

	@Test
	void bindAndEveryOperationAuthenticateWithThePeersPasswords() {
		try (StandInFixture fixture = new StandInFixture(5, 0, false, AuthenticationMode.BIND)) {
			final SLEUserRafInstance raf = fixture.raf(new Recorder());
			await(raf.bindRequest());
			await(raf.unbindRequest(UnbindReason.END));

			((ISP1PeerConfigMutable) fixture.proxyConfig.getProviderPeerConfig())
					.setPassword("not the provider's".getBytes(StandardCharsets.US_ASCII));
			final SLEUserRafInstance refused = fixture.raf(new Recorder());
			failure(refused.bindRequest());
			assertEquals(UserServiceState.UNBOUND, refused.getState());
		}
		// With AuthenticationMode.ALL every operation is authenticated, not only the bind, so a
		// full start, transfer, stop and unbind cycle is run.
		try (StandInFixture fixture = new StandInFixture(5, 0, false, AuthenticationMode.ALL)) {
			final Recorder recorder = new Recorder();
			final SLEUserRafInstance raf = fixture.raf(recorder);
			await(raf.bindRequest());
			await(raf.startRequest(null, null, AllowedReturnFrameQuality.ALL));
			ReturnServiceJobsTest.receiveStopUnbind(raf, recorder);
		}
	}

	@Test
	void theProxyMonitorReportsTheBitrateAndThePeers() {
		try (StandInFixture fixture = new StandInFixture()) {
			final Recorder recorder = new Recorder();
			final SLEUserRafInstance raf = fixture.raf(recorder);
			await(raf.bindRequest());
			await(raf.startRequest(null, null, AllowedReturnFrameQuality.ALL));
			waitFor("frames", () -> recorder.buffers.size() >= 2);
			await(raf.stopRequest());
			await(raf.unbindRequest(UnbindReason.END));
			// The bitrate is read after unbinding, so the proxy must keep the value after the
			// association ends; the two identifiers are the peer names the fixture's proxy config
			// uses.
			assertTrue(raf.getProxy().getReceivedBitrate() > 0);
			assertEquals("SLE_USER", raf.getProxy().getInitiatorId());
			assertEquals("SLE_PROVIDER", raf.getProxy().getResponderId());
		}
	}
}
