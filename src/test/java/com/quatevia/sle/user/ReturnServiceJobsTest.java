/*
 * One StandInFixture is shared by all tests of the class; each test makes its own instance and
 * Recorder, so the recorded states and buffers belong to that test alone. A return-service test
 * binds, tries a start the service must refuse, starts correctly, reads a parameter, then hands
 * over to receiveStopUnbind, which waits for data and checks the full state cycle. The frames
 * collected by the Recorder are then examined for what the start asked for.
 */
package com.quatevia.sle.user;

import static com.quatevia.sle.user.StandInFixture.await;
import static com.quatevia.sle.user.StandInFixture.failure;
import static com.quatevia.sle.user.StandInFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quatevia.sle.user.StandInFixture.Recorder;
import com.quatevia.sle.user.service.AllowedReturnFrameQuality;
import com.quatevia.sle.user.service.ControlWordType;
import com.quatevia.sle.user.service.RafGetParameterResponse;
import com.quatevia.sle.user.service.RafParamName;
import com.quatevia.sle.user.service.RcfGetParameterResponse;
import com.quatevia.sle.user.service.RcfParamName;
import com.quatevia.sle.user.service.RocfGetParameterResponse;
import com.quatevia.sle.user.service.RocfParamName;
import com.quatevia.sle.user.service.RocfUpdateMode;
import com.quatevia.sle.user.service.SLEUserRafInstance;
import com.quatevia.sle.user.service.SLEUserRcfInstance;
import com.quatevia.sle.user.service.SLEUserRocfInstance;
import com.quatevia.sle.user.service.SLEUserServiceInstance;
import com.quatevia.sle.user.service.ServiceInstanceException;
import com.quatevia.sle.user.service.StatusReportRequestResponseException;
import com.quatevia.sle.user.service.UnbindReason;
import com.quatevia.sle.user.service.UserServiceState;
import com.quatevia.sle.user.service.data.ReturnFrameQuality;
import com.quatevia.sle.user.service.data.SduRcfStartRequest;
import com.quatevia.sle.user.service.data.TmProductionData;
import com.quatevia.sle.user.service.data.TransferBufferData;
import com.quatevia.sle.user.util.ByteBlock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * RAF, RCF and ROCF against the SLE provider stand-in: bind, start, frames, get parameter, stop,
 * unbind, the start checks, and status reports.
 */
class ReturnServiceJobsTest {

	/**
	 * Started before the first test and closed after the last, so the tests share its provider and
	 * its receivedItems.
	 */
	static StandInFixture fixture;

	@BeforeAll
	static void start() {
		fixture = new StandInFixture();
	}

	@AfterAll
	static void stop() {
		fixture.close();
	}

	/**
	 * The state notices of one bind, start, stop and unbind, the first being the UNBOUND reported
	 * at creation.
	 */
	static final List<UserServiceState> FULL_CYCLE = Arrays.asList(UserServiceState.UNBOUND, UserServiceState.READY,
			UserServiceState.ACTIVE, UserServiceState.READY, UserServiceState.UNBOUND);

	/** Frames of the buffers received so far. */
	static List<TmProductionData> frames(Recorder recorder) {
		// Flattens the buffers in arrival order, keeping only TmProductionData entries and
		// skipping other kinds of transfer-buffer data.
		final List<TmProductionData> frames = new ArrayList<>();
		for (List<TransferBufferData> buffer : recorder.buffers) {
			for (TransferBufferData data : buffer) {
				if (data instanceof TmProductionData) {
					frames.add((TmProductionData) data);
				}
			}
		}
		return frames;
	}

	/** Waits for two buffers, then stops and unbinds, checking the states and the stop notice. */
	static void receiveStopUnbind(SLEUserServiceInstance instance, Recorder recorder) {
		// Two buffers ensure frames were delivered before stopping; the state list is only
		// compared after all five notices have arrived, since they lag the futures.
		waitFor("two transfer buffers", () -> recorder.buffers.size() >= 2);
		await(instance.stopRequest());
		await(instance.unbindRequest(UnbindReason.END));
		waitFor("the state notices", () -> recorder.states.size() == FULL_CYCLE.size());
		assertEquals(FULL_CYCLE, recorder.states);
		assertEquals(Arrays.asList("start", "stop"), recorder.startsAndStops);
	}

