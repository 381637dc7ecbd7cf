/*
 * Runs a local SLE provider for the user side to talk to. The constructor registers one RAF, RCF,
 * ROCF and FCLTU service instance each on an ISP1SLEProviderProxy. Each SDU received is recorded
 * in receivedItems and then handled on its service's single-thread executor, which also runs that
 * service's scheduled tasks. Return services start a fixed-rate buffer task after a positive START
 * and cancel it on STOP, UNBIND or abort. FCLTU queues accepted CLTUs and drains them with chained
 * 100 ms tasks.
 */
package com.quatevia.sle.user.standin;

import com.quatevia.sle.user.proxy.SLEProviderProxyInstance;
import com.quatevia.sle.user.proxy.isp1.AuthenticationMode;
import com.quatevia.sle.user.proxy.isp1.ISP1PeerConfigMutable;
import com.quatevia.sle.user.proxy.isp1.impl.ISP1SLEProviderProxy;
import com.quatevia.sle.user.service.AllowedReturnFrameQuality;
import com.quatevia.sle.user.service.ControlWordType;
import com.quatevia.sle.user.service.FcltuParamName;
import com.quatevia.sle.user.service.ForwardServiceDeliveryMode;
import com.quatevia.sle.user.service.RafParamName;
import com.quatevia.sle.user.service.RcfParamName;
import com.quatevia.sle.user.service.RequestedControlWordType;
import com.quatevia.sle.user.service.RequestedReturnFrameQuality;
import com.quatevia.sle.user.service.ReturnServiceDeliveryMode;
import com.quatevia.sle.user.service.RocfParamName;
import com.quatevia.sle.user.service.ServiceType;
import com.quatevia.sle.user.service.data.CltuStatus;
import com.quatevia.sle.user.service.data.FcltuAsyncNotificationType;
import com.quatevia.sle.user.service.data.FcltuGetParamDiagnostic;
import com.quatevia.sle.user.service.data.FcltuTransferDataDiagnostic;
import com.quatevia.sle.user.service.data.LockStatus;
import com.quatevia.sle.user.service.data.LossOfSyncNotification;
import com.quatevia.sle.user.service.data.PeerAbortDiagnostic;
import com.quatevia.sle.user.service.data.RafGetParamDiagnostic;
import com.quatevia.sle.user.service.data.RcfGetParamDiagnostic;
import com.quatevia.sle.user.service.data.RcfStartRequestDiagnostic;
import com.quatevia.sle.user.service.data.ReportRequestType;
import com.quatevia.sle.user.service.data.ReturnFrameQuality;
import com.quatevia.sle.user.service.data.RocfGetParamDiagnostic;
import com.quatevia.sle.user.service.data.RocfStartRequestDiagnostic;
import com.quatevia.sle.user.service.data.Sdu;
import com.quatevia.sle.user.service.data.SduFcltuAsyncNotification;
import com.quatevia.sle.user.service.data.SduFcltuGetParameterRequest;
import com.quatevia.sle.user.service.data.SduFcltuGetParameterResponse;
import com.quatevia.sle.user.service.data.SduFcltuStartRequest;
import com.quatevia.sle.user.service.data.SduFcltuStartResponse;
import com.quatevia.sle.user.service.data.SduFcltuStatusReport;
import com.quatevia.sle.user.service.data.SduFcltuThrowEventRequest;
import com.quatevia.sle.user.service.data.SduFcltuThrowEventResponse;
import com.quatevia.sle.user.service.data.SduFcltuTransferDataRequest;
import com.quatevia.sle.user.service.data.SduFcltuTransferDataResponse;
import com.quatevia.sle.user.service.data.SduInvocation;
import com.quatevia.sle.user.service.data.SduRafGetParameterRequest;
import com.quatevia.sle.user.service.data.SduRafGetParameterResponse;
import com.quatevia.sle.user.service.data.SduRafStartRequest;
import com.quatevia.sle.user.service.data.SduRafStartResponse;
import com.quatevia.sle.user.service.data.SduRafStatusReport;
import com.quatevia.sle.user.service.data.SduRcfGetParameterRequest;
import com.quatevia.sle.user.service.data.SduRcfGetParameterResponse;
import com.quatevia.sle.user.service.data.SduRcfStartRequest;
import com.quatevia.sle.user.service.data.SduRcfStartResponse;
import com.quatevia.sle.user.service.data.SduRcfStatusReport;
import com.quatevia.sle.user.service.data.SduRocfGetParameterRequest;
import com.quatevia.sle.user.service.data.SduRocfGetParameterResponse;
import com.quatevia.sle.user.service.data.SduRocfStartRequest;
import com.quatevia.sle.user.service.data.SduRocfStartResponse;
import com.quatevia.sle.user.service.data.SduRocfStatusReport;
import com.quatevia.sle.user.service.data.SduSleBindRequest;
import com.quatevia.sle.user.service.data.SduSleBindResponse;
import com.quatevia.sle.user.service.data.SduSleScheduleStatusReportRequest;
import com.quatevia.sle.user.service.data.SduSleScheduleStatusReportResponse;
import com.quatevia.sle.user.service.data.SduSleStopRequest;
import com.quatevia.sle.user.service.data.SduSleStopResponse;
import com.quatevia.sle.user.service.data.SduSleUnbindRequest;
import com.quatevia.sle.user.service.data.SduSleUnbindResponse;
import com.quatevia.sle.user.service.data.SduTransferBuffer;
import com.quatevia.sle.user.service.data.StatusReportRequestDiagnostic;
import com.quatevia.sle.user.service.data.SubcarrierLockStatus;
import com.quatevia.sle.user.service.data.TcProductionStatus;
import com.quatevia.sle.user.service.data.TmProductionData;
import com.quatevia.sle.user.service.data.TmProductionStatus;
import com.quatevia.sle.user.service.data.TmProductionStatusNotification;
import com.quatevia.sle.user.service.data.UplinkStatus;
import com.quatevia.sle.user.service.impl.SLEProviderServiceProxyInterface;
import com.quatevia.sle.user.util.ByteBlock;
import com.quatevia.sle.user.util.JavaTimeTag;
import com.quatevia.sle.user.util.concurrent.impl.NamedThreadFactory;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * STAND-IN for an SLE provider at a ground station, which this project can't have. It is not part
 * of the library: it is the smallest provider application that lets every job of the library's
 * user side run, built on the library's own provider side (ISP1SLEProviderProxy) with one
 * SLEProviderServiceProxyInterface per service type. It listens on localhost only.
 * <p>
 * Every reply is computed from what it received and its own state: frames are made from a frame
 * counter and the time, FCLTU returns from the received CLTU ids and its CLTU queue, status
 * reports and parameters from its counters and the last START.
 * <p>
 * Usage: SLEProviderStandIn [port] [--version N] [--abort-after N] [--mute]
 * <ul>
 * <li>--version N: highest SLE version served; a BIND asking more is answered with N.</li>
 * <li>--abort-after N: peer-aborts the association after N frames were sent.</li>
 * <li>--mute: receives everything and answers nothing.</li>
 * </ul>
 */
