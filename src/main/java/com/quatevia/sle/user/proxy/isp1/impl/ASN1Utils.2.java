package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.proxy.isp1.CCSDSTimeCoding;
import com.quatevia.sle.user.service.RafParamName;
import com.quatevia.sle.user.service.data.BindRequestDiagnostic;
import com.quatevia.sle.user.service.data.ReportRequestType;
import com.quatevia.sle.user.service.data.SduFcltuGetParameterRequest;
import com.quatevia.sle.user.service.data.SduRafGetParameterRequest;
import com.quatevia.sle.user.service.data.SduRafStartRequest;
import com.quatevia.sle.user.service.data.SduSleBindRequest;
import com.quatevia.sle.user.service.data.SduSleBindResponse;
import com.quatevia.sle.user.service.data.SduSleScheduleStatusReportRequest;
import com.quatevia.sle.user.service.data.SduSleStopRequest;
import com.quatevia.sle.user.service.data.SduSleUnbindRequest;
import java.util.Enumeration;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERVisibleString;

/**
 * Static helpers that turn SLE data units into DER bytes and back. Decoders read sequence elements
 * strictly by position, so the element order must match the sender's order, and any trailing extra
 * elements are never read. Cast errors and missing elements are wrapped in the method's own ISP1
 * exception.
 */
public class ASN1Utils {

	/**
	 * Builds a dotted list of name=value pairs, one per set in the sequence. For example, two sets
	 * give "a=x.b=y", where each name comes from oidToString. An empty sequence returns an empty
	 * string.
	 */
	private static String decodeAsn1ServiceInstanceId(Object obj) throws ISP1DeserializationException {
		try {
			StringBuilder serviceInstanceId = new StringBuilder();
			DERSequence siIdSeq = (DERSequence) obj;
			Enumeration<?> ids = siIdSeq.getObjects();
			boolean first = true;
			while (ids.hasMoreElements()) {
				// The flag puts a separator between pairs only, never before the first one.
				if (first) {
					first = false;
				} else {
					serviceInstanceId.append(".");
				}
				DERSet id = (DERSet) ids.nextElement();
				// Only the first member of each set is read; that member must be a sequence of an
				// OID followed by a VisibleString.
				DERSequence idSeq = (DERSequence) id.getObjectAt(0);
				Enumeration<?> idValues = idSeq.getObjects();
				DERObjectIdentifier oid = (DERObjectIdentifier) idValues.nextElement();
				String siiString = oidToString.get(oid.getId());
				DERVisibleString value = (DERVisibleString) idValues.nextElement();
				serviceInstanceId.append(siiString).append("=").append(value.getString());
			}
			return serviceInstanceId.toString();
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode ServiceInstanceField: ", e);
		}
	}

	/**
	 * Expects exactly this field order: credentials, initiator id, responder port, service type,
	 * version number, service instance id. Fewer elements make nextElement throw, which surfaces
	 * as ISP1DeserializationException.
	 */
	public static SduSleBindRequest decodeSleBindInvocation(ASN1Sequence sleMsg) throws ISP1DeserializationException {
		try {
			SduSleBindRequest bindRequest = new SduSleBindRequest();
			Enumeration<?> e = sleMsg.getObjects();
			Object obj = e.nextElement();
			bindRequest.setCredentials(decodeSleCredentials(obj));

			obj = e.nextElement();
			bindRequest.setInitiatorId(decodeAsn1VisibleString(obj));
			obj = e.nextElement();
			bindRequest.setResponderPort(decodeAsn1VisibleString(obj));
			obj = e.nextElement();
			bindRequest.setServiceType(decodeSleServiceType(obj));
			obj = e.nextElement();
			bindRequest.setVersionNumber(decodeAsn1Integer(obj));
			obj = e.nextElement();
			bindRequest.setServiceInstanceId(decodeAsn1ServiceInstanceId(obj));

			return bindRequest;
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode SleBindInvocation: ", e);
		}
	}

