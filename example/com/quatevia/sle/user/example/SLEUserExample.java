/*
 * Drives one end-to-end session per configured SLE service against a provider. main loads the
 * configuration, builds each service instance from the shared first proxy configuration, and
 * registers one shared Listener. It hands run the type-specific start and get-parameter calls as
 * lambdas, so run can send them only after bind succeeds. print blocks on every operation future,
 * so the steps run strictly one after another. Listener callbacks arrive on other threads and
 * reach run through the static latch.
 */
package com.quatevia.sle.user.example;

import com.quatevia.sle.user.SLEUserConfigMngtServiceJaxb;
import com.quatevia.sle.user.SLEUserServiceAkkaFactory;
import com.quatevia.sle.user.proxy.SLEUserProxyConfig;
import com.quatevia.sle.user.proxy.isp1.ISP1SLEUserProxyAkkaFactory;
import com.quatevia.sle.user.service.AllowedReturnFrameQuality;
import com.quatevia.sle.user.service.ControlWordType;
import com.quatevia.sle.user.service.FcltuGetParameterResponse;
import com.quatevia.sle.user.service.FcltuParamName;
import com.quatevia.sle.user.service.FcltuStatusReport;
import com.quatevia.sle.user.service.GVCID;
import com.quatevia.sle.user.service.RafGetParameterResponse;
import com.quatevia.sle.user.service.RafParamName;
import com.quatevia.sle.user.service.RafStatusReport;
import com.quatevia.sle.user.service.RcfGetParameterResponse;
import com.quatevia.sle.user.service.RcfParamName;
import com.quatevia.sle.user.service.RcfStatusReport;
import com.quatevia.sle.user.service.RocfGetParameterResponse;
import com.quatevia.sle.user.service.RocfParamName;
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
import com.quatevia.sle.user.service.UnbindReason;
import com.quatevia.sle.user.service.UserServiceState;
import com.quatevia.sle.user.service.data.FcltuAsyncNotification;
import com.quatevia.sle.user.service.data.TmProductionData;
import com.quatevia.sle.user.service.data.TransferBufferData;
import com.quatevia.sle.user.util.ByteBlock;
import com.quatevia.sle.user.util.concurrent.OperationFuture;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The library's example: loads a configuration, creates a proxy and a service instance for each
 * service configured, and runs bind, start, data, status report, get parameter, stop and unbind
 * on each, printing what happens.
 * <p>
 * Usage: SLEUserExample [configuration file], by default example/sle-user-config.xml
 */
public class SLEUserExample {

	/** Counts down the transfer buffers the running service waits for. */
	static volatile CountDownLatch buffers;