public class SLEProviderStandIn {

	public static final String PORT_ID = "STANDIN-PORT";
	public static final String USER_NAME = "SLE_USER";
	public static final String PROVIDER_NAME = "SLE_PROVIDER";
	public static final String ANTENNA_ID = "STANDIN-ANT1";
	public static final int SPACECRAFT_ID = 185;
	public static final List<Integer> VIRTUAL_CHANNELS = Arrays.asList(0, 1);
	public static final int FRAME_LENGTH = 64;
	public static final int FRAMES_PER_BUFFER = 3;
	public static final int BUFFER_PERIOD_MS = 200;
	public static final int CLTU_BUFFER_SIZE = 8192;

	/** Highest version it serves; a BIND asking more gets this one. */
	int maxVersion = 5;
	/** Frames sent before it aborts the association; 0 never. */
	long abortAfterFrames = 0;
	/** Answers nothing when set. */
	boolean mute = false;

	final ISP1SLEProviderProxy proxy = new ISP1SLEProviderProxy();

	/** What it received and the aborts it saw, in arrival order, for whoever drives it. */
	public final List<Object> receivedItems = new CopyOnWriteArrayList<>();

	/**
	 * Starts the provider proxy on localhost:port with one service instance of each type. The
	 * user's and the provider's passwords are the peers' names, as bytes.
	 */
	public SLEProviderStandIn(int port, int maxVersion, long abortAfterFrames, boolean mute, AuthenticationMode authMode) {
		this.maxVersion = maxVersion;
		this.abortAfterFrames = abortAfterFrames;
		this.mute = mute;
		proxy.setPortId(PORT_ID);
		proxy.setHostname("localhost");
		proxy.setPort(port);
		proxy.addUser(new ISP1PeerConfigMutable(USER_NAME, USER_NAME.getBytes(StandardCharsets.US_ASCII), authMode));
		proxy.setPeerConfig(new ISP1PeerConfigMutable(PROVIDER_NAME, PROVIDER_NAME.getBytes(StandardCharsets.US_ASCII), authMode));
		for (Service service : new Service[] { new RafService("sagr=1.spack=VST-PASS0001.rsl-fg=1.raf=onlt1"),
				new RcfService("sagr=1.spack=VST-PASS0001.rsl-fg=1.rcf=onlt1"),
				new RocfService("sagr=1.spack=VST-PASS0001.rsl-fg=1.rocf=onlt1"),
				new FcltuService("sagr=1.spack=VST-PASS0001.fsl-fg=1.cltu=cltu1") }) {
			service.instance = proxy.addService(service);
			if (service.instance == null) {
				throw new IllegalStateException("Could not listen on localhost:" + port);
			}
		}
		log("listening on localhost:" + port + ", versions up to " + maxVersion);
	}

