package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.service.AllowedReturnFrameQuality;
import com.quatevia.sle.user.service.FcltuParamName;
import com.quatevia.sle.user.service.RafParamName;
import com.quatevia.sle.user.service.data.FcltuGetParamDiagnostic;
import com.quatevia.sle.user.service.data.FcltuThrowEventDiagnostic;
import com.quatevia.sle.user.service.data.FcltuTransferDataDiagnostic;
import com.quatevia.sle.user.service.data.RafGetParamDiagnostic;
import com.quatevia.sle.user.service.data.SduFcltuGetParameterResponse;
import com.quatevia.sle.user.service.data.SduFcltuThrowEventResponse;
import com.quatevia.sle.user.service.data.SduFcltuTransferDataResponse;
import com.quatevia.sle.user.service.data.SduRafGetParameterResponse;
import com.quatevia.sle.user.util.impl.ByteUtils;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERTaggedObject;

/**
 * Static helpers for ISP1 return PDUs. Encoders size the byte array exactly before writing, and
 * decoders read elements in a fixed order. Every exception, including a ClassCastException from an
 * unexpected ASN.1 shape, is wrapped in an ISP1 (de)serialization exception.
 */
public class ASN1Utils {

	// ************************
	// FCLTU Throw Event Return
	// ************************

	/**
	 * Encode an SLE-provider-to-user FCLTU Throw Event return.
	 * 
	 * @param fcltuThrowEventResponse the SDU to encode
	 * @param ignoreVersion1ChoiceTags flag indicating if the version 1 choice tags should not be used
	 * @return the encoded message
	 * @throws ISP1SerializationException when the encoding failed
	 */
	public static byte[] encodeFcltuThrowEventReturn(
			SduFcltuThrowEventResponse fcltuThrowEventResponse, boolean ignoreVersion1ChoiceTags)
			throws ISP1SerializationException {
		try {
			// operation tag depends on the version
			int tagNo;
			// Version 1 uses a different operation choice tag (8 instead of 9), unless the caller
			// asks to ignore version 1 tags.
			if ((fcltuThrowEventResponse.getVersion() == 1) && !ignoreVersion1ChoiceTags) {
				tagNo = 8;
			} else {
				tagNo = 9;
			}

			// evaluate message length
			int sequenceLength = 0;
			int taggedObjectLength = 0;
			int diagnosticTag = 0;

			// This length pass must add exactly the elements the writing pass emits, in the same
			// order. The array is allocated from this sum, so any mismatch leaves unused trailing
			// bytes or writes past the end.
			sequenceLength += calculateSleCredentialsEncodedLength(fcltuThrowEventResponse.getCredentials());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuThrowEventResponse.getInvokeId());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuThrowEventResponse.getEventInvocationId());

