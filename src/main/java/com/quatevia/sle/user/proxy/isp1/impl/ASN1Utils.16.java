package com.quatevia.sle.user.proxy.isp1.impl;
import com.quatevia.sle.user.service.MasterChannelComposition;
import com.quatevia.sle.user.service.data.SduRcfGetParameterResponse;
import com.quatevia.sle.user.util.impl.ByteUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper that writes ISP1 ASN.1 structures straight into a caller-supplied byte array with
 * DEREncoder, returning the next write position.
 */
public class ASN1Utils {
	protected static final Logger log = LoggerFactory.getLogger(ASN1Utils.class);

	/*************************************************************************************
	 * Encodes the result of an RCF get-parameter operation.
	 * 
	 * A successful result is written inside an explicit [0] tag holding a sequence, tagged by the parameter
	 * type, with the parameter name followed by its value. A failed result is written inside an explicit [1]
	 * tag holding the diagnostic as a tagged integer.
	 *************************************************************************************/
	private static int encodeRcfGetParamResult(byte[] encodedMessage, int writtingMark,
			SduRcfGetParameterResponse rcfGetParamResponse) throws ISP1SerializationException {
		// Scratch lengths shared by the length pass and the write pass; each is reset before
		// reuse, so a stale value never carries across parameters or master channels.
		int paramValueSeq = 0;
		int innerSeq = 0;
		int currentInnerLen = 0;
		int vcDataSeq = 0;
		int allVcSeq = 0;

		try {
			if (rcfGetParamResponse.isSuccessful()) {
				/*
				 * First we need to compute the parameter structure global length
				 */
				paramValueSeq += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse.getParamName()
						.getValue());

				// Parameter name tag will depend on the parameter type sent in the Param Value.
				int paramNameTag;

				// Parameter Value depending of its actual type.
				switch (rcfGetParamResponse.getParamName()) {
				// paramNameTag selects the context tag of the parameter sequence and must match
				// the tag written in the second switch.
				case LATENCY_LIMIT:
					paramNameTag = 2;
					if (rcfGetParamResponse.isOnline()) {
						paramValueSeq += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 0,
								rcfGetParamResponse.getValue());
					} else {
						paramValueSeq += DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
					}
					break;
				case REPORTING_CYCLE:
					paramNameTag = 4;
					if (rcfGetParamResponse.isReportingCycleOn()) {
						paramValueSeq += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1,
								rcfGetParamResponse.getValue());
					} else {
						paramValueSeq += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
					}
					break;
				case REQUESTED_GLOBAL_VCID:
					paramNameTag = 5;
					// Before version 5 an unset requested global VCID is sent as tagged null [1];
					// from version 5 on the sequence is always sent.
					if (rcfGetParamResponse.getVersion() < 5 && !rcfGetParamResponse.isRequestedGlobalVcId()) {
						paramValueSeq += DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
					} else {
						innerSeq = 0;
						innerSeq += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse
								.getRequestedSpacecraftId());
						innerSeq += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse
								.getRequestedFrameVersion());
						// A negative VC id stands for all virtual channels and is sent as tagged
						// null [0] instead of tagged integer [1].
						if (rcfGetParamResponse.getRequestedVcId() < 0) {
							innerSeq += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						} else {
							innerSeq += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1,
									rcfGetParamResponse.getRequestedVcId());
						}
						paramValueSeq += DEREncoder.calculateDERTaggedSequenceLength(false, 0, innerSeq);
					}
					break;
				case PERMITTED_GLOBAL_VCID_SET:
					paramNameTag = 3;
					innerSeq = 0;

					for (MasterChannelComposition mc : rcfGetParamResponse.getPermittedGlobalVCID()) {
						currentInnerLen = 0;
						currentInnerLen += DEREncoder.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
						currentInnerLen += DEREncoder.calculateDERIntegerEncodedLength(mc.getFrameVersion());

						// A null or empty VC list, or one holding only -1, means all virtual
						// channels and is sent as a tagged null [0] instead of a VC list.
						if ((mc.getVcIds() == null) || (mc.getVcIds().size() == 0)
								|| (mc.getVcIds().size() == 1 && mc.getVcIds().contains(-1))) {
							// ALL-VC values
							currentInnerLen += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						} else {
							// Specific list
							vcDataSeq = 0;
							for (Integer vc : mc.getVcIds()) {
								// Unboxing here throws on a null element; that exception is
								// wrapped by the catch below.
								if (vc == -1) {
									// ALL-VC values but also explicit ones: counted as a separate sequence
									allVcSeq = 0;
									allVcSeq += DEREncoder.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
									allVcSeq += DEREncoder.calculateDERIntegerEncodedLength(mc.getFrameVersion());
									allVcSeq += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
									innerSeq += DEREncoder.calculateDERSequenceEncodedLength(allVcSeq);
								} else {
									vcDataSeq += DEREncoder.calculateDERIntegerEncodedLength(vc);
								}
							}
							// Before version 5 the VC list is a tagged SEQUENCE; from version 5 on
							// it is a tagged SET, which changes only the header tag, not the
							// length.
							if (rcfGetParamResponse.getVersion() < 5) {
								currentInnerLen += DEREncoder.calculateDERTaggedSequenceLength(false, 1, vcDataSeq);
							} else {
								currentInnerLen += DEREncoder.calculateDERTaggedSetLength(false, 1, vcDataSeq);
							}
						}
						innerSeq += DEREncoder.calculateDERSequenceEncodedLength(currentInnerLen);
					}
					// Same version rule for the outer container of all master-channel
					// compositions.
					if (rcfGetParamResponse.getVersion() < 5) {
						paramValueSeq += DEREncoder.calculateDERSequenceEncodedLength(innerSeq);
					} else {
						paramValueSeq += DEREncoder.calculateDERSetEncodedLength(innerSeq);
					}
					break;

				case BUFFER_SIZE:
					paramNameTag = 0;
					paramValueSeq += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse.getValue());
					break;
				case DELIVERY_MODE:
					paramNameTag = 1;
					paramValueSeq += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse.getValue());
					break;

				case RETURN_TIMEOUT_PERIOD:
					paramNameTag = 6;
					paramValueSeq += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse.getValue());
					break;

				case MIN_REPORT_CYCLE:
					paramNameTag = 7;
					paramValueSeq += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse.getValue());
					break;

				default:
					throw new ISP1SerializationException("Unexpected Param Name");
				}

				// Now Sequence has been computed - continue
				int paramLength = DEREncoder.calculateDERTaggedSequenceLength(false, paramNameTag, paramValueSeq);
				// Externally tagged object result success
				writtingMark = DEREncoder.encodeDERTaggedObjectExplicitHeader(encodedMessage, writtingMark,
						0, paramLength);
				// Inner parameter sequence header
				writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, paramNameTag,
						false, paramValueSeq);
				// Parameter name
				writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, rcfGetParamResponse
						.getParamName().getValue());

				// Second pass writes the bytes whose lengths were summed above; every branch here
				// must mirror its counterpart in the first switch, or the headers already written
				// will not match the content that follows them.
				switch (rcfGetParamResponse.getParamName()) {
				case LATENCY_LIMIT:
					if (rcfGetParamResponse.isOnline()) {
						writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false,
								0, rcfGetParamResponse.getValue());
					} else {
						writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false,
								1);
					}
					break;
				case REPORTING_CYCLE:
					if (rcfGetParamResponse.isReportingCycleOn()) {
						writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false,
								1, rcfGetParamResponse.getValue());
					} else {
						writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false,
								0);
					}
					break;
				case REQUESTED_GLOBAL_VCID:
					if (rcfGetParamResponse.getVersion() < 5 && !rcfGetParamResponse.isRequestedGlobalVcId()) {
						writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false,
								1);
					} else {
						// Inner sequence header.
						innerSeq = 0;
						innerSeq += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse
								.getRequestedSpacecraftId());
						innerSeq += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse
								.getRequestedFrameVersion());
						if (rcfGetParamResponse.getRequestedVcId() < 0) {
							innerSeq += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						} else {
							innerSeq += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1,
									rcfGetParamResponse.getRequestedVcId());
						}
						// The inner length is recomputed here because innerSeq is not kept from
						// the first pass; both computations must stay identical.
						writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 0, false,
								innerSeq);

						writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
								rcfGetParamResponse.getRequestedSpacecraftId());
						writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
								rcfGetParamResponse.getRequestedFrameVersion());
						if (rcfGetParamResponse.getRequestedVcId() < 0) {
							writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
						} else {
							writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, 1,
									rcfGetParamResponse.getRequestedVcId());
						}
					}
					break;
				case PERMITTED_GLOBAL_VCID_SET:
					// In ALL VCIDS will form one sub sequence, afterwards each composition of MC will also form each
					// one subsequence
					innerSeq = 0;
					for (MasterChannelComposition mc : rcfGetParamResponse.getPermittedGlobalVCID()) {
						currentInnerLen = 0;
						currentInnerLen += DEREncoder.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
						currentInnerLen += DEREncoder.calculateDERIntegerEncodedLength(mc.getFrameVersion());

						if ((mc.getVcIds() == null) || (mc.getVcIds().size() == 0)
								|| (mc.getVcIds().size() == 1 && mc.getVcIds().contains(-1))) {
							currentInnerLen += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						} else {
							vcDataSeq = 0;
							for (Integer vc : mc.getVcIds()) {
								if (vc == -1) {
									// ALL-VC values but also specific ones : explode it here also
									// adding SPACECRAFT_ID, FrameVersion, and ALLVC
									allVcSeq = 0;
									allVcSeq += DEREncoder.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
									allVcSeq += DEREncoder.calculateDERIntegerEncodedLength(mc.getFrameVersion());
									allVcSeq += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
									innerSeq += DEREncoder.calculateDERSequenceEncodedLength(allVcSeq);
								} else {
									vcDataSeq += DEREncoder.calculateDERIntegerEncodedLength(vc);
								}
							}
							if (rcfGetParamResponse.getVersion() < 5) {
								currentInnerLen += DEREncoder.calculateDERTaggedSequenceLength(false, 1, vcDataSeq);
							} else {
								currentInnerLen += DEREncoder.calculateDERTaggedSetLength(false, 1, vcDataSeq);
							}
						}
						innerSeq += DEREncoder.calculateDERSequenceEncodedLength(currentInnerLen);
					}

					if (rcfGetParamResponse.getVersion() < 5) {
						writtingMark = DEREncoder
								.encodeDERSequenceHeader(encodedMessage, writtingMark, innerSeq);
					} else {
						writtingMark = DEREncoder
								.encodeDERSetHeader(encodedMessage, writtingMark, innerSeq);
					}
					// Third walk over the permitted set; it must visit compositions in the same
					// order as the length walk above, since the set header already holds their
					// summed lengths.
					for (MasterChannelComposition mc : rcfGetParamResponse.getPermittedGlobalVCID()) {
						currentInnerLen = 0;
						currentInnerLen += DEREncoder.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
						currentInnerLen += DEREncoder.calculateDERIntegerEncodedLength(mc.getFrameVersion());

						if ((mc.getVcIds() == null) || (mc.getVcIds().size() == 0)  || (mc.getVcIds().size() == 1 && mc.getVcIds().contains(-1))) {  
							currentInnerLen += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						} else {
							vcDataSeq = 0;
							for (Integer vc : mc.getVcIds()) {
								// Each -1 mixed with explicit VC ids is written as its own
								// sequence of spacecraft id, frame version and tagged null [0]
								// before this composition's sequence, matching the separate length
								// added to innerSeq earlier.
								if (vc == -1) {
									// ALL-VC are sent explicilty in this case
									allVcSeq = 0;
									allVcSeq += DEREncoder.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
									allVcSeq += DEREncoder.calculateDERIntegerEncodedLength(mc.getFrameVersion());
									allVcSeq += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
									// Sequence header
									writtingMark = DEREncoder.encodeDERSequenceHeader(encodedMessage,
											writtingMark, allVcSeq);
									writtingMark = DEREncoder.encodeDERInteger(encodedMessage,
											writtingMark, mc.getSpacecraftId());
									writtingMark = DEREncoder.encodeDERInteger(encodedMessage,
											writtingMark, mc.getFrameVersion());
									writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
								} else {
									vcDataSeq += DEREncoder.calculateDERIntegerEncodedLength(vc);
								}
							}
							currentInnerLen += DEREncoder.calculateDERTaggedSequenceLength(false, 1, vcDataSeq);
						}

						// Now we can proceed
						writtingMark = DEREncoder.encodeDERSequenceHeader(encodedMessage, writtingMark, currentInnerLen);
						writtingMark = DEREncoder
								.encodeDERInteger(encodedMessage, writtingMark, mc.getSpacecraftId());
						writtingMark = DEREncoder
								.encodeDERInteger(encodedMessage, writtingMark, mc.getFrameVersion());

						if ((mc.getVcIds() == null) || (mc.getVcIds().size() == 0) 
								|| (mc.getVcIds().size() == 1 && mc.getVcIds().contains(-1))) {
							writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
						} else {
							vcDataSeq = 0;
							for (Integer vc : mc.getVcIds()) {
								// The -1 entries were already written as separate sequences, so
								// they add nothing to this composition's VC list.
								if (vc == -1) {
									// ALL-VC values meaning
								} else {
									vcDataSeq += DEREncoder.calculateDERIntegerEncodedLength(vc);
								}
							}
							// encoding VCDATA
							if (rcfGetParamResponse.getVersion() < 5) {
								// Same version rule as the length pass: SEQUENCE before version 5,
								// SET from version 5 on.
								writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 1,
										false, vcDataSeq);
							} else {
								writtingMark = DEREncoder.encodeDERTaggedSetHeader(encodedMessage, writtingMark, 1,
										false, vcDataSeq);
							}
							for (Integer vc : mc.getVcIds()) {
								if (vc == -1) {
									// ALL-VC entries have already been written as separate sequences above
								} else {
									writtingMark = DEREncoder.encodeDERInteger(encodedMessage,
											writtingMark, vc);
								}
							}							
						}
					}
					
					break;

				// These parameters carry a plain INTEGER value with no choice tag.
				case BUFFER_SIZE:
				case DELIVERY_MODE:
				case RETURN_TIMEOUT_PERIOD:
				case MIN_REPORT_CYCLE:
					writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
							rcfGetParamResponse.getValue());
					break;
				default:
					throw new ISP1SerializationException("Unexpected Param Name");
				}
			} else {
				int diagnostic;
				// Diagnostics below 100 go under choice tag [1] and the rest under tag [0]; the
				// integer keeps its full value, so diagnostic 100 is written as [0] with value
				// 100.
				if (rcfGetParamResponse.getDiagnostic().getValue() < 100) {
					diagnostic = 1;
				} else {
					diagnostic = 0;
				}
				// The explicit [1] header needs the inner tagged integer's length before that
				// integer is written.
				int dataLen = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, diagnostic, rcfGetParamResponse
						.getDiagnostic().getValue());
				writtingMark = DEREncoder.encodeDERTaggedObjectExplicitHeader(encodedMessage, writtingMark,
						1, dataLen);
				writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, diagnostic,
						rcfGetParamResponse.getDiagnostic().getValue());
			}
			// The returned position is just past the last byte written, ready for the next field.
			return writtingMark;
		} catch (Exception e) {
			// Any failure, including writing past the end of the array or the unexpected-name
			// exception above, is logged with a hex dump of the buffer and rethrown wrapped.
			log.debug("Message:\n{}", ByteUtils.toHexString(encodedMessage, 32));
			throw new ISP1SerializationException("Failed to Encode RcfGetParamResult: ", e);
		}
	}
}