	public void shutdown() {
		proxy.shutdown();
	}

	/** Whether it carries that channel: frame version 0 of SPACECRAFT_ID, VIRTUAL_CHANNELS. */
	static boolean serves(int spacecraftId, int frameVersion, int vcid) {
		return spacecraftId == SPACECRAFT_ID && frameVersion == 0 && VIRTUAL_CHANNELS.contains(vcid);
	}

	public static void main(String[] args) throws InterruptedException {
		int port = 5100;
		int version = 5;
		long abortAfter = 0;
		boolean mute = false;
		for (int i = 0; i < args.length; i++) {
			switch (args[i]) {
			case "--version":
				version = Integer.parseInt(args[++i]);
				break;
			case "--abort-after":
				abortAfter = Long.parseLong(args[++i]);
				break;
			case "--mute":
				mute = true;
				break;
			default:
				port = Integer.parseInt(args[i]);
			}
		}
		new SLEProviderStandIn(port, version, abortAfter, mute, AuthenticationMode.NONE);
		Thread.currentThread().join();
	}

	static void log(String message) {
		System.out.println("[stand-in] " + message);
	}

	/**
	 * One service instance: handles the common operations on its own thread, in arrival order.
	 */
	abstract class Service implements SLEProviderServiceProxyInterface {

		final String siid;
		final ServiceType type;
		SLEProviderProxyInstance instance;
		final ScheduledExecutorService executor;
		int version = -1;
		boolean active = false;
		ScheduledFuture<?> periodicReport = null;
		int reportingCycle = 0;
		/** Frames sent in this association. */
		long frameCounter = 0;

		Service(String siid, ServiceType type) {
			this.siid = siid;
			this.type = type;
			this.executor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("StandIn-" + type));
		}

		@Override
		public String getSiid() {
			return siid;
		}

		@Override
		public String getResponderId() {
			return PROVIDER_NAME;
		}

		@Override
		public ServiceType getType() {
			return type;
		}

		@Override
		public void processSdu(Sdu sdu) {
			receivedItems.add(sdu);
			executor.execute(() -> {
				log(type + " received " + sdu.getClass().getSimpleName() + describe(sdu));
				if (!mute) {
					handle(sdu);
				}
			});
		}

		@Override
		public void peerAbort(PeerAbortDiagnostic diag, boolean sendToUser) {
			receivedItems.add(diag);
			executor.execute(() -> {
				log(type + " association aborted: " + diag);
				release();
			});
		}

		@Override
		public void notifyConnectionOpen() {
		}

		@Override
		public void notifyProxyCongested(boolean congested) {
		}

		void handle(Sdu sdu) {
			if (sdu instanceof SduSleBindRequest) {
				final SduSleBindRequest request = (SduSleBindRequest) sdu;
				version = Math.min(request.getVersionNumber(), maxVersion);
				bound();
				final SduSleBindResponse response = new SduSleBindResponse();
				response.setSuccessful(true);
				response.setResponderId(PROVIDER_NAME);
				response.setVersion(version);
				response.setVersionNumber(version);
				instance.send(response);
			} else if (sdu instanceof SduSleUnbindRequest) {
				release();
				final SduSleUnbindResponse response = new SduSleUnbindResponse();
				response.setSuccessful(true);
				response.setVersion(version);
				instance.sendUnbindResponse(response);
			} else if (sdu instanceof SduSleStopRequest) {
				final SduSleStopResponse response = reply(new SduSleStopResponse(), (SduInvocation) sdu);
				response.setSuccessful(true);
				stop();
				active = false;
				instance.send(response);
			} else if (sdu instanceof SduSleScheduleStatusReportRequest) {
				scheduleStatusReport((SduSleScheduleStatusReportRequest) sdu);
			} else {
				handleService(sdu);
			}
		}

