package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.service.AllowedReturnFrameQuality;
import com.quatevia.sle.user.service.MasterChannelComposition;
import com.quatevia.sle.user.service.data.SduRafGetParameterResponse;
import com.quatevia.sle.user.service.data.SduRcfGetParameterResponse;

/*
 * Routines that encode and measure the GET PARAMETER results of RAF and RCF responses
 * as ASN.1 DER data.
 */
public class ASN1Utils {

	/**
	 * Writes the GET PARAMETER result into encodedMessage starting at writtingMark and returns the
	 * index just past the last byte written. The buffer must already have room for what
	 * calculateRafGetParamResultEncodedLength reports, and both methods must choose the same tags
	 * and branches, or the computed length and the written bytes will differ.
	 */
	private static int encodeRafGetParamResult(byte[] encodedMessage, int writtingMark, SduRafGetParameterResponse rafGetParamResponse) throws ISP1SerializationException {
        try{
        // if failure
        if(!rafGetParamResponse.isSuccessful()){
        	// Diagnostic values below 100 are tagged [1] and all others [0]. For example, 99 gives
        	// tag 1 and 100 gives tag 0. The length calculators repeat this split and must stay in
        	// step with it.
        	int diagnosticTag = rafGetParamResponse.getDiagnostic().getValue()<100? 1 : 0;
        	int taggedObjectLength = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, diagnosticTag, rafGetParamResponse.getDiagnostic().getValue());
        	writtingMark = DEREncoder.encodeDERTaggedObjectExplicitHeader(encodedMessage, writtingMark, 1, taggedObjectLength);
        	writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, diagnosticTag, rafGetParamResponse.getDiagnostic().getValue());
        }
        else{
        	int sequenceLength = 0;
        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafGetParamResponse.getParamName().getValue());
        	int tag;
        	
