/*
 * Maps SDU objects to encoded bytes and back for the user side of an ROCF service, using ASN1Utils
 * for every encoding and decoding step. deserialize decodes the ASN.1 header first and switches on
 * its tag. serialize tests the Sdu's runtime type in a fixed order and wraps the encoder's output
 * in a ByteBlock. No state is kept between calls, so each result depends only on its input and the
 * inherited timeCoding.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.proxy.isp1.ISP1SLEUserProxyConfig;
import com.quatevia.sle.user.proxy.isp1.ISP1SLEUserRocfProxy;
import com.quatevia.sle.user.service.data.Sdu;
import com.quatevia.sle.user.service.data.SduRocfGetParameterRequest;
import com.quatevia.sle.user.service.data.SduRocfStartRequest;
import com.quatevia.sle.user.service.data.SduSleBindRequest;
import com.quatevia.sle.user.service.data.SduSleScheduleStatusReportRequest;
import com.quatevia.sle.user.service.data.SduSleStopRequest;
import com.quatevia.sle.user.service.data.SduSleUnbindRequest;
import com.quatevia.sle.user.util.ByteBlock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ISP1SLEUserRocfAkkaProxy extends ISP1SLEUserAkkaProxy implements ISP1SLEUserRocfProxy {

    public ISP1SLEUserRocfAkkaProxy(ISP1SLEUserProxyConfig conf) {
        super(conf);
    }
	
    protected final Logger log = LoggerFactory.getLogger(this.getClass());

	

	/* (non-Javadoc)
	 * @see com.quatevia.sle.user.proxy.isp1.impl.ISP1SLEUserAkkaProxy#deserialize(com.quatevia.sle.user.util.ByteBlock)
	 */
	@Override
	protected Sdu deserialize(ByteBlock msg) throws ISP1DeserializationException {
		
		// The header tag chooses the decoder, and only the body from getMsg() is passed on to it.
		final SLEASN1Msg sleMsg = ASN1Utils.decodeASN1Header(msg);
		
		// Tags 101 and 103 go to the shared bind and unbind decoders, and 1, 3, 5, 7, 8 and 9 go
		// to the ROCF decoders; any other tag throws with the tag in the message.
		switch (sleMsg.getTag()) {
		case 1:
			return ASN1Utils.decodeRocfStartReturn(sleMsg.getMsg());
		case 3:
			return ASN1Utils.decodeRocfStopReturn(sleMsg.getMsg());
		case 5:
			return ASN1Utils.decodeRocfScheduleStatusReportReturn(sleMsg.getMsg());
		case 7:
			return ASN1Utils.decodeRocfGetParameterReturn(sleMsg.getMsg());
		case 8:
			return ASN1Utils.decodeRocfTransferBufferInvocation(sleMsg.getMsg());
		case 9:
			return ASN1Utils.decodeRocfStatusReportInvocation(sleMsg.getMsg());
		case 101:
			return ASN1Utils.decodeSleBindReturn(sleMsg.getMsg());
		case 103:
			return ASN1Utils.decodeSleUnbindReturn(sleMsg.getMsg());
		default:
			throw new ISP1DeserializationException("Message Type with tag " + sleMsg.getTag() + " is not valid for a ROCF User.");
		}
		
	}

	/* (non-Javadoc)
	 * @see com.quatevia.sle.user.proxy.isp1.ISP1SLEUserBaseProxy#serialize(com.quatevia.sle.user.service.data.Sdu)
	 */
	@Override
	public ByteBlock serialize(Sdu sdu) throws ISP1SerializationException {

		// Stays null if no type matches or the encoder returns null; either way the exception
		// below is thrown.
		byte[] encodedMsg = null;
		
		// The first matching type wins; a null sdu matches no branch and reaches the exception
		// below, whose message does not touch sdu.
		if (sdu instanceof SduSleBindRequest) {
			encodedMsg = ASN1Utils.encodeSleBindInvocation((SduSleBindRequest)sdu);
		} else if (sdu instanceof SduSleUnbindRequest) {
			encodedMsg = ASN1Utils.encodeSleUnbindInvocation((SduSleUnbindRequest)sdu);
		} else if (sdu instanceof SduRocfStartRequest) {
			// Only the start request needs the inherited timeCoding.
			encodedMsg = ASN1Utils.encodeRocfStartInvocation((SduRocfStartRequest)sdu, timeCoding);
		} else if (sdu instanceof SduSleStopRequest) {
			encodedMsg = ASN1Utils.encodeRocfStopInvocation((SduSleStopRequest)sdu);
		} else if (sdu instanceof SduSleScheduleStatusReportRequest) {
			encodedMsg = ASN1Utils.encodeRocfScheduleStatusReportInvocation((SduSleScheduleStatusReportRequest)sdu);
		} else if (sdu instanceof SduRocfGetParameterRequest) {
			encodedMsg = ASN1Utils.encodeRocfGetParameterInvocation((SduRocfGetParameterRequest)sdu);
		}
		
		if (encodedMsg != null) {
			return new ByteBlock(encodedMsg);
		}
		
		throw new ISP1SerializationException("Sdu is not valid for a ROCF User.");

	}

}