	public static void main(String[] args) throws InterruptedException {
		// The default is a relative path, so it resolves against the working directory.
		final String path = args.length > 0 ? args[0] : "example/sle-user-config.xml";
		final SLEUserConfigMngtServiceJaxb configService = new SLEUserConfigMngtServiceJaxb();
		// print waits for the load to finish; on failure nothing else runs.
		if (!print("load " + path, configService.loadConfig(path))) {
			return;
		}
		// Only the first proxy configuration is used, and every service below shares it.
		final SLEUserProxyConfig proxyConfig = configService.getProxies().iterator().next();
		final ISP1SLEUserProxyAkkaFactory proxyFactory = new ISP1SLEUserProxyAkkaFactory();
		final SLEUserServiceAkkaFactory serviceFactory = new SLEUserServiceAkkaFactory();
		// One instance serves all four service types because it implements every listener
		// interface.
		final Listener listener = new Listener();

		for (SLEUserServiceConfig config : configService.getServices()) {
			System.out.println("=== " + config.getType() + " " + config.getSiid());
			final SLEUserServiceInstance service;
			// Any type other than RAF, RCF or ROCF falls to the default branch and is cast to the
			// FCLTU configuration.
			switch (config.getType()) {
			case RAF:
				final SLEUserRafInstance raf = serviceFactory.createRafServiceInstance((SLEUserRafConfig) config,
						proxyFactory.createRafProxy(proxyConfig));
				raf.addListener(listener);
				service = raf;
				// The first two start arguments are passed as null, and all frame qualities are
				// requested.
				run(service, () -> raf.startRequest(null, null, AllowedReturnFrameQuality.ALL),
						() -> raf.getRafParameter(RafParamName.BUFFER_SIZE), r -> RafGetParameterResponse.paramValueToString(r));
				break;
			case RCF:
				final SLEUserRcfInstance rcf = serviceFactory.createRcfServiceInstance((SLEUserRcfConfig) config,
						proxyFactory.createRcfProxy(proxyConfig));
				rcf.addListener(listener);
				service = rcf;
				// Start uses the first permitted GVCID from the configuration, split into its
				// spacecraft, version and channel parts.
				final GVCID gvcid = ((SLEUserRcfConfig) config).getPermittedGVCIDs().iterator().next();
				run(service, () -> rcf.startRequest(null, null, gvcid.getSpacecraftId(), gvcid.getFrameVersion(), gvcid.getVirtualChannel()),
						() -> rcf.getRcfParameter(RcfParamName.REQUESTED_GLOBAL_VCID), r -> RcfGetParameterResponse.paramValueToString(r));
				break;
			case ROCF:
				final SLEUserRocfInstance rocf = serviceFactory.createRocfServiceInstance((SLEUserRocfConfig) config,
						proxyFactory.createRocfProxy(proxyConfig));
				rocf.addListener(listener);
				service = rocf;
				final SLEUserRocfConfig rocfConfig = (SLEUserRocfConfig) config;
				final GVCID ocfGvcid = rocfConfig.getPermittedGVCIDs().iterator().next();
				// ROCF start likewise takes the first permitted GVCID, TC VCID and update mode,
				// and asks for the CLCW control word type.
				run(service, () -> rocf.startRequest(null, null, ocfGvcid.getSpacecraftId(), ocfGvcid.getFrameVersion(),
						ocfGvcid.getVirtualChannel(), ControlWordType.CLCW, rocfConfig.getPermittedTcVCIDs().iterator().next(),
						rocfConfig.getPermittedUpdateModes().iterator().next()),
						() -> rocf.getRocfParameter(RocfParamName.REQUESTED_CONTROL_WORD_TYPE), r -> RocfGetParameterResponse.paramValueToString(r));
				break;
			default:
				final SLEUserFcltuInstance fcltu = serviceFactory.createFcltuServiceInstance((SLEUserFcltuConfig) config,
						proxyFactory.createFcltuProxy(proxyConfig));
				fcltu.addListener(listener);
				service = fcltu;
				// The start future is awaited here so the two transfers and the event are sent
				// only after a successful start; returning the completed future lets run's print
				// report it without waiting again.
				run(service, () -> {
					final OperationFuture<Void> start = fcltu.startRequest(1).awaitUninterruptibly();
					if (start.isSuccess()) {
						print("transfer CLTU 1", fcltu.transferData(new byte[] { (byte) 0xEB, (byte) 0x90, 1, 2, 3 }, true, 0));
						print("transfer CLTU 2", fcltu.transferData(new byte[] { (byte) 0xEB, (byte) 0x90, 4, 5, 6 }, true, 0));
						print("throw event 1", fcltu.throwEvent(1, new byte[] { 0x01 }));
					}
					return start;
				}, () -> fcltu.getFcltuParameter(FcltuParamName.EXPECTED_SLDU_IDENTIFICATION),
						r -> FcltuGetParameterResponse.paramValueToString(r));
				// Printed after run returns, so the counters reflect the state after stop and
				// unbind.
				System.out.println("CLTUs sent " + fcltu.getCltuSend() + ", accepted " + fcltu.getCltuAcc() + ", radiated "
						+ fcltu.getCltuRadiated());
			}
			// Runs whether or not run returned early, so each instance is shut down before the
			// next service is created.
			print("shutdown", service.shutdown());
		}
	}

	/**
	 * Defers an operation so run decides when it is sent, after bind succeeds.
	 */
	interface Request<T> {
		OperationFuture<T> send();
	}

	/**
	 * Turns a get-parameter result into text with the service-specific converter.
	 */
	interface Formatter<T> {
		String format(T value);
	}

	static <T> void run(SLEUserServiceInstance service, Request<Void> start, Request<T> getParameter, Formatter<T> formatter)
			throws InterruptedException {
		// Set before bind so transfer-buffer callbacks from this instance count down the new
		// latch, not the previous service's.
		buffers = new CountDownLatch(3);
		// A failed bind skips start, stop and unbind; main still calls shutdown.
		if (!print("bind", service.bindRequest())) {
			return;
		}
		// Only reached after a successful bind.
		System.out.println("negotiated version " + service.getNegotiatedVersion());
		if (print("start", start.send())) {
			// Waits until three buffers arrive or three seconds pass, whichever comes first, and
			// ignores which of the two happened. The FCLTU callbacks never call printBuffer, so
			// for FCLTU this wait always lasts the full three seconds.
			buffers.await(3, TimeUnit.SECONDS);
			Thread.sleep(500);
		}
		// Sent even when start failed; the report itself comes back through the listener's
		// onStatusReport.
		print("immediate status report", service.statusReportRequest());
		final OperationFuture<T> parameter = getParameter.send();
		if (print("get parameter", parameter)) {
			// result() is read only after print has confirmed success.
			System.out.println("parameter value " + formatter.format(parameter.result()));
		}
		// Stop and unbind are sent in this order even if start failed; each failure is only
		// printed.
		print("stop", service.stopRequest());
		print("unbind", service.unbindRequest(UnbindReason.END));
	}