        	// This first switch only adds up content sizes, because each DER header carries its
        	// length before the content. The second switch writes the same cases, so a case or tag
        	// changed in one must be changed in the other.
        	switch (rafGetParamResponse.getParamName()) {
			case BUFFER_SIZE :
	        	tag = 0;
	        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafGetParamResponse.getValue());
				break;
			case DELIVERY_MODE:
	        	tag = 1;
	        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafGetParamResponse.getValue());
				break;
			case LATENCY_LIMIT:
	        	tag = 2;
				// When online, the latency value is written as an integer tagged [0]; when
				// offline, a null tagged [1] is written instead.
				if(rafGetParamResponse.isOnline()){
					sequenceLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 0, rafGetParamResponse.getValue());	
				}else{
					sequenceLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
				}
				break;
			case REPORTING_CYCLE:
	        	tag = 3;
				// The tag numbers are reversed from the latency case: an active reporting cycle is
				// an integer tagged [1], and an inactive one is a null tagged [0].
				if(rafGetParamResponse.isReportingCycleOn()){
					sequenceLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, rafGetParamResponse.getValue());	
				}else{
					sequenceLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
				}
				break;
			case REQUESTED_FRAME_QUALITY:
	        	tag = 4;
	        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafGetParamResponse.getValue());
				break;
			case RETURN_TIMEOUT_PERIOD:
	        	tag = 5;
	        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafGetParamResponse.getValue());
				break;
			case PERMITTED_FRAME_QUALITY:
	        	tag = 6;
	        	
	        	int internalSeq2 = 0;
	        	for(AllowedReturnFrameQuality type : rafGetParamResponse.getPermittedFrameQualitySet()){
	        		internalSeq2 += DEREncoder.calculateDERIntegerEncodedLength(type.getValue());
	        	}
	        	sequenceLength += DEREncoder.calculateDERSetEncodedLength(internalSeq2);
				break;
			case MIN_REPORT_CYCLE:
	        	tag = 7;
	        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafGetParamResponse.getValue());
				break;	
			default:
				  throw new ISP1SerializationException("Unexpected Param Name "+rafGetParamResponse.getParamName());
			}
        	
        	// paramLength is the full size of the implicitly tagged sequence, header included. It
        	// becomes the content length of the explicit [0] wrapper.
        	int paramLength = DEREncoder.calculateDERTaggedSequenceLength(false, tag, sequenceLength);
        	// ParamName and Value sequence
        	writtingMark = DEREncoder.encodeDERTaggedObjectExplicitHeader(encodedMessage, writtingMark, 0, paramLength);

        	writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tag, false, sequenceLength);
        	
        	// ParamaName
        	writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, rafGetParamResponse.getParamName().getValue());
        	// ParamValue
        	switch (rafGetParamResponse.getParamName()) {
			case BUFFER_SIZE :
			case DELIVERY_MODE:
			case REQUESTED_FRAME_QUALITY:
			case RETURN_TIMEOUT_PERIOD:
			case MIN_REPORT_CYCLE:
	        	writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, rafGetParamResponse.getValue());
				break;
			case LATENCY_LIMIT:
		    	if(rafGetParamResponse.isOnline()){
		    		writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, 0, rafGetParamResponse.getValue());	
		    	}else{
		    		writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 1);
		    	}
				break;
			case REPORTING_CYCLE:
		    	if(rafGetParamResponse.isReportingCycleOn()){
		    		writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, 1, rafGetParamResponse.getValue());	
		    	}else{
		    		writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
		    	}
				break;
			case PERMITTED_FRAME_QUALITY:
				
	        	int internalSeq2 = 0;
	        	for(AllowedReturnFrameQuality type : rafGetParamResponse.getPermittedFrameQualitySet()){
	        		internalSeq2 += DEREncoder.calculateDERIntegerEncodedLength(type.getValue());
	        	}
	        	// The set content length has to be summed again here, because the length total
	        	// from the first switch was local to that case.
	        	writtingMark = DEREncoder.encodeDERSetHeader(encodedMessage, writtingMark, internalSeq2);
	        	for(AllowedReturnFrameQuality type : rafGetParamResponse.getPermittedFrameQualitySet()){
	        		writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, type.getValue());
	        	}
				break;	
			default:
				  throw new ISP1SerializationException("Unexpected Param Name "+rafGetParamResponse.getParamName());
			}
        }
        
            
        } catch (Exception e) {
            // Every failure, including the unknown-name exception thrown inside this block, is
            // rethrown wrapped in an outer ISP1SerializationException.
            throw new ISP1SerializationException("Failed to Encode RafGetParamResult: ", e);
        }        
        return writtingMark;
	}	
	
	/**
	 * Returns the total encoded size of the RAF result, including the outer explicit [1] or [0]
	 * header. This is the size encodeRafGetParamResult will write.
	 */
	private static int calculateRafGetParamResultEncodedLength(SduRafGetParameterResponse rafGetParamResponse) throws ISP1SerializationException{
        try{
        int linkLength = 0;
        // if failure
        if(!rafGetParamResponse.isSuccessful()){
            // [1] explicit, holding the tagged diagnostic
        	int diagnosticTag = rafGetParamResponse.getDiagnostic().getValue()<100? 1 : 0;
        	int taggedObjectLength = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, diagnosticTag, rafGetParamResponse.getDiagnostic().getValue());
        	// Passing true makes the returned length include the outer explicit header around the
        	// diagnostic.
        	linkLength += DEREncoder.calculateDERTaggedObjectEncodedLength(true, 1, taggedObjectLength);
        }
        else{
        	int sequenceLength = 0;
        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafGetParamResponse.getParamName().getValue());
        	int tag;
        	
        	switch (rafGetParamResponse.getParamName()) {
			case BUFFER_SIZE :
	        	tag = 0;
	        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafGetParamResponse.getValue());
				break;
			case DELIVERY_MODE:
	        	tag = 1;
	        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafGetParamResponse.getValue());
				break;
			case LATENCY_LIMIT:
	        	tag = 2;
				if(rafGetParamResponse.isOnline()){
					sequenceLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 0, rafGetParamResponse.getValue());	
				}else{
					sequenceLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
				}
				break;
			case REPORTING_CYCLE:
	        	tag = 3;
				if(rafGetParamResponse.isReportingCycleOn()){
					sequenceLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, rafGetParamResponse.getValue());	
				}else{
					sequenceLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
				}
				break;
			case REQUESTED_FRAME_QUALITY:
	        	tag = 4;
	        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafGetParamResponse.getValue());
				break;
			case RETURN_TIMEOUT_PERIOD:
	        	tag = 5;
	        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafGetParamResponse.getValue());
				break;
			case PERMITTED_FRAME_QUALITY:
	        	tag = 6;
	        	
	        	int internalSeq2 = 0;
	        	for(AllowedReturnFrameQuality type : rafGetParamResponse.getPermittedFrameQualitySet()){
	        		internalSeq2 += DEREncoder.calculateDERIntegerEncodedLength(type.getValue());
	        	}
	        	sequenceLength += DEREncoder.calculateDERSetEncodedLength(internalSeq2);
				break;
			case MIN_REPORT_CYCLE:
	        	tag = 7;
	        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafGetParamResponse.getValue());
				break;	
			default:
				  throw new ISP1SerializationException("Unexpected Param Name "+rafGetParamResponse.getParamName());
			}
        	
        	int paramLength = DEREncoder.calculateDERTaggedSequenceLength(false, tag, sequenceLength);
        	
        	linkLength+= DEREncoder.calculateDERTaggedObjectEncodedLength(true, 0, paramLength);
        }
        
            
        return linkLength;        
        } catch (Exception e) {
            throw new ISP1SerializationException("Failed to Encode RafGetParamResult: ", e);
        }        
	}

	/**
	 * Returns the total encoded size of an RCF GET PARAMETER result. Tag numbers here do not
	 * follow the RAF layout: REPORTING_CYCLE is [4], PERMITTED_GLOBAL_VCID_SET is [3], and
	 * RETURN_TIMEOUT_PERIOD is [6].
	 */
	private static int calculateRcfGetParamResultEncodedLength(SduRcfGetParameterResponse rcfGetParamResponse) throws ISP1SerializationException{
        try{
        int linkLength = 0;
        // if failure
        if(!rcfGetParamResponse.isSuccessful()){
            // [1] explicit, holding the tagged diagnostic
        	int diagnosticTag = rcfGetParamResponse.getDiagnostic().getValue()<100? 1 : 0;
        	int taggedObjectLength = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, diagnosticTag, rcfGetParamResponse.getDiagnostic().getValue());
        	linkLength += DEREncoder.calculateDERTaggedObjectEncodedLength(true, 1, taggedObjectLength);
        }
        else{
        	int sequenceLength = 0;
        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse.getParamName().getValue());
        	int tag;

        	switch (rcfGetParamResponse.getParamName()) {
			case BUFFER_SIZE :
	        	tag = 0;
	        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse.getValue());
				break;
			case DELIVERY_MODE:
	        	tag = 1;
	        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse.getValue());
				break;
			case LATENCY_LIMIT:
	        	tag = 2;
				if(rcfGetParamResponse.isOnline()){
					sequenceLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 0, rcfGetParamResponse.getParamName().getValue());	
				}else{
					sequenceLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
				}
				break;
			case REPORTING_CYCLE:
	        	tag = 4;
				if(rcfGetParamResponse.isReportingCycleOn()){
					sequenceLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, rcfGetParamResponse.getParamName().getValue());	
				}else{
					sequenceLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
				}
				break;
			case RETURN_TIMEOUT_PERIOD:
	        	tag = 6;
	        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse.getValue());
				break;
			case PERMITTED_GLOBAL_VCID_SET:
	        	tag = 3;
				int internalSeq2 = 0;
				for(MasterChannelComposition mc : rcfGetParamResponse.getPermittedGlobalVCID()){
					int internalSeq = 0;
					internalSeq += DEREncoder.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
					internalSeq += DEREncoder.calculateDERIntegerEncodedLength(mc.getFrameVersion());
					// A missing or empty VC list, or a list holding only -1, is counted as a null
					// tagged [0] and not as a list of VC ids.
					if(mc.getVcIds()==null || mc.getVcIds().size()==0 || (mc.getVcIds().size()==1 && mc.getVcIds().contains(-1))){
						internalSeq += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
					}else{
						int internalSeq3 = 0;
						for(int vc : mc.getVcIds()){
							// A -1 inside a longer list is not counted as a VC id. It adds a
							// separate master-channel entry (spacecraft id, frame version, null
							// [0]) to the outer collection.
							if(vc==-1){
								int internalSeq5 = 0;
								internalSeq5 += DEREncoder.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
								internalSeq5 += DEREncoder.calculateDERIntegerEncodedLength(mc.getFrameVersion());
								internalSeq5 += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
								internalSeq2 += DEREncoder.calculateDERSequenceEncodedLength(internalSeq5);
							}else{
								internalSeq3 += DEREncoder.calculateDERIntegerEncodedLength(vc);
							}
						}
						// The VC id collection is a SEQUENCE tagged [1] for versions below 5 and a
						// SET tagged [1] from version 5 on. For example, version 4 gives a
						// SEQUENCE and version 5 gives a SET.
						if(rcfGetParamResponse.getVersion()<5){
							internalSeq += DEREncoder.calculateDERTaggedSequenceLength(false, 1, internalSeq3);							
						}else{
							internalSeq += DEREncoder.calculateDERTaggedSetLength(false, 1, internalSeq3);							
						}

					}
					internalSeq2 += DEREncoder.calculateDERSequenceEncodedLength(internalSeq);	
				}
				// The outer collection of master channels follows the same rule: a SEQUENCE below
				// version 5 and a SET from version 5 on.
				if(rcfGetParamResponse.getVersion()<5){
					sequenceLength += DEREncoder.calculateDERSequenceEncodedLength(internalSeq2);
				}else{
					sequenceLength += DEREncoder.calculateDERSetEncodedLength(internalSeq2);
				}
				break;
			case REQUESTED_GLOBAL_VCID:
	        	tag = 5;
	        	// From version 5 on, the requested global VCID is always sized as a sequence
	        	// tagged [0]. Earlier versions do this only when one was requested; otherwise they
	        	// count a null tagged [1].
	        	if(rcfGetParamResponse.getVersion()>=5 || rcfGetParamResponse.isRequestedGlobalVcId()){
		        	internalSeq2 = 0;
		        	internalSeq2 += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse.getRequestedSpacecraftId());
		        	internalSeq2 += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse.getRequestedFrameVersion());
		        	// A negative requested VC id is counted as a null tagged [0]; any other value
		        	// is counted as an integer tagged [1].
		        	if(rcfGetParamResponse.getRequestedVcId()<0)
		        		internalSeq2 += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
		        	else
		        		internalSeq2 += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, rcfGetParamResponse.getRequestedVcId());
					sequenceLength += DEREncoder.calculateDERTaggedSequenceLength(false, 0, internalSeq2);
					
	        	}
	        	else{
					sequenceLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
	        	}
				break;
			case MIN_REPORT_CYCLE:
	        	tag = 7;
	        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse.getValue());
				break;	
			default:
				  throw new ISP1SerializationException("Unexpected Param Name");
			}
        	
        	// As in the RAF case, this is the full size of the implicitly tagged sequence, which
        	// becomes the content of the explicit [0] wrapper counted on the next line.
        	int paramLength = DEREncoder.calculateDERTaggedSequenceLength(false, tag, sequenceLength);
        	
        	linkLength+= DEREncoder.calculateDERTaggedObjectEncodedLength(true, 0, paramLength);
        }
            
        return linkLength;        
        } catch (Exception e) {
            throw new ISP1SerializationException("Failed to Encode RcfGetParamResult: ", e);
        }        
	}
	
}
