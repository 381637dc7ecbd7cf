/*
 * Encodes every SLE PDU the ISP1 proxies exchange with ASN1Utils, then decodes it again with the
 * matching ASN1Utils decoder and compares the fields. Each SDU gets version 5 through v5 and is
 * encoded into a byte array. body strips the outer header, asserts the expected tag and hands the
 * inner sequence to the decoder. Times go through CCSDS day-segmented coding with sub-millisecond
 * parts, and several cases push unsigned 32-bit values past the int range. Loops rerun one case
 * over each service, optional field or diagnostic, and each assertion message names the service
 * being checked.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.bouncycastle.asn1.ASN1Sequence;
import org.junit.jupiter.api.Test;

import com.quatevia.sle.user.proxy.isp1.CCSDSTimeCoding;
import com.quatevia.sle.user.service.AllowedReturnFrameQuality;
import com.quatevia.sle.user.service.ControlWordType;
import com.quatevia.sle.user.service.FcltuParamName;
import com.quatevia.sle.user.service.MasterChannelComposition;
import com.quatevia.sle.user.service.MasterChannelCompositionImpl;
import com.quatevia.sle.user.service.RafParamName;
import com.quatevia.sle.user.service.RcfParamName;
import com.quatevia.sle.user.service.RocfParamName;
import com.quatevia.sle.user.service.RocfUpdateMode;
import com.quatevia.sle.user.service.UnbindReason;
import com.quatevia.sle.user.service.data.*;
import com.quatevia.sle.user.util.ByteBlock;
import com.quatevia.sle.user.util.JavaTimeTag;

/**
 * Round trips through ASN1Utils as the ISP1 proxies call it (version 5, version-1 choice tags
 * ignored, optional CLTU id forced, CCSDS day-segmented time): every PDU is encoded by one side,
 * its outer tag checked against the CCSDS PDU tags and its body decoded by the other side.
 */
class ASN1UtilsRoundTripTest {

	/**
	 * Version set on every SDU through v5; the FCLTU start decoder is also given this value.
	 */
	private static final int V = 5;
	private static final CCSDSTimeCoding CODING = CCSDSTimeCoding.TIME_CCSDS;
	/**
	 * (byte) 0xFE is -2 as a Java byte, so the credentials include a negative byte alongside small
	 * positive ones.
	 */
	private static final byte[] CREDENTIALS = { 1, 2, 3, (byte) 0xFE };

	/**
	 * Whole milliseconds come from the ISO instant and the sub-millisecond part is added through
	 * setMicroseconds; T1 is .089 s plus 654.
	 */
	private static JavaTimeTag time(String iso, int micros) {
		JavaTimeTag t = JavaTimeTag.ofEpochMilli(Instant.parse(iso).toEpochMilli());
		t.setMicroseconds(micros);
		return t;
	}

	private static final JavaTimeTag T1 = time("2021-03-04T05:06:07.089Z", 654);
	/**
	 * The last millisecond of its day with 999 as the sub-millisecond part, so any carry in time
	 * coding would move the value into the next day and fail the comparison.
	 */
	private static final JavaTimeTag T2 = time("2021-03-04T23:59:59.999Z", 999);

	/**
	 * The whole PDU goes to decodeASN1Header; the returned tag must equal the number passed in,
	 * and the inner sequence is what each decode* method takes. The same number can appear for
	 * different PDUs, as 8 does for transfer buffers and FCLTU throw-event invocations.
	 */
	private static ASN1Sequence body(byte[] pdu, int tag) throws Exception {
		SLEASN1Msg msg = ASN1Utils.decodeASN1Header(new ByteBlock(pdu));
		assertEquals(tag, msg.getTag());
		return msg.getMsg();
	}

	/**
	 * Returns the same SDU it was given, so construction and version setting fit in one
	 * expression.
	 */
	private static <T extends Sdu> T v5(T sdu) {
		sdu.setVersion(V);
		return sdu;
	}

	// ---- user -> provider ----------------------------------------------------------------------

	@Test
	void startInvocationOfEachService() throws Exception {
		SduRafStartRequest raf = v5(new SduRafStartRequest());
		raf.setCredentials(CREDENTIALS);
		raf.setInvokeId(7);
		raf.setStartTime(T1);
		raf.setQuality(AllowedReturnFrameQuality.ERRED);
		// Only the start time is set here, so the decoded stop time must come back null.
		SduRafStartRequest rafOut = ASN1Utils.decodeRafStartInvocation(body(ASN1Utils.encodeRafStartRequest(raf, CODING, true), 0));
		assertArrayEquals(CREDENTIALS, rafOut.getCredentials());
		assertEquals(7, rafOut.getInvokeId());
		assertEquals(T1, rafOut.getStartTime());
		assertNull(rafOut.getStopTime());
		assertEquals(AllowedReturnFrameQuality.ERRED, rafOut.getQuality());

		// Here only the stop time is set and no credentials, so credentials and start time must
		// both decode as null.
		SduRcfStartRequest rcf = v5(new SduRcfStartRequest());
		rcf.setInvokeId(300);
		rcf.setStopTime(T2);
		// 1023 and 63 are 2^10 - 1 and 2^6 - 1, the largest values that fit in 10 and 6 bits.
		rcf.setSpacecraftId(1023);
		rcf.setFrameVersion(1);
		rcf.setVirtualChannelId(63);
		SduRcfStartRequest rcfOut = ASN1Utils.decodeRcfStartInvocation(body(ASN1Utils.encodeRcfStartInvocation(rcf, CODING), 0));
		assertNull(rcfOut.getCredentials());
		assertEquals(300, rcfOut.getInvokeId());
		assertNull(rcfOut.getStartTime());
		assertEquals(T2, rcfOut.getStopTime());
		assertEquals(1023, rcfOut.getSpacecraftId());
		assertEquals(1, rcfOut.getFrameVersion());
		assertEquals(63, rcfOut.getVirtualChannelId());

		// CLCW of one TC VC on the master channel; then all control words on a VC
		for (ControlWordType cw : new ControlWordType[] { ControlWordType.CLCW, ControlWordType.ALL }) {
			SduRocfStartRequest rocf = v5(new SduRocfStartRequest());
			rocf.setInvokeId(8);
			rocf.setStartTime(T1);
			rocf.setStopTime(T2);
			rocf.setSpacecraftId(0x2AB);
			rocf.setFrameVersion(0);
			// The CLCW pass uses VC -1 with TC VC 42 and change-based updates; the ALL pass uses
			// VC 5, no TC VC and continuous updates.
			rocf.setVirtualChannelId(cw == ControlWordType.CLCW ? -1 : 5);
			rocf.setCwType(cw);
			rocf.setTcVcid(cw == ControlWordType.CLCW ? 42 : null);
			rocf.setUpdateMode(cw == ControlWordType.CLCW ? RocfUpdateMode.CHANGE_BASED : RocfUpdateMode.CONTINUOUS);
			SduRocfStartRequest out = ASN1Utils.decodeRocfStartInvocation(body(ASN1Utils.encodeRocfStartInvocation(rocf, CODING), 0));
			assertEquals(8, out.getInvokeId());
			assertEquals(T1, out.getStartTime());
			assertEquals(T2, out.getStopTime());
			assertEquals(0x2AB, out.getSpacecraftId());
			assertEquals(0, out.getFrameVersion());
			// Each decoded field is compared with what this pass set, so one block of assertions
			// covers both variants, including the null TC VC of the ALL pass.
			assertEquals(rocf.getVirtualChannelId(), out.getVirtualChannelId());
			assertEquals(cw, out.getCwType());
			assertEquals(rocf.getTcVcid(), out.getTcVcid());
			assertEquals(rocf.getUpdateMode(), out.getUpdateMode());
		}

		SduFcltuStartRequest fcltu = v5(new SduFcltuStartRequest());
		fcltu.setInvokeId(9);
		// 3 000 000 000 is above Integer.MAX_VALUE (2 147 483 647), so the id must survive as an
		// unsigned 32-bit value.
		fcltu.setFirstCltuIdentification(3_000_000_000L);
		SduFcltuStartRequest fcltuOut = ASN1Utils.decodeFcltuStartInvocation(
				body(ASN1Utils.encodeFcltuStartInvocation(fcltu, true, true), 0), V, true);
		assertEquals(9, fcltuOut.getInvokeId());
		assertEquals(3_000_000_000L, fcltuOut.getFirstCltuIdentification());
	}

