/*
 * Round-trips SLE BIND invocations and BIND returns through the ASN1Utils encoders and decoders,
 * and checks that each decoded field matches what was set. Every encoded PDU first passes through
 * body, which unwraps the header and asserts the outer tag before the matching decoder reads the
 * inner sequence. The invocation uses tag 100 and the return uses tag 101. bindRoundTrip builds
 * one request per service type from SIIDS, and both invocation tests share it.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.bouncycastle.asn1.ASN1Sequence;
import org.junit.jupiter.api.Test;

import com.quatevia.sle.user.service.ServiceType;
import com.quatevia.sle.user.service.data.BindRequestDiagnostic;
import com.quatevia.sle.user.service.data.SduSleBindRequest;
import com.quatevia.sle.user.service.data.SduSleBindResponse;
import com.quatevia.sle.user.util.ByteBlock;

/**
 * BIND as the user encodes it and the provider decodes it (the decoded SIID is the provider's
 * service-instance key), and the BIND return the other way.
 */
class BindInvocationTest {

	/**
	 * One SIID per service type. RAF, RCF and ROCF differ only in the last component, while FCLTU
	 * also differs in the third.
	 */
	private static final Map<ServiceType, String> SIIDS = Map.of(
			ServiceType.RAF, "sagr=1.spack=VST-PASS0001.rsl-fg=1.raf=onlt1",
			ServiceType.RCF, "sagr=1.spack=VST-PASS0001.rsl-fg=1.rcf=onlt1",
			ServiceType.ROCF, "sagr=1.spack=VST-PASS0001.rsl-fg=1.rocf=onlt1",
			ServiceType.FCLTU, "sagr=1.spack=VST-PASS0001.fsl-fg=1.cltu=cltu1");

	/**
	 * Fails the test when the decoded header carries a different tag, so a PDU encoded as the
	 * wrong operation never reaches the body decoder.
	 */
	private static ASN1Sequence body(byte[] pdu, int tag) throws Exception {
		SLEASN1Msg msg = ASN1Utils.decodeASN1Header(new ByteBlock(pdu));
		assertEquals(tag, msg.getTag());
		return msg.getMsg();
	}

	private static SduSleBindRequest bindRoundTrip(ServiceType type, int version) throws Exception {
		SduSleBindRequest bind = new SduSleBindRequest();
		bind.setInitiatorId("mcs-user");
		bind.setResponderPort("PORT_RAF_1");
		bind.setServiceType(type);
		bind.setServiceInstanceId(SIIDS.get(type));
		// Both version setters get the same value, and the checks below read back only
		// getVersionNumber.
		bind.setVersion(version);
		bind.setVersionNumber(version);
		SduSleBindRequest out = ASN1Utils.decodeSleBindInvocation(body(ASN1Utils.encodeSleBindInvocation(bind), 100));
		assertEquals(SIIDS.get(type), out.getServiceInstanceId(), type.toString());
		assertEquals(type, out.getServiceType());
		assertEquals(version, out.getVersionNumber(), type.toString());
		assertEquals("mcs-user", out.getInitiatorId(), type.toString());
		assertEquals("PORT_RAF_1", out.getResponderPort(), type.toString());
		// No credentials were set, so the decoder must yield null rather than an empty value.
		assertNull(out.getCredentials(), type.toString());
		return out;
	}

	@Test
	void bindInvocationOfEachServiceTypeKeepsItsServiceInstanceId() throws Exception {
		// Map.of gives no fixed iteration order, so the types may run in any order, but each of
		// the four is visited once.
		for (ServiceType type : SIIDS.keySet()) {
			bindRoundTrip(type, 5);
		}
	}

	@Test
	void versionOneBindUsesTheVersionOneIdentifierTable() throws Exception {
		// This is the only invocation encoded with version 1, while the loop above sends every
		// type with version 5.
		bindRoundTrip(ServiceType.FCLTU, 1);
	}

	@Test
	void bindReturnPositiveAndNegative() throws Exception {
		SduSleBindResponse positive = new SduSleBindResponse();
		// The credentials are treated as opaque bytes here, and the positive return must bring
		// them back byte for byte.
		positive.setCredentials(new byte[] { 0x30, 0x03, 0x02, 0x01, 0x07 });
		positive.setResponderId("sle-provider");
		positive.setSuccessful(true);
		positive.setVersion(4);
		positive.setVersionNumber(4);
		SduSleBindResponse out = ASN1Utils.decodeSleBindReturn(body(ASN1Utils.encodeSleBindReturn(positive), 101));
		assertArrayEquals(positive.getCredentials(), out.getCredentials());
		assertEquals("sle-provider", out.getResponderId());
		assertTrue(out.isSuccessful());
		assertEquals(4, out.getVersionNumber());
		// A successful return carries no diagnostic, so the decoder leaves it null.
		assertNull(out.getDiagnostic());

		// The negative return sets no credentials, and only the responder, the outcome and the
		// diagnostic are checked.
		SduSleBindResponse negative = new SduSleBindResponse();
		negative.setResponderId("sle-provider");
		negative.setSuccessful(false);
		negative.setDiagnostic(BindRequestDiagnostic.NO_SUCH_SERVICE_INSTANCE);
		negative.setVersion(5);
		negative.setVersionNumber(5);
		out = ASN1Utils.decodeSleBindReturn(body(ASN1Utils.encodeSleBindReturn(negative), 101));
		assertEquals("sle-provider", out.getResponderId());
		assertFalse(out.isSuccessful());
		assertEquals(BindRequestDiagnostic.NO_SUCH_SERVICE_INSTANCE, out.getDiagnostic());
	}
}
