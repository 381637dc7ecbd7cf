/*
 * FCLTU form of the provider proxy, filling in the base class's serialize and deserialize with
 * ASN.1 coding. deserialize decodes the message header, then maps its choice tag to the matching
 * invocation decoder. serialize picks an encoder by the SDU's runtime type. Two static flags steer
 * the coding: one selects which tag table version 1 peers are decoded with, and the other is
 * passed to every decoder or encoder that handles CLTU identification.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.proxy.isp1.CCSDSTimeCoding;
import com.quatevia.sle.user.service.data.Sdu;
import com.quatevia.sle.user.service.data.SduFcltuAsyncNotification;
import com.quatevia.sle.user.service.data.SduFcltuGetParameterResponse;
import com.quatevia.sle.user.service.data.SduFcltuStartResponse;
import com.quatevia.sle.user.service.data.SduFcltuStatusReport;
import com.quatevia.sle.user.service.data.SduFcltuThrowEventResponse;
import com.quatevia.sle.user.service.data.SduFcltuTransferDataResponse;
import com.quatevia.sle.user.service.data.SduSleBindResponse;
import com.quatevia.sle.user.service.data.SduSleScheduleStatusReportResponse;
import com.quatevia.sle.user.service.data.SduSleStopResponse;
import com.quatevia.sle.user.service.data.SduSleUnbindResponse;
import com.quatevia.sle.user.service.impl.SLEProviderServiceProxyInterface;
import com.quatevia.sle.user.util.ByteBlock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ISP1SLEProviderProxyFcltuInstance extends ISP1SLEProviderAkkaProxyInstance{
    
    
	protected final Logger log = LoggerFactory.getLogger(this.getClass());
	
	public ISP1SLEProviderProxyFcltuInstance(String portId, CCSDSTimeCoding timeCoding, SLEProviderServiceProxyInterface si){
		super(portId, timeCoding, si);
	}
	
	/**
	 * When set, version 1 peers are decoded with the standard choice tags
	 * instead of the version 1 specific ones.
	 */
	protected final static boolean ignoreVersion1ChoiceTags = true;
	
	/**
	 * In SLE V2, part of the service are actually optional.
	 * 
	 */
	protected final static boolean forceOptionalCltuIdCoding = true;
	
	
	@Override
	protected Sdu deserialize(ByteBlock msg) throws ISP1DeserializationException {
		
		
		/**
		 * Retrieve SLE Message and perform basic validations*/
		SLEASN1Msg sleMsg = ASN1Utils.decodeASN1Header(msg);
		
		// With ignoreVersion1ChoiceTags true this branch is skipped even for version 1, and
		// version 1 peers are decoded with the standard tag table below.
		if(serviceVersion == 1 && !ignoreVersion1ChoiceTags)
			return deserializeWithVersion1ChoiceTags(sleMsg);

		// Standard tags are even for invocations: 0 start, 2 stop, 4 schedule status report, 6 get
		// parameter, 8 throw event, 10 transfer data, 102 unbind; any other tag throws, which
		// handleProcessPDU turns into a peer abort with an encoding error.
		switch(sleMsg.getTag()){
			// Only the start decoder receives the negotiated service version, together with the
			// CLTU id coding flag.
			case 0 : return ASN1Utils.decodeFcltuStartInvocation(sleMsg.getMsg(), serviceVersion, forceOptionalCltuIdCoding);
			case 2 : return ASN1Utils.decodeFcltuStopInvocation(sleMsg.getMsg());
			case 10 : return ASN1Utils.decodeFcltuTransferDataInvocation(sleMsg.getMsg());
			case 4 : return ASN1Utils.decodeScheduleStatusReportInvocation(sleMsg.getMsg());
			case 6 : return ASN1Utils.decodeFcltuGetParameterInvocation(sleMsg.getMsg());
			case 8 : return ASN1Utils.decodeFcltuThrowEventInvocation(sleMsg.getMsg());
			case 102 : return ASN1Utils.decodeSleUnbindInvocation(sleMsg.getMsg());
			case 100 : return null; // TODO See how this has to be handled... 
			default: throw new ISP1DeserializationException("Message Type with tag " + sleMsg.getTag() + " is not valid for a FCLTU Provider.");
		}
	}
	
	
	/**
	 * This decoding method accepts also the SLEV1 choice tags (that in specification were different).
	 * @param sleMsg
	 * @throws ISP1DeserializationException
	 */
	protected Sdu deserializeWithVersion1ChoiceTags(SLEASN1Msg sleMsg) throws ISP1DeserializationException{
		
		// Here the tags run consecutively from 0 to 5, so for example stop is 1 here but 2 in the
		// standard table, while unbind stays at 102.
		switch(sleMsg.getTag()){
		case 0 : return ASN1Utils.decodeFcltuStartInvocation(sleMsg.getMsg(), serviceVersion, forceOptionalCltuIdCoding);
		case 1 : return ASN1Utils.decodeFcltuStopInvocation(sleMsg.getMsg());
		case 2 : return ASN1Utils.decodeFcltuTransferDataInvocation(sleMsg.getMsg());
		case 3 : return ASN1Utils.decodeScheduleStatusReportInvocation(sleMsg.getMsg());
		case 4 : return ASN1Utils.decodeFcltuGetParameterInvocation(sleMsg.getMsg());
		case 5 : return ASN1Utils.decodeFcltuThrowEventInvocation(sleMsg.getMsg());
		case 102 : return ASN1Utils.decodeSleUnbindInvocation(sleMsg.getMsg());
		case 100 : return null; // TODO See how this has to be handled... 
		default: throw new ISP1DeserializationException("Message Type with tag " + sleMsg.getTag() + " is not valid for a FCLTU Provider.");
	}
		
		
		
	}
	
	

	@Override
	protected ByteBlock serialize(Sdu sdu) throws ISP1SerializationException {
		
		byte[] encodedMsg;		
		   
	    // An SDU type not listed in this chain throws ISP1SerializationException, which handleSend
	    // logs before dropping the SDU.
	    if (sdu instanceof SduSleBindResponse)
	    	encodedMsg = ASN1Utils.encodeSleBindReturn((SduSleBindResponse) sdu);			
	    else if (sdu instanceof SduSleUnbindResponse)
	    	encodedMsg = ASN1Utils.encodeSleUnbindReturn((SduSleUnbindResponse) sdu);			
	    else if (sdu instanceof SduFcltuStartResponse)
            encodedMsg = ASN1Utils.encodeFcltuStartReturn((SduFcltuStartResponse) sdu, timeCoding, forceOptionalCltuIdCoding);
	    else if (sdu instanceof SduFcltuTransferDataResponse)
            encodedMsg = ASN1Utils.encodeFcltuTransferDataReturn((SduFcltuTransferDataResponse) sdu, 
		        forceOptionalCltuIdCoding);	    
        else if (sdu instanceof SduSleStopResponse)
            encodedMsg = ASN1Utils.encodeFcltuStopReturn((SduSleStopResponse) sdu, forceOptionalCltuIdCoding);
	    else if (sdu instanceof SduFcltuAsyncNotification)
            encodedMsg = ASN1Utils.encodeFcltuAsyncNotificationInvocation((SduFcltuAsyncNotification) sdu,timeCoding, forceOptionalCltuIdCoding);
	    else if (sdu instanceof SduSleScheduleStatusReportResponse)
            encodedMsg = ASN1Utils.encodeFcltuScheduleStatusReportReturn((SduSleScheduleStatusReportResponse) sdu, 
                forceOptionalCltuIdCoding);
	    else if (sdu instanceof SduFcltuStatusReport)
            encodedMsg = ASN1Utils.encodeFcltuStatusReportInvocation((SduFcltuStatusReport) sdu, timeCoding, 
                forceOptionalCltuIdCoding);
	    else if (sdu instanceof SduFcltuGetParameterResponse)
            encodedMsg = ASN1Utils.encodeFcltuGetParameterReturn((SduFcltuGetParameterResponse) sdu, 
                forceOptionalCltuIdCoding);
	    else if (sdu instanceof SduFcltuThrowEventResponse)
            encodedMsg = ASN1Utils.encodeFcltuThrowEventReturn((SduFcltuThrowEventResponse) sdu, 
                forceOptionalCltuIdCoding);
		else
			throw new ISP1SerializationException("Sdu " + sdu.getClass().getName() + " is not valid for a FCLTU Provider.");
		
	    // The encoded bytes become the PDU that the base class hands to the TML.
	    return new ByteBlock(encodedMsg);
	}

	
	

}