	@Test
	void fcltuTransferDataAndThrowEventInvocations() throws Exception {
		// The outer 9s lie outside the window taken below and must not appear in the decoded data.
		byte[] backing = { 9, 9, (byte) 0xEB, (byte) 0x90, 0x00, (byte) 0xFF, 0x55, 9 };
		// With report true only the earliest radiation time is set; with report false only the
		// latest, so each optional time is checked both present and absent.
		for (boolean report : new boolean[] { true, false }) {
			SduFcltuTransferDataRequest req = v5(new SduFcltuTransferDataRequest());
			req.setInvokeId(11);
			// 2 147 483 648 is 2^31, the first value past the signed 32-bit range.
			req.setCltuId(2_147_483_648L);
			req.setEarliestRadiationTime(report ? T1 : null);
			req.setLatestRadiationTime(report ? null : T2);
			req.setDelayTime(100_000);
			req.setReport(report);
			// Offset 2 and length 5 select backing[2..6], that is EB 90 00 FF 55, which the hex
			// assertion below expects.
			req.setData(new ByteBlock(backing, 2, 5));
			SduFcltuTransferDataRequest out = ASN1Utils.decodeFcltuTransferDataInvocation(
					body(ASN1Utils.encodeFcltuTransferDataInvocation(req, CODING, true), 10));
			assertEquals(11, out.getInvokeId());
			assertEquals(2_147_483_648L, out.getCltuId());
			assertEquals(req.getEarliestRadiationTime(), out.getEarliestRadiationTime());
			assertEquals(req.getLatestRadiationTime(), out.getLatestRadiationTime());
			assertEquals(100_000, out.getDelayTime());
			assertEquals(report, out.isReport());
			assertEquals("EB9000FF55", out.getData().toHexString());
		}

		SduFcltuThrowEventRequest ev = v5(new SduFcltuThrowEventRequest());
		ev.setInvokeId(12);
		// 70 000 is above 65 535, so the event invocation id needs more than 16 bits.
		ev.setEventInvocationId(70_000);
		ev.setEventId(3);
		// 'o', 'n' and 0x80 are 6F, 6E and 80 in hex, and the last byte is negative as a Java
		// byte.
		ev.setQualifier(new ByteBlock(new byte[] { 'o', 'n', (byte) 0x80 }));
		SduFcltuThrowEventRequest evOut = ASN1Utils.decodeFcltuThrowEventInvocation(
				body(ASN1Utils.encodeFcltuThrowEventInvocation(ev, true), 8));
		assertEquals(12, evOut.getInvokeId());
		assertEquals(70_000, evOut.getEventInvocationId());
		assertEquals(3, evOut.getEventId());
		assertEquals("6F6E80", evOut.getQualifier().toHexString());
	}

	@Test
	void getParameterInvocationOfEachService() throws Exception {
		// Each get-parameter invocation carries tag 6 whatever the service; the RCF and ROCF
		// encoders take no boolean argument.
		SduRafGetParameterRequest raf = v5(new SduRafGetParameterRequest());
		raf.setInvokeId(1);
		raf.setParamName(RafParamName.PERMITTED_FRAME_QUALITY);
		SduRafGetParameterRequest rafOut = ASN1Utils.decodeRafGetParameterInvocation(
				body(ASN1Utils.encodeRafGetParameterInvocation(raf, true), 6));
		assertEquals(1, rafOut.getInvokeId());
		assertEquals(RafParamName.PERMITTED_FRAME_QUALITY, rafOut.getParamName());

		SduRcfGetParameterRequest rcf = v5(new SduRcfGetParameterRequest());
		rcf.setInvokeId(2);
		rcf.setParamName(RcfParamName.PERMITTED_GLOBAL_VCID_SET);
		SduRcfGetParameterRequest rcfOut = ASN1Utils.decodeRcfGetParameterInvocation(
				body(ASN1Utils.encodeRcfGetParameterInvocation(rcf), 6));
		assertEquals(2, rcfOut.getInvokeId());
		assertEquals(RcfParamName.PERMITTED_GLOBAL_VCID_SET, rcfOut.getParamName());

		SduRocfGetParameterRequest rocf = v5(new SduRocfGetParameterRequest());
		rocf.setInvokeId(3);
		rocf.setParamName(RocfParamName.REQUESTED_TC_VCID);
		SduRocfGetParameterRequest rocfOut = ASN1Utils.decodeRocfGetParameterInvocation(
				body(ASN1Utils.encodeRocfGetParameterInvocation(rocf), 6));
		assertEquals(3, rocfOut.getInvokeId());
		assertEquals(RocfParamName.REQUESTED_TC_VCID, rocfOut.getParamName());

		SduFcltuGetParameterRequest fcltu = v5(new SduFcltuGetParameterRequest());
		fcltu.setInvokeId(4);
		fcltu.setParamName(FcltuParamName.MODULATION_FREQUENCY);
		SduFcltuGetParameterRequest fcltuOut = ASN1Utils.decodeFcltuGetParameterInvocation(
				body(ASN1Utils.encodeFcltuGetParameterInvocation(fcltu, true), 6));
		assertEquals(4, fcltuOut.getInvokeId());
		assertEquals(FcltuParamName.MODULATION_FREQUENCY, fcltuOut.getParamName());
	}

	@Test
	void scheduleStatusReportImmediateAndPeriodic() throws Exception {
		// An immediate request carries no reporting cycle; the periodic one below carries 600.
		SduSleScheduleStatusReportRequest now = v5(new SduSleScheduleStatusReportRequest());
		now.setInvokeId(20);
		now.setReportRequestType(ReportRequestType.IMMEDIATELY);
		SduSleScheduleStatusReportRequest nowOut = ASN1Utils.decodeScheduleStatusReportInvocation(
				body(ASN1Utils.encodeRafScheduleStatusReportInvocation(now, true), 4));
		assertEquals(20, nowOut.getInvokeId());
		assertEquals(ReportRequestType.IMMEDIATELY, nowOut.getReportRequestType());

		SduSleScheduleStatusReportRequest periodic = v5(new SduSleScheduleStatusReportRequest());
		periodic.setInvokeId(21);
		periodic.setReportRequestType(ReportRequestType.PERIODICALLY);
		periodic.setReportingCycle(600);
		// The periodic request goes through the FCLTU encoder and the immediate one through the
		// RAF encoder, yet both are read by the one generic decoder, so both encoders must produce
		// the same layout.
		SduSleScheduleStatusReportRequest periodicOut = ASN1Utils.decodeScheduleStatusReportInvocation(
				body(ASN1Utils.encodeFcltuScheduleStatusReportInvocation(periodic, true), 4));
		assertEquals(21, periodicOut.getInvokeId());
		assertEquals(ReportRequestType.PERIODICALLY, periodicOut.getReportRequestType());
		assertEquals(600, periodicOut.getReportingCycle());
	}