	public static SduSleBindResponse decodeSleBindReturn(ASN1Sequence sleMsg) throws ISP1DeserializationException {
		try {
			SduSleBindResponse bindResponse = new SduSleBindResponse();
			Enumeration<?> e = sleMsg.getObjects();
			Object obj = e.nextElement();
			bindResponse.setCredentials(decodeSleCredentials(obj));

			obj = e.nextElement();
			bindResponse.setResponderId(decodeAsn1VisibleString(obj));
			obj = e.nextElement();
			// The same result element is read again below for either the version or the
			// diagnostic, so obj must not advance here.
			bindResponse.setSuccessful(decodeSleResponseResult(obj));
			// the result element carries either the version number or the diagnostic
			if (bindResponse.isSuccessful()) {
				bindResponse.setDiagnostic(null);
				bindResponse.setVersionNumber(decodeSleBindVersion(obj));
			} else {
				// -1 marks that no version number came back.
				bindResponse.setVersionNumber(-1);
				BindRequestDiagnostic diag = BindRequestDiagnostic.get(decodeSleResponseDiagnostic(obj).intValue());
				// An unmapped diagnostic number throws here, and the outer catch rewraps it with
				// the BindReturn message.
				if (diag == null) {
					throw new ISP1DeserializationException("Unknowned Number for Diagnostic.");
				}
				bindResponse.setDiagnostic(diag);
			}

			return bindResponse;
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode BindReturn: ", e);
		}
	}

	public static SduSleUnbindRequest decodeSleUnbindInvocation(ASN1Sequence sleMsg)
			throws ISP1DeserializationException {
		try {
			SduSleUnbindRequest unbindRequest = new SduSleUnbindRequest();
			Enumeration<?> e = sleMsg.getObjects();
			Object obj = e.nextElement();
			unbindRequest.setCredentials(decodeSleCredentials(obj));

			obj = e.nextElement();
			unbindRequest.setReason(decodeSleUnbindReason(obj));

			return unbindRequest;
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode UnbindInvocation: ", e);
		}
	}

	public static byte[] encodeSleUnbindInvocation(SduSleUnbindRequest unbindRequest)
			throws ISP1SerializationException {

		try {
			// unbind invocation is tagged as 102
			final int tagNo = 102;

			// Calculating all mandatory items encoded length
			int sequenceLength = 0;
			// Each length term must match one write below, in the same order. The buffer is sized
			// from this sum alone, so a missing or extra term makes the writes overrun it or
			// leaves unwritten bytes at the end.
			sequenceLength += calculateSleCredentialsEncodedLength(unbindRequest.getCredentials());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(unbindRequest.getReason().getValue());

			// Calculating message length
			int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tagNo, sequenceLength);

			// building byte array to be transmitted
			byte[] encodedMessage = new byte[msgSize];
			int writtingMark = 0;

			// Beginning Encoding
			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false,
					sequenceLength);

