package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.service.data.SduFcltuGetParameterResponse;
import com.quatevia.sle.user.service.data.SduRafGetParameterResponse;
import com.quatevia.sle.user.service.data.SduRcfGetParameterResponse;
import com.quatevia.sle.user.service.data.SduRocfGetParameterResponse;

/**
 * Builds DER encodings of SLE get-parameter returns in two passes: each method first sums the
 * encoded lengths, then writes into an array of exactly that size.
 */
public class ASN1Utils {
	/**
	 * Encodes a RAF get-parameter return as a tagged sequence holding credentials, invoke id and
	 * result, in that order.
	 */
	public static byte[] encodeRafGetParameterReturn(
			SduRafGetParameterResponse rafGetParamResponse, boolean ignoreVersion1ChoiceTags) throws ISP1SerializationException {
		try {
			int tagNo;
			// Version 1 uses tag 5 for this return unless ignoreVersion1ChoiceTags is set; every
			// other case uses tag 7.
			if (rafGetParamResponse.getVersion() == 1 && !ignoreVersion1ChoiceTags)
				tagNo = 5;
			else
				tagNo = 7;

			// Each length summed here must match what the matching encode call below writes. If
			// the two passes differ, the writes either overrun the array or leave trailing zero
			// bytes.
			int sequenceLength = 0;
			sequenceLength += calculateSleCredentialsEncodedLength(rafGetParamResponse.getCredentials());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafGetParamResponse.getInvokeId());
			sequenceLength += calculateRafGetParamResultEncodedLength(rafGetParamResponse);

			// In DER, a tag below 31 with sequenceLength 100 needs one identifier byte and one
			// length byte, so msgSize is 102. At 200 the length takes two bytes (0x81 0xC8), so
			// msgSize is 203.
			int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tagNo, sequenceLength);