	@Test
	void stopOfEachServiceAndUnbind() throws Exception {
		// One stop SDU is reused for all four services; each round trip must keep invoke id 30
		// under tag 2.
		SduSleStopRequest stop = v5(new SduSleStopRequest());
		stop.setInvokeId(30);
		assertEquals(30, ASN1Utils.decodeRafStopInvocation(body(ASN1Utils.encodeRafStopInvocation(stop, true), 2)).getInvokeId());
		assertEquals(30, ASN1Utils.decodeRcfStopInvocation(body(ASN1Utils.encodeRcfStopInvocation(stop), 2)).getInvokeId());
		assertEquals(30, ASN1Utils.decodeRocfStopInvocation(body(ASN1Utils.encodeRocfStopInvocation(stop), 2)).getInvokeId());
		assertEquals(30, ASN1Utils.decodeFcltuStopInvocation(body(ASN1Utils.encodeFcltuStopInvocation(stop, true), 2)).getInvokeId());

		SduSleUnbindRequest unbind = v5(new SduSleUnbindRequest());
		// Unbind invocation and return use tags 102 and 103 and carry no invoke id.
		unbind.setReason(UnbindReason.SUSPEND);
		assertEquals(UnbindReason.SUSPEND,
				ASN1Utils.decodeSleUnbindInvocation(body(ASN1Utils.encodeSleUnbindInvocation(unbind), 102)).getReason());
		SduSleUnbindResponse unbound = v5(new SduSleUnbindResponse());
		unbound.setSuccessful(true);
		assertTrue(ASN1Utils.decodeSleUnbindReturn(body(ASN1Utils.encodeSleUnbindReturn(unbound), 103)).isSuccessful());
	}

	// ---- provider -> user ----------------------------------------------------------------------

	@Test
	void startReturnsPositiveAndNegative() throws Exception {
		// a specific diagnostic (< 100) and a common one (>= 100) take different CHOICE tags
		for (RafStartRequestDiagnostic diag : new RafStartRequestDiagnostic[] { null,
				RafStartRequestDiagnostic.INVALID_STOP_TIME, RafStartRequestDiagnostic.DUPLICATE_INVOKE_ID }) {
			// null gives a successful return with no diagnostic; the two non-null cases must come
			// back unsuccessful with the same diagnostic.
			SduRafStartResponse ret = v5(new SduRafStartResponse());
			ret.setInvokeId(7);
			ret.setSuccessful(diag == null);
			ret.setDiagnostic(diag);
			SduRafStartResponse out = ASN1Utils.decodeRafStartReturn(body(ASN1Utils.encodeRafStartReturn(ret, true), 1));
			assertEquals(7, out.getInvokeId());
			assertEquals(diag == null, out.isSuccessful());
			assertEquals(diag, out.getDiagnostic());
		}

		// setSuccessful is never called here, and the decoded return must read as unsuccessful
		// with the INVALID_GLOBAL_VCID diagnostic.
		SduRcfStartResponse rcf = v5(new SduRcfStartResponse());
		rcf.setInvokeId(8);
		rcf.setDiagnostic(RcfStartRequestDiagnostic.INVALID_GLOBAL_VCID);
		SduRcfStartResponse rcfOut = ASN1Utils.decodeRcfStartReturn(body(ASN1Utils.encodeRcfStartReturn(rcf), 1));
		assertEquals(8, rcfOut.getInvokeId());
		assertFalse(rcfOut.isSuccessful());
		assertEquals(RcfStartRequestDiagnostic.INVALID_GLOBAL_VCID, rcfOut.getDiagnostic());

		// The same SDU is encoded twice, first successful, then unsuccessful with a diagnostic.
		SduRocfStartResponse rocf = v5(new SduRocfStartResponse());
		rocf.setInvokeId(9);
		rocf.setSuccessful(true);
		SduRocfStartResponse rocfOut = ASN1Utils.decodeRocfStartReturn(body(ASN1Utils.encodeRocfStartReturn(rocf), 1));
		assertEquals(9, rocfOut.getInvokeId());
		assertTrue(rocfOut.isSuccessful());
		rocf.setSuccessful(false);
		rocf.setDiagnostic(RocfStartRequestDiagnostic.INVALID_TC_VCID);
		assertEquals(RocfStartRequestDiagnostic.INVALID_TC_VCID,
				ASN1Utils.decodeRocfStartReturn(body(ASN1Utils.encodeRocfStartReturn(rocf), 1)).getDiagnostic());

		// A successful FCLTU start return is sent first with only a start production time, then
		// again with a stop time; the diagnostic case reuses the same SDU.
		SduFcltuStartResponse fcltu = v5(new SduFcltuStartResponse());
		fcltu.setInvokeId(10);
		fcltu.setSuccessful(true);
		fcltu.setStartProductionTime(T1);
		SduFcltuStartResponse fcltuOut = ASN1Utils.decodeFcltuStartReturn(body(ASN1Utils.encodeFcltuStartReturn(fcltu, CODING, true), 1));
		assertEquals(10, fcltuOut.getInvokeId());
		assertTrue(fcltuOut.isSuccessful());
		assertEquals(T1, fcltuOut.getStartProductionTime());
		assertNull(fcltuOut.getStopProductionTime());
		fcltu.setStopProductionTime(T2);
		assertEquals(T2, ASN1Utils.decodeFcltuStartReturn(
				body(ASN1Utils.encodeFcltuStartReturn(fcltu, CODING, true), 1)).getStopProductionTime());
		fcltu.setSuccessful(false);
		fcltu.setDiagnostic(FcltuStartRequestDiagnostic.INVALID_CLTU_ID);
		fcltuOut = ASN1Utils.decodeFcltuStartReturn(body(ASN1Utils.encodeFcltuStartReturn(fcltu, CODING, true), 1));
		assertFalse(fcltuOut.isSuccessful());
		assertEquals(FcltuStartRequestDiagnostic.INVALID_CLTU_ID, fcltuOut.getDiagnostic());
	}

	@Test
	void stopAndScheduleStatusReportReturns() throws Exception {
		// A successful RAF stop return is checked first; the failed case is then encoded and
		// decoded as an FCLTU stop return.
		SduSleStopResponse stop = v5(new SduSleStopResponse());
		stop.setInvokeId(30);
		stop.setSuccessful(true);
		SduSleStopResponse stopOut = ASN1Utils.decodeRafStopReturn(body(ASN1Utils.encodeRafStopReturn(stop, true), 3));
		assertEquals(30, stopOut.getInvokeId());
		assertTrue(stopOut.isSuccessful());
		stop.setSuccessful(false);
		stop.setDiagnostic(SleStopRequestDiagnostic.OTHER_REASON);
		stopOut = ASN1Utils.decodeFcltuStopReturn(body(ASN1Utils.encodeFcltuStopReturn(stop, true), 3));
		assertFalse(stopOut.isSuccessful());
		assertEquals(SleStopRequestDiagnostic.OTHER_REASON, stopOut.getDiagnostic());

		// The RCF schedule-status-report return is checked successful, with a specific diagnostic
		// and with a common one.
		for (StatusReportRequestDiagnostic diag : new StatusReportRequestDiagnostic[] { null,
				StatusReportRequestDiagnostic.INVALID_REPORTING_CYCLE, StatusReportRequestDiagnostic.DUPLICATE_INVOKE_ID }) {
			SduSleScheduleStatusReportResponse ret = v5(new SduSleScheduleStatusReportResponse());
			ret.setInvokeId(21);
			ret.setSuccessful(diag == null);
			ret.setDiagnostic(diag);
			SduSleScheduleStatusReportResponse out = ASN1Utils.decodeRcfScheduleStatusReportReturn(
					body(ASN1Utils.encodeRcfScheduleStatusReportReturn(ret), 5));
			assertEquals(21, out.getInvokeId());
			assertEquals(diag == null, out.isSuccessful());
			assertEquals(diag, out.getDiagnostic());
		}
	}

