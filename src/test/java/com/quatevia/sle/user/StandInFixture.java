package com.quatevia.sle.user;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.fail;

import com.quatevia.sle.user.proxy.SLEUserRafProxy;
import com.quatevia.sle.user.proxy.isp1.AuthenticationMode;
import com.quatevia.sle.user.proxy.isp1.ISP1PeerConfigMutable;
import com.quatevia.sle.user.proxy.isp1.ISP1SLEUserProxyAkkaFactory;
import com.quatevia.sle.user.proxy.isp1.ISP1SLEUserProxyConfig;
import com.quatevia.sle.user.proxy.isp1.ISP1SLEUserProxyConfigMutable;
import com.quatevia.sle.user.service.FcltuStatusReport;
import com.quatevia.sle.user.service.RafStatusReport;
import com.quatevia.sle.user.service.RcfStatusReport;
import com.quatevia.sle.user.service.RocfStatusReport;
import com.quatevia.sle.user.service.SLEUserFcltuConfig;
import com.quatevia.sle.user.service.SLEUserFcltuInstance;
import com.quatevia.sle.user.service.SLEUserFcltuInstanceListener;
import com.quatevia.sle.user.service.SLEUserRafConfig;
import com.quatevia.sle.user.service.SLEUserRafInstance;
import com.quatevia.sle.user.service.SLEUserRafInstanceListener;
import com.quatevia.sle.user.service.SLEUserRcfConfig;
import com.quatevia.sle.user.service.SLEUserRcfInstance;
import com.quatevia.sle.user.service.SLEUserRcfInstanceListener;
import com.quatevia.sle.user.service.SLEUserRocfConfig;
import com.quatevia.sle.user.service.SLEUserRocfInstance;
import com.quatevia.sle.user.service.SLEUserRocfInstanceListener;
import com.quatevia.sle.user.service.SLEUserServiceConfig;
import com.quatevia.sle.user.service.SLEUserServiceInstance;
import com.quatevia.sle.user.service.ServiceType;
import com.quatevia.sle.user.service.UserServiceState;
import com.quatevia.sle.user.service.data.FcltuAsyncNotification;
import com.quatevia.sle.user.service.data.TransferBufferData;
import com.quatevia.sle.user.standin.SLEProviderStandIn;
import com.quatevia.sle.user.util.concurrent.OperationFuture;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The SLE provider stand-in on a free loopback port, and the library joined to it as its example
 * does: the sample configuration loaded by the config service, both peers in the stand-in's
 * authentication mode, proxies and service instances made by the factories.
 */
class StandInFixture implements AutoCloseable {

	final SLEProviderStandIn standIn;
	final SLEUserConfigMngtServiceJaxb configService = new SLEUserConfigMngtServiceJaxb();
	final ISP1SLEUserProxyConfigMutable proxyConfig;
	final ISP1SLEUserProxyAkkaFactory proxyFactory = new ISP1SLEUserProxyAkkaFactory();
	final SLEUserServiceAkkaFactory serviceFactory = new SLEUserServiceAkkaFactory();
	final List<SLEUserServiceInstance> instances = new ArrayList<>();

	/**
	 * Passes maxVersion 5, abortAfterFrames 0, mute false and AuthenticationMode.NONE to the full
	 * constructor.
	 */
	StandInFixture() {
		this(5, 0, false, AuthenticationMode.NONE);
	}

	StandInFixture(int maxVersion, long abortAfterFrames, boolean mute, AuthenticationMode authMode) {
		final int port;
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = socket.getLocalPort();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		standIn = new SLEProviderStandIn(port, maxVersion, abortAfterFrames, mute, authMode);
		// Blocks until the sample configuration has loaded and fails the test with the load's
		// cause if it did not succeed, so config() and getProxies() below always read a loaded
		// configuration.
		await(configService.loadConfig("example/sle-user-config.xml"));
		// Only the first proxy entry is used, and it must be an ISP1SLEUserProxyConfig or the cast
		// throws; an empty proxy collection makes next() throw NoSuchElementException.
		proxyConfig = ((ISP1SLEUserProxyConfig) configService.getProxies().iterator().next()).getMutableCopy();
		// The port and the two authentication modes are set on the copy held in proxyConfig, which
		// is the object every create*Proxy call below receives.
		proxyConfig.setPort(port);
		((ISP1PeerConfigMutable) proxyConfig.getUserPeerConfig()).setAuthenticationMode(authMode);
		((ISP1PeerConfigMutable) proxyConfig.getProviderPeerConfig()).setAuthenticationMode(authMode);
	}