			writtingMark = encodeSleCredentials(encodedMessage, writtingMark, unbindRequest.getCredentials());

			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, unbindRequest.getReason().getValue());

			return encodedMessage;
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode UnbindInvocation: ", e);
		}
	}

	public static SduSleScheduleStatusReportRequest decodeScheduleStatusReportInvocation(ASN1Sequence sleMsg)
			throws ISP1DeserializationException {
		try {
			SduSleScheduleStatusReportRequest scheduleStatusReportRequest = new SduSleScheduleStatusReportRequest();
			Enumeration<?> e = sleMsg.getObjects();
			Object obj = e.nextElement();
			scheduleStatusReportRequest.setCredentials(decodeSleCredentials(obj));
			obj = e.nextElement();
			scheduleStatusReportRequest.setInvokeId(decodeAsn1Integer(obj));
			obj = e.nextElement();
			// The report request element is a choice. The type and, for periodic reports, the
			// cycle both come from the same obj, so obj is not advanced between these two calls.
			scheduleStatusReportRequest.setReportRequestType(decodeSleReportRequestType(obj, "Report Request Type"));
			scheduleStatusReportRequest.setReportingCycle(decodeSleReportingCycle(obj, "ReportingCycle"));
			return scheduleStatusReportRequest;
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode ScheduleStatusReportInvocation: ", e);
		}
	}

	/**
	 * FCLTU version 1 requests use tag 3 unless ignoreVersion1ChoiceTags is set; every other case
	 * uses tag 4.
	 */
	public static byte[] encodeFcltuScheduleStatusReportInvocation(SduSleScheduleStatusReportRequest request,
			boolean ignoreVersion1ChoiceTags) throws ISP1SerializationException {

		// Correct tag no depends on version and runtime setting
		if (request.getVersion() == 1 && (!ignoreVersion1ChoiceTags)) {
			return encodeScheduleStatusReportInvocation(request, 3);
		}

		return encodeScheduleStatusReportInvocation(request, 4);
	}

	/**
	 * RAF version 1 requests use tag 2 unless ignoreVersion1ChoiceTags is set; every other case
	 * uses tag 4.
	 */
	public static byte[] encodeRafScheduleStatusReportInvocation(SduSleScheduleStatusReportRequest request,
			boolean ignoreVersion1ChoiceTags) throws ISP1SerializationException {

		// Correct tag no depends on version and runtime setting
		if (request.getVersion() == 1 && (!ignoreVersion1ChoiceTags)) {
			return encodeScheduleStatusReportInvocation(request, 2);
		}

		return encodeScheduleStatusReportInvocation(request, 4);
	}

	/**
	 * RCF always uses tag 4, whatever the version.
	 */
	public static byte[] encodeRcfScheduleStatusReportInvocation(SduSleScheduleStatusReportRequest request)
			throws ISP1SerializationException {

		return encodeScheduleStatusReportInvocation(request, 4);
	}

	/**
	 * ROCF always uses tag 4, whatever the version.
	 */
	public static byte[] encodeRocfScheduleStatusReportInvocation(SduSleScheduleStatusReportRequest request)
			throws ISP1SerializationException {

		return encodeScheduleStatusReportInvocation(request, 4);
	}

	/**
	 * Shared encoder in which only tagNo differs between services. The report request length comes
	 * from calculateReportRequesTypeEncodedLength, which must stay in step with
	 * encodeRafStatusRequest.
	 */
	private static byte[] encodeScheduleStatusReportInvocation(SduSleScheduleStatusReportRequest request, int tagNo)
			throws ISP1SerializationException {

		try {

			// Calculating all mandatory items encoded length
			int sequenceLength = 0;
			sequenceLength += calculateSleCredentialsEncodedLength(request.getCredentials());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(request.getInvokeId());
			sequenceLength += calculateReportRequesTypeEncodedLength(request);

			// Calculating message length
			int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tagNo, sequenceLength);

			// building byte array to be transmitted
			byte[] encodedMessage = new byte[msgSize];
			int writtingMark = 0;

			// Beginning Encoding
			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false,
					sequenceLength);
			writtingMark = encodeSleCredentials(encodedMessage, writtingMark, request.getCredentials());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, request.getInvokeId());
			writtingMark = encodeRafStatusRequest(encodedMessage, writtingMark, request);

			return encodedMessage;
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode scheduleStatusReportRequest: ", e);
		}

	}

	/**
	 * A periodic report writes the reporting cycle as an integer tagged with PERIODICALLY's value.
	 * Any other type writes a null tagged with its own value, and the cycle is not sent.
	 */
	private static int encodeRafStatusRequest(byte[] encodedMessage, int writtingMark,
			SduSleScheduleStatusReportRequest request) {
		if (request.getReportRequestType() == ReportRequestType.PERIODICALLY) {
			return DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false,
					ReportRequestType.PERIODICALLY.getValue(), request.getReportingCycle());
		}

		return DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, request.getReportRequestType().getValue());

	}

	/**
	 * Must follow the same branches as encodeRafStatusRequest, since its result sizes the buffer
	 * that method writes into.
	 */
	private static int calculateReportRequesTypeEncodedLength(SduSleScheduleStatusReportRequest request)
			throws ISP1SerializationException {
		if (request.getReportRequestType() == ReportRequestType.PERIODICALLY) {
			return DEREncoder.calculateDERTaggedIntegerEncodedLength(false, ReportRequestType.PERIODICALLY.getValue(),
					request.getReportingCycle());
		}

		return DEREncoder.calculateDERTaggedNullEncodedLength(false, request.getReportRequestType().getValue());

	}

	public static byte[] encodeRafStartRequest(SduRafStartRequest startRequest, CCSDSTimeCoding encoding,
			boolean ignoreVersion1ChoiceTags) throws ISP1SerializationException {

		try {
			// Both branches pick tag 0, so neither the version nor ignoreVersion1ChoiceTags
			// changes the output.
			int tagNo;
			// Correct tag no depends on version and runtime setting
			if (startRequest.getVersion() == 1 && (!ignoreVersion1ChoiceTags)) {
				tagNo = 0;
			} else {
				// version 2 uses same tag as version 1 for start request -- Ignoring ignoreVersion1ChoiceTags
				tagNo = 0;
			}
			// Calculating all mandatory items encoded length
			int sequenceLength = 0;
			sequenceLength += calculateSleCredentialsEncodedLength(startRequest.getCredentials());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(startRequest.getInvokeId());
			// Start time comes before stop time here and in the writes below, and
			// decodeRafStartInvocation reads them in the same order.
			sequenceLength += calculateSleConditionalCCSDSTimeEncodedLength(startRequest.getStartTime(), encoding);
			sequenceLength += calculateSleConditionalCCSDSTimeEncodedLength(startRequest.getStopTime(), encoding);
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(startRequest.getQuality().getValue());

			// Calculating message length
			int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tagNo, sequenceLength);

			// building byte array to be transmitted
			byte[] encodedMessage = new byte[msgSize];
			int writtingMark = 0;

			// Beginning Encoding
			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false,
					sequenceLength);

			// Writing Credentials
			writtingMark = encodeSleCredentials(encodedMessage, writtingMark, startRequest.getCredentials());

			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, startRequest.getInvokeId());

			writtingMark = encodeSleConditionalCCSDSTime(encodedMessage, writtingMark, startRequest.getStartTime(), encoding);
			writtingMark = encodeSleConditionalCCSDSTime(encodedMessage, writtingMark, startRequest.getStopTime(), encoding);

			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, startRequest.getQuality().getValue());

			return encodedMessage;
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode RAF Start Invocation: ", e);
		}

	}

	public static SduRafStartRequest decodeRafStartInvocation(ASN1Sequence sleMsg) throws ISP1DeserializationException {
		try {
			SduRafStartRequest rafStartRequest = new SduRafStartRequest();
			Enumeration<?> e = sleMsg.getObjects();

			Object obj = e.nextElement();
			rafStartRequest.setCredentials(decodeSleCredentials(obj));

			obj = e.nextElement();
			rafStartRequest.setInvokeId(decodeAsn1Integer(obj));
			obj = e.nextElement();
			rafStartRequest.setStartTime(decodeSleConditionalTime(obj));
			obj = e.nextElement();
			rafStartRequest.setStopTime(decodeSleConditionalTime(obj));
			obj = e.nextElement();
			rafStartRequest.setQuality(decodeSleAllowedReturnFrameQuality(obj));
			return rafStartRequest;
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode RafStartInvocation: ", e);
		}
	}

	public static SduSleStopRequest decodeRafStopInvocation(ASN1Sequence sleMsg) throws ISP1DeserializationException {
		try {
			return decodeSleStopInvocation(sleMsg);
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode RafStopInvocation: ", e);
		}

	}

	public static SduSleStopRequest decodeRcfStopInvocation(ASN1Sequence sleMsg) throws ISP1DeserializationException {
		try {
			return decodeSleStopInvocation(sleMsg);
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode RcfStopInvocation: ", e);
		}

	}

	public static SduSleStopRequest decodeRocfStopInvocation(ASN1Sequence sleMsg) throws ISP1DeserializationException {
		try {
			return decodeSleStopInvocation(sleMsg);
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode RocfStopInvocation: ", e);
		}

	}

	public static SduSleStopRequest decodeFcltuStopInvocation(ASN1Sequence sleMsg) throws ISP1DeserializationException {
		try {
			return decodeSleStopInvocation(sleMsg);
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode FcltuStopInvocation: ", e);
		}

	}

	/**
	 * Has no try block of its own; each public stop decoder wraps failures with its
	 * service-specific message. Elements after the invoke id are ignored.
	 */
	private static SduSleStopRequest decodeSleStopInvocation(ASN1Sequence sleMsg) throws ISP1DeserializationException {

		SduSleStopRequest sleStopRequest = new SduSleStopRequest();
		Enumeration<?> e = sleMsg.getObjects();
		Object obj = e.nextElement();
		sleStopRequest.setCredentials(decodeSleCredentials(obj));
		obj = e.nextElement();
		sleStopRequest.setInvokeId(decodeAsn1Integer(obj));

		return sleStopRequest;
	}

	/**
	 * RAF version 1 uses tag 1 unless ignoreVersion1ChoiceTags is set; otherwise tag 2.
	 */
	public static byte[] encodeRafStopInvocation(SduSleStopRequest stopRequest, boolean ignoreVersion1ChoiceTags)
			throws ISP1SerializationException {

		try {
			if (stopRequest.getVersion() == 1 && (!ignoreVersion1ChoiceTags)) {
				return encodeSleStopInvocation(stopRequest, 1);
			}

			return encodeSleStopInvocation(stopRequest, 2);

		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode RafStopInvocation: ", e);
		}
	}

	/**
	 * RCF always uses tag 2, whatever the version.
	 */
	public static byte[] encodeRcfStopInvocation(SduSleStopRequest stopRequest) throws ISP1SerializationException {

		try {
			return encodeSleStopInvocation(stopRequest, 2);

		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode RcfStopInvocation: ", e);
		}
	}

	/**
	 * ROCF always uses tag 2, whatever the version.
	 */
	public static byte[] encodeRocfStopInvocation(SduSleStopRequest stopRequest) throws ISP1SerializationException {

		try {
			return encodeSleStopInvocation(stopRequest, 2);

		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode RocfStopInvocation: ", e);
		}
	}

	/**
	 * FCLTU version 1 uses tag 1 unless ignoreVersion1ChoiceTags is set; otherwise tag 2.
	 */
	public static byte[] encodeFcltuStopInvocation(SduSleStopRequest stopRequest, boolean ignoreVersion1ChoiceTags)
			throws ISP1SerializationException {
		try {
			if (stopRequest.getVersion() == 1 && (!ignoreVersion1ChoiceTags)) {
				return encodeSleStopInvocation(stopRequest, 1);
			}

			return encodeSleStopInvocation(stopRequest, 2);

		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode FcltuStopInvocation: ", e);
		}
	}

	/**
	 * Sizes the message from credentials plus invoke id, then writes the same two items in the
	 * same order into an exactly sized array.
	 */
	private static byte[] encodeSleStopInvocation(SduSleStopRequest stopRequest, int tag)
			throws ISP1SerializationException {
		try {
			// Calculating all mandatory items encoded length
			int sequenceLength = 0;
			sequenceLength += calculateSleCredentialsEncodedLength(stopRequest.getCredentials());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(stopRequest.getInvokeId());

			// Calculating message length
			int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tag, sequenceLength);

			// building byte array to be transmitted
			byte[] encodedMessage = new byte[msgSize];
			int writtingMark = 0;
			// Beginning Encoding
			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tag, false,
					sequenceLength);

			writtingMark = encodeSleCredentials(encodedMessage, writtingMark, stopRequest.getCredentials());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, stopRequest.getInvokeId());

			return encodedMessage;
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode Stop Request: ", e);
		}
	}

	public static SduRafGetParameterRequest decodeRafGetParameterInvocation(ASN1Sequence sleMsg)
			throws ISP1DeserializationException {

		try {
			SduRafGetParameterRequest rafGetRequest = new SduRafGetParameterRequest();
			Enumeration<?> e = sleMsg.getObjects();

			Object obj = e.nextElement();
			rafGetRequest.setCredentials(decodeSleCredentials(obj));
			obj = e.nextElement();
			rafGetRequest.setInvokeId(decodeAsn1Integer(obj));

			obj = e.nextElement();
			// The parameter name arrives as a plain integer and is mapped through RafParamName. An
			// unknown number throws, and the outer catch rewraps it with the
			// RafGetParameterInvocation message.
			DERInteger i = (DERInteger) obj;
			RafParamName name = RafParamName.get(i.getValue().intValue());
			if (name == null) {
				throw new ISP1DeserializationException("Unknowned Raf Param Name number." + i.getValue().intValue());
			}
			rafGetRequest.setParamName(name);
			return rafGetRequest;
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode RafGetParameterInvocation: ", e);
		}
	}

	public static byte[] encodeFcltuGetParameterInvocation(SduFcltuGetParameterRequest request,
			boolean ignoreVersion1ChoiceTags) throws ISP1SerializationException {

		try {
			int tagNo;
			// Version 1 uses tag 4 unless ignoreVersion1ChoiceTags is set; every other case uses
			// tag 6.
			if (request.getVersion() == 1 && (!ignoreVersion1ChoiceTags)) {
				tagNo = 4;
			} else {
				tagNo = 6;
			}

			// Calculating all mandatory items encoded length
			int sequenceLength = 0;
			// Credentials, invoke id and parameter name are sized here and written below in the
			// same order.
			sequenceLength += calculateSleCredentialsEncodedLength(request.getCredentials());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(request.getInvokeId());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(request.getParamName().getValue());

			// Calculating message length
			int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tagNo, sequenceLength);

			// building byte array to be transmitted
			byte[] encodedMessage = new byte[msgSize];
			int writtingMark = 0;
			// Beginning Encoding
			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false,
					sequenceLength);

			writtingMark = encodeSleCredentials(encodedMessage, writtingMark, request.getCredentials());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, request.getInvokeId());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, request.getParamName().getValue());

			return encodedMessage;
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode Get Request: ", e);
		}
	}
}