	@Test
	void rafGetParameterReturns() throws Exception {
		// Each RAF parameter is read back through its own typed getter, not a shared value field.
		SduRafGetParameterResponse buffer = rafGet(RafParamName.BUFFER_SIZE);
		buffer.setValue(40_000);
		assertEquals(40_000, rafGetRoundTrip(buffer).getBufferSize());

		SduRafGetParameterResponse latency = rafGet(RafParamName.LATENCY_LIMIT);
		latency.setValue(200);
		assertEquals(200, rafGetRoundTrip(latency).getLatencyLimit());
		// With the latency limit offline, the decoded latency limit becomes null even though value
		// 200 is still set.
		latency.setOnline(false);
		assertNull(rafGetRoundTrip(latency).getLatencyLimit());

		SduRafGetParameterResponse cycle = rafGet(RafParamName.REPORTING_CYCLE);
		cycle.setReportingCycleOn(true);
		cycle.setValue(600);
		assertEquals(600, rafGetRoundTrip(cycle).getReportingCycle());
		// With the reporting cycle off, the decoded cycle is null even though 600 is still set.
		cycle.setReportingCycleOn(false);
		assertNull(rafGetRoundTrip(cycle).getReportingCycle());

		SduRafGetParameterResponse qualities = rafGet(RafParamName.PERMITTED_FRAME_QUALITY);
		// The expected value is compared through Set.equals, so the order of the decoded qualities
		// does not matter.
		qualities.setPermittedFrameQualitySet(EnumSet.of(AllowedReturnFrameQuality.GOOD, AllowedReturnFrameQuality.ALL));
		SduRafGetParameterResponse qualitiesOut = rafGetRoundTrip(qualities);
		assertEquals(RafParamName.PERMITTED_FRAME_QUALITY, qualitiesOut.getParamName());
		assertEquals(Set.of(AllowedReturnFrameQuality.GOOD, AllowedReturnFrameQuality.ALL),
				qualitiesOut.getPermittedFrameQualitySet());

		// A failed return names no parameter, and rafGetRoundTrip expects a null parameter name
		// for it.
		SduRafGetParameterResponse failed = rafGet(RafParamName.MIN_REPORT_CYCLE);
		failed.setSuccessful(false);
		failed.setDiagnostic(RafGetParamDiagnostic.UNKNOWN_PARAMETER);
		SduRafGetParameterResponse failedOut = rafGetRoundTrip(failed);
		assertFalse(failedOut.isSuccessful());
		assertEquals(RafGetParamDiagnostic.UNKNOWN_PARAMETER, failedOut.getDiagnostic());
	}

	/**
	 * Every RAF get-parameter return starts as successful with invoke id 40, which rafGetRoundTrip
	 * checks.
	 */
	private static SduRafGetParameterResponse rafGet(RafParamName name) {
		SduRafGetParameterResponse ret = v5(new SduRafGetParameterResponse());
		ret.setInvokeId(40);
		ret.setSuccessful(true);
		ret.setParamName(name);
		return ret;
	}

	/**
	 * Encodes with tag 7, checks invoke id and success flag, and expects the parameter name only
	 * when the return was successful.
	 */
	private static SduRafGetParameterResponse rafGetRoundTrip(SduRafGetParameterResponse ret) throws Exception {
		SduRafGetParameterResponse out = ASN1Utils.decodeRafGetParameterReturn(
				body(ASN1Utils.encodeRafGetParameterReturn(ret, true), 7));
		assertEquals(40, out.getInvokeId());
		assertEquals(ret.isSuccessful(), out.isSuccessful());
		assertEquals(ret.isSuccessful() ? ret.getParamName() : null, out.getParamName());
		return out;
	}

	@Test
	void fcltuGetParameterReturns() throws Exception {
		// The boolean parameter is sent as false, so a decoder defaulting to false would also
		// pass.
		SduFcltuGetParameterResponse bitLock = fcltuGet(FcltuParamName.BIT_LOCK_REQUIRED);
		bitLock.setBooleanValue(false);
		assertFalse(fcltuGetRoundTrip(bitLock).getBitLockRequired());

		SduFcltuGetParameterResponse frequency = fcltuGet(FcltuParamName.MODULATION_FREQUENCY);
		// 2_100_000_000_0L is 21 000 000 000, above 4 294 967 295 (2^32 - 1), so the frequency
		// needs more than 32 bits.
		frequency.setLongValue(2_100_000_000_0L);
		assertEquals(2_100_000_000_0L, fcltuGetRoundTrip(frequency).getModulationFrequency());

		SduFcltuGetParameterResponse sldu = fcltuGet(FcltuParamName.EXPECTED_SLDU_IDENTIFICATION);
		// 4 000 000 000 is inside the unsigned 32-bit range but above the signed one.
		sldu.setLongValue(4_000_000_000L);
		assertEquals(4_000_000_000L, fcltuGetRoundTrip(sldu).getExpectedSlduId());

		SduFcltuGetParameterResponse event = fcltuGet(FcltuParamName.EXPECTED_EVENT_INVOCATION_IDENTIFICATION);
		event.setValue(300);
		assertEquals(300, fcltuGetRoundTrip(event).getExpectedEventInvocationId());
		// The same value must come back when the SDU is marked version 3 instead of 5.
		event.setVersion(3);
		assertEquals(300, fcltuGetRoundTrip(event).getExpectedEventInvocationId());

		SduFcltuGetParameterResponse length = fcltuGet(FcltuParamName.MAXIMUM_SLDU_LENGTH);
		length.setValue(2048);
		assertEquals(2048, fcltuGetRoundTrip(length).getMaximumSlduLength());

		SduFcltuGetParameterResponse cycle = fcltuGet(FcltuParamName.REPORTING_CYCLE);
		cycle.setReportingCycleOn(true);
		cycle.setValue(120);
		assertEquals(120, fcltuGetRoundTrip(cycle).getReportingCycle());

		SduFcltuGetParameterResponse gvcid = fcltuGet(FcltuParamName.CLCW_GLOBAL_VCID);
		gvcid.setSpacecraftId(0x123);
		gvcid.setFrameVersion(0);
		gvcid.setVcId(7);
		// isClcwConfigRequired is not set before this round trip, yet it decodes as true; after it
		// is set to false, the flag decodes as false.
		SduFcltuGetParameterResponse gvcidOut = fcltuGetRoundTrip(gvcid);
		assertTrue(gvcidOut.isClcwConfigRequired());
		assertEquals(0x123, gvcidOut.getSpacecraftId());
		assertEquals(0, gvcidOut.getFrameVersion());
		assertEquals(7, gvcidOut.getVcId());
		gvcid.setClcwConfigRequired(false);
		assertFalse(fcltuGetRoundTrip(gvcid).isClcwConfigRequired());

		// The physical channel name travels as a string, read back through getClcwPhysicalChannel.
		SduFcltuGetParameterResponse channel = fcltuGet(FcltuParamName.CLCW_PHYSICAL_CHANNEL);
		channel.setClcwProdIf("tm-pc-1");
		assertEquals("tm-pc-1", fcltuGetRoundTrip(channel).getClcwPhysicalChannel());

		// Checks a failed FCLTU return with a diagnostic; fcltuGetRoundTrip expects a null
		// parameter name for it.
		SduFcltuGetParameterResponse failed = fcltuGet(FcltuParamName.PLOP_IN_EFFECT);
		failed.setSuccessful(false);
		failed.setDiagnostic(FcltuGetParamDiagnostic.DUPLICATE_INVOKE_ID);
		SduFcltuGetParameterResponse failedOut = fcltuGetRoundTrip(failed);
		assertFalse(failedOut.isSuccessful());
		assertEquals(FcltuGetParamDiagnostic.DUPLICATE_INVOKE_ID, failedOut.getDiagnostic());
	}