	/** A copy of the sample configuration of that service type. */
	@SuppressWarnings("unchecked")
	<C extends SLEUserServiceConfig> C config(ServiceType type) {
		// Returns the first service entry whose type matches; C is unchecked, so asking for the
		// wrong config class fails with ClassCastException in the caller.
		for (SLEUserServiceConfig config : configService.getServices()) {
			if (config.getType() == type) {
				return (C) config.getMutableCopy();
			}
		}
		// A type with no entry in the sample configuration fails here, with the type's name as the
		// message.
		throw new IllegalArgumentException(type.toString());
	}

	<T extends SLEUserServiceInstance> T keep(T instance) {
		// Every instance made through this fixture must pass through here, or close() will not
		// shut it down.
		instances.add(instance);
		return instance;
	}

	/**
	 * Lets a test supply its own RAF config or proxy; the instance is kept before the listener is
	 * added.
	 */
	SLEUserRafInstance raf(SLEUserRafConfig config, SLEUserRafProxy proxy, Recorder recorder) {
		final SLEUserRafInstance instance = keep(serviceFactory.createRafServiceInstance(config, proxy));
		instance.addListener(recorder);
		return instance;
	}

	/**
	 * Builds a fresh RAF proxy from proxyConfig on each call, so two calls give two instances with
	 * separate proxies.
	 */
	SLEUserRafInstance raf(Recorder recorder) {
		return raf(config(ServiceType.RAF), proxyFactory.createRafProxy(proxyConfig), recorder);
	}

	SLEUserRcfInstance rcf(Recorder recorder) {
		final SLEUserRcfInstance instance = keep(serviceFactory.createRcfServiceInstance(config(ServiceType.RCF),
				proxyFactory.createRcfProxy(proxyConfig)));
		instance.addListener(recorder);
		return instance;
	}

	SLEUserRocfInstance rocf(Recorder recorder) {
		final SLEUserRocfInstance instance = keep(serviceFactory.createRocfServiceInstance(config(ServiceType.ROCF),
				proxyFactory.createRocfProxy(proxyConfig)));
		instance.addListener(recorder);
		return instance;
	}

	SLEUserFcltuInstance fcltu(Recorder recorder) {
		final SLEUserFcltuInstance instance = keep(serviceFactory.createFcltuServiceInstance(
				(SLEUserFcltuConfig) config(ServiceType.FCLTU), proxyFactory.createFcltuProxy(proxyConfig)));
		instance.addListener(recorder);
		return instance;
	}

	@Override
	public void close() {
		for (SLEUserServiceInstance instance : instances) {
			instance.shutdown().awaitUninterruptibly();
		}
		standIn.shutdown();
	}

	static <T> T await(OperationFuture<T> future) {
		// Fails the test with the future's cause when it did not succeed; on success it returns
		// the future's result, which may be null for operations with no value.
		future.awaitUninterruptibly();
		if (!future.isSuccess()) {
			fail(future.cause());
		}
		return future.result();
	}

	static Throwable failure(OperationFuture<?> future) {
		// Waits for completion and asserts that a cause is present; isSuccess is not consulted, so
		// any future that finished with a cause counts as a failure.
		future.awaitUninterruptibly();
		assertNotNull(future.cause(), "expected a failure");
		return future.cause();
	}

