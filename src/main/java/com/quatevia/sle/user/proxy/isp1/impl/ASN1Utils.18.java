package com.quatevia.sle.user.proxy.isp1.impl;
import com.quatevia.sle.user.service.ControlWordType;
import com.quatevia.sle.user.service.MasterChannelComposition;
import com.quatevia.sle.user.service.RocfUpdateMode;
import com.quatevia.sle.user.service.data.SduRocfGetParameterResponse;

public class ASN1Utils {

	/**
	 * Writes the GET-PARAMETER result into encodedMessage starting at writtingMark and returns the
	 * offset just past the last byte written. A failed response becomes an explicit [1] holding
	 * the diagnostic. A successful one becomes an explicit [0] holding a sequence, tagged per
	 * parameter, with the parameter name integer followed by its value. The first switch only
	 * computes lengths and the second writes bytes, so each branch of both switches must size and
	 * emit the same elements in the same order, or the headers will not match the content.
	 */
	private static int encodeRocfGetParamResult(byte[] encodedMessage, int writtingMark,
			SduRocfGetParameterResponse rocfGetParamResponse) throws ISP1SerializationException {
		try {
			// DIAGNOSTIC
			if (!rocfGetParamResponse.isSuccessful()) {
				// Calculate the size of the tagged diagnostic
				int explicitTag = (rocfGetParamResponse.getDiagnostic().getValue() < 100) ? 1 : 0;
				// seqLen is the whole tagged integer including its header, used as the content
				// length of the explicit [1] wrapper.
				int seqLen = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, explicitTag,
						rocfGetParamResponse.getDiagnostic().getValue());
				// Encode Diagnostic
				writtingMark = DEREncoder.encodeDERTaggedObjectExplicitHeader(encodedMessage, writtingMark, 1, seqLen);
				writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, explicitTag,
						rocfGetParamResponse.getDiagnostic().getValue());
				// A failed response ends here, so no parameter name or value is written.
				return writtingMark;
			}

			// ParamName + Value
			int seqLen = 0;