	/**
	 * FCLTU returns start as successful with invoke id 41, which fcltuGetRoundTrip checks.
	 */
	private static SduFcltuGetParameterResponse fcltuGet(FcltuParamName name) {
		SduFcltuGetParameterResponse ret = v5(new SduFcltuGetParameterResponse());
		ret.setInvokeId(41);
		ret.setSuccessful(true);
		ret.setParamName(name);
		return ret;
	}

	/**
	 * Same checks as rafGetRoundTrip, but through the FCLTU encoder and decoder and with invoke id
	 * 41.
	 */
	private static SduFcltuGetParameterResponse fcltuGetRoundTrip(SduFcltuGetParameterResponse ret) throws Exception {
		SduFcltuGetParameterResponse out = ASN1Utils.decodeFcltuGetParameterReturn(
				body(ASN1Utils.encodeFcltuGetParameterReturn(ret, true), 7));
		assertEquals(41, out.getInvokeId());
		assertEquals(ret.isSuccessful(), out.isSuccessful());
		assertEquals(ret.isSuccessful() ? ret.getParamName() : null, out.getParamName());
		return out;
	}

	@Test
	void rcfGetParameterReturnsOfGlobalVcids() throws Exception {
		SduRcfGetParameterResponse requested = v5(new SduRcfGetParameterResponse());
		requested.setInvokeId(42);
		requested.setSuccessful(true);
		requested.setParamName(RcfParamName.REQUESTED_GLOBAL_VCID);
		// The requested global VCID is a choice, set here to the global VCID, which the decoder
		// must report through isRequestedGlobalVcId.
		requested.setRequestedGlobalVcId(true);
		requested.setRequestedSpacecraftId(0x3FF);
		requested.setRequestedFrameVersion(1);
		requested.setRequestedVcId(62);
		SduRcfGetParameterResponse out = ASN1Utils.decodeRcfGetParameterReturn(
				body(ASN1Utils.encodeRcfGetParameterReturn(requested), 7));
		assertEquals(42, out.getInvokeId());
		assertTrue(out.isRequestedGlobalVcId());
		assertEquals(0x3FF, out.getRequestedSpacecraftId());
		assertEquals(1, out.getRequestedFrameVersion());
		assertEquals(62, out.getRequestedVcId());

		// Two master-channel entries are sent: spacecraft 100 with VCs 1 and 2, and spacecraft 200
		// with only VC -1.
		MasterChannelCompositionImpl vcs = new MasterChannelCompositionImpl();
		vcs.setSpacecraftId(100);
		vcs.setFrameVersion(0);
		vcs.addVCID(1);
		vcs.addVCID(2);
		MasterChannelCompositionImpl master = new MasterChannelCompositionImpl();
		master.setSpacecraftId(200);
		master.setFrameVersion(1);
		master.addVCID(-1);
		SduRcfGetParameterResponse permitted = v5(new SduRcfGetParameterResponse());
		permitted.setInvokeId(43);
		permitted.setSuccessful(true);
		permitted.setParamName(RcfParamName.PERMITTED_GLOBAL_VCID_SET);
		permitted.setPermittedGlobalVCID(List.of(vcs, master));
		List<MasterChannelComposition> set = ASN1Utils.decodeRcfGetParameterReturn(
				body(ASN1Utils.encodeRcfGetParameterReturn(permitted), 7)).getPermittedGlobalVCID();
		assertEquals(2, set.size());
		// The decoded order is not asserted; each entry is paired with the one sent by its
		// spacecraft id, 100 or otherwise 200.
		for (MasterChannelComposition mc : set) {
			MasterChannelComposition sent = mc.getSpacecraftId() == 100 ? vcs : master;
			// The message supplier builds its text only if the assertion fails.
			assertTrue(sent.sameAs(mc), () -> "decoded " + mc.getSpacecraftId() + "/" + mc.getVcIds());
		}
	}

	@Test
	void rocfGetParameterReturnsOfTcVcidsAndPermittedSets() throws Exception {
		SduRocfGetParameterResponse tcVcid = rocfGet(RocfParamName.REQUESTED_TC_VCID);
		tcVcid.setRequestedTcVcId(42);
		assertEquals(42, rocfGetRoundTrip(tcVcid).getRequestedTcVcId());

		SduRocfGetParameterResponse tcVcids = rocfGet(RocfParamName.PERMITTED_TC_VCID_SET);
		// List equality checks order as well as content, so the decoder must keep 1, 2, 63 in that
		// order.
		tcVcids.setPermittedTcVcIdSet(List.of(1, 2, 63));
		assertEquals(List.of(1, 2, 63), rocfGetRoundTrip(tcVcids).getPermittedTcVcIdSet());

		SduRocfGetParameterResponse words = rocfGet(RocfParamName.PERMITTED_CONTROL_WORD_TYPE_SET);
		words.setPermittedControlWordTypeSet(List.of(ControlWordType.CLCW, ControlWordType.NOT_CLCW));
		assertEquals(List.of(ControlWordType.CLCW, ControlWordType.NOT_CLCW), rocfGetRoundTrip(words).getPermittedControlWordTypeSet());

		SduRocfGetParameterResponse modes = rocfGet(RocfParamName.PERMITTED_UPDATE_MODE_SET);
		modes.setPermittedUpdateModeSet(List.of(RocfUpdateMode.CHANGE_BASED, RocfUpdateMode.CONTINUOUS));
		assertEquals(List.of(RocfUpdateMode.CHANGE_BASED, RocfUpdateMode.CONTINUOUS), rocfGetRoundTrip(modes).getPermittedUpdateModeSet());
	}

	@Test
	void rcfAndRocfGetParameterReturnsOfLatencyAndReportingCycleWiderThanTheirNames() throws Exception {
		// Latency limit and reporting cycle are read through the generic getValue rather than
		// named getters, for both RCF and ROCF.
		SduRcfGetParameterResponse rcf = v5(new SduRcfGetParameterResponse());
		rcf.setInvokeId(45);
		rcf.setSuccessful(true);
		rcf.setParamName(RcfParamName.LATENCY_LIMIT);
		rcf.setOnline(true);
		// The SDU is reused: once as an online latency limit of 200, then as a reporting cycle of
		// 600 with the flag on.
		rcf.setValue(200);
		assertEquals(200, ASN1Utils.decodeRcfGetParameterReturn(body(ASN1Utils.encodeRcfGetParameterReturn(rcf), 7)).getValue());
		rcf.setParamName(RcfParamName.REPORTING_CYCLE);
		rcf.setReportingCycleOn(true);
		rcf.setValue(600);
		assertEquals(600, ASN1Utils.decodeRcfGetParameterReturn(body(ASN1Utils.encodeRcfGetParameterReturn(rcf), 7)).getValue());

		SduRocfGetParameterResponse latency = rocfGet(RocfParamName.LATENCY_LIMIT);
		latency.setOnline(true);
		latency.setValue(200);
		assertEquals(200, rocfGetRoundTrip(latency).getValue());
		SduRocfGetParameterResponse cycle = rocfGet(RocfParamName.REPORTING_CYCLE);
		cycle.setReportingCycleOn(true);
		cycle.setValue(600);
		assertEquals(600, rocfGetRoundTrip(cycle).getValue());
	}

