package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.proxy.isp1.CCSDSTimeCoding;
import com.quatevia.sle.user.service.data.CltuStatus;
import com.quatevia.sle.user.service.data.FcltuStartRequestDiagnostic;
import com.quatevia.sle.user.service.data.SduFcltuAsyncNotification;
import com.quatevia.sle.user.service.data.SduFcltuStartResponse;
import com.quatevia.sle.user.service.data.SduFcltuStatusReport;
import com.quatevia.sle.user.service.data.TcProductionStatus;
import com.quatevia.sle.user.service.data.UplinkStatus;
import com.quatevia.sle.user.util.JavaTimeTag;
import com.quatevia.sle.user.util.impl.ByteUtils;
import java.util.Enumeration;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERTaggedObject;

public class ASN1Utils {

	/**
	 * Returns the mark just past the bytes it wrote. Callers chain that mark into the next encode
	 * call.
	 */
	private static int encodeFcltuCltuNotification(byte[] encodedMessage, int writtingMark,
			SduFcltuAsyncNotification fcltuAsyncNotificationInvocation) throws ISP1SerializationException {

		// The notification's own value is the context tag number. The three list and event kinds
		// also carry the event throw id as the integer content. The others are tagged nulls.
		switch (fcltuAsyncNotificationInvocation.getNotificationType()) {
			case ACTION_LIST_COMPLETED:
			case ACTION_LIST_NOT_COMPLETED:
			case EVENT_CONDITION_EVALUATED_TO_FALSE:
				// The false flag selects implicit tagging, so the tag replaces the integer's own
				// tag.
				return DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, 
						false,
						fcltuAsyncNotificationInvocation.getNotificationType().getValue(), 
						fcltuAsyncNotificationInvocation.getEventThrowId());

			case CLTU_RADIATED:
			case SLDU_EXPIRED:
			case PRODUCTION_INTERRUPTED:
			case PRODUCTION_HALTED:
			case PRODUCTION_OPERATIONAL:
			case BUFFER_EMPTY:
				return DEREncoder.encodeDERTaggedNull(encodedMessage,
						writtingMark, false, fcltuAsyncNotificationInvocation.getNotificationType().getValue());

			// This is reached for any type not listed above, for example a type added to the enum
			// later.
			default:
				throw new ISP1SerializationException(
						"Failed to encode CLTU Notification. Unexpected Cltu Notification Type");
		}

	}

	/**
	 * Unlike last processed, the stop time here is not conditional and is encoded directly.
	 */
	private static int encodeFcltuCltuLastOk(byte[] encodedMessage, int writtingMark, Long cltuId,
			JavaTimeTag time, CCSDSTimeCoding encoding) throws ISP1SerializationException {
		try {
			// A null cltuId means no CLTU has been reported, and it becomes a null under tag 0.
			// The time argument is then ignored. When the id is present, a tag 1 sequence of id
			// and time is written instead.
			if (cltuId == null) {
				return DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, 
						false, 0);
			} else {
				int sequenceLength = 0;
				sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(cltuId);
				sequenceLength += calculateSleCCSDSTimeEncodedLength(time, encoding);

				writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 1, false,
						sequenceLength);

				writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, cltuId);
				writtingMark = encodeSleCCSDSTime(encodedMessage, writtingMark, time, encoding);
			}
			return writtingMark;
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to encode CLTU Last Ok: ", e);
		}
	}

	/**
	 * This must count the same bytes that encodeFcltuCltuLastOk writes for the same arguments. The
	 * status report allocates its buffer from this value.
	 */
	private static int calculateFcltuCltuLastOkEncodedLength(Long cltuId, JavaTimeTag time, CCSDSTimeCoding encoding)
			throws ISP1SerializationException {
		try {
			if (cltuId == null) {
				return DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
			} else {
				int sequenceLength = 0;
				sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(cltuId);
				sequenceLength += calculateSleCCSDSTimeEncodedLength(time, encoding);

				return DEREncoder.calculateDERTaggedSequenceLength(false, 1, sequenceLength);
			}

		} catch (Exception e) {
			// This is a length calculation, but it reports the encode message so that errors read
			// the same from both passes.
			throw new ISP1SerializationException("Failed to encode CLTU Last Ok: ", e);
		}
	}

	private static int encodeFcltuCltuLastProcessed(byte[] encodedMessage, int writtingMark, Long cltuId,
			JavaTimeTag time, CltuStatus status, CCSDSTimeCoding encoding) throws ISP1SerializationException {
		try {
			if (cltuId == null) {
				return DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, 
						false, 0);
			} else {
				// Here the radiation time is conditional (it may be null), but the status must not
				// be null, because its value is always encoded.
				int sequenceLength = 0;
				sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(cltuId);
				sequenceLength += calculateSleConditionalCCSDSTimeEncodedLength(time, encoding);
				sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(status.getValue());

				writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 1, false,
						sequenceLength);

				writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, cltuId);
				writtingMark = encodeSleConditionalCCSDSTime(encodedMessage, writtingMark, time,
						encoding);
				writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, status.getValue());
			}
			return writtingMark;
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to encode CLTU Last Processed: ", e);
		}
	}

	/**
	 * This must mirror encodeFcltuCltuLastProcessed, including the conditional time, which costs a
	 * null when it is absent.
	 */
	private static int calculateFcltuCltuLastProcessedEncodedLength(Long cltuId, JavaTimeTag time, CltuStatus status,
			CCSDSTimeCoding encoding) throws ISP1SerializationException {
		try {
			if (cltuId == null) {
				return DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
			} else {
				int sequenceLength = 0;
				sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(cltuId);
				sequenceLength += calculateSleConditionalCCSDSTimeEncodedLength(time, encoding);
				sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(status.getValue());

				return DEREncoder.calculateDERTaggedSequenceLength(false, 1, sequenceLength);
			}
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to encode CLTU Last Processed: ", e);
		}
	}

	/**
	 * This mirrors encodeSleConditionalCCSDSTime byte for byte. Change both together.
	 */
	private static int calculateSleConditionalCCSDSTimeEncodedLength(JavaTimeTag time, CCSDSTimeCoding encoding)
			throws ISP1SerializationException {
		if (time == null) {
			return DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
		} else {
			int taggedObjectLength = calculateSleCCSDSTimeEncodedLength(time, encoding);

			return DEREncoder.calculateDERTaggedObjectEncodedLength(true, 1, taggedObjectLength);
		}
	}

	private static int encodeSleConditionalCCSDSTime(byte[] encodedMessage, int writtingMark, JavaTimeTag time,
			CCSDSTimeCoding encoding) throws ISP1SerializationException {
		// An absent time becomes an implicit null under tag 0. A present time goes under tag 1, so
		// a decoder tells the two apart by tag number alone.
		if (time == null) {
			return DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, 
					false, 0);
		} else {
			int taggedObjectLength = calculateSleCCSDSTimeEncodedLength(time, encoding);

			// This is an explicit tag, so its header wraps a complete time encoding, and the
			// content length is that time's full encoded length.
			// calculateSleConditionalCCSDSTimeEncodedLength mirrors this with the explicit flag
			// set to true.
			writtingMark = DEREncoder.encodeDERTaggedObjectExplicitHeader(encodedMessage, writtingMark, 1,
					taggedObjectLength);

			writtingMark = encodeSleCCSDSTime(encodedMessage, writtingMark, time, encoding);
			return writtingMark;
		}
	}

	public static byte[] encodeFcltuStatusReportInvocation(SduFcltuStatusReport fcltuStatusReportInvocation,
			CCSDSTimeCoding encoding, boolean ignoreVersion1ChoiceTags) throws ISP1SerializationException {
		try {
			int tagNo;
			// A version-1 report uses tag 5 unless the caller asks to ignore the version-1 choice
			// tags. Every other case uses tag 13. The same tag must go into the size calculation
			// and into the header.
			if (fcltuStatusReportInvocation.getVersion() == 1 && !ignoreVersion1ChoiceTags) {
				tagNo = 5;
			} else {
				tagNo = 13;
			}

			int sequenceLength = 0;
			sequenceLength += 
					calculateSleCredentialsEncodedLength(fcltuStatusReportInvocation.getCredentials());

			sequenceLength += calculateFcltuCltuLastProcessedEncodedLength(fcltuStatusReportInvocation.getCltuLastProcessed(),
					fcltuStatusReportInvocation.getRadiationStartTime(), fcltuStatusReportInvocation.getCltuStatus(),
					encoding);

			sequenceLength += calculateFcltuCltuLastOkEncodedLength(fcltuStatusReportInvocation.getCltuLastOk(),
					fcltuStatusReportInvocation.getRadiationStopTime(), encoding);

			sequenceLength += DEREncoder
					.calculateDERIntegerEncodedLength(fcltuStatusReportInvocation.getProductionStatus().getValue());
			sequenceLength += DEREncoder
					.calculateDERIntegerEncodedLength(fcltuStatusReportInvocation.getUplinkStatus().getValue());
			sequenceLength += DEREncoder
					.calculateDERIntegerEncodedLength(fcltuStatusReportInvocation.getNumberOfCltusReceived());
			sequenceLength += DEREncoder
					.calculateDERIntegerEncodedLength(fcltuStatusReportInvocation.getNumberOfCltusProcessed());
			sequenceLength += DEREncoder
					.calculateDERIntegerEncodedLength(fcltuStatusReportInvocation.getNumberOfCltusRadiated());
			sequenceLength += DEREncoder
					.calculateDERIntegerEncodedLength(fcltuStatusReportInvocation.getCltuBufferAvailable());

			int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tagNo, sequenceLength);

			// The buffer has exactly the size computed from the calculate* helpers, and the final
			// mark is not checked against it. Each encode* call below must write exactly what its
			// calculate* twin counted, in the same order. Otherwise the array overflows or ends in
			// unused zero bytes.
			byte[] encodedMessage = new byte[msgSize];
			int writtingMark = 0;

			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false,
					sequenceLength);

			writtingMark = encodeSleCredentials(encodedMessage, writtingMark,
					fcltuStatusReportInvocation.getCredentials());
			writtingMark = encodeFcltuCltuLastProcessed(encodedMessage, writtingMark,
					fcltuStatusReportInvocation.getCltuLastProcessed(),
					fcltuStatusReportInvocation.getRadiationStartTime(), fcltuStatusReportInvocation.getCltuStatus(),
					encoding);
			writtingMark = encodeFcltuCltuLastOk(encodedMessage, writtingMark,
					fcltuStatusReportInvocation.getCltuLastOk(),
					fcltuStatusReportInvocation.getRadiationStopTime(), encoding);
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
					fcltuStatusReportInvocation.getProductionStatus().getValue());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
					fcltuStatusReportInvocation.getUplinkStatus().getValue());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
					fcltuStatusReportInvocation.getNumberOfCltusReceived());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
					fcltuStatusReportInvocation.getNumberOfCltusProcessed());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
					fcltuStatusReportInvocation.getNumberOfCltusRadiated());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
					fcltuStatusReportInvocation.getCltuBufferAvailable());

			return encodedMessage;
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode FcltuStatusReportResponse: ", e);
		}
	}

	/**
	 * The elements are read strictly in encoding order: credentials, last processed, last ok,
	 * production status, uplink status, then the four counters. Too few elements or a wrong type
	 * surfaces as an exception, which is wrapped below. This includes the errors thrown inside the
	 * try, which end up wrapped a second time.
	 */
	public static SduFcltuStatusReport decodeFcltuStatusReportInvocation(ASN1Sequence sleMsg) throws ISP1DeserializationException {
		try {
			SduFcltuStatusReport report = new SduFcltuStatusReport();
			Enumeration<?> e = sleMsg.getObjects();
			Object obj = e.nextElement();
			report.setCredentials(decodeSleCredentials(obj));

			obj = e.nextElement();
			DERTaggedObject taggedObject = (DERTaggedObject) obj;
			// Any tag other than 1 is taken as "nothing processed yet". The last-processed id,
			// start time and status then stay at their defaults in the report.
			if (taggedObject.getTagNo() == 1) {
				ASN1Sequence cltuLastProcessedSequence = (ASN1Sequence) taggedObject.getObject();
				Enumeration<?> cltuLastProcessed;
				cltuLastProcessed = cltuLastProcessedSequence.getObjects();
				
				report.setCltuLastProcessed(decodeAsn1Long(cltuLastProcessed.nextElement()));
				
				report.setRadiationStartTime(decodeSleConditionalTime(cltuLastProcessed.nextElement()));
				
				// CltuStatus.get returns null for an unknown number, and that is rejected rather
				// than stored.
				CltuStatus status = CltuStatus.get(decodeAsn1Integer(cltuLastProcessed.nextElement()));
				if (status == null) {
					throw new ISP1DeserializationException("Unknowned CLTU Status.");
				}
				report.setCltuStatus(status);
			}

			obj = e.nextElement();
			taggedObject = (DERTaggedObject) obj;
			// Any tag other than 1 leaves the last-ok id and the stop time unset.
			if (taggedObject.getTagNo() == 1) {
				ASN1Sequence cltuLastOkSequence = (ASN1Sequence) taggedObject.getObject();
				Enumeration<?> cltuLastOk = cltuLastOkSequence.getObjects();
				
				report.setCltuLastOk(decodeAsn1Long(cltuLastOk.nextElement()));
				
				report.setRadiationStopTime(decodeSleTime(cltuLastOk.nextElement()));
			}

			obj = e.nextElement();
			// An unknown production or uplink status number is rejected in the same way.
			TcProductionStatus prodStatus = TcProductionStatus.get(decodeAsn1Integer(obj));
			if (prodStatus == null) {
				throw new ISP1DeserializationException("Unknowned TC Production Status.");
			}
			report.setProductionStatus(prodStatus);
			
			obj = e.nextElement();
			UplinkStatus uplinkStatus = UplinkStatus.get(decodeAsn1Integer(obj));
			if (uplinkStatus == null) {
				throw new ISP1DeserializationException("Unknowned Uplink Status.");
			}
			report.setUplinkStatus(uplinkStatus);
			
			obj = e.nextElement();
			report.setNumberOfCltusReceived(decodeAsn1Integer(obj));
			
			obj = e.nextElement();
			report.setNumberOfCltusProcessed((decodeAsn1Integer(obj)));
			
			obj = e.nextElement();
			report.setNumberOfCltusRadiated(decodeAsn1Integer(obj));
			
			obj = e.nextElement();
			report.setCltuBufferAvailable(decodeAsn1Integer(obj));
			
			return report;
			
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode FcltuStatusReportInvocation: ", e);
		}
	}

	/**
	 * The layout is credentials, invoke id, then the result choice. The decoder reads the elements
	 * back in this same order.
	 */
	public static byte[] encodeFcltuStartReturn(SduFcltuStartResponse fcltuStartResponse, 
			CCSDSTimeCoding encoding,
			boolean ignoreVersion1ChoiceTags) throws ISP1SerializationException {

		try {
			int tagNo;
			// Start returns use tag 0 for version 1, unless version-1 choice tags are ignored, and
			// tag 1 otherwise.
			if (fcltuStartResponse.getVersion() == 1 && !ignoreVersion1ChoiceTags) {
				tagNo = 0;
			} else {
				tagNo = 1;
			}
			
			int sequenceLength = 0;
			sequenceLength += calculateSleCredentialsEncodedLength(fcltuStartResponse.getCredentials());

			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuStartResponse.getInvokeId());
			
			sequenceLength += calculateFcltuStartOpResultEncodedLength(fcltuStartResponse, encoding);
			
			int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false,
					tagNo, sequenceLength);

			byte[] encodedMessage = new byte[msgSize];
			int writtingMark = 0;

			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false,
					sequenceLength);

			writtingMark = encodeSleCredentials(encodedMessage, writtingMark, fcltuStartResponse.getCredentials());

			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, fcltuStartResponse.getInvokeId());

			writtingMark = encodeFcltuStartOpResult(encodedMessage, writtingMark, fcltuStartResponse, encoding);

			return encodedMessage;
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode FcltuStartResponse: ", e);
		}
	}

	public static SduFcltuStartResponse decodeFcltuStartReturn(ASN1Sequence sleMsg) throws ISP1DeserializationException {
		try {
			SduFcltuStartResponse fcltuStartResponse = new SduFcltuStartResponse();

			Enumeration<?> e = sleMsg.getObjects();
			Object obj = e.nextElement();
			
			fcltuStartResponse.setCredentials(decodeSleCredentials(obj));
	
			obj = e.nextElement();
			
			fcltuStartResponse.setInvokeId(decodeAsn1Integer(obj));
			
			obj = e.nextElement();
			DERTaggedObject fcltuStartResultTag = (DERTaggedObject) obj;
			// Result tag 0 carries the production times. Tag 1 carries a diagnostic, and the
			// fields that do not apply are cleared so that an earlier state cannot leak through.
			if (fcltuStartResultTag.getTagNo() == 0) {
				fcltuStartResponse.setSuccessful(true);
				fcltuStartResponse.setDiagnostic(null);
				
				ASN1Sequence resultSeq = (ASN1Sequence) fcltuStartResultTag.getObject();
				Enumeration<?> res = resultSeq.getObjects();
				Object obj1 = res.nextElement();
				
				fcltuStartResponse.setStartProductionTime(decodeSleTime(obj1));
				
				obj1 = res.nextElement();
				fcltuStartResponse.setStopProductionTime(decodeSleConditionalTime(obj1));
				
			} else if (fcltuStartResultTag.getTagNo() == 1) {
				fcltuStartResponse.setSuccessful(false);
				fcltuStartResponse.setStartProductionTime(null);
				fcltuStartResponse.setStopProductionTime(null);
				
				// The inner tag number is never checked. The encoder picks tag 1 below 100 and tag
				// 0 from 100 up, but both decode the same way here, through the raw content
				// octets.
				DERTaggedObject diagnosticTag = (DERTaggedObject) fcltuStartResultTag.getObject();
				DEROctetString diagnostic = (DEROctetString) diagnosticTag.getObject();
				
				if (diagnostic.getOctets().length > 4) {
					throw new ISP1DeserializationException("Unexpected Version length.");
				}
				// The octet string is read as a big number whose width is 8 bits per octet, so a
				// 2-octet diagnostic is read as 16 bits. More than 4 octets are rejected above
				// because the value has to fit an int.
				int d = ByteUtils.readInt(diagnostic.getOctets(), 0, 0, 8 * diagnostic.getOctets().length);
				
				FcltuStartRequestDiagnostic diag = FcltuStartRequestDiagnostic.get(d);
				if (diag == null) {
					throw new ISP1DeserializationException("Unknowned Number for Diagnostic.");
				}
				fcltuStartResponse.setDiagnostic(diag);
				
			} else {
				throw new ISP1DeserializationException("Unknowned Result Number.");
			}
			
			return fcltuStartResponse; 
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode FCLTU Start Response: ", e);
		}
	}
	
	private static int encodeFcltuStartOpResult(byte[] encodedMessage, 
			int writtingMark, 
			SduFcltuStartResponse fcltuStartResponse,
			CCSDSTimeCoding encoding) throws ISP1SerializationException {
		try {
			if (fcltuStartResponse.isSuccessful()) {
				int sequenceLength = 0;
				sequenceLength += calculateSleCCSDSTimeEncodedLength(fcltuStartResponse.getStartProductionTime(), 
						encoding);
				
				sequenceLength += calculateSleConditionalCCSDSTimeEncodedLength(fcltuStartResponse.getStopProductionTime(), 
						encoding);
				
				writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 0, false, sequenceLength);
				
				writtingMark = encodeSleCCSDSTime(encodedMessage, writtingMark, fcltuStartResponse.getStartProductionTime(), 
						encoding);
				
				writtingMark = encodeSleConditionalCCSDSTime(encodedMessage, writtingMark, 
						fcltuStartResponse.getStopProductionTime(), 
						encoding);
				
				
			} else {
				int diagnosticTag;
				// Diagnostic values below 100 go under inner tag 1 and values of 100 or more under
				// tag 0. This test must match the one in calculateFcltuStartOpResultEncodedLength,
				// or the header length written here will not match the bytes that follow.
				if (fcltuStartResponse.getDiagnostic().getValue() < 100) {
					diagnosticTag = 1;
				} else {
					diagnosticTag = 0;
				}
				
				int taggedObjectLength = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 
						diagnosticTag, 
						fcltuStartResponse.getDiagnostic().getValue());
				
				writtingMark = DEREncoder.encodeDERTaggedObjectExplicitHeader(encodedMessage, writtingMark, 1, taggedObjectLength);
				
				writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, 
						false, 
						diagnosticTag, 
						fcltuStartResponse.getDiagnostic().getValue());
			}
			
			return writtingMark;
				
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode FcltuStartOpResult: ", e);
		}
	}
	
	/**
	 * This returns the full tagged size, header included, of what encodeFcltuStartOpResult writes.
	 * It is added straight into the outer sequence length.
	 */
	private static int calculateFcltuStartOpResultEncodedLength(SduFcltuStartResponse fcltuStartResponse, 
			CCSDSTimeCoding encoding) throws ISP1SerializationException {
		try {
			if (fcltuStartResponse.isSuccessful()) {
				int sequenceLength = 0;
				sequenceLength += calculateSleCCSDSTimeEncodedLength(fcltuStartResponse.getStartProductionTime(),
						encoding);

				sequenceLength += calculateSleConditionalCCSDSTimeEncodedLength(fcltuStartResponse.getStopProductionTime(),
						encoding);

				return DEREncoder.calculateDERTaggedSequenceLength(false, 0, sequenceLength);
			} else {
				int diagnosticTag;
				if (fcltuStartResponse.getDiagnostic().getValue() < 100) {
					diagnosticTag = 1;
				} else {
					diagnosticTag = 0;
				}

				int taggedObjectLength = DEREncoder.calculateDERTaggedIntegerEncodedLength(false,
						diagnosticTag,
						fcltuStartResponse.getDiagnostic().getValue());

				// The outer tag 1 is explicit, so its length includes the inner tagged integer's
				// header as well as its value.
				return DEREncoder.calculateDERTaggedObjectEncodedLength(true, 1,
						taggedObjectLength);

			}

		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode FcltuStartOpResult: ", e);
		}
	}	
	

}