			// On failure getDiagnostic() must be non-null. A null here raises
			// NullPointerException, which is reported as an ISP1SerializationException.
			if (fcltuThrowEventResponse.isSuccessful()) {
				sequenceLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0); // implicit
			} else {// error
				// Diagnostic values below 100 go under context tag 1 and all others under tag 0,
				// e.g. 5 gives tag 1 and 100 gives tag 0. The same tag is reused when writing.
				if (fcltuThrowEventResponse.getDiagnostic().getValue() < 100) {
					diagnosticTag = 1;
				} else {
					diagnosticTag = 0;
				}
				// Kept separately because the explicit [1] header written later needs the inner
				// encoded length.
				taggedObjectLength = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, diagnosticTag,
						fcltuThrowEventResponse.getDiagnostic().getValue());
				sequenceLength += DEREncoder.calculateDERTaggedObjectEncodedLength(true, 1, taggedObjectLength);
			}

			// Total size is the outer implicit tag header plus sequenceLength.
			int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tagNo, sequenceLength);

			byte[] encodedMessage = new byte[msgSize];

			// Encoding
			int writtingMark = 0;

			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false, sequenceLength);
			writtingMark = encodeSleCredentials(encodedMessage, writtingMark, fcltuThrowEventResponse.getCredentials());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, fcltuThrowEventResponse.getInvokeId());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
					fcltuThrowEventResponse.getEventInvocationId());

			if (fcltuThrowEventResponse.isSuccessful()) {
				writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0); // successful result,
																										// implicit tag
			} else {// error
				// Explicit [1] wrapper header first, then the implicitly tagged integer. Reversing
				// them corrupts the diagnostic.
				writtingMark = DEREncoder.encodeDERTaggedObjectExplicitHeader(encodedMessage, writtingMark, 1,
						taggedObjectLength);
				writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, diagnosticTag,
						fcltuThrowEventResponse.getDiagnostic().getValue());
			}

			return encodedMessage;
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode FCLTUStopResponse: ", e);
		}
	}

	/**
	 * Decode an SLE-provider-to-user FCLTU Throw Event return.
	 * 
	 * @param sleMsg encoded message
	 * @return a Throw Event return SDU
	 * @throws ISP1DeserializationException when the decoding failed
	 */
	public static SduFcltuThrowEventResponse decodeFcltuThrowEventReturn(ASN1Sequence sleMsg)
			throws ISP1DeserializationException {
		try {
			SduFcltuThrowEventResponse response = new SduFcltuThrowEventResponse();

			// Elements are consumed positionally. A sequence with fewer elements fails with
			// NoSuchElementException, and extra trailing elements are ignored.
			Enumeration<?> e = sleMsg.getObjects();
			// credentials
			Object obj = e.nextElement();
			response.setCredentials(decodeSleCredentials(obj));
			// invoke id
			obj = e.nextElement();
			response.setInvokeId(decodeAsn1Integer(obj));
			// event invocation id
			obj = e.nextElement();
			response.setEventInvocationId(decodeAsn1Integer(obj));
			// result
			obj = e.nextElement();
			response.setSuccessful(decodeSleResponseResult(obj));
			if (!response.isSuccessful()) {
				// The diagnostic is read from the same result element. An unknown number aborts
				// the decode instead of leaving the diagnostic null.
				FcltuThrowEventDiagnostic diag = FcltuThrowEventDiagnostic
						.get(decodeSleTaggedResponseDiagnostic(obj).intValue());
				if (diag == null) {
					throw new ISP1DeserializationException("Unknowned Number for Diagnostic.");
				}
				response.setDiagnostic(diag);
			} else {
				// Callers must check isSuccessful() before reading the diagnostic, which is null
				// on success.
				response.setDiagnostic(null);
			}

			return response;
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode RcfStartResponse: ", e);
		}
	}

	// *****************************
	// FCLTU Transfer Data
	// Return
	// *****************************

	/**
	 * Encode an SLE-provider-to-user FCLTU Transfer Data return.
	 * 
	 * @param fcltuTransferDataResponse the SDU to encode
	 * @param ignoreVersion1ChoiceTags flag indicating if the version 1 choice tags should not be used
	 * @return the encoded message
	 * @throws ISP1SerializationException when the encoding failed
	 */
	public static byte[] encodeFcltuTransferDataReturn(
			SduFcltuTransferDataResponse fcltuTransferDataResponse, boolean ignoreVersion1ChoiceTags)
			throws ISP1SerializationException {
		try {
			// operation tag depends on the version
			int tagNo;
			// Version 1 uses choice tag 2 for this return, otherwise 11.
			if ((fcltuTransferDataResponse.getVersion() == 1) && !ignoreVersion1ChoiceTags) {
				tagNo = 2;
			} else {
				tagNo = 11;
			}

			// evaluate message length
			int sequenceLength = 0;
			int taggedObjectLength = 0;
			int diagnosticTag = 0;

			sequenceLength += calculateSleCredentialsEncodedLength(fcltuTransferDataResponse.getCredentials());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuTransferDataResponse.getInvokeId());
			// The decoder reads this field back as a long, while the other integers are read as
			// int.
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuTransferDataResponse.getExpectedCltuId());
			sequenceLength += DEREncoder
					.calculateDERIntegerEncodedLength(fcltuTransferDataResponse.getCltuBufferAvailable());

			if (fcltuTransferDataResponse.isSuccessful()) {
				sequenceLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0); // implicit
			} else {// error
				if (fcltuTransferDataResponse.getDiagnostic().getValue() < 100) {
					diagnosticTag = 1;
				} else {
					diagnosticTag = 0;
				}
				taggedObjectLength = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, diagnosticTag,
						fcltuTransferDataResponse.getDiagnostic().getValue());
				// The same tag rule applies as for Throw Event: values below 100 use tag 1, others
				// tag 0.
				sequenceLength += DEREncoder.calculateDERTaggedObjectEncodedLength(true, 1, taggedObjectLength);
			}

			int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tagNo, sequenceLength);

			byte[] encodedMessage = new byte[msgSize];

			// Encoding
			int writtingMark = 0;

			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false,
					sequenceLength);
			writtingMark = encodeSleCredentials(encodedMessage, writtingMark,
					fcltuTransferDataResponse.getCredentials());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
					fcltuTransferDataResponse.getInvokeId());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
					fcltuTransferDataResponse.getExpectedCltuId());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
					fcltuTransferDataResponse.getCltuBufferAvailable());

			if (fcltuTransferDataResponse.isSuccessful()) {
				writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0); // successful result,
																										// implicit tag
			} else {// error
				writtingMark = DEREncoder.encodeDERTaggedObjectExplicitHeader(encodedMessage, writtingMark, 1,
						taggedObjectLength);
				writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, diagnosticTag,
						fcltuTransferDataResponse.getDiagnostic().getValue());
			}

			return encodedMessage;
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode FcltuTransferDataResponse: ", e);
		}
	}

	/**
	 * Decode an SLE-provider-to-user FCLTU Transfer Data return.
	 * 
	 * @param sleMsg encoded message
	 * @return a Transfer Data return SDU
	 * @throws ISP1DeserializationException when the decoding failed
	 */
	public static SduFcltuTransferDataResponse decodeFcltuTransferDataReturn(ASN1Sequence sleMsg)
			throws ISP1DeserializationException {

		try {
			SduFcltuTransferDataResponse transferDataResponse = new SduFcltuTransferDataResponse();

			Enumeration<?> e = sleMsg.getObjects();
			// credentials
			Object obj = e.nextElement();
			transferDataResponse.setCredentials(decodeSleCredentials(obj));
			// invoke id
			obj = e.nextElement();
			transferDataResponse.setInvokeId(decodeAsn1Integer(obj));
			// expected cltu id
			obj = e.nextElement();
			transferDataResponse.setExpectedCltuId(decodeAsn1Long(obj));
			// CltuBufferAvailable
			obj = e.nextElement();
			transferDataResponse.setCltuBufferAvailable(decodeAsn1Integer(obj));
			// result
			obj = e.nextElement();
			transferDataResponse.setSuccessful(decodeSleResponseResult(obj));
			if (!transferDataResponse.isSuccessful()) {
				FcltuTransferDataDiagnostic diag = FcltuTransferDataDiagnostic
						.get(decodeSleTaggedResponseDiagnostic(obj).intValue());
				if (diag == null) {
					throw new ISP1DeserializationException("Unknowned Number for Diagnostic.");
				}
				transferDataResponse.setDiagnostic(diag);
			} else {
				transferDataResponse.setDiagnostic(null);
			}

			return transferDataResponse;
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode Trasfer Data Response: ", e);
		}
	}

	/**
	 * Decode an SLE-provider-to-user FCLTU Get Parameter return.
	 * 
	 * @param sleMsg encoded message
	 * @return a Get parameter return SDU
	 * @throws ISP1DeserializationException when the decoding fails
	 */
	public static SduFcltuGetParameterResponse decodeFcltuGetParameterReturn(ASN1Sequence sleMsg)
			throws ISP1DeserializationException {

		try {
			SduFcltuGetParameterResponse fcltuGetResponse = new SduFcltuGetParameterResponse();

			Enumeration<?> e = sleMsg.getObjects();
			// credentials
			Object obj = e.nextElement();
			fcltuGetResponse.setCredentials(decodeSleCredentials(obj));
			// invoke id
			obj = e.nextElement();
			fcltuGetResponse.setInvokeId(decodeAsn1Integer(obj));
			// result
			obj = e.nextElement();
			// The result is a tagged choice. Tag 0 is success with a nested tagged parameter
			// sequence, and any other tag means a diagnostic.
			DERTaggedObject taggedObject = (DERTaggedObject) obj;
			if (taggedObject.getTagNo() == 0) { // success
				fcltuGetResponse.setSuccessful(true);
				// inner tagged parameter
				DERTaggedObject taggedObject1 = (DERTaggedObject) taggedObject.getObject();
				// parameter sequence
				ASN1Sequence seq = (ASN1Sequence) taggedObject1.getObject();
				// param name
				Enumeration<?> e2 = seq.getObjects();
				obj = e2.nextElement();
				// The parameter name is decoded first because it selects how the value element is
				// decoded. An unknown name aborts the decode.
				FcltuParamName paramName = FcltuParamName.get(decodeAsn1Integer(obj));
				if (paramName == null) {
					throw new ISP1DeserializationException("Unknowned Param Name.");
				}
				fcltuGetResponse.setParamName(paramName);
				// param value
				obj = e2.nextElement();
				// decode param according to param name
				if (paramName == FcltuParamName.CLCW_GLOBAL_VCID) { // CLCW Global Vcid (optional)
					ASN1Sequence gvcid = null;
					// An untagged sequence is taken as the GVCID directly, and clcwConfigRequired
					// is left untouched in that case. In the tagged form, tag 1 means never
					// configured; any other tag wraps the sequence and marks it configured.
					try {
						gvcid = (ASN1Sequence) obj;
					} catch (ClassCastException ex) {
                        DERTaggedObject taggedObject41 = (DERTaggedObject) obj;
                        if (taggedObject41.getTagNo() == 1) { // never configured
                            fcltuGetResponse.setClcwConfigRequired(false);
                        } else {
                            gvcid = (ASN1Sequence) taggedObject41.getObject();
                            fcltuGetResponse.setClcwConfigRequired(true);
                        }
					}
					if (gvcid != null) {
                        // read the params
                        Enumeration<?> gvcidEnum = gvcid.getObjects();
                        // SpaceCraft ID
                        fcltuGetResponse.setSpacecraftId(decodeAsn1Integer(gvcidEnum.nextElement()));
                        //transfer frame version number
                        fcltuGetResponse.setFrameVersion(decodeAsn1Integer(gvcidEnum.nextElement()));
                        // virtual channel, -1 when not tagged 1
                        DERTaggedObject taggedObject4 = (DERTaggedObject) gvcidEnum.nextElement();
                        // Only tag 1 carries a VcId, read from all its octets. Any other tag
                        // stores -1.
                        if (taggedObject4.getTagNo() == 1) { // VcID
                            DEROctetString val3 = (DEROctetString) taggedObject4.getObject();
                            fcltuGetResponse.setVcId(ByteUtils.readInt(val3.getOctets(), 0, 0, 8 * val3.getOctets().length));
                        } else {
                            fcltuGetResponse.setVcId(-1);
                        }
					}
				}
				// CLCW Physical Channel (optional)
				else if (paramName == FcltuParamName.CLCW_PHYSICAL_CHANNEL) {
					try {
						// The plain visible string is tried first. On the tagged form, tag 1
						// leaves clcwProdIf unset, and other tags carry UTF-8 octets.
						fcltuGetResponse.setClcwProdIf(decodeAsn1VisibleString(obj));
					} catch (ClassCastException ex) {
                        DERTaggedObject taggedObject41 = (DERTaggedObject) obj;
                        if (taggedObject41.getTagNo() == 1) { // never configured
                            fcltuGetResponse.setClcwConfigRequired(false);
                        }
                        else {
                            fcltuGetResponse.setClcwConfigRequired(true);
                            DEROctetString octetString = (DEROctetString) taggedObject41.getObject();
                            fcltuGetResponse.setClcwProdIf(ByteUtils.fromUTF8ByteArray(octetString.getOctets()));
                        }
					}
				}
				// Expected SLDU Identification
				else if (paramName == FcltuParamName.EXPECTED_SLDU_IDENTIFICATION) {
					fcltuGetResponse.setLongValue((decodeAsn1Long(obj)));
				}
				// Modulation Frequency
				else if (paramName == FcltuParamName.MODULATION_FREQUENCY) {
					fcltuGetResponse.setLongValue(decodeAsn1Long(obj));
				}
				// boolean
				else if ((paramName == FcltuParamName.BIT_LOCK_REQUIRED)
						|| (paramName == FcltuParamName.RF_AVAILABLE_REQUIRED)) {

					// An encoded 0 maps to true and any other value maps to false.
					if (decodeAsn1Integer(obj) == 0) {
						fcltuGetResponse.setBooleanValue(true);
					} else {
						fcltuGetResponse.setBooleanValue(false);
					}
				}
				// Reporting Cycle
				else if (paramName == FcltuParamName.REPORTING_CYCLE) {
					DERTaggedObject taggedObject3 = (DERTaggedObject) obj;
					// Tag 1 means on with a value in its octets. Any other tag means off and
					// leaves the value unset.
					if (taggedObject3.getTagNo() == 1) { // Reporting Cycle On
						fcltuGetResponse.setReportingCycleOn(true);
						DEROctetString val2 = (DEROctetString) taggedObject3.getObject();
						fcltuGetResponse.setValue(ByteUtils.readInt(val2.getOctets(), 0, 0, 8 * val2.getOctets().length));
					} else { // Reporting Cycle off
						fcltuGetResponse.setReportingCycleOn(false);
					}
				}
				// Default
				else {
					// All remaining parameters are read as a plain int.
					fcltuGetResponse.setValue(decodeAsn1Integer(obj));
				}
			} else { // Diagnostic
				fcltuGetResponse.setSuccessful(false);
				// The diagnostic is wrapped in two tag levels, the outer choice and an inner
				// tagged octet string.
				DERTaggedObject taggedObjectDiag = (DERTaggedObject) taggedObject.getObject();
				DEROctetString diag = (DEROctetString) taggedObjectDiag.getObject();

				// readInt fills an int, so more than 4 octets cannot be represented. For example,
				// 2 octets are read as 8 * 2 = 16 bits.
				if (diag.getOctets().length > 4) {
					throw new ISP1DeserializationException("Unexpected Version length.");
				}

				int i = ByteUtils.readInt(diag.getOctets(), 0, 0, 8 * diag.getOctets().length);

				// An unknown diagnostic value aborts the decode rather than returning a null
				// diagnostic.
				FcltuGetParamDiagnostic diagnostic = FcltuGetParamDiagnostic.get(i);
				if (diagnostic == null) {
					throw new ISP1DeserializationException("Unexpected Diagnostic Version.");
				}
				fcltuGetResponse.setDiagnostic(diagnostic);
			}

			return fcltuGetResponse;
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode FcltuGetParamReturn: ", e);
		}
	}

	/**
	 * Decode an SLE-provider-to-user RAF Get Parameter return.
	 * 
	 * @param sleMsg encoded message
	 * @return a Get parameter return SDU
	 * @throws ISP1DeserializationException when the decoding fails
	 */
	public static SduRafGetParameterResponse decodeRafGetParameterReturn(ASN1Sequence sleMsg)
			throws ISP1DeserializationException {

		try {
			SduRafGetParameterResponse rafGetResponse = new SduRafGetParameterResponse();

			Enumeration<?> e = sleMsg.getObjects();
			// credentials
			Object obj = e.nextElement();
			rafGetResponse.setCredentials(decodeSleCredentials(obj));
			// invoke id
			obj = e.nextElement();
			rafGetResponse.setInvokeId(decodeAsn1Integer(obj));
			// result
			obj = e.nextElement();
			DERTaggedObject taggedObject = (DERTaggedObject) obj;
			// Same layout as the FCLTU variant: tag 0 means success and any other tag carries a
			// diagnostic.
			if (taggedObject.getTagNo() == 0) { // success
				rafGetResponse.setSuccessful(true);
				// inner tagged parameter
				DERTaggedObject taggedObject1 = (DERTaggedObject) taggedObject.getObject();
				// parameter sequence
				ASN1Sequence seq = (ASN1Sequence) taggedObject1.getObject();
				// param name
				Enumeration<?> e2 = seq.getObjects();
				obj = e2.nextElement();
				// The name is decoded before the value because it selects the value decoding. An
				// unknown name aborts the decode.
				RafParamName paramName = RafParamName.get(decodeAsn1Integer(obj));
				if (paramName == null) {
					throw new ISP1DeserializationException("Unknowned Param Name.");
				}
				rafGetResponse.setParamName(paramName);
				// param value
				obj = e2.nextElement();
				// decode param according to param name
				if (paramName == RafParamName.LATENCY_LIMIT) { // Latency Limit
					DERTaggedObject taggedObject2 = (DERTaggedObject) obj;
					// Here tag 0 means online with a value, unlike reporting cycle, which uses tag
					// 1. Other tags mean offline and leave the value unset.
					if (taggedObject2.getTagNo() == 0) {// Online Mode
						rafGetResponse.setOnline(true);
						DEROctetString val = (DEROctetString) taggedObject2.getObject();
						rafGetResponse.setValue(ByteUtils.readInt(val.getOctets(), 0, 0, 8 * val.getOctets().length));

					} else { // Offline Mode
						rafGetResponse.setOnline(false);
					}

				} else if (paramName == RafParamName.REPORTING_CYCLE) { // Reporting Cycle
					DERTaggedObject taggedObject3 = (DERTaggedObject) obj;
					// Tag 1 means on with a value in its octets. Any other tag means off and
					// leaves the value unset.
					if (taggedObject3.getTagNo() == 1) { // Reporting Cycle On
						rafGetResponse.setReportingCycleOn(true);
						DEROctetString val2 = (DEROctetString) taggedObject3.getObject();
						rafGetResponse.setValue(ByteUtils.readInt(val2.getOctets(), 0, 0, 8 * val2.getOctets().length));

					} else { // Reporting Cycle off
						rafGetResponse.setReportingCycleOn(false);
					}
				} else if (paramName == RafParamName.PERMITTED_FRAME_QUALITY) {// Permitted Frame Quality
					ASN1Set permittedFrameQualitySet = (ASN1Set) obj;
					Enumeration<?> permittedFrameQualitySetEnum = permittedFrameQualitySet.getObjects();
					// HashSet collapses duplicate qualities, and an empty ASN.1 set yields an
					// empty set. A single unknown quality aborts the whole decode.
					Set<AllowedReturnFrameQuality> allowedFrameQualitySet = new HashSet<AllowedReturnFrameQuality>();
					while (permittedFrameQualitySetEnum.hasMoreElements()) {
						AllowedReturnFrameQuality frameQuality = AllowedReturnFrameQuality
								.get(decodeAsn1Integer(permittedFrameQualitySetEnum.nextElement()));
						if (frameQuality == null) {
							throw new ISP1DeserializationException("invalid Frame Quality Type");
						}
						allowedFrameQualitySet.add(frameQuality);
					}
					rafGetResponse.setPermittedFrameQualitySet(allowedFrameQualitySet);
				}
				// Default
				else {
					// All remaining parameters are read as a plain int.
					rafGetResponse.setValue(decodeAsn1Integer(obj));
				}

			} else { // Diagnostic
				rafGetResponse.setSuccessful(false);
				DERTaggedObject taggedObjectDiag = (DERTaggedObject) taggedObject.getObject();
				DEROctetString diag = (DEROctetString) taggedObjectDiag.getObject();

				// More than 4 octets do not fit the int produced by readInt.
				if (diag.getOctets().length > 4) {
					throw new ISP1DeserializationException("Unexpected Version length.");
				}

				int i = ByteUtils.readInt(diag.getOctets(), 0, 0, 8 * diag.getOctets().length);

				// An unknown diagnostic value aborts the decode rather than returning a null
				// diagnostic.
				RafGetParamDiagnostic diagnostic = RafGetParamDiagnostic.get(i);
				if (diagnostic == null) {
					throw new ISP1DeserializationException("Unexpected Diagnostic Version.");
				}
				rafGetResponse.setDiagnostic(diagnostic);
			}

			return rafGetResponse;
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode RafGetParamReturn: ", e);
		}

	}

}