	private static SduRocfGetParameterResponse rocfGet(RocfParamName name) {
		SduRocfGetParameterResponse ret = v5(new SduRocfGetParameterResponse());
		ret.setInvokeId(44);
		ret.setSuccessful(true);
		ret.setParamName(name);
		return ret;
	}

	private static SduRocfGetParameterResponse rocfGetRoundTrip(SduRocfGetParameterResponse ret) throws Exception {
		// ROCF returns use tag 7 and invoke id 44, and only successful returns are sent through
		// this helper.
		SduRocfGetParameterResponse out = ASN1Utils.decodeRocfGetParameterReturn(body(ASN1Utils.encodeRocfGetParameterReturn(ret), 7));
		assertEquals(44, out.getInvokeId());
		assertTrue(out.isSuccessful());
		assertEquals(ret.getParamName(), out.getParamName());
		return out;
	}

	@Test
	void fcltuTransferDataAndThrowEventReturns() throws Exception {
		// The expected CLTU id and buffer space must survive both the successful and the failed
		// return.
		for (FcltuTransferDataDiagnostic diag : new FcltuTransferDataDiagnostic[] { null, FcltuTransferDataDiagnostic.UNABLE_TO_STORE }) {
			SduFcltuTransferDataResponse ret = v5(new SduFcltuTransferDataResponse());
			ret.setInvokeId(11);
			// 3 000 000 002 is again above the signed 32-bit range.
			ret.setExpectedCltuId(3_000_000_002L);
			ret.setCltuBufferAvailable(200_000);
			ret.setSuccessful(diag == null);
			ret.setDiagnostic(diag);
			SduFcltuTransferDataResponse out = ASN1Utils.decodeFcltuTransferDataReturn(
					body(ASN1Utils.encodeFcltuTransferDataReturn(ret, true), 11));
			assertEquals(11, out.getInvokeId());
			assertEquals(3_000_000_002L, out.getExpectedCltuId());
			assertEquals(200_000, out.getCltuBufferAvailable());
			assertEquals(diag == null, out.isSuccessful());
			assertEquals(diag, out.getDiagnostic());
		}

		// Throw-event returns use tag 9 and must keep the 70 000 event invocation id in both
		// outcomes.
		for (FcltuThrowEventDiagnostic diag : new FcltuThrowEventDiagnostic[] { null, FcltuThrowEventDiagnostic.NO_SUCH_EVENT }) {
			SduFcltuThrowEventResponse ret = v5(new SduFcltuThrowEventResponse());
			ret.setInvokeId(12);
			ret.setEventInvocationId(70_000);
			ret.setSuccessful(diag == null);
			ret.setDiagnostic(diag);
			SduFcltuThrowEventResponse out = ASN1Utils.decodeFcltuThrowEventReturn(
					body(ASN1Utils.encodeFcltuThrowEventReturn(ret, true), 9));
			assertEquals(12, out.getInvokeId());
			assertEquals(70_000, out.getEventInvocationId());
			assertEquals(diag == null, out.isSuccessful());
			assertEquals(diag, out.getDiagnostic());
		}
	}

	@Test
	void fcltuAsyncNotification() throws Exception {
		// The CLTU_RADIATED notification carries both the last processed and the last good CLTU,
		// with their radiation start and stop times.
		SduFcltuAsyncNotification radiated = v5(new SduFcltuAsyncNotification());
		radiated.setNotificationType(FcltuAsyncNotificationType.CLTU_RADIATED);
		radiated.setCltuLastProcessedId(3_000_000_003L);
		radiated.setCltuLastProcessedRadiationStartTime(T1);
		radiated.setCltuLastProcessedCltuStatus(CltuStatus.RADIATED);
		radiated.setCltuLastOkId(3_000_000_003L);
		radiated.setCltuLastOkRadiationStopTime(T2);
		radiated.setProductionStatus(TcProductionStatus.OPERATIONAL);
		radiated.setUplinkStatus(UplinkStatus.NOMINAL);
		SduFcltuAsyncNotification out = ASN1Utils.decodeFcltuAsyncNotificationInvocation(
				body(ASN1Utils.encodeFcltuAsyncNotificationInvocation(radiated, CODING, true), 12));
		assertEquals(FcltuAsyncNotificationType.CLTU_RADIATED, out.getNotificationType());
		assertEquals(3_000_000_003L, out.getCltuLastProcessedId());
		assertEquals(T1, out.getCltuLastProcessedRadiationStartTime());
		assertEquals(CltuStatus.RADIATED, out.getCltuLastProcessedCltuStatus());
		assertEquals(3_000_000_003L, out.getCltuLastOkId());
		assertEquals(T2, out.getCltuLastOkRadiationStopTime());
		assertEquals(TcProductionStatus.OPERATIONAL, out.getProductionStatus());
		assertEquals(UplinkStatus.NOMINAL, out.getUplinkStatus());

		// ACTION_LIST_COMPLETED carries only the event throw id and the statuses; no CLTU ids are
		// set, so both must decode as null.
		SduFcltuAsyncNotification listDone = v5(new SduFcltuAsyncNotification());
		listDone.setNotificationType(FcltuAsyncNotificationType.ACTION_LIST_COMPLETED);
		listDone.setEventThrowId(70_000L);
		listDone.setProductionStatus(TcProductionStatus.INTERRUPTED);
		listDone.setUplinkStatus(UplinkStatus.NO_BIT_LOCK);
		out = ASN1Utils.decodeFcltuAsyncNotificationInvocation(
				body(ASN1Utils.encodeFcltuAsyncNotificationInvocation(listDone, CODING, true), 12));
		assertEquals(FcltuAsyncNotificationType.ACTION_LIST_COMPLETED, out.getNotificationType());
		assertEquals(70_000L, out.getEventThrowId());
		assertNull(out.getCltuLastProcessedId());
		assertNull(out.getCltuLastOkId());
		assertEquals(TcProductionStatus.INTERRUPTED, out.getProductionStatus());
		assertEquals(UplinkStatus.NO_BIT_LOCK, out.getUplinkStatus());
	}