			// The parameter name integer is counted first because it is written first, before the
			// value.
			seqLen += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getParamName().getValue());

			// Calculate the implicit tag and the length of the parameter value
			int implicitTag = -1;
			switch (rocfGetParamResponse.getParamName()) {
				// Latency limit: integer when online, otherwise null
				case LATENCY_LIMIT:
					implicitTag = 2;
					// Online selects integer [0] and offline null [1]. This must agree with the
					// same test in the encoding pass.
					if (rocfGetParamResponse.isOnline()) {
						seqLen += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 0,
								rocfGetParamResponse.getValue());
					} else {
						seqLen += DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
					}

					break;

				// Reporting cycle: integer when on, otherwise null
				case REPORTING_CYCLE:
					implicitTag = 7;
					// Cycle on selects integer [1] and off null [0]. These tags are the reverse of
					// the latency limit ones.
					if (rocfGetParamResponse.isReportingCycleOn()) {
						seqLen += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1,
								rocfGetParamResponse.getValue());
					} else {
						seqLen += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
					}
					break;

				// Requested global VCID
				case REQUESTED_GLOBAL_VCID:
					implicitTag = 8;
					// Below version 5, absence is null [1] and presence is an implicitly tagged
					// [0] sequence. From version 5 a plain SEQUENCE is always written and
					// isRequestedGlobalVcId is not consulted.
					if (rocfGetParamResponse.getVersion() < 5) {
						if (!rocfGetParamResponse.isRequestedGlobalVcId()) {
							seqLen += DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
						} else {
							int internalSeqLen = 0;
							internalSeqLen += DEREncoder
									.calculateDERIntegerEncodedLength(rocfGetParamResponse.getRequestedSpacecraftId());
							internalSeqLen += DEREncoder
									.calculateDERIntegerEncodedLength(rocfGetParamResponse.getRequestedFrameVersion());
							// A negative requested VC id is written as null [0] instead of integer
							// [1].
							if (rocfGetParamResponse.getRequestedVcId() < 0) {
								internalSeqLen += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
							} else {
								internalSeqLen += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1,
										rocfGetParamResponse.getRequestedVcId());
							}
							seqLen += DEREncoder.calculateDERTaggedSequenceLength(false, 0, internalSeqLen);
						}

					} else {

						int internalSeqLen = 0;
						internalSeqLen += DEREncoder
								.calculateDERIntegerEncodedLength(rocfGetParamResponse.getRequestedSpacecraftId());
						internalSeqLen += DEREncoder
								.calculateDERIntegerEncodedLength(rocfGetParamResponse.getRequestedFrameVersion());
						if (rocfGetParamResponse.getRequestedVcId() < 0) {
							internalSeqLen += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						} else {
							internalSeqLen += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1,
									rocfGetParamResponse.getRequestedVcId());
						}
						seqLen += DEREncoder.calculateDERSequenceEncodedLength(internalSeqLen);
					}
					break;
				// Permitted global VCID set
				case PERMITTED_GLOBAL_VCID_SET:
					implicitTag = 3;
					int internalSeqLen = 0;

					for (MasterChannelComposition mc : rocfGetParamResponse.getPermittedGlobalVCID()) {
						int internalSeqLen2 = 0;
						internalSeqLen2 += DEREncoder.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
						internalSeqLen2 += DEREncoder.calculateDERIntegerEncodedLength(mc.getFrameVersion());
						// A missing or empty VC list, or one holding only -1, is written as null
						// [0] in place of a VC list, and no extra entry is produced.
						if (mc.getVcIds() == null || mc.getVcIds().size() == 0
								|| (mc.getVcIds().size() == 1 && mc.getVcIds().contains(-1))) {
							internalSeqLen2 += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						} else {
							int internalSeqLen3 = 0;
							for (Integer vc : mc.getVcIds()) {
								// vc is unboxed here, so a null element throws
								// NullPointerException, which the catch below wraps.
								if (vc == -1) {
									// The extra entry for a -1 is added to the outer total, not to
									// this channel's VC list length, to match the separate entry
									// written in the encoding pass.
									int internalSeqLen5 = 0;
									internalSeqLen5 += DEREncoder
											.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
									internalSeqLen5 += DEREncoder
											.calculateDERIntegerEncodedLength(mc.getFrameVersion());
									internalSeqLen5 += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
									internalSeqLen += DEREncoder
											.calculateDERSequenceEncodedLength(internalSeqLen5);
								} else {
									internalSeqLen3 += DEREncoder.calculateDERIntegerEncodedLength(vc);
								}
							}

							if (rocfGetParamResponse.getVersion() < 5) {
								internalSeqLen2 += DEREncoder.calculateDERTaggedSequenceLength(false, 1,
										internalSeqLen3);
							} else {
								internalSeqLen2 += DEREncoder.calculateDERTaggedSetLength(false, 1, internalSeqLen3);
							}

						}

						internalSeqLen += DEREncoder.calculateDERSequenceEncodedLength(internalSeqLen2);

					}
					// The outer list is a SEQUENCE below version 5 and a SET from version 5 on.
					// The header chosen at the matching point of the encoding pass must agree.
					if (rocfGetParamResponse.getVersion() < 5) {
						seqLen += DEREncoder.calculateDERSequenceEncodedLength(internalSeqLen);
					} else {
						seqLen += DEREncoder.calculateDERSetEncodedLength(internalSeqLen);
					}
					break;

				// Permitted control word type set
				case PERMITTED_CONTROL_WORD_TYPE_SET:
					implicitTag = 4;
					int internalSeqLen2 = 0;
					for (ControlWordType type : rocfGetParamResponse.getPermittedControlWordTypeSet()) {
						internalSeqLen2 += DEREncoder.calculateDERIntegerEncodedLength(type.getValue());
					}
					seqLen += DEREncoder.calculateDERSequenceEncodedLength(internalSeqLen2);
					break;

				// Permitted TC VCID set: sequence of integers, or null when empty
				case PERMITTED_TC_VCID_SET:
					implicitTag = 5;
					// A null or empty set is written as null [0] instead of an empty list.
					if (rocfGetParamResponse.getPermittedTcVcIdSet() == null
							|| rocfGetParamResponse.getPermittedTcVcIdSet().isEmpty()) {
						seqLen += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
					} else {
						int internalSeqLen3 = 0;
						for (Integer tcVcid : rocfGetParamResponse.getPermittedTcVcIdSet()) {
							internalSeqLen3 += DEREncoder.calculateDERIntegerEncodedLength(tcVcid);
						}
						seqLen += DEREncoder.calculateDERTaggedSequenceLength(false, 1, internalSeqLen3);
					}
					break;

				// Permitted update mode set
				case PERMITTED_UPDATE_MODE_SET:
					implicitTag = 6;
					int internalSeqLen4 = 0;
					for (RocfUpdateMode mode : rocfGetParamResponse.getPermittedUpdateModeSet()) {
						internalSeqLen4 += DEREncoder.calculateDERIntegerEncodedLength(mode.getValue());
					}
					seqLen += DEREncoder.calculateDERSequenceEncodedLength(internalSeqLen4);
					break;

				// Requested TC VCID
				case REQUESTED_TC_VCID:
					implicitTag = 10;
					// Below version 5, a null id is null [1]. Otherwise an explicit [0] wraps null
					// [0] for a negative id or integer [1] for the id.
					if (rocfGetParamResponse.getVersion() < 5) {
						if (rocfGetParamResponse.getRequestedTcVcId() == null) {
							seqLen += DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
						} else {
							int internalTaggedObject;
							if (rocfGetParamResponse.getRequestedTcVcId() < 0) {
								internalTaggedObject = DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
							} else {
								internalTaggedObject = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1,
										rocfGetParamResponse.getRequestedTcVcId());
							}
							// The explicit tag adds its own header to the wrapped element's
							// length.
							seqLen += DEREncoder.calculateDERTaggedObjectEncodedLength(true, 0, internalTaggedObject);
						}
					} else {
						// From version 5 there is no wrapper: a null or negative id becomes null
						// [0], and any other id integer [1].
						if (rocfGetParamResponse.getRequestedTcVcId() == null
								|| rocfGetParamResponse.getRequestedTcVcId() < 0) {
							seqLen += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						} else {
							seqLen += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1,
									rocfGetParamResponse.getRequestedTcVcId());
						}
					}

					break;

				// BufferSize ::= INTEGER
				case BUFFER_SIZE:
					implicitTag = 0;
					seqLen += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getValue());
					break;

				// DeliveryMode ::= INTEGER
				case DELIVERY_MODE:
					implicitTag = 1;
					seqLen += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getValue());
					break;

				// ReturnTimeoutPeriod ::= INTEGER
				case RETURN_TIMEOUT_PERIOD:
					implicitTag = 12;
					seqLen += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getValue());
					break;

				// Requested control word type, encoded as INTEGER
				case REQUESTED_CONTROL_WORD_TYPE:
					implicitTag = 9;
					seqLen += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getValue());
					break;

				// Requested update mode, encoded as INTEGER
				case REQUESTED_UPDATE_MODE:
					implicitTag = 11;
					seqLen += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getValue());
					break;

				// MinReportCycle ::= INTEGER
				case MIN_REPORT_CYCLE:
					implicitTag = 7;
					seqLen += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getValue());
					break;

				// This throws before anything is written, since sizing runs ahead of every header.
				default:
					throw new ISP1SerializationException("Unexpected Param Name");
			}

			// Encode Tag and Length
			int internalTagLPV = DEREncoder.calculateDERTaggedSequenceLength(false, implicitTag, seqLen);
			writtingMark = DEREncoder.encodeDERTaggedObjectExplicitHeader(encodedMessage, writtingMark, 0,
					internalTagLPV);
			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, implicitTag, false,
					seqLen);
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
					rocfGetParamResponse.getParamName().getValue());

			// Encode the parameter value

			switch (rocfGetParamResponse.getParamName()) {

				// Latency limit: integer when online, otherwise null
				case LATENCY_LIMIT:
					if (rocfGetParamResponse.isOnline()) {
						writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, 0,
								rocfGetParamResponse.getValue());
					} else {
						writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 1);
					}

					break;

				// Reporting cycle: integer when on, otherwise null
				case REPORTING_CYCLE:
					if (rocfGetParamResponse.isReportingCycleOn()) {
						writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, 1,
								rocfGetParamResponse.getValue());
					} else {
						writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
					}
					break;

				// Requested global VCID
				case REQUESTED_GLOBAL_VCID:
					if (rocfGetParamResponse.getVersion() < 5) {
						if (!rocfGetParamResponse.isRequestedGlobalVcId()) {
							writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 1);
						} else {
							int internalSeqLen = 0;
							internalSeqLen += DEREncoder
									.calculateDERIntegerEncodedLength(rocfGetParamResponse.getRequestedSpacecraftId());
							internalSeqLen += DEREncoder
									.calculateDERIntegerEncodedLength(rocfGetParamResponse.getRequestedFrameVersion());
							if (rocfGetParamResponse.getRequestedVcId() < 0) {
								internalSeqLen += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
							} else {
								internalSeqLen += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1,
										rocfGetParamResponse.getRequestedVcId());
							}
							writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 0,
									false, internalSeqLen);
							writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
									rocfGetParamResponse.getRequestedSpacecraftId());// SpacecraftId
							writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
									rocfGetParamResponse.getRequestedFrameVersion());// FrameVersion
							if (rocfGetParamResponse.getRequestedVcId() < 0) {
								writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
							} else {
								writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, 1,
										rocfGetParamResponse.getRequestedVcId());
							}// VcID
						}

					} else { // Version 5 and later encoding

						int internalSeqLen = 0;
						internalSeqLen += DEREncoder
								.calculateDERIntegerEncodedLength(rocfGetParamResponse.getRequestedSpacecraftId());
						internalSeqLen += DEREncoder
								.calculateDERIntegerEncodedLength(rocfGetParamResponse.getRequestedFrameVersion());
						if (rocfGetParamResponse.getRequestedVcId() < 0) {
							internalSeqLen += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						} else {
							internalSeqLen += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1,
									rocfGetParamResponse.getRequestedVcId());
						}
						writtingMark = DEREncoder.encodeDERSequenceHeader(encodedMessage, writtingMark, internalSeqLen);
						writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
								rocfGetParamResponse.getRequestedSpacecraftId());// SpacecraftId
						writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
								rocfGetParamResponse.getRequestedFrameVersion());// FrameVersion
						if (rocfGetParamResponse.getRequestedVcId() < 0) {
							writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
						} else {
							writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, 1,
									rocfGetParamResponse.getRequestedVcId());
						}// VcID
					}
					break;

				// Permitted global VCID set
				case PERMITTED_GLOBAL_VCID_SET:
					int internalSeqLen = 0;

					for (MasterChannelComposition mc : rocfGetParamResponse.getPermittedGlobalVCID()) {
						int internalSeqLen2 = 0;
						internalSeqLen2 += DEREncoder.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
						internalSeqLen2 += DEREncoder.calculateDERIntegerEncodedLength(mc.getFrameVersion());
						if (mc.getVcIds() == null || mc.getVcIds().size() == 0
								|| (mc.getVcIds().size() == 1 && mc.getVcIds().contains(-1))) {
							internalSeqLen2 += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						} else {
							int internalSeqLen3 = 0;
							for (Integer vc : mc.getVcIds()) {
								if (vc == -1) {
									int internalSeqLen5 = 0;
									internalSeqLen5 += DEREncoder
											.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
									internalSeqLen5 += DEREncoder
											.calculateDERIntegerEncodedLength(mc.getFrameVersion());
									internalSeqLen5 += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
									internalSeqLen += DEREncoder
											.calculateDERSequenceEncodedLength(internalSeqLen5);
								} else {
									internalSeqLen3 += DEREncoder.calculateDERIntegerEncodedLength(vc);
								}
							}

							if (rocfGetParamResponse.getVersion() < 5) {
								internalSeqLen2 += DEREncoder.calculateDERTaggedSequenceLength(false, 1,
										internalSeqLen3);
							} else {
								internalSeqLen2 += DEREncoder.calculateDERTaggedSetLength(false, 1, internalSeqLen3);
							}

						}

						internalSeqLen += DEREncoder.calculateDERSequenceEncodedLength(internalSeqLen2);

					}

					if (rocfGetParamResponse.getVersion() < 5) {
						writtingMark = DEREncoder.encodeDERSequenceHeader(encodedMessage, writtingMark, internalSeqLen);
					} else {
						writtingMark = DEREncoder.encodeDERSetHeader(encodedMessage, writtingMark, internalSeqLen);
					}

					for (MasterChannelComposition mc : rocfGetParamResponse.getPermittedGlobalVCID()) {

						// internalSeqLen can be reused per channel because the outer SEQUENCE or
						// SET header has already been written with the total.
						internalSeqLen = 0;
						internalSeqLen += DEREncoder.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
						internalSeqLen += DEREncoder.calculateDERIntegerEncodedLength(mc.getFrameVersion());
						if (mc.getVcIds() == null || mc.getVcIds().size() == 0
								|| (mc.getVcIds().size() == 1 && mc.getVcIds().contains(-1))) {
							internalSeqLen += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						} else {
							int internalSeqLen2 = 0;
							for (Integer vc : mc.getVcIds()) {
								// A -1 mixed with other VC ids is not written inside the VC list.
								// It becomes a master channel entry of its own (spacecraft id,
								// frame version, null [0]), written before the entry holding the
								// remaining ids. Each -1 in the list yields one such entry.
								if (vc == -1) {
									// A -1 VC id is written as its own master channel entry
									int internalSeqLen5 = 0;
									internalSeqLen5 += DEREncoder
											.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
									internalSeqLen5 += DEREncoder
											.calculateDERIntegerEncodedLength(mc.getFrameVersion());
									internalSeqLen5 += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
									writtingMark = DEREncoder.encodeDERSequenceHeader(encodedMessage,
											writtingMark, internalSeqLen5);
									writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
											mc.getSpacecraftId());
									writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
											mc.getFrameVersion());
									writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false,
											0);

								} else {
									internalSeqLen2 += DEREncoder.calculateDERIntegerEncodedLength(vc);
								}
							}
							internalSeqLen += DEREncoder.calculateDERTaggedSequenceLength(false, 1, internalSeqLen2);
						}

						// The channel's own entry follows any entries already written for its -1
						// ids.
						writtingMark = DEREncoder.encodeDERSequenceHeader(encodedMessage, writtingMark, internalSeqLen);
						writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
								mc.getSpacecraftId());
						writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
								mc.getFrameVersion());
						if (mc.getVcIds() == null || mc.getVcIds().size() == 0
								|| (mc.getVcIds().size() == 1 && mc.getVcIds().contains(-1))) {
							writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
						} else {
							internalSeqLen = 0;
							// The ids are walked twice, once to size the list without the -1
							// entries and once to write it. The -1 ids are skipped because they
							// were already written as their own entries.
							for (Integer vc : mc.getVcIds()) {
								if (vc == -1) {
									continue;
								} else {
									internalSeqLen += DEREncoder.calculateDERIntegerEncodedLength(vc);
								}
							}

							if (rocfGetParamResponse.getVersion() < 5) {
								writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 1,
										false, internalSeqLen);
							} else {
								writtingMark = DEREncoder.encodeDERTaggedSetHeader(encodedMessage, writtingMark, 1,
										false, internalSeqLen);
							}

							for (Integer vc : mc.getVcIds()) {
								if (vc == -1) {
									continue;
								} else {
									writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, vc);
								}
							}

						}

					}

					break;

				// Permitted control word type set
				case PERMITTED_CONTROL_WORD_TYPE_SET:
					implicitTag = 4;
					int internalSeqLen2 = 0;
					for (ControlWordType type : rocfGetParamResponse.getPermittedControlWordTypeSet()) {
						internalSeqLen2 += DEREncoder.calculateDERIntegerEncodedLength(type.getValue());
					}
					writtingMark = DEREncoder.encodeDERSequenceHeader(encodedMessage, writtingMark, internalSeqLen2);
					for (ControlWordType type : rocfGetParamResponse.getPermittedControlWordTypeSet()) {
						writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, type.getValue());
					}
					break;

				// Permitted TC VCID set: sequence of integers, or null when empty
				case PERMITTED_TC_VCID_SET:
					if (rocfGetParamResponse.getPermittedTcVcIdSet() == null
							|| rocfGetParamResponse.getPermittedTcVcIdSet().isEmpty()) {
						writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
					} else {
						int internalSeqLen3 = 0;
						for (Integer tcVcid : rocfGetParamResponse.getPermittedTcVcIdSet()) {
							internalSeqLen3 += DEREncoder.calculateDERIntegerEncodedLength(tcVcid);
						}
						writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 1, false,
								internalSeqLen3);
						for (Integer tcVcid : rocfGetParamResponse.getPermittedTcVcIdSet()) {
							writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, tcVcid);
						}

					}
					break;

				// Permitted update mode set
				case PERMITTED_UPDATE_MODE_SET:
					internalSeqLen = 0;
					for (RocfUpdateMode mode : rocfGetParamResponse.getPermittedUpdateModeSet()) {
						internalSeqLen += DEREncoder.calculateDERIntegerEncodedLength(mode.getValue());
					}
					writtingMark = DEREncoder.encodeDERSequenceHeader(encodedMessage, writtingMark, internalSeqLen);
					for (RocfUpdateMode mode : rocfGetParamResponse.getPermittedUpdateModeSet()) {
						writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, mode.getValue());
					}
					break;

				// Requested TC VCID
				case REQUESTED_TC_VCID:
					if (rocfGetParamResponse.getVersion() < 5) {
						if (rocfGetParamResponse.getRequestedTcVcId() == null) {
							writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 1);
						} else {
							int internalTaggedObject;
							if (rocfGetParamResponse.getRequestedTcVcId() < 0) {
								internalTaggedObject = DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
							} else {
								internalTaggedObject = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1,
										rocfGetParamResponse.getRequestedTcVcId());
							}
							writtingMark = DEREncoder.encodeDERTaggedObjectExplicitHeader(encodedMessage,
									writtingMark, 0, internalTaggedObject);

							if (rocfGetParamResponse.getRequestedTcVcId() < 0) {
								writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
							} else {
								writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, 1,
										rocfGetParamResponse.getRequestedTcVcId());
							}
						}
					} else {
						if (rocfGetParamResponse.getRequestedTcVcId() == null
								|| rocfGetParamResponse.getRequestedTcVcId() < 0) {
							writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
						} else {
							writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, 1,
									rocfGetParamResponse.getRequestedTcVcId());
						}
					}
					break;

				// BufferSize ::= INTEGER
				case BUFFER_SIZE:
					writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
							rocfGetParamResponse.getValue());
					break;

				// DeliveryMode ::= INTEGER
				case DELIVERY_MODE:
					writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
							rocfGetParamResponse.getValue());
					break;

				// ReturnTimeoutPeriod ::= INTEGER
				case RETURN_TIMEOUT_PERIOD:
					writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
							rocfGetParamResponse.getValue());
					break;

				// Requested control word type, encoded as INTEGER
				case REQUESTED_CONTROL_WORD_TYPE:
					writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
							rocfGetParamResponse.getValue());
					break;

				// Requested update mode, encoded as INTEGER
				case REQUESTED_UPDATE_MODE:
					writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
							rocfGetParamResponse.getValue());
					break;

				// MinReportCycle ::= INTEGER
				case MIN_REPORT_CYCLE:
					writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
							rocfGetParamResponse.getValue());
					break;

				default:
					throw new ISP1SerializationException("Unexpected Param Name");
			}

		} catch (Exception ex) {
			// Any exception raised while sizing or writing, including the unexpected parameter
			// name one, is rethrown wrapped in a new ISP1SerializationException.
			throw new ISP1SerializationException("Failed to Encode RcfGetParamResult: ", ex);
		}
		return writtingMark;
	}

}
