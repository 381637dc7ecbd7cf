package com.quatevia.sle.user.proxy.isp1.impl;
import com.quatevia.sle.user.service.data.SduFcltuGetParameterResponse;

public class ASN1Utils {

	// DER-encodes an FCLTU get-parameter result; the tags and lengths depend on the
	// protocol version and on the parameter name.
	private static int encodeFcltuGetParamResult(byte[] encodedMessage, int writtingMark,
			SduFcltuGetParameterResponse fcltuGetParamResponse) throws ISP1SerializationException {

		try {
			

			// if error needed
			if(!fcltuGetParamResponse.isSuccessful()) {
				// Diagnostics below 100 are written under context tag 1 and all others under tag
				// 0. The same tagNumber feeds both the length and the write, so they agree.
				int tagNumber = fcltuGetParamResponse.getDiagnostic().getValue()<100 ? 1:0;
				int tagLength=DEREncoder.calculateDERTaggedIntegerEncodedLength(false, tagNumber, fcltuGetParamResponse.getDiagnostic().getValue());
				
				// The explicit [1] header needs the full encoded length of the inner tagged
				// integer, so that length is computed before anything is written.
				writtingMark = DEREncoder.encodeDERTaggedObjectExplicitHeader(encodedMessage, writtingMark, 1, tagLength);
				// tagged integer
				writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, tagNumber, fcltuGetParamResponse.getDiagnostic().getValue());	
			}else {
				// Contents length of the per-parameter tagged sequence. Each item counted here
				// must be written below in the same order and form, because the headers carrying
				// this length are written before the contents.
				int positiveContentLength=0;
				// parameter name
				positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getParamName().getValue());
			
				int objTag;
				// Version 4 and above use this tag table. The table for older versions numbers the
				// same parameters differently, so a tag cannot be moved between tables.
				if(!(fcltuGetParamResponse.getVersion()<4)) {
					switch (fcltuGetParamResponse.getParamName()) {
					case BIT_LOCK_REQUIRED:
						objTag = 1;
						// Counted with 0, while the value written is 0 or 1. Both take one DER
						// content byte, so the length is the same.
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(0L);

						break;
					case RF_AVAILABLE_REQUIRED:
						objTag = 17;
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(0L);
						break;
					case REPORTING_CYCLE:
						objTag = 15;
						if (fcltuGetParamResponse.isReportingCycleOn())
							positiveContentLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, fcltuGetParamResponse.getValue());
						else
							positiveContentLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						break;
					case CLCW_GLOBAL_VCID:
						objTag=2;
						// Version 4 sends a plain SEQUENCE of spacecraft id, frame version and VC
						// id. Version 5 and above send a choice: a NULL tagged [1] when no CLCW
						// configuration is required, otherwise the same three fields as a sequence
						// tagged [0].
						if(fcltuGetParamResponse.getVersion()<5) {
							int internalSeqContLength=0;
							internalSeqContLength+=DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getSpacecraftId());
							internalSeqContLength+=DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getFrameVersion());
							// A negative VC id is sent as a NULL tagged [0] instead of an integer
							// tagged [1]. The write pass makes the same choice, so the lengths
							// match.
							if (fcltuGetParamResponse.getVcId() < 0) internalSeqContLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
							else internalSeqContLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1,fcltuGetParamResponse.getVcId());
							positiveContentLength+=DEREncoder.calculateDERSequenceEncodedLength(internalSeqContLength);
						}else {
							if (!fcltuGetParamResponse.isClcwConfigRequired()) {
								positiveContentLength+=DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
							}else {
								// sequence contents length
								int internalSeqContLength=0;
								internalSeqContLength+=DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getSpacecraftId());
								internalSeqContLength+=DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getFrameVersion());
								if (fcltuGetParamResponse.getVcId() < 0) internalSeqContLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
								else internalSeqContLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1,fcltuGetParamResponse.getVcId());
								positiveContentLength+=DEREncoder.calculateDERTaggedSequenceLength(false, 0, internalSeqContLength);
							}
						}						
						break;
					case CLCW_PHYSICAL_CHANNEL:
						objTag=3;
						// This uses the same version split as the global VCID: a plain
						// VisibleString up to version 4, then either a NULL tagged [1] or a
						// VisibleString tagged [0].
						if(fcltuGetParamResponse.getVersion()<5) {
							positiveContentLength+=DEREncoder.calculateDERVisibleStringEncodedLength(fcltuGetParamResponse.getClcwProdIf());
						}else {
							if(!fcltuGetParamResponse.isClcwConfigRequired()) {
								positiveContentLength+=DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
							}else {
								positiveContentLength+=DEREncoder.calculateDERTaggedVisibleStringEncodedLength(false, 0, fcltuGetParamResponse.getClcwProdIf());
							}
						}
						break;
					case EXPECTED_SLDU_IDENTIFICATION:
						objTag = 5;
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getLongValue());
						break;
					case MODULATION_FREQUENCY:
						objTag = 9;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getLongValue());
						break;
					case EXPECTED_EVENT_INVOCATION_IDENTIFICATION:
						objTag = 6;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());
						break;
					case SUBCARRIER_TO_BIT_RATE_RATIO:						
						objTag = 18;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());						
						break;
					case DELIVERY_MODE:						
						objTag = 4;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());						
						break;
					case MAXIMUM_SLDU_LENGTH:						
						objTag = 7;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());						
						break;
					case MODULATION_INDEX:						
						objTag = 10;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());						
						break;
					case PLOP_IN_EFFECT:
						objTag = 13;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());						
						break;
					case RETURN_TIMEOUT_PERIOD:
						objTag = 16;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());						
						break;
					case ACQUISITION_SEQUENCE_LENGTH:
						objTag=0;
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());
						break;
					case MINIMUM_DELAY_TIME:
						objTag=8;
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());
						break;
					case NOTIFICATION_MODE:
						objTag=11;
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());
						break;
					case PLOP1_IDLE_SEQUENCE_LENGTH:
						objTag=12;
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());
						break;
					case PROTOCOL_ABORT_MODE:
						objTag=14;
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());
						break;
					case MIN_REPORT_CYCLE:
						objTag=19;
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());
						break;

					// Any parameter name not in this table stops the encoding before any byte is
					// written for the positive result.
					default:
						throw new ISP1SerializationException("Unexpected Param Name " + fcltuGetParamResponse.getParamName());
					}
				}else {
					// For versions below 4, CLCW_GLOBAL_VCID, CLCW_PHYSICAL_CHANNEL and the
					// parameters tagged 0, 8, 11, 12, 14 and 19 in the newer table all reach the
					// default branch and throw.
					switch (fcltuGetParamResponse.getParamName()) {
					case BIT_LOCK_REQUIRED:
						objTag = 0;
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(0L);

						break;
					case RF_AVAILABLE_REQUIRED:
						objTag = 11;
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(0L);
						break;
					case REPORTING_CYCLE:
						objTag = 9;
						if (fcltuGetParamResponse.isReportingCycleOn())
							positiveContentLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, fcltuGetParamResponse.getValue());
						else
							positiveContentLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						break;
					case EXPECTED_SLDU_IDENTIFICATION:
						objTag = 1;
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getLongValue());
						break;
					case MODULATION_FREQUENCY:
						objTag = 6;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getLongValue());
						break;
					case EXPECTED_EVENT_INVOCATION_IDENTIFICATION:
						objTag = 2;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getLongValue());
						break;
					case SUBCARRIER_TO_BIT_RATE_RATIO:						
						objTag = 3;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());						
						break;
					case DELIVERY_MODE:						
						objTag = 4;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());						
						break;
					case MAXIMUM_SLDU_LENGTH:						
						objTag = 5;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());						
						break;
					case MODULATION_INDEX:						
						objTag = 7;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());						
						break;
					case PLOP_IN_EFFECT:
						objTag = 8;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());						
						break;
					case RETURN_TIMEOUT_PERIOD:
						objTag = 10;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());						
						break;

					default:
						throw new ISP1SerializationException("Unexpected Param Name " + fcltuGetParamResponse.getParamName());
					}
				}
				
				// Packing Explicit Positive tagged object
				writtingMark = DEREncoder.encodeDERTaggedObjectExplicitHeader(encodedMessage, writtingMark, 0, DEREncoder.calculateDERTaggedSequenceLength(false, objTag, positiveContentLength));
				// writting object SEQUENCE HEADER
				writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, objTag, false, positiveContentLength);
				// The parameter name is the first item in the sequence, matching the first item
				// counted in positiveContentLength.
				writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, fcltuGetParamResponse.getParamName().getValue());			
				
				// There is no version check here. Below version 4, any parameter without a tag in
				// the old table has already thrown in the length pass, so only parameters present
				// in that table get here.
				switch (fcltuGetParamResponse.getParamName()) {
					case BIT_LOCK_REQUIRED:
					case RF_AVAILABLE_REQUIRED:
						// a set flag is sent as 0, a cleared one as 1
						if (fcltuGetParamResponse.isBooleanValue()) {
							writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, 0L);
						} else {
							writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, 1L);
						}
						break;
					case CLCW_GLOBAL_VCID:
						// Packing contents
						if(fcltuGetParamResponse.getVersion()<5) {
							// This repeats the length computation from the length pass, because
							// the SEQUENCE header must carry its contents length before the items
							// are written.
							int internalSeqContLength=0;
							internalSeqContLength+=DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getSpacecraftId());
							internalSeqContLength+=DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getFrameVersion());
							if (fcltuGetParamResponse.getVcId() < 0) internalSeqContLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
							else internalSeqContLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1,fcltuGetParamResponse.getVcId());
							writtingMark=DEREncoder.encodeDERSequenceHeader(encodedMessage, writtingMark, internalSeqContLength);
							writtingMark=DEREncoder.encodeDERInteger(encodedMessage, writtingMark, fcltuGetParamResponse.getSpacecraftId());
							writtingMark=DEREncoder.encodeDERInteger(encodedMessage, writtingMark, fcltuGetParamResponse.getFrameVersion());
							if (fcltuGetParamResponse.getVcId() < 0) writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
							else writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, 1,fcltuGetParamResponse.getVcId());
						}else {
							if (!fcltuGetParamResponse.isClcwConfigRequired()) {
								// With no CLCW configuration, only the NULL tagged [1] is written.
								// No spacecraft, frame version or VC id goes out.
								writtingMark=DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 1);
							}else {
								// encode seq contents
								int internalSeqContLength=0;
								internalSeqContLength+=DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getSpacecraftId());
								internalSeqContLength+=DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getFrameVersion());
								if (fcltuGetParamResponse.getVcId() < 0) internalSeqContLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
								else internalSeqContLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1,fcltuGetParamResponse.getVcId());
								// Implicitly tagged [0] here, while version 4 writes a universal
								// SEQUENCE header. This must match the choice made in the length
								// pass.
								writtingMark=DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 0, false, internalSeqContLength);
								writtingMark=DEREncoder.encodeDERInteger(encodedMessage, writtingMark, fcltuGetParamResponse.getSpacecraftId());
								writtingMark=DEREncoder.encodeDERInteger(encodedMessage, writtingMark, fcltuGetParamResponse.getFrameVersion());
								if (fcltuGetParamResponse.getVcId() < 0) writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
								else writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, 1,fcltuGetParamResponse.getVcId());
							}
						}
						break;
					case CLCW_PHYSICAL_CHANNEL:
						if(fcltuGetParamResponse.getVersion()<5) {
							writtingMark=DEREncoder.encodeDERVisibleString(encodedMessage, writtingMark, fcltuGetParamResponse.getClcwProdIf());
						}else {
							if(!fcltuGetParamResponse.isClcwConfigRequired()) {
								writtingMark=DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 1);
							}else {
								writtingMark=DEREncoder.encodeDERTaggedVisibleString(encodedMessage, writtingMark, false, 0, fcltuGetParamResponse.getClcwProdIf());
							}
						}
						break;
					case REPORTING_CYCLE:
						if (fcltuGetParamResponse.isReportingCycleOn()) {
							// on : tagged value
							writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, 1, fcltuGetParamResponse.getValue());
						} else {
							// off : null
							writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
						}
						break;
					case EXPECTED_SLDU_IDENTIFICATION:
						if(fcltuGetParamResponse.getLongValue()<0L) writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, 0L);
						else writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, fcltuGetParamResponse.getLongValue());
						break;
					case MODULATION_FREQUENCY:
						writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, fcltuGetParamResponse.getLongValue());
						break;
					case EXPECTED_EVENT_INVOCATION_IDENTIFICATION:
					case SUBCARRIER_TO_BIT_RATE_RATIO:
					case DELIVERY_MODE:
					case MAXIMUM_SLDU_LENGTH:
					case MODULATION_INDEX:
					case PLOP_IN_EFFECT:
					case RETURN_TIMEOUT_PERIOD:
					case ACQUISITION_SEQUENCE_LENGTH:
					case MINIMUM_DELAY_TIME:
					case NOTIFICATION_MODE:
					case PLOP1_IDLE_SEQUENCE_LENGTH:
					case PROTOCOL_ABORT_MODE:
					case MIN_REPORT_CYCLE:
						writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, fcltuGetParamResponse.getValue());						
						break;
					
					default:
						throw new ISP1SerializationException("Unexpected Param Name " + fcltuGetParamResponse.getParamName());
				}				
			}	
			
		} catch (Exception e) {
			// Every failure is rethrown wrapped in a new ISP1SerializationException with the
			// original as cause, including the unexpected-parameter exceptions thrown inside the
			// try.
			throw new ISP1SerializationException("Failed to Encode FcltuGetParamResult: ", e);
		}
		// The mark has been advanced by every encode call, so it now points just past the last
		// byte written.
		return writtingMark;
	}
}