	@Test
	void statusReportOfEachService() throws Exception {
		SduRafStatusReport raf = v5(new SduRafStatusReport());
		// The two counters differ by one, so a swap between them would be caught.
		raf.setErrorFreeFrameCounter(1_000_001);
		raf.setDeliveredFrameCounter(1_000_002);
		raf.setFrameSyncLockStatus(LockStatus.IN_LOCK);
		raf.setSymbolSyncLockStatus(LockStatus.OUT_OF_LOCK);
		raf.setSubcarrierLockStatus(SubcarrierLockStatus.NOT_IN_USE);
		raf.setCarrierLockStatus(LockStatus.UNKNOWN);
		raf.setTmProductionStatus(TmProductionStatus.HALTED);
		SduRafStatusReport rafOut = ASN1Utils.decodeRafStatusReportInvocation(body(ASN1Utils.encodeRafStatusReportInvocation(raf, true), 9));
		assertEquals(1_000_001, rafOut.getErrorFreeFrameCounter());
		assertEquals(1_000_002, rafOut.getDeliveredFrameCounter());
		assertEquals(LockStatus.IN_LOCK, rafOut.getFrameSyncLockStatus());
		assertEquals(LockStatus.OUT_OF_LOCK, rafOut.getSymbolSyncLockStatus());
		assertEquals(SubcarrierLockStatus.NOT_IN_USE, rafOut.getSubcarrierLockStatus());
		assertEquals(LockStatus.UNKNOWN, rafOut.getCarrierLockStatus());
		assertEquals(TmProductionStatus.HALTED, rafOut.getTmProductionStatus());

		SduRcfStatusReport rcf = v5(new SduRcfStatusReport());
		// 65 536 is 2^16, one past the largest 16-bit value.
		rcf.setDeliveredFrameCounter(65_536);
		rcf.setFrameSyncLockStatus(LockStatus.OUT_OF_LOCK);
		rcf.setSymbolSyncLockStatus(LockStatus.UNKNOWN);
		rcf.setSubcarrierLockStatus(SubcarrierLockStatus.OUT_OF_LOCK);
		rcf.setCarrierLockStatus(LockStatus.IN_LOCK);
		rcf.setTmProductionStatus(TmProductionStatus.INTERRUPTED);
		SduRcfStatusReport rcfOut = ASN1Utils.decodeRcfStatusReportInvocation(body(ASN1Utils.encodeRcfStatusReportInvocation(rcf), 9));
		assertEquals(65_536, rcfOut.getDeliveredFrameCounter());
		assertEquals(LockStatus.OUT_OF_LOCK, rcfOut.getFrameSyncLockStatus());
		assertEquals(LockStatus.UNKNOWN, rcfOut.getSymbolSyncLockStatus());
		assertEquals(SubcarrierLockStatus.OUT_OF_LOCK, rcfOut.getSubcarrierLockStatus());
		assertEquals(LockStatus.IN_LOCK, rcfOut.getCarrierLockStatus());
		assertEquals(TmProductionStatus.INTERRUPTED, rcfOut.getTmProductionStatus());

		SduRocfStatusReport rocf = v5(new SduRocfStatusReport());
		// 70 000 and 69 999 differ by one and both need more than 16 bits.
		rocf.setFramesProcessedCounter(70_000);
		rocf.setOcfDeliveredCounter(69_999);
		rocf.setFrameSyncLockStatus(LockStatus.IN_LOCK);
		rocf.setSymbolSyncLockStatus(LockStatus.IN_LOCK);
		rocf.setSubcarrierLockStatus(SubcarrierLockStatus.UNKNOWN);
		rocf.setCarrierLockStatus(LockStatus.OUT_OF_LOCK);
		rocf.setTmProductionStatus(TmProductionStatus.RUNNING);
		SduRocfStatusReport rocfOut = ASN1Utils.decodeRocfStatusReportInvocation(body(ASN1Utils.encodeRocfStatusReportInvocation(rocf), 9));
		assertEquals(70_000, rocfOut.getFramesProcessedCounter());
		assertEquals(69_999, rocfOut.getOcfDeliveredCounter());
		assertEquals(LockStatus.IN_LOCK, rocfOut.getFrameSyncLockStatus());
		assertEquals(LockStatus.IN_LOCK, rocfOut.getSymbolSyncLockStatus());
		assertEquals(SubcarrierLockStatus.UNKNOWN, rocfOut.getSubcarrierLockStatus());
		assertEquals(LockStatus.OUT_OF_LOCK, rocfOut.getCarrierLockStatus());
		assertEquals(TmProductionStatus.RUNNING, rocfOut.getTmProductionStatus());

		SduFcltuStatusReport fcltu = v5(new SduFcltuStatusReport());
		fcltu.setCltuLastProcessed(3_000_000_004L);
		// The radiation start time is left empty and must decode as null, while the stop time is
		// set to T2.
		fcltu.setRadiationStartTime(null);
		fcltu.setCltuStatus(CltuStatus.RADIATION_NOT_STARTED);
		fcltu.setCltuLastOk(3_000_000_003L);
		fcltu.setRadiationStopTime(T2);
		fcltu.setProductionStatus(TcProductionStatus.CONFIGURED);
		fcltu.setUplinkStatus(UplinkStatus.NO_RF_AVAILABLE);
		fcltu.setNumberOfCltusReceived(1000);
		fcltu.setNumberOfCltusProcessed(999);
		fcltu.setNumberOfCltusRadiated(998);
		fcltu.setCltuBufferAvailable(123_456);
		SduFcltuStatusReport fcltuOut = ASN1Utils.decodeFcltuStatusReportInvocation(
				body(ASN1Utils.encodeFcltuStatusReportInvocation(fcltu, CODING, true), 13));
		assertEquals(3_000_000_004L, fcltuOut.getCltuLastProcessed());
		assertNull(fcltuOut.getRadiationStartTime());
		assertEquals(CltuStatus.RADIATION_NOT_STARTED, fcltuOut.getCltuStatus());
		assertEquals(3_000_000_003L, fcltuOut.getCltuLastOk());
		assertEquals(T2, fcltuOut.getRadiationStopTime());
		assertEquals(TcProductionStatus.CONFIGURED, fcltuOut.getProductionStatus());
		assertEquals(UplinkStatus.NO_RF_AVAILABLE, fcltuOut.getUplinkStatus());
		assertEquals(1000, fcltuOut.getNumberOfCltusReceived());
		assertEquals(999, fcltuOut.getNumberOfCltusProcessed());
		assertEquals(998, fcltuOut.getNumberOfCltusRadiated());
		assertEquals(123_456, fcltuOut.getCltuBufferAvailable());
	}

	@Test
	void transferBuffersOfEachReturnServiceWithFramesAndSyncNotifications() throws Exception {
		// The same five-item buffer is encoded and decoded once for each return service, and the
		// service name becomes the message of every assertion.
		for (String service : new String[] { "RAF", "RCF", "ROCF" }) {
			SduTransferBuffer buffer = v5(new SduTransferBuffer());
			// Offset 1 and length 3 select CF FC 1D from the array, so the first and last bytes
			// must not be carried.
			TmProductionData annotated = new TmProductionData(T1, "ANT-KOUROU-15M", 0, ReturnFrameQuality.ERRED,
					new ByteBlock(new byte[] { 0x1A, (byte) 0xCF, (byte) 0xFC, 0x1D, 7 }, 1, 3));
			annotated.setPrivateAnnotation(new byte[] { (byte) 0xAA, 0x55 });
			// 300 zero bytes, a length too large for one byte, with datalink continuity -1 and no
			// private annotation.
			TmProductionData plain = new TmProductionData(T2, "ANT-2", -1, ReturnFrameQuality.GOOD, new ByteBlock(new byte[300]));
			buffer.add(annotated);
			// The constructor takes carrier, subcarrier and symbol status in that order, as the
			// assertions on item 1 below show.
			buffer.add(new LossOfSyncNotification(T2, LockStatus.OUT_OF_LOCK, SubcarrierLockStatus.NOT_IN_USE, LockStatus.UNKNOWN));
			buffer.add(plain);
			buffer.add(new TmProductionStatusNotification(TmProductionStatus.INTERRUPTED));
			buffer.add(new EndOfDataNotification());

			SduTransferBuffer out;
			// RAF's encoder takes an extra boolean that the RCF and ROCF encoders do not; all
			// three use tag 8.
			switch (service) {
			case "RAF":
				out = ASN1Utils.decodeRafTransferBufferInvocation(body(ASN1Utils.encodeRafTransferBufferInvocation(buffer, CODING, true), 8));
				break;
			case "RCF":
				out = ASN1Utils.decodeRcfTransferBufferInvocation(body(ASN1Utils.encodeRcfTransferBufferInvocation(buffer, CODING), 8));
				break;
			default:
				out = ASN1Utils.decodeRocfTransferBufferInvocation(body(ASN1Utils.encodeRocfTransferBufferInvocation(buffer, CODING), 8));
			}
			// The items must come back five in all and in the order added: frame, loss of sync,
			// frame, production status, end of data.
			assertEquals(5, out.getBuffer().size(), service);

			TmProductionData frame = assertInstanceOf(TmProductionData.class, out.getBuffer().get(0), service);
			assertEquals(T1, frame.getErt(), service);
			assertEquals("ANT-KOUROU-15M", frame.getAntennaId(), service);
			assertEquals(0, frame.getDatalinkContinuity(), service);
			// only RAF frames carry a quality; RCF and ROCF frames read as good
			assertEquals(service.equals("RAF") ? ReturnFrameQuality.ERRED : ReturnFrameQuality.GOOD, frame.getQuality(), service);
			assertArrayEquals(new byte[] { (byte) 0xAA, 0x55 }, frame.getPrivateAnnotation(), service);
			assertEquals("CFFC1D", frame.getData().toHexString(), service);

			LossOfSyncNotification loss = assertInstanceOf(LossOfSyncNotification.class, out.getBuffer().get(1), service);
			assertEquals(T2, loss.getTime(), service);
			assertEquals(LockStatus.OUT_OF_LOCK, loss.getCarrierStatus(), service);
			assertEquals(SubcarrierLockStatus.NOT_IN_USE, loss.getSubcarrierStatus(), service);
			assertEquals(LockStatus.UNKNOWN, loss.getSymbolStatus(), service);

			frame = assertInstanceOf(TmProductionData.class, out.getBuffer().get(2), service);
			assertEquals(T2, frame.getErt(), service);
			assertEquals("ANT-2", frame.getAntennaId(), service);
			assertEquals(-1, frame.getDatalinkContinuity(), service);
			assertNull(frame.getPrivateAnnotation(), service);
			// The 300-byte payload is compared with sameAs on the ByteBlock, not through hex
			// strings.
			assertTrue(plain.getData().sameAs(frame.getData()), service);

			assertEquals(TmProductionStatus.INTERRUPTED,
					assertInstanceOf(TmProductionStatusNotification.class, out.getBuffer().get(3), service).getStatus(), service);
			assertInstanceOf(EndOfDataNotification.class, out.getBuffer().get(4), service);
		}
	}