	@Test
	void rafDeliversFramesOfAnAllowedQuality() {
		final Recorder recorder = new Recorder();
		final SLEUserRafInstance raf = fixture.raf(recorder);
		await(raf.bindRequest());
		// The ERRED quality must be refused with a ServiceInstanceException; the later GOOD start
		// on the same bound instance must then still succeed.
		assertInstanceOf(ServiceInstanceException.class, failure(raf.startRequest(null, null, AllowedReturnFrameQuality.ERRED)));
		await(raf.startRequest(null, null, AllowedReturnFrameQuality.GOOD));
		final RafGetParameterResponse bufferSize = await(raf.getRafParameter(RafParamName.BUFFER_SIZE));
		assertEquals("3", RafGetParameterResponse.paramValueToString(bufferSize));
		receiveStopUnbind(raf, recorder);

		final TmProductionData frame = frames(recorder).get(0);
		assertEquals(ReturnFrameQuality.GOOD, frame.getQuality());
		assertEquals(64, frame.getData().getLength());
		// The 10-bit field read at byte 0, bit 2 of each frame holds 185, the same value the other
		// services are started with.
		assertEquals(185, frame.getData().readInt(0, 2, 10));
		// The earth receive time must lie within 60000 ms of the test's clock.
		assertEquals(System.currentTimeMillis(), frame.getErt().getMilliseconds(), 60000.0);
	}

	@Test
	void rcfDeliversThePermittedChannelAsked() {
		final Recorder recorder = new Recorder();
		final SLEUserRcfInstance rcf = fixture.rcf(recorder);
		await(rcf.bindRequest());
		// Virtual channel 5 is refused, and the next assertion proves the refusal happens before
		// any RCF start request reaches the provider.
		assertInstanceOf(ServiceInstanceException.class, failure(rcf.startRequest(null, null, 185, 0, 5)));
		assertFalse(fixture.standIn.receivedItems.stream().anyMatch(item -> item instanceof SduRcfStartRequest));
		await(rcf.startRequest(null, null, 185, 0, 1));
		final RcfGetParameterResponse gvcid = await(rcf.getRcfParameter(RcfParamName.REQUESTED_GLOBAL_VCID));
		// The requested global VCID is formatted as (spacecraft, version, [channels]).
		assertEquals("(185,0,[1])", RcfGetParameterResponse.paramValueToString(gvcid));
		receiveStopUnbind(rcf, recorder);

		for (TmProductionData frame : frames(recorder)) {
			// Every frame, not just the first, carries 1 in the 3-bit field at byte 1, bit 4, the
			// channel given to the start.
			assertEquals(1, frame.getData().readInt(1, 4, 3));
		}
	}

	@Test
	void rocfDeliversTheControlWordTypeAsked() {
		final Recorder recorder = new Recorder();
		final SLEUserRocfInstance rocf = fixture.rocf(recorder);
		await(rocf.bindRequest());
		await(rocf.startRequest(null, null, 185, 0, 0, ControlWordType.CLCW, 0, RocfUpdateMode.CONTINUOUS));
		final RocfGetParameterResponse type = await(rocf.getRocfParameter(RocfParamName.REQUESTED_CONTROL_WORD_TYPE));
		assertEquals("CLCW", RocfGetParameterResponse.paramValueToString(type));
		receiveStopUnbind(rocf, recorder);

		// The second frame's data is a 4-byte control word; its first bit is 0 and its last byte
		// holds 1.
		final ByteBlock ocf = frames(recorder).get(1).getData();
		assertEquals(4, ocf.getLength());
		assertEquals(0, ocf.readBit(0));
		assertEquals(1, ocf.readByte(3));
	}

	@Test
	void statusReportsComeOnceAndPeriodicallyUntilStopped() throws InterruptedException {
		final Recorder recorder = new Recorder();
		final SLEUserRafInstance raf = fixture.raf(recorder);
		await(raf.bindRequest());
		await(raf.statusReportRequest());
		// A one-off request yields exactly one report, which must also be the object
		// getLastStatusReport returns.
		waitFor("the immediate report", () -> recorder.reports.size() == 1);
		assertTrue(raf.getLastStatusReport() == recorder.reports.get(0));

		await(raf.statusReportRequest(1));
		// With a period of 1, at least two more reports must follow the first.
		waitFor("two periodic reports", () -> recorder.reports.size() >= 3);
		await(raf.statusReportRequestStop());
		final int reports = recorder.reports.size();
		// After the stop, no report may arrive for 1500 ms, longer than one period.
		Thread.sleep(1500);
		assertEquals(reports, recorder.reports.size());
		// A second stop with no periodic reporting running must fail with a
		// StatusReportRequestResponseException.
		assertInstanceOf(StatusReportRequestResponseException.class, failure(raf.statusReportRequestStop()));
		await(raf.unbindRequest(UnbindReason.END));
	}
}
