/*
 * One FCLTU test walks the whole cycle against the fixture: a transfer refused before start, two
 * CLTUs accepted after start, radiation notices and counters, an event, a parameter read, then
 * stop and unbind. The expected CLTU identifier starts from the value given to startRequest and
 * rises by one with each accepted CLTU, which ties together the responses, the notifications and
 * the parameter value checked later.
 */
package com.quatevia.sle.user;

import static com.quatevia.sle.user.StandInFixture.await;
import static com.quatevia.sle.user.StandInFixture.failure;
import static com.quatevia.sle.user.StandInFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.quatevia.sle.user.StandInFixture.Recorder;
import com.quatevia.sle.user.service.FcltuGetParameterResponse;
import com.quatevia.sle.user.service.FcltuParamName;
import com.quatevia.sle.user.service.SLEUserFcltuInstance;
import com.quatevia.sle.user.service.ServiceInstanceException;
import com.quatevia.sle.user.service.UnbindReason;
import com.quatevia.sle.user.service.UserServiceState;
import com.quatevia.sle.user.service.data.FcltuAsyncNotificationType;
import com.quatevia.sle.user.service.data.FcltuTransferDataResponse;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class FcltuJobTest {

	@Test
	void cltusAreAcceptedAndRadiatedInSequence() {
		try (StandInFixture fixture = new StandInFixture()) {
			final Recorder recorder = new Recorder();
			final SLEUserFcltuInstance fcltu = fixture.fcltu(recorder);
			await(fcltu.bindRequest());
			// Before start the transfer must fail with a ServiceInstanceException and count
			// nothing as sent.
			assertInstanceOf(ServiceInstanceException.class, failure(fcltu.transferData(new byte[] { 1 }, true, 0)));
			assertEquals(0, fcltu.getCltuSend());

			await(fcltu.startRequest(10));
			// Started with 10, so the first CLTU is 10; each response gives the next expected
			// identifier: 11 after the first, 12 after the second.
			final FcltuTransferDataResponse first = await(fcltu.transferData(new byte[] { (byte) 0xEB, (byte) 0x90, 1 }, true, 0));
			final FcltuTransferDataResponse second = await(fcltu.transferData(new byte[] { (byte) 0xEB, (byte) 0x90, 2, 3 }, true, 0));
			assertEquals(11, first.getExpectedCltuId());
			assertEquals(12, second.getExpectedCltuId());
			// Available buffer after the first 3-byte CLTU: 8192 - 3 = 8189.
			assertEquals(8192 - 3, first.getCltuBufferAvailable());
			assertEquals(12, fcltu.getExpectedCltuId());

			// Radiation is reported asynchronously; the second notification is for the second
			// CLTU, whose last processed identifier is 11.
			waitFor("two CLTU-radiated notifications", () -> recorder.notifications.size() == 2);
			assertEquals(FcltuAsyncNotificationType.CLTU_RADIATED, recorder.notifications.get(1).getNotificationType());
			assertEquals(11L, recorder.notifications.get(1).getCltuLastProcessedId());
			// The radiated counter also lags the responses, so it is polled before the sent and
			// accepted counters are compared.
			waitFor("the counters", () -> fcltu.getCltuRadiated() == 2);
			assertEquals(2, fcltu.getCltuSend());
			assertEquals(2, fcltu.getCltuAcc());

			// The first event accepted moves the expected event invocation identifier from 0 to 1.
			await(fcltu.throwEvent(7, new byte[] { 1 }));
			assertEquals(1, fcltu.getExpectedEventInvocationId());
			final FcltuGetParameterResponse expected = await(fcltu.getFcltuParameter(FcltuParamName.EXPECTED_SLDU_IDENTIFICATION));
			// The parameter shows the same 12 as getExpectedCltuId after two CLTUs.
			assertEquals("12", FcltuGetParameterResponse.paramValueToString(expected));

			await(fcltu.stopRequest());
			await(fcltu.unbindRequest(UnbindReason.END));
			// Five notices: UNBOUND at creation, then one for each of bind, start, stop and
			// unbind.
			waitFor("the state notices", () -> recorder.states.size() == 5);
			assertEquals(Arrays.asList(UserServiceState.UNBOUND, UserServiceState.READY, UserServiceState.ACTIVE,
					UserServiceState.READY, UserServiceState.UNBOUND), recorder.states);
		}
	}
}