	/** SLE counters and ids are unsigned 32-bit: values from 2^31 up must come back whole. */
	@Test
	void unsignedThirtyTwoBitValuesFromTwoToTheThirtyOneUp() throws Exception {
		// Each value below is above Integer.MAX_VALUE, and 4 294 967 295 is 2^32 - 1, the largest
		// unsigned 32-bit value.
		SduRafStatusReport raf = v5(new SduRafStatusReport());
		raf.setErrorFreeFrameCounter(2_147_483_648L);
		raf.setDeliveredFrameCounter(4_294_967_295L);
		raf.setFrameSyncLockStatus(LockStatus.IN_LOCK);
		raf.setSymbolSyncLockStatus(LockStatus.IN_LOCK);
		raf.setSubcarrierLockStatus(SubcarrierLockStatus.IN_LOCK);
		raf.setCarrierLockStatus(LockStatus.IN_LOCK);
		raf.setTmProductionStatus(TmProductionStatus.RUNNING);
		SduRafStatusReport rafOut = ASN1Utils.decodeRafStatusReportInvocation(body(ASN1Utils.encodeRafStatusReportInvocation(raf, true), 9));
		assertEquals(2_147_483_648L, rafOut.getErrorFreeFrameCounter());
		assertEquals(4_294_967_295L, rafOut.getDeliveredFrameCounter());

		SduRcfStatusReport rcf = v5(new SduRcfStatusReport());
		rcf.setDeliveredFrameCounter(3_000_000_000L);
		rcf.setFrameSyncLockStatus(LockStatus.IN_LOCK);
		rcf.setSymbolSyncLockStatus(LockStatus.IN_LOCK);
		rcf.setSubcarrierLockStatus(SubcarrierLockStatus.IN_LOCK);
		rcf.setCarrierLockStatus(LockStatus.IN_LOCK);
		rcf.setTmProductionStatus(TmProductionStatus.RUNNING);
		assertEquals(3_000_000_000L, ASN1Utils.decodeRcfStatusReportInvocation(
				body(ASN1Utils.encodeRcfStatusReportInvocation(rcf), 9)).getDeliveredFrameCounter());

		SduRocfStatusReport rocf = v5(new SduRocfStatusReport());
		rocf.setFramesProcessedCounter(3_000_000_000L);
		rocf.setOcfDeliveredCounter(3_000_000_001L);
		rocf.setFrameSyncLockStatus(LockStatus.IN_LOCK);
		rocf.setSymbolSyncLockStatus(LockStatus.IN_LOCK);
		rocf.setSubcarrierLockStatus(SubcarrierLockStatus.IN_LOCK);
		rocf.setCarrierLockStatus(LockStatus.IN_LOCK);
		rocf.setTmProductionStatus(TmProductionStatus.RUNNING);
		SduRocfStatusReport rocfOut = ASN1Utils.decodeRocfStatusReportInvocation(body(ASN1Utils.encodeRocfStatusReportInvocation(rocf), 9));
		assertEquals(3_000_000_000L, rocfOut.getFramesProcessedCounter());
		assertEquals(3_000_000_001L, rocfOut.getOcfDeliveredCounter());

		SduFcltuStatusReport fcltu = v5(new SduFcltuStatusReport());
		fcltu.setProductionStatus(TcProductionStatus.OPERATIONAL);
		fcltu.setUplinkStatus(UplinkStatus.NOMINAL);
		fcltu.setNumberOfCltusReceived(3_000_000_000L);
		fcltu.setNumberOfCltusProcessed(3_000_000_001L);
		fcltu.setNumberOfCltusRadiated(3_000_000_002L);
		SduFcltuStatusReport fcltuOut = ASN1Utils.decodeFcltuStatusReportInvocation(
				body(ASN1Utils.encodeFcltuStatusReportInvocation(fcltu, CODING, true), 13));
		assertEquals(3_000_000_000L, fcltuOut.getNumberOfCltusReceived());
		assertEquals(3_000_000_001L, fcltuOut.getNumberOfCltusProcessed());
		assertEquals(3_000_000_002L, fcltuOut.getNumberOfCltusRadiated());

		// Only the success flag and buffer space are set; invoke id and CLTU ids are left unset.
		SduFcltuTransferDataResponse data = v5(new SduFcltuTransferDataResponse());
		data.setSuccessful(true);
		data.setCltuBufferAvailable(4_000_000_000L);
		assertEquals(4_000_000_000L, ASN1Utils.decodeFcltuTransferDataReturn(
				body(ASN1Utils.encodeFcltuTransferDataReturn(data, true), 11)).getCltuBufferAvailable());

		// The throw-event invocation and return each carry 3 000 000 000 as event invocation id,
		// and no other field is set.
		SduFcltuThrowEventRequest event = v5(new SduFcltuThrowEventRequest());
		event.setEventInvocationId(3_000_000_000L);
		assertEquals(3_000_000_000L, ASN1Utils.decodeFcltuThrowEventInvocation(
				body(ASN1Utils.encodeFcltuThrowEventInvocation(event, true), 8)).getEventInvocationId());

		SduFcltuThrowEventResponse thrown = v5(new SduFcltuThrowEventResponse());
		thrown.setSuccessful(true);
		thrown.setEventInvocationId(3_000_000_000L);
		assertEquals(3_000_000_000L, ASN1Utils.decodeFcltuThrowEventReturn(
				body(ASN1Utils.encodeFcltuThrowEventReturn(thrown, true), 9)).getEventInvocationId());

	}
}