		void scheduleStatusReport(SduSleScheduleStatusReportRequest request) {
			final SduSleScheduleStatusReportResponse response = reply(new SduSleScheduleStatusReportResponse(), request);
			final ReportRequestType requestType = request.getReportRequestType();
			if (requestType == ReportRequestType.STOP && periodicReport == null) {
				response.setDiagnostic(StatusReportRequestDiagnostic.ALREADY_STOPPED);
			} else if (requestType == ReportRequestType.PERIODICALLY && request.getReportingCycle() <= 0) {
				response.setDiagnostic(StatusReportRequestDiagnostic.INVALID_REPORTING_CYCLE);
			} else {
				response.setSuccessful(true);
			}
			instance.send(response);
			if (!response.isSuccessful()) {
				return;
			}
			cancelReports();
			if (requestType == ReportRequestType.IMMEDIATELY) {
				sendStatusReport();
			} else if (requestType == ReportRequestType.PERIODICALLY) {
				reportingCycle = request.getReportingCycle();
				periodicReport = executor.scheduleAtFixedRate(this::sendStatusReport, reportingCycle, reportingCycle,
						TimeUnit.SECONDS);
			}
		}

		void cancelReports() {
			if (periodicReport != null) {
				periodicReport.cancel(false);
				periodicReport = null;
			}
		}

		void sendStatusReport() {
			final Sdu report = statusReport();
			report.setVersion(version);
			instance.send(report);
		}

		/** A new association starts: its counters start again. */
		void bound() {
			frameCounter = 0;
		}

		/** Ends the association's activity: no more data or reports. */
		void release() {
			cancelReports();
			stop();
			active = false;
		}

		<T extends SduInvocation> T reply(T response, SduInvocation request) {
			response.setInvokeId(request.getInvokeId());
			response.setVersion(version);
			return response;
		}

		/** Stops sending data. */
		abstract void stop();

		abstract void handleService(Sdu sdu);

		abstract Sdu statusReport();