	/**
	 * Blocks until the future completes, ignoring interrupts, then prints ok or the cause and
	 * returns the success flag for the caller to branch on.
	 */
	static boolean print(String what, OperationFuture<?> future) {
		future.awaitUninterruptibly();
		System.out.println(what + ": " + (future.isSuccess() ? "ok" : "failed, " + future.cause()));
		return future.isSuccess();
	}

	/**
	 * Shows each production frame as hex of at most its first 8 bytes: a 4-byte frame prints all 4
	 * bytes, a 20-byte frame only bytes 0 to 7. Other item kinds show only their class name.
	 */
	static void printBuffer(String type, List<TransferBufferData> buffer) {
		final StringBuilder text = new StringBuilder(type + " transfer buffer: " + buffer.size() + " items");
		for (TransferBufferData data : buffer) {
			if (data instanceof TmProductionData) {
				final ByteBlock frame = ((TmProductionData) data).getData();
				text.append(", frame ").append(frame.toHexString(0, Math.min(8, frame.getLength())));
			} else {
				text.append(", ").append(data.getClass().getSimpleName());
			}
		}
		System.out.println(text);
		// Counts one per buffer, not per item; calls after the latch reaches zero have no effect.
		buffers.countDown();
	}

	/**
	 * Start and stop callbacks are empty; state changes go through one shared printer, and the
	 * buffer and report callbacks print per-type text.
	 */
	static class Listener implements SLEUserRafInstanceListener, SLEUserRcfInstanceListener, SLEUserRocfInstanceListener,
			SLEUserFcltuInstanceListener {

		void state(SLEUserServiceInstance instance, UserServiceState state) {
			System.out.println(instance.getType() + " state " + state);
		}

		@Override
		public void onStart(SLEUserRafInstance instance) {
		}

		@Override
		public void onStop(SLEUserRafInstance instance) {
		}

		@Override
		public void onStateChange(SLEUserRafInstance instance, UserServiceState state) {
			state(instance, state);
		}

		@Override
		public void onTransferBuffer(SLEUserRafInstance instance, int index, int limit, List<TransferBufferData> buffer) {
			printBuffer("RAF", buffer);
		}

		@Override
		public void onStatusReport(SLEUserRafInstance instance, RafStatusReport report) {
			System.out.println("RAF status report: frames delivered " + report.getDeliveredFrameCounter() + ", production "
					+ report.getTmProductionStatus());
		}

		@Override
		public void onStart(SLEUserRcfInstance instance) {
		}

		@Override
		public void onStop(SLEUserRcfInstance instance) {
		}

		@Override
		public void onStateChange(SLEUserRcfInstance instance, UserServiceState state) {
			state(instance, state);
		}

		@Override
		public void onTransferBuffer(SLEUserRcfInstance instance, int dataType, int size, List<TransferBufferData> buffer) {
			printBuffer("RCF", buffer);
		}

		@Override
		public void onStatusReport(SLEUserRcfInstance instance, RcfStatusReport report) {
			System.out.println("RCF status report: frames delivered " + report.getDeliveredFrameCounter());
		}

		@Override
		public void onStart(SLEUserRocfInstance instance) {
		}

		@Override
		public void onStop(SLEUserRocfInstance instance) {
		}

		@Override
		public void onStateChange(SLEUserRocfInstance instance, UserServiceState state) {
			state(instance, state);
		}

		@Override
		public void onTransferBuffer(SLEUserRocfInstance instance, int dataType, int size, List<TransferBufferData> buffer) {
			printBuffer("ROCF", buffer);
		}

		@Override
		public void onStatusReport(SLEUserRocfInstance instance, RocfStatusReport report) {
			System.out.println("ROCF status report: OCFs delivered " + report.getOcfDeliveredCounter());
		}

		@Override
		public void onStart(SLEUserFcltuInstance instance) {
		}

		@Override
		public void onStop(SLEUserFcltuInstance instance) {
		}

		@Override
		public void onStateChange(SLEUserFcltuInstance instance, UserServiceState state) {
			state(instance, state);
		}

		@Override
		public void onAsyncNotification(SLEUserFcltuInstance instance, FcltuAsyncNotification notification) {
			System.out.println("FCLTU notification " + notification.getNotificationType() + ", last CLTU "
					+ notification.getCltuLastProcessedId());
		}

		@Override
		public void onStatusReport(SLEUserFcltuInstance instance, FcltuStatusReport report) {
			System.out.println("FCLTU status report: CLTUs received " + report.getNumberOfCltusReceived() + ", radiated "
					+ report.getNumberOfCltusRadiated());
		}
	}
}
