package com.quatevia.sle.user.proxy.isp1.impl;
import com.quatevia.sle.user.service.ControlWordType;
import com.quatevia.sle.user.service.MasterChannelComposition;
import com.quatevia.sle.user.service.RocfUpdateMode;
import com.quatevia.sle.user.service.data.SduRocfGetParameterResponse;

public class ASN1Utils {

	/**
	 * Computes the DER length of a ROCF GET-PARAMETER result without encoding it. Any change to
	 * how a parameter's tags or version split are encoded has to be repeated here.
	 */
	private static int calculateRocfGetParamResultEncodedLength(
			final SduRocfGetParameterResponse rocfGetParamResponse)
													throws ISP1SerializationException {
		try {
			if (!rocfGetParamResponse.isSuccessful()){
				// Diagnostic values below 100 are counted as an integer under tag [1], all others
				// under tag [0]. Either way the result is wrapped in an explicit [1].
				boolean in = rocfGetParamResponse.getDiagnostic().getValue() < 100;
				final int diagLength = DEREncoder
						.calculateDERTaggedIntegerEncodedLength(false,
								in ? 1
										: 0,
								rocfGetParamResponse.getDiagnostic().getValue());
				return DEREncoder.calculateDERTaggedObjectEncodedLength(true,
						1, diagLength);
			}
			else{
				int length = 0;
				// tag of the parameter in the result CHOICE
				int seqCount = 0;
				length += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getParamName().getValue());
				int paramValLength = 0;
				switch(rocfGetParamResponse.getParamName()){
				case BUFFER_SIZE:
					seqCount = 0;
					paramValLength += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getValue());
					break;
				case LATENCY_LIMIT:
					seqCount = 2;
					if(rocfGetParamResponse.isOnline()){
						paramValLength = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 0, rocfGetParamResponse.getParamName().getValue());
					} else {
						paramValLength = DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
					}
				    break;
				case DELIVERY_MODE:
					seqCount = 1;
					paramValLength += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getValue());
					break;
				case MIN_REPORT_CYCLE:
					seqCount = 7;
					paramValLength += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getValue());
					break;
				case PERMITTED_UPDATE_MODE_SET:
					int upModeSetLength = 0;
					// A null set makes this for-each throw NullPointerException, which the catch
					// at the end rethrows as ISP1SerializationException.
					for(RocfUpdateMode mode : rocfGetParamResponse.getPermittedUpdateModeSet()){
						upModeSetLength += DEREncoder.calculateDERIntegerEncodedLength(mode.getValue());
					}
					paramValLength += DEREncoder.calculateDERSequenceEncodedLength(upModeSetLength);
					seqCount = 6;
					break;
				case REPORTING_CYCLE:
					seqCount = 7;
					if(rocfGetParamResponse.isReportingCycleOn()){
						paramValLength = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, rocfGetParamResponse.getParamName().getValue());
					} else {
						paramValLength = DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
					}
					break;
				case PERMITTED_TC_VCID_SET:
					seqCount = 5;
					// A null set and an empty set both count as [0] NULL; otherwise the ids are
					// counted inside a [1] sequence.
					if(rocfGetParamResponse.getPermittedTcVcIdSet() == null || rocfGetParamResponse.getPermittedTcVcIdSet().isEmpty()){
						paramValLength = DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
					} else{
						int itemsLength = 0;
						for(Integer vcId : rocfGetParamResponse.getPermittedTcVcIdSet()){
							itemsLength += DEREncoder.calculateDERIntegerEncodedLength(vcId.intValue());
						}
						paramValLength = DEREncoder.calculateDERTaggedSequenceLength(false, 1, itemsLength);
					}
					break;
				case PERMITTED_CONTROL_WORD_TYPE_SET:
					int setItemsLength = 0;
					seqCount = 4;
					for(ControlWordType input : rocfGetParamResponse.getPermittedControlWordTypeSet()){
						setItemsLength += DEREncoder.calculateDERIntegerEncodedLength(input.getValue());
					}
					paramValLength = DEREncoder.calculateDERSequenceEncodedLength(setItemsLength);
					break;
				case PERMITTED_GLOBAL_VCID_SET:
					int sequenceItemsLength = 0;
					seqCount = 3;
					for(final MasterChannelComposition mc : rocfGetParamResponse.getPermittedGlobalVCID()){
						int mcSeqLength = 0;
						mcSeqLength += DEREncoder.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
						mcSeqLength += DEREncoder.calculateDERIntegerEncodedLength(mc.getFrameVersion());
						
						// A list of several values that are all -1 reaches the else branch. Each
						// -1 adds its own master channel entry, and this channel still adds one
						// entry with an empty VC id list.
						if((mc.getVcIds() == null) || (mc.getVcIds().size() == 0) || ((mc.getVcIds().size() == 1) && (mc.getVcIds().contains(-1)))){
							//if VC Ids is null, or empty, we encode NULL, meaning MC includes all VCIDs
							//if VC Ids with only -1 value,  we encode NULL, meaning MC includes all VCIDs
							mcSeqLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						} else {
							int vcIdsLength = 0;
							//in the VC Ids list we have ANY specified, or at least one VC Id
							for (final Integer vcId : mc.getVcIds()){
								if(vcId.intValue() == -1){
									// ANY is counted as a separate master channel entry
									int mcLength = 0;
									mcLength += DEREncoder.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
									mcLength += DEREncoder.calculateDERIntegerEncodedLength(mc.getFrameVersion());
									mcLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
									sequenceItemsLength += DEREncoder.calculateDERSequenceEncodedLength(mcLength);
								}
								else{
									vcIdsLength += DEREncoder.calculateDERIntegerEncodedLength(vcId.intValue());
								}
							}
							// From version 5 the VC id list is counted as a SET instead of a
							// SEQUENCE, under the same tag [1].
							if(rocfGetParamResponse.getVersion() < 5){
								mcSeqLength += DEREncoder.calculateDERTaggedSequenceLength(false,  1, vcIdsLength);
							} else {
								mcSeqLength += DEREncoder.calculateDERTaggedSetLength(false,  1, vcIdsLength);
							}
						}
						sequenceItemsLength += DEREncoder.calculateDERSequenceEncodedLength(mcSeqLength);
					}
					// The outer collection of master channels follows the same version split as
					// the VC id list above, so the two must switch together.
					if(rocfGetParamResponse.getVersion() < 5){
						paramValLength += DEREncoder.calculateDERSequenceEncodedLength(sequenceItemsLength);
					} else {
						paramValLength += DEREncoder.calculateDERSetEncodedLength(sequenceItemsLength);
					}
					break;
				case REQUESTED_TC_VCID:
					seqCount = 10;
					// Before version 5, a null id counts as [1] NULL, and any other id is wrapped
					// in an explicit [0] holding [0] NULL for a negative value (ANY) or [1]
					// INTEGER. From version 5, null and negative both give a bare [0] NULL, and
					// there is no explicit wrapper.
					if(rocfGetParamResponse.getVersion() < 5){
						int taggedObjectSize = 0;
						if(rocfGetParamResponse.getRequestedTcVcId() == null){
							paramValLength = DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
						}
						else{
							if(rocfGetParamResponse.getRequestedTcVcId().intValue() < 0){//an empty CHOICE, meaning ANY
								taggedObjectSize = (DEREncoder
										.calculateDERTaggedNullEncodedLength(false, 0));
							}
							else{
								taggedObjectSize = (DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, rocfGetParamResponse.getRequestedTcVcId().intValue()));
							}
							paramValLength = DEREncoder.calculateDERTaggedObjectEncodedLength(true, 0, taggedObjectSize);
						}
					} else {
						//in version 5, have we choice with choice as field
						if(rocfGetParamResponse.getRequestedTcVcId() == null || rocfGetParamResponse.getRequestedTcVcId().intValue() < 0){
							paramValLength = DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						} else {
							paramValLength = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, rocfGetParamResponse.getRequestedTcVcId().intValue());
						}
					}
					break;
				case REQUESTED_UPDATE_MODE:
					seqCount = 11;
					paramValLength += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getValue());
					break;
				case RETURN_TIMEOUT_PERIOD:
					seqCount = 12;
					paramValLength += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getValue());
					break;
				case REQUESTED_CONTROL_WORD_TYPE:
					seqCount = 9;
					paramValLength += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getValue());
					break;
				case REQUESTED_GLOBAL_VCID:
					seqCount = 8;
					// Before version 5, an unrequested global VCID counts as [1] NULL and a
					// requested one as an implicit [0] sequence. From version 5,
					// isRequestedGlobalVcId is never consulted and a plain SEQUENCE is always
					// counted.
					if(rocfGetParamResponse.getVersion() < 5){
						if(!rocfGetParamResponse.isRequestedGlobalVcId()){//CHOICE as an empty CHOICE, meaning corresponds to ANY
							paramValLength = DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
						} else {//CHOICE as a Sequence
							int seqLength = 0;
							seqLength += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getRequestedSpacecraftId());
							seqLength += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getRequestedFrameVersion());
							if(rocfGetParamResponse.getRequestedVcId() < 0){//ANY
								seqLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
							}
							else{
								seqLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, rocfGetParamResponse.getRequestedVcId());
							}
							paramValLength = DEREncoder.calculateDERTaggedSequenceLength(false, 0, seqLength);
						}
					} else{
						int seqLength = 0;
						seqLength += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getRequestedSpacecraftId());
						seqLength += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getRequestedFrameVersion());
						if(rocfGetParamResponse.getRequestedVcId() < 0){//ANY
							seqLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						}
						else{
							seqLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, rocfGetParamResponse.getRequestedVcId());
						}
						paramValLength += DEREncoder.calculateDERSequenceEncodedLength(seqLength);
					}
					break;
				default:
					throw new ISP1SerializationException("Unexpected Param Name");
				}
				length += paramValLength;
				// Name and value are summed into one sequence, implicitly tagged with seqCount and
				// then wrapped in an explicit [0]. Every case must therefore set seqCount, or the
				// sequence falls back to tag 0, the one BUFFER_SIZE uses.
				int encodedLength = DEREncoder.calculateDERTaggedSequenceLength(
						false, seqCount, length);
				encodedLength = DEREncoder.calculateDERTaggedObjectEncodedLength(true,
						0, encodedLength);
				return encodedLength;	
			}
		} catch(Exception e){
			// Every failure is wrapped here, including the exception thrown by the default case,
			// so callers only ever see ISP1SerializationException with the cause attached.
			throw new ISP1SerializationException("Failed to Encode RcfGetParamResult: ", e);
		}
	}
}