			byte[] encodedMessage = new byte[msgSize];
			int writtingMark = 0;
			// Each encoder writes at the given offset and returns the next free offset, so the
			// calls must stay in the same order as the length sum.
			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false, sequenceLength);
			writtingMark = encodeSleCredentials(encodedMessage, writtingMark, rafGetParamResponse.getCredentials());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, rafGetParamResponse.getInvokeId());
			writtingMark = encodeRafGetParamResult(encodedMessage, writtingMark, rafGetParamResponse);

			return encodedMessage; 
		}
		catch (Exception e) {
			// Any failure is rethrown with this prefix, including the unknown-parameter exception
			// raised while computing lengths.
			throw new ISP1SerializationException("Failed to Encode RafGetParamReturn: ", e);
		}
	}

	/**
	 * The RCF return always uses tag 7 and has no version-dependent tag.
	 */
	public static byte[] encodeRcfGetParameterReturn(SduRcfGetParameterResponse rcfGetParamResponse) throws ISP1SerializationException {
		try {
			int sequenceLength = 0;
			sequenceLength += calculateSleCredentialsEncodedLength(rcfGetParamResponse.getCredentials());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse.getInvokeId());
			sequenceLength += calculateRcfGetParamResultEncodedLength(rcfGetParamResponse);

			int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, 7, sequenceLength);

			byte[] encodedMessage = new byte[msgSize];
			int writtingMark = 0;
			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 7, false, sequenceLength);
			writtingMark = encodeSleCredentials(encodedMessage, writtingMark, rcfGetParamResponse.getCredentials());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, rcfGetParamResponse.getInvokeId());
			writtingMark = encodeRcfGetParamResult(encodedMessage, writtingMark, rcfGetParamResponse);

			return encodedMessage; 
		}
		catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode RcfGetParamReturn: ", e);
		}
	}
	
	/**
	 * The ROCF return always uses tag 7 and has no version-dependent tag.
	 */
	public static byte[] encodeRocfGetParameterReturn(SduRocfGetParameterResponse rocfGetParamResponse) throws ISP1SerializationException {
		try {
			int sequenceLength = 0;
			sequenceLength += calculateSleCredentialsEncodedLength(rocfGetParamResponse.getCredentials());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getInvokeId());
			sequenceLength += calculateRocfGetParamResultEncodedLength(rocfGetParamResponse);

			int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, 7, sequenceLength);

			byte[] encodedMessage = new byte[msgSize];
			int writtingMark = 0;
			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 7, false, sequenceLength);
			writtingMark = encodeSleCredentials(encodedMessage, writtingMark, rocfGetParamResponse.getCredentials());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, rocfGetParamResponse.getInvokeId());
			writtingMark = encodeRocfGetParamResult(encodedMessage, writtingMark, rocfGetParamResponse);

			return encodedMessage; 
		}
		catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode RocfGetParamReturn: ", e);
		}
	}
	 
	/**
	 * Encodes an FCLTU get-parameter return; the field order is the same as for RAF.
	 */
	public static byte[] encodeFcltuGetParameterReturn(
			SduFcltuGetParameterResponse fcltuGetParamResponse, boolean ignoreVersion1ChoiceTags) throws ISP1SerializationException {
		try {
			int tagNo;
			if (fcltuGetParamResponse.getVersion() == 1 && !ignoreVersion1ChoiceTags)
				tagNo = 7;
			else
				tagNo = 7;

			int sequenceLength = 0;
			sequenceLength += calculateSleCredentialsEncodedLength(fcltuGetParamResponse.getCredentials());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getInvokeId());
			sequenceLength += calculateFcltuGetParamResultEncodedLength(fcltuGetParamResponse);

			int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tagNo, sequenceLength);

			byte[] encodedMessage = new byte[msgSize];
			int writtingMark = 0;
			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false, sequenceLength);
			writtingMark = encodeSleCredentials(encodedMessage, writtingMark, fcltuGetParamResponse.getCredentials());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, fcltuGetParamResponse.getInvokeId());
			writtingMark = encodeFcltuGetParamResult(encodedMessage, writtingMark, fcltuGetParamResponse);

			return encodedMessage; 
		}
		catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode FcltuGetParamReturn: ", e);
		}
	}

	/**
	 * Returns the full encoded length of the FCLTU result choice: [1] wraps a diagnostic on
	 * failure, [0] wraps the parameter on success.
	 */
	private static int calculateFcltuGetParamResultEncodedLength(SduFcltuGetParameterResponse fcltuGetParamResponse) throws ISP1SerializationException {
		try {
			if (!fcltuGetParamResponse.isSuccessful()){
				int diagnosticTag;
				// Diagnostic values below 100 go under tag 1 and all others under tag 0, so the
				// value itself picks the choice branch.
				if (fcltuGetParamResponse.getDiagnostic().getValue() < 100)
					diagnosticTag = 1;
				else
					diagnosticTag = 0;
				int taggedObjectLength = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, diagnosticTag, fcltuGetParamResponse.getDiagnostic().getValue());
				return DEREncoder.calculateDERTaggedObjectEncodedLength(true, 1, taggedObjectLength);
			}
			else {
				int sequenceLength = 0;
				// The parameter name is always the first element, encoded as a plain integer
				// before the version-specific value.
				sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getParamName().getValue());
				int tag;
				// Versions up to 3 and versions above 3 use different context tag numbers for the
				// same parameter, so both tables must be kept in step with the encoder.
				if (fcltuGetParamResponse.getVersion() <= 3){
					switch (fcltuGetParamResponse.getParamName()){
					// The length is computed for the integer 0 whatever the response holds. In DER
					// that is 3 bytes: tag, length and one content byte. The writer must produce a
					// value of the same size.
					case BIT_LOCK_REQUIRED: tag = 0; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(0l); break; 
					case RF_AVAILABLE_REQUIRED: tag = 11; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(0l); break; 
					case REPORTING_CYCLE:
						tag = 9;  
						// When reporting is on, the cycle is a [1] integer; when it is off, it is
						// a [0] null.
						if (fcltuGetParamResponse.isReportingCycleOn())
							sequenceLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, fcltuGetParamResponse.getValue());
						else
							sequenceLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						break; 
					// These two parameters take their size from getLongValue, not getValue, so the
					// encoder must read the same getter.
					case EXPECTED_SLDU_IDENTIFICATION: tag = 1; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getLongValue()); break; 
					case MODULATION_FREQUENCY: tag = 6; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getLongValue()); break; 
					case EXPECTED_EVENT_INVOCATION_IDENTIFICATION: tag = 2; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case SUBCARRIER_TO_BIT_RATE_RATIO: tag = 3; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case DELIVERY_MODE: tag = 4; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case MAXIMUM_SLDU_LENGTH: tag = 5; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case MODULATION_INDEX: tag = 7; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break;  
					case PLOP_IN_EFFECT: tag = 8; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case RETURN_TIMEOUT_PERIOD: tag = 10; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					// An unknown name for this version makes the whole encoding fail rather than
					// emit a partial result.
					default: throw new ISP1SerializationException("Unexpected Param Name " + fcltuGetParamResponse.getParamName());
					}
				}
				else {
					switch (fcltuGetParamResponse.getParamName()){
					case BIT_LOCK_REQUIRED: tag = 1; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(0l); break; 
					case RF_AVAILABLE_REQUIRED: tag = 17; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(0l); break; 
					case REPORTING_CYCLE:
						tag = 15; 
						if (fcltuGetParamResponse.isReportingCycleOn())
							sequenceLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, fcltuGetParamResponse.getValue());
						else
							sequenceLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						break; 
					case CLCW_GLOBAL_VCID: 
						tag = 2; 
						// Before version 5 the CLCW configuration is always present as a plain
						// sequence. From version 5 it is a choice between [1] null and a
						// [0]-tagged sequence.
						if (fcltuGetParamResponse.getVersion() < 5) {
							int internalSeq = 0;
							internalSeq += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getSpacecraftId()); 
							internalSeq += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getFrameVersion()); 
							// A negative VC id means none is set and is encoded as a [0] null
							// instead of a [1] integer.
							if(fcltuGetParamResponse.getVcId() < 0) {
								internalSeq += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
							}
							else {
								internalSeq += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, fcltuGetParamResponse.getVcId());
							}
							sequenceLength += DEREncoder.calculateDERSequenceEncodedLength(internalSeq);
						}	
						else {
							// When no CLCW configuration is required, only a [1] null is sent and
							// no ids are encoded.
							if (!fcltuGetParamResponse.isClcwConfigRequired()) {
								sequenceLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
							}
							else {
								int internalSeq = 0;
								internalSeq += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getSpacecraftId()); 
								internalSeq += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getFrameVersion()); 
								if(fcltuGetParamResponse.getVcId() < 0) {
									internalSeq += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
								}
								else {
									internalSeq += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, fcltuGetParamResponse.getVcId());
								}
								sequenceLength += DEREncoder.calculateDERTaggedSequenceLength(false, 0, internalSeq);
							}
						}
						
						break; 
					case CLCW_PHYSICAL_CHANNEL: 
						tag = 3;
						// Same version split as above: before version 5 the interface name is a
						// bare VisibleString; later it is [1] null or a [0] VisibleString.
						if (fcltuGetParamResponse.getVersion() < 5) {
							sequenceLength += DEREncoder.calculateDERVisibleStringEncodedLength(fcltuGetParamResponse.getClcwProdIf());
						}
						else {
							if (!fcltuGetParamResponse.isClcwConfigRequired()) {
								sequenceLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
							}
							else {
								sequenceLength += DEREncoder.calculateDERTaggedVisibleStringEncodedLength(false, 0, fcltuGetParamResponse.getClcwProdIf());
							}
						}
						break; 
					case EXPECTED_SLDU_IDENTIFICATION: tag = 5; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getLongValue()); break; 
					case MODULATION_FREQUENCY: tag = 9; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getLongValue()); break; 
					case EXPECTED_EVENT_INVOCATION_IDENTIFICATION: tag = 6; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case SUBCARRIER_TO_BIT_RATE_RATIO: tag = 18; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case DELIVERY_MODE: tag = 4; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case MAXIMUM_SLDU_LENGTH: tag = 7; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case MODULATION_INDEX: tag = 10; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case PLOP_IN_EFFECT: tag = 13; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case RETURN_TIMEOUT_PERIOD: tag = 16; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case ACQUISITION_SEQUENCE_LENGTH: tag = 0; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case MINIMUM_DELAY_TIME: tag = 8; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case NOTIFICATION_MODE: tag = 11; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case PLOP1_IDLE_SEQUENCE_LENGTH: tag = 12; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case PROTOCOL_ABORT_MODE: tag = 14; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case MIN_REPORT_CYCLE: tag = 19; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					default: throw new ISP1SerializationException("Unexpected Param Name " + fcltuGetParamResponse.getParamName());
					}
				}
				
				int paramLength = DEREncoder.calculateDERTaggedSequenceLength(false, tag, sequenceLength);
				// The constructed [0] wrapper marks the positive result, matching the [1] wrapper
				// used on failure.
				return DEREncoder.calculateDERTaggedObjectEncodedLength(true, 0, paramLength);
			}
		}
		catch (Exception e){
			throw new ISP1SerializationException("Failed to Encode FcltuGetParamResult: ", e);
		}
	}

}