		String describe(Sdu sdu) {
			if (sdu instanceof SduSleBindRequest) {
				final SduSleBindRequest bind = (SduSleBindRequest) sdu;
				return " from " + bind.getInitiatorId() + " for version " + bind.getVersionNumber();
			}
			return sdu instanceof SduInvocation ? " (invoke id " + ((SduInvocation) sdu).getInvokeId() + ")" : "";
		}
	}

	/**
	 * RAF, RCF and ROCF: after a positive START return, a transfer buffer every BUFFER_PERIOD_MS
	 * until STOP. The first buffer reports the frame synchroniser's lock and the production status.
	 */
	abstract class ReturnService extends Service {

		ScheduledFuture<?> production = null;
		long buffersSent = 0;

		ReturnService(String siid, ServiceType type) {
			super(siid, type);
		}

		void startProduction() {
			active = true;
			buffersSent = 0;
			production = executor.scheduleAtFixedRate(this::sendBuffer, BUFFER_PERIOD_MS, BUFFER_PERIOD_MS,
					TimeUnit.MILLISECONDS);
		}

		@Override
		void stop() {
			if (production != null) {
				production.cancel(false);
				production = null;
			}
		}

		void sendBuffer() {
			final SduTransferBuffer buffer = new SduTransferBuffer();
			buffer.setVersion(version);
			final JavaTimeTag now = JavaTimeTag.now();
			// The frame, symbol, subcarrier and carrier locks here and in the status reports are
			// fixed at IN_LOCK. A real provider reports the lock state of its receiving equipment.
			if (buffersSent % 25 == 0) {
				// Frame lock is acquired at the start of each pass of 25 buffers.
				buffer.add(new LossOfSyncNotification(now, LockStatus.IN_LOCK, SubcarrierLockStatus.IN_LOCK, LockStatus.IN_LOCK));
				buffer.add(new TmProductionStatusNotification(TmProductionStatus.RUNNING));
			}
			for (int i = 0; i < FRAMES_PER_BUFFER; i++) {
				// Frames are made up from the counter and the time. A real provider delivers the
				// frames it received from the spacecraft, each with its own earth receive time.
				final TmProductionData frame = new TmProductionData(now, ANTENNA_ID, 0, frameQuality(), frameData(frameCounter, now));
				buffer.add(frame);
				frameCounter++;
			}
			buffersSent++;
			instance.send(buffer);
			if (abortAfterFrames > 0 && frameCounter >= abortAfterFrames) {
				log(type + " aborting the association after " + frameCounter + " frames");
				release();
				instance.sendPeerAbort(PeerAbortDiagnostic.OTHER_REASON);
			}
		}

		/**
		 * A TM transfer frame: primary header with the GVCID and the frame counts, then the time and
		 * the frame counter, repeated up to the frame length.
		 */
		ByteBlock tmFrame(int frameVersion, int vcid, long counter, JavaTimeTag time) {
			final ByteBlock frame = new ByteBlock(FRAME_LENGTH);
			frame.writeInt(0, 0, frameVersion, 2);
			frame.writeInt(0, 2, SPACECRAFT_ID, 10);
			frame.writeInt(1, 4, vcid, 3);
			frame.writeByte(2, (int) counter);
			frame.writeByte(3, (int) counter);
			for (int offset = 6; offset + 16 <= FRAME_LENGTH; offset += 16) {
				frame.writeLong(offset, time.getMilliseconds());
				frame.writeLong(offset + 8, counter);
			}
			return frame;
		}

		ReturnFrameQuality frameQuality() {
			return null;
		}

		abstract ByteBlock frameData(long counter, JavaTimeTag time);
	}

	class RafService extends ReturnService {

		AllowedReturnFrameQuality quality = null;

		RafService(String siid) {
			super(siid, ServiceType.RAF);
		}

		@Override
		void handleService(Sdu sdu) {
			if (sdu instanceof SduRafStartRequest) {
				quality = ((SduRafStartRequest) sdu).getQuality();
				final SduRafStartResponse response = reply(new SduRafStartResponse(), (SduInvocation) sdu);
				response.setSuccessful(true);
				instance.send(response);
				startProduction();
			} else if (sdu instanceof SduRafGetParameterRequest) {
				final SduRafGetParameterResponse response = reply(new SduRafGetParameterResponse(), (SduInvocation) sdu);
				final RafParamName name = ((SduRafGetParameterRequest) sdu).getParamName();
				response.setParamName(name);
				response.setSuccessful(true);
				switch (name) {
				case BUFFER_SIZE:
					response.setValue(FRAMES_PER_BUFFER);
					break;
				case DELIVERY_MODE:
					response.setValue(ReturnServiceDeliveryMode.RTN_TIMELY_ONLINE.getValue());
					break;
				case REPORTING_CYCLE:
					response.setReportingCycleOn(periodicReport != null);
					response.setValue(reportingCycle);
					break;
				case REQUESTED_FRAME_QUALITY:
					response.setValue(quality == null ? RequestedReturnFrameQuality.UNDEFINED.getValue() : quality.getValue());
					break;
				case PERMITTED_FRAME_QUALITY:
					response.setPermittedFrameQualitySet(EnumSet.allOf(AllowedReturnFrameQuality.class));
					break;
				default:
					response.setSuccessful(false);
					response.setDiagnostic(RafGetParamDiagnostic.UNKNOWN_PARAMETER);
				}
				instance.send(response);
			}
		}

		@Override
		ReturnFrameQuality frameQuality() {
			// Every fourth frame is erred; a GOOD-only start gets only the good ones.
			return frameCounter % 4 == 3 && quality != AllowedReturnFrameQuality.GOOD ? ReturnFrameQuality.ERRED : ReturnFrameQuality.GOOD;
		}

		@Override
		ByteBlock frameData(long counter, JavaTimeTag time) {
			return tmFrame(0, VIRTUAL_CHANNELS.get((int) (counter % VIRTUAL_CHANNELS.size())), counter, time);
		}

		@Override
		Sdu statusReport() {
			final SduRafStatusReport report = new SduRafStatusReport();
			report.setErrorFreeFrameCounter(frameCounter - frameCounter / 4);
			report.setDeliveredFrameCounter(frameCounter);
			report.setFrameSyncLockStatus(LockStatus.IN_LOCK);
			report.setSymbolSyncLockStatus(LockStatus.IN_LOCK);
			report.setSubcarrierLockStatus(SubcarrierLockStatus.IN_LOCK);
			report.setCarrierLockStatus(LockStatus.IN_LOCK);
			report.setTmProductionStatus(active ? TmProductionStatus.RUNNING : TmProductionStatus.HALTED);
			return report;
		}
	}

	class RcfService extends ReturnService {

		int frameVersion = -1;
		int vcid = -1;

		RcfService(String siid) {
			super(siid, ServiceType.RCF);
		}

		@Override
		void handleService(Sdu sdu) {
			if (sdu instanceof SduRcfStartRequest) {
				final SduRcfStartRequest request = (SduRcfStartRequest) sdu;
				final SduRcfStartResponse response = reply(new SduRcfStartResponse(), request);
				if (!serves(request.getSpacecraftId(), request.getFrameVersion(), request.getVirtualChannelId())) {
					response.setDiagnostic(RcfStartRequestDiagnostic.INVALID_GLOBAL_VCID);
					instance.send(response);
					return;
				}
				frameVersion = request.getFrameVersion();
				vcid = request.getVirtualChannelId();
				response.setSuccessful(true);
				instance.send(response);
				startProduction();
			} else if (sdu instanceof SduRcfGetParameterRequest) {
				final SduRcfGetParameterResponse response = reply(new SduRcfGetParameterResponse(), (SduInvocation) sdu);
				final RcfParamName name = ((SduRcfGetParameterRequest) sdu).getParamName();
				response.setParamName(name);
				response.setSuccessful(true);
				switch (name) {
				case BUFFER_SIZE:
					response.setValue(FRAMES_PER_BUFFER);
					break;
				case DELIVERY_MODE:
					response.setValue(ReturnServiceDeliveryMode.RTN_TIMELY_ONLINE.getValue());
					break;
				case REPORTING_CYCLE:
					response.setReportingCycleOn(periodicReport != null);
					response.setValue(reportingCycle);
					break;
				case REQUESTED_GLOBAL_VCID:
					response.setRequestedGlobalVcId(vcid >= 0);
					response.setRequestedSpacecraftId(SPACECRAFT_ID);
					response.setRequestedFrameVersion(frameVersion);
					response.setRequestedVcId(vcid);
					break;
				default:
					response.setSuccessful(false);
					response.setDiagnostic(RcfGetParamDiagnostic.UNKNOWN_PARAMETER);
				}
				instance.send(response);
			}
		}

		@Override
		ByteBlock frameData(long counter, JavaTimeTag time) {
			return tmFrame(frameVersion, vcid, counter, time);
		}

		@Override
		Sdu statusReport() {
			final SduRcfStatusReport report = new SduRcfStatusReport();
			report.setDeliveredFrameCounter(frameCounter);
			report.setFrameSyncLockStatus(LockStatus.IN_LOCK);
			report.setSymbolSyncLockStatus(LockStatus.IN_LOCK);
			report.setSubcarrierLockStatus(SubcarrierLockStatus.IN_LOCK);
			report.setCarrierLockStatus(LockStatus.IN_LOCK);
			report.setTmProductionStatus(active ? TmProductionStatus.RUNNING : TmProductionStatus.HALTED);
			return report;
		}
	}

	class RocfService extends ReturnService {

		int vcid = -1;
		ControlWordType controlWordType = null;
		Integer tcVcid = null;

		RocfService(String siid) {
			super(siid, ServiceType.ROCF);
		}

		@Override
		void handleService(Sdu sdu) {
			if (sdu instanceof SduRocfStartRequest) {
				final SduRocfStartRequest request = (SduRocfStartRequest) sdu;
				final SduRocfStartResponse response = reply(new SduRocfStartResponse(), request);
				if (!serves(request.getSpacecraftId(), request.getFrameVersion(), request.getVirtualChannelId())) {
					response.setDiagnostic(RocfStartRequestDiagnostic.INVALID_GLOBAL_VCID);
					instance.send(response);
					return;
				}
				vcid = request.getVirtualChannelId();
				controlWordType = request.getCwType();
				tcVcid = request.getTcVcid();
				response.setSuccessful(true);
				instance.send(response);
				startProduction();
			} else if (sdu instanceof SduRocfGetParameterRequest) {
				final SduRocfGetParameterResponse response = reply(new SduRocfGetParameterResponse(), (SduInvocation) sdu);
				final RocfParamName name = ((SduRocfGetParameterRequest) sdu).getParamName();
				response.setParamName(name);
				response.setSuccessful(true);
				switch (name) {
				case BUFFER_SIZE:
					response.setValue(FRAMES_PER_BUFFER);
					break;
				case DELIVERY_MODE:
					response.setValue(ReturnServiceDeliveryMode.RTN_TIMELY_ONLINE.getValue());
					break;
				case REPORTING_CYCLE:
					response.setReportingCycleOn(periodicReport != null);
					response.setValue(reportingCycle);
					break;
				case REQUESTED_GLOBAL_VCID:
					response.setRequestedGlobalVcId(vcid >= 0);
					response.setRequestedSpacecraftId(SPACECRAFT_ID);
					response.setRequestedFrameVersion(0);
					response.setRequestedVcId(vcid);
					break;
				case REQUESTED_CONTROL_WORD_TYPE:
					response.setValue(controlWordType == null ? RequestedControlWordType.UNDEFINED.getValue() : controlWordType.getValue());
					break;
				default:
					response.setSuccessful(false);
					response.setDiagnostic(RocfGetParamDiagnostic.UNKNOWN_PARAMETER);
				}
				instance.send(response);
			}
		}

		/**
		 * The frame's operational control field: a CLCW (first bit 0) reporting the TC virtual
		 * channel and the frame counter as report value, or another control word (first bit 1)
		 * holding the counter. ALL alternates the two.
		 */
		@Override
		ByteBlock frameData(long counter, JavaTimeTag time) {
			final boolean clcw = controlWordType == ControlWordType.CLCW
					|| (controlWordType == ControlWordType.ALL && counter % 2 == 0);
			final ByteBlock ocf = new ByteBlock(4);
			if (clcw) {
				ocf.writeInt(1, 0, tcVcid == null ? 0 : tcVcid, 6);
				ocf.writeByte(3, (int) counter);
			} else {
				ocf.writeLong(0, 1, counter, 31);
				ocf.writeBit(0, 1);
			}
			return ocf;
		}

		@Override
		Sdu statusReport() {
			final SduRocfStatusReport report = new SduRocfStatusReport();
			report.setFramesProcessedCounter(frameCounter);
			report.setOcfDeliveredCounter(frameCounter);
			report.setFrameSyncLockStatus(LockStatus.IN_LOCK);
			report.setSymbolSyncLockStatus(LockStatus.IN_LOCK);
			report.setSubcarrierLockStatus(SubcarrierLockStatus.IN_LOCK);
			report.setCarrierLockStatus(LockStatus.IN_LOCK);
			report.setTmProductionStatus(active ? TmProductionStatus.RUNNING : TmProductionStatus.HALTED);
			return report;
		}
	}

	/**
	 * FCLTU: accepted CLTUs wait in a buffer of CLTU_BUFFER_SIZE bytes and are radiated one every
	 * 100 ms; a CLTU-radiated notification follows each one that asked for it.
	 */
	class FcltuService extends Service {

		long expectedCltuId = 0;
		long expectedEventId = 0;
		final ArrayDeque<SduFcltuTransferDataRequest> queue = new ArrayDeque<>();
		int queuedBytes = 0;
		long received = 0;
		long radiated = 0;
		Long lastProcessed = null;
		Long lastOk = null;
		JavaTimeTag radiationStart = null;
		JavaTimeTag radiationStop = null;

		FcltuService(String siid) {
			super(siid, ServiceType.FCLTU);
		}

		@Override
		void bound() {
			received = 0;
			radiated = 0;
			lastProcessed = null;
			lastOk = null;
		}

		@Override
		void handleService(Sdu sdu) {
			if (sdu instanceof SduFcltuStartRequest) {
				final SduFcltuStartRequest request = (SduFcltuStartRequest) sdu;
				expectedCltuId = request.getFirstCltuIdentification() == null ? 0 : request.getFirstCltuIdentification();
				final SduFcltuStartResponse response = reply(new SduFcltuStartResponse(), request);
				response.setSuccessful(true);
				response.setStartProductionTime(JavaTimeTag.now());
				instance.send(response);
				active = true;
			} else if (sdu instanceof SduFcltuTransferDataRequest) {
				transferData((SduFcltuTransferDataRequest) sdu);
			} else if (sdu instanceof SduFcltuThrowEventRequest) {
				final SduFcltuThrowEventRequest request = (SduFcltuThrowEventRequest) sdu;
				final SduFcltuThrowEventResponse response = reply(new SduFcltuThrowEventResponse(), request);
				// Any event invocation id is accepted, and the next expected id is that id plus
				// one. A real FCLTU provider rejects a THROW-EVENT whose id is out of sequence.
				expectedEventId = request.getEventInvocationId() + 1;
				response.setEventInvocationId(expectedEventId);
				response.setSuccessful(true);
				instance.send(response);
			} else if (sdu instanceof SduFcltuGetParameterRequest) {
				getParameter((SduFcltuGetParameterRequest) sdu);
			}
		}

		void transferData(SduFcltuTransferDataRequest request) {
			final SduFcltuTransferDataResponse response = reply(new SduFcltuTransferDataResponse(), request);
			final int length = request.getData() == null ? 0 : request.getData().getLength();
			if (!active) {
				response.setDiagnostic(FcltuTransferDataDiagnostic.UNABLE_TO_PROCESS);
			} else if (request.getCltuId() != expectedCltuId) {
				response.setDiagnostic(FcltuTransferDataDiagnostic.OUT_OF_SEQUENCE);
			} else if (queuedBytes + length > CLTU_BUFFER_SIZE) {
				response.setDiagnostic(FcltuTransferDataDiagnostic.UNABLE_TO_STORE);
			} else {
				received++;
				expectedCltuId = request.getCltuId() + 1;
				// Besides the invoke id, only a CLTU's id, data length and report flag are used
				// here. A real FCLTU provider also holds a CLTU until its earliest radiation time,
				// expires it after its latest one and applies its delay time.
				queue.add(request);
				queuedBytes += length;
				if (queue.size() == 1) {
					executor.schedule(this::radiate, 100, TimeUnit.MILLISECONDS);
				}
				response.setSuccessful(true);
			}
			response.setExpectedCltuId(expectedCltuId);
			response.setCltuBufferAvailable(CLTU_BUFFER_SIZE - queuedBytes);
			instance.send(response);
		}

		void radiate() {
			final SduFcltuTransferDataRequest cltu = queue.poll();
			if (cltu == null) {
				return;
			}
			queuedBytes -= cltu.getData() == null ? 0 : cltu.getData().getLength();
			// Start and stop of radiation are taken back to back, with no radiation time between
			// them. On a real uplink they lie apart by the time the CLTU takes at the uplink bit
			// rate.
			radiationStart = JavaTimeTag.now();
			radiationStop = JavaTimeTag.now();
			lastProcessed = cltu.getCltuId();
			lastOk = cltu.getCltuId();
			radiated++;
			if (cltu.isReport()) {
				final SduFcltuAsyncNotification notification = new SduFcltuAsyncNotification();
				notification.setVersion(version);
				notification.setNotificationType(FcltuAsyncNotificationType.CLTU_RADIATED);
				notification.setCltuLastProcessedId(lastProcessed);
				notification.setCltuLastProcessedRadiationStartTime(radiationStart);
				notification.setCltuLastProcessedCltuStatus(CltuStatus.RADIATED);
				notification.setCltuLastOkId(lastOk);
				notification.setCltuLastOkRadiationStopTime(radiationStop);
				notification.setProductionStatus(TcProductionStatus.OPERATIONAL);
				notification.setUplinkStatus(UplinkStatus.NOMINAL);
				instance.send(notification);
			}
			if (!queue.isEmpty()) {
				executor.schedule(this::radiate, 100, TimeUnit.MILLISECONDS);
			}
		}

		void getParameter(SduFcltuGetParameterRequest request) {
			final SduFcltuGetParameterResponse response = reply(new SduFcltuGetParameterResponse(), request);
			final FcltuParamName name = request.getParamName();
			response.setParamName(name);
			response.setSuccessful(true);
			switch (name) {
			case EXPECTED_SLDU_IDENTIFICATION:
				response.setLongValue(expectedCltuId);
				break;
			case EXPECTED_EVENT_INVOCATION_IDENTIFICATION:
				response.setValue((int) expectedEventId);
				break;
			case DELIVERY_MODE:
				response.setValue(ForwardServiceDeliveryMode.FWD_ONLINE.getValue());
				break;
			case MAXIMUM_SLDU_LENGTH:
				response.setValue(CLTU_BUFFER_SIZE);
				break;
			case REPORTING_CYCLE:
				response.setReportingCycleOn(periodicReport != null);
				response.setValue(reportingCycle);
				break;
			default:
				response.setSuccessful(false);
				response.setDiagnostic(FcltuGetParamDiagnostic.UNKNOWN_PARAMETER);
			}
			instance.send(response);
		}

		/** CLTUs not yet radiated are discarded. */
		@Override
		void stop() {
			active = false;
			queue.clear();
			queuedBytes = 0;
		}

		@Override
		Sdu statusReport() {
			final SduFcltuStatusReport report = new SduFcltuStatusReport();
			report.setCltuLastProcessed(lastProcessed);
			report.setCltuStatus(lastProcessed == null ? null : CltuStatus.RADIATED);
			report.setRadiationStartTime(radiationStart);
			report.setCltuLastOk(lastOk);
			report.setRadiationStopTime(radiationStop);
			report.setProductionStatus(active ? TcProductionStatus.OPERATIONAL : TcProductionStatus.CONFIGURED);
			report.setUplinkStatus(UplinkStatus.NOMINAL);
			report.setNumberOfCltusReceived(received);
			// Every processed CLTU counts as radiated here. A real provider can also end a CLTU as
			// expired or interrupted, so its processed count can be higher than its radiated
			// count.
			report.setNumberOfCltusProcessed(radiated);
			report.setNumberOfCltusRadiated(radiated);
			report.setCltuBufferAvailable(CLTU_BUFFER_SIZE - queuedBytes);
			return report;
		}
	}
}