	static void waitFor(String what, BooleanSupplier condition) {
		// Polls every 20 ms for up to 10 000 ms; a condition that already holds returns at once
		// without sleeping, and a timeout fails the test with "timed out waiting for " plus the
		// given text.
		final long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt while sleeping ends the wait with an IllegalStateException instead
				// of resuming the poll.
				throw new IllegalStateException(e);
			}
		}
	}

	/** Records what a service instance tells its listeners. */
	static class Recorder implements SLEUserRafInstanceListener, SLEUserRcfInstanceListener, SLEUserRocfInstanceListener,
			SLEUserFcltuInstanceListener {

		/**
		 * CopyOnWriteArrayList lets the test thread iterate these lists while callbacks keep
		 * appending, without ConcurrentModificationException; each list keeps arrival order.
		 */
		final List<UserServiceState> states = new CopyOnWriteArrayList<>();
		/**
		 * One entry per transfer-buffer callback from RAF, RCF or ROCF, in order of arrival.
		 */
		final List<List<TransferBufferData>> buffers = new CopyOnWriteArrayList<>();
		/**
		 * Holds RAF, RCF, ROCF and FCLTU status reports together, so its element type is Object.
		 */
		final List<Object> reports = new CopyOnWriteArrayList<>();
		final List<FcltuAsyncNotification> notifications = new CopyOnWriteArrayList<>();
		/**
		 * Holds only "start" and "stop" from all four services in one sequence, with no mark of
		 * which instance sent them.
		 */
		final List<String> startsAndStops = new CopyOnWriteArrayList<>();

		@Override
		public void onStart(SLEUserRafInstance instance) {
			startsAndStops.add("start");
		}

		@Override
		public void onStop(SLEUserRafInstance instance) {
			startsAndStops.add("stop");
		}

		@Override
		public void onStateChange(SLEUserRafInstance instance, UserServiceState state) {
			states.add(state);
		}

		@Override
		public void onTransferBuffer(SLEUserRafInstance instance, int index, int limit, List<TransferBufferData> buffer) {
			// The list is copied, so a later change to the list the instance passed cannot alter
			// what was recorded; the index and limit arguments are not kept.
			buffers.add(new ArrayList<>(buffer));
		}

		@Override
		public void onStatusReport(SLEUserRafInstance instance, RafStatusReport report) {
			reports.add(report);
		}

		@Override
		public void onStart(SLEUserRcfInstance instance) {
			startsAndStops.add("start");
		}

		@Override
		public void onStop(SLEUserRcfInstance instance) {
			startsAndStops.add("stop");
		}

		@Override
		public void onStateChange(SLEUserRcfInstance instance, UserServiceState state) {
			states.add(state);
		}

		@Override
		public void onTransferBuffer(SLEUserRcfInstance instance, int dataType, int size, List<TransferBufferData> buffer) {
			buffers.add(new ArrayList<>(buffer));
		}

		@Override
		public void onStatusReport(SLEUserRcfInstance instance, RcfStatusReport report) {
			reports.add(report);
		}

		@Override
		public void onStart(SLEUserRocfInstance instance) {
			startsAndStops.add("start");
		}

		@Override
		public void onStop(SLEUserRocfInstance instance) {
			startsAndStops.add("stop");
		}

		@Override
		public void onStateChange(SLEUserRocfInstance instance, UserServiceState state) {
			states.add(state);
		}

		@Override
		public void onTransferBuffer(SLEUserRocfInstance instance, int dataType, int size, List<TransferBufferData> buffer) {
			buffers.add(new ArrayList<>(buffer));
		}

		@Override
		public void onStatusReport(SLEUserRocfInstance instance, RocfStatusReport report) {
			reports.add(report);
		}

		@Override
		public void onStart(SLEUserFcltuInstance instance) {
			startsAndStops.add("start");
		}

		@Override
		public void onStop(SLEUserFcltuInstance instance) {
			startsAndStops.add("stop");
		}

		@Override
		public void onStateChange(SLEUserFcltuInstance instance, UserServiceState state) {
			states.add(state);
		}

		@Override
		public void onAsyncNotification(SLEUserFcltuInstance instance, FcltuAsyncNotification notification) {
			notifications.add(notification);
		}

		@Override
		public void onStatusReport(SLEUserFcltuInstance instance, FcltuStatusReport report) {
			reports.add(report);
		}
	}
}
