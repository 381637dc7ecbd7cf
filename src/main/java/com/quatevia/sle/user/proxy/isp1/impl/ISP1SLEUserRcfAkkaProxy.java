/*
 * Converts between SDU objects and encoded bytes for the user side of an RCF service. serialize
 * picks an ASN1Utils encoder by the Sdu's runtime type, passes the inherited timeCoding only to
 * the start request, and wraps the resulting bytes in a ByteBlock. deserialize reads the ASN.1
 * header and lets its tag choose the decoder. Unlike the RAF proxy, it keeps no per-session state,
 * so bind and unbind returns are decoded from the same fixed tag table as every other message.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.proxy.isp1.ISP1SLEUserProxyConfig;
import com.quatevia.sle.user.proxy.isp1.ISP1SLEUserRcfProxy;
import com.quatevia.sle.user.service.data.Sdu;
import com.quatevia.sle.user.service.data.SduRcfGetParameterRequest;
import com.quatevia.sle.user.service.data.SduRcfStartRequest;
import com.quatevia.sle.user.service.data.SduSleBindRequest;
import com.quatevia.sle.user.service.data.SduSleScheduleStatusReportRequest;
import com.quatevia.sle.user.service.data.SduSleStopRequest;
import com.quatevia.sle.user.service.data.SduSleUnbindRequest;
import com.quatevia.sle.user.util.ByteBlock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ISP1SLEUserRcfAkkaProxy extends ISP1SLEUserAkkaProxy implements ISP1SLEUserRcfProxy {

    public ISP1SLEUserRcfAkkaProxy(ISP1SLEUserProxyConfig conf) {
        super(conf);
    }
	
    protected final Logger log = LoggerFactory.getLogger(this.getClass());

	/* (non-Javadoc)
	 * @see com.quatevia.sle.user.proxy.isp1.ISP1SLEUserBaseProxy#serialize(com.quatevia.sle.user.service.data.Sdu)
	 */

	@Override
	protected ByteBlock serialize(Sdu sdu) throws ISP1SerializationException {
		
		// If this is still null after the chain, either no branch matched or the chosen encoder
		// returned null; both cases end in the exception below.
		byte[] encodedMsg = null;

		// The first instanceof match wins, and a null sdu falls through every branch.
		if (sdu instanceof SduSleBindRequest) {
			encodedMsg = ASN1Utils.encodeSleBindInvocation((SduSleBindRequest)sdu);
		} else if (sdu instanceof SduSleUnbindRequest) {
			encodedMsg = ASN1Utils.encodeSleUnbindInvocation((SduSleUnbindRequest)sdu);
		} else if (sdu instanceof SduRcfStartRequest) {
			encodedMsg = ASN1Utils.encodeRcfStartInvocation((SduRcfStartRequest)sdu, timeCoding);
		} else if (sdu instanceof SduSleStopRequest) {
			encodedMsg = ASN1Utils.encodeRcfStopInvocation((SduSleStopRequest)sdu);
		} else if (sdu instanceof SduSleScheduleStatusReportRequest) {
			encodedMsg = ASN1Utils.encodeRcfScheduleStatusReportInvocation((SduSleScheduleStatusReportRequest)sdu);
		} else if (sdu instanceof SduRcfGetParameterRequest) {
			encodedMsg = ASN1Utils.encodeRcfGetParameterInvocation((SduRcfGetParameterRequest)sdu);
		}
		
		if (encodedMsg != null) {
			return new ByteBlock(encodedMsg);
		}
		
		// The message does not touch sdu, so a null sdu also ends here rather than failing with
		// NullPointerException.
		throw new ISP1SerializationException("Sdu is not valid for a Rcf User.");

	}

	/* (non-Javadoc)
	 * @see com.quatevia.sle.user.proxy.isp1.impl.ISP1SLEUserAkkaProxy#deserialize(com.quatevia.sle.user.util.ByteBlock)
	 */
	@Override
	protected Sdu deserialize(ByteBlock msg) throws ISP1DeserializationException {
		
		// Only the body from getMsg() is passed to the chosen decoder; the tag is used solely for
		// the switch.
		final SLEASN1Msg sleMsg = ASN1Utils.decodeASN1Header(msg);
		
		// Tags 101 and 103 decode bind and unbind returns; 1, 3, 5, 7, 8 and 9 decode the RCF
		// returns and invocations; any other tag, e.g. 0, throws ISP1DeserializationException
		// carrying that tag.
		switch (sleMsg.getTag()) {
		case 1:
			return ASN1Utils.decodeRcfStartReturn(sleMsg.getMsg());
		case 3:
			return ASN1Utils.decodeRcfStopReturn(sleMsg.getMsg());
		case 5:
			return ASN1Utils.decodeRcfScheduleStatusReportReturn(sleMsg.getMsg());
		case 7:
			return ASN1Utils.decodeRcfGetParameterReturn(sleMsg.getMsg());
		case 8:
			return ASN1Utils.decodeRcfTransferBufferInvocation(sleMsg.getMsg());
		case 9:
			return ASN1Utils.decodeRcfStatusReportInvocation(sleMsg.getMsg());
		case 101:
			return ASN1Utils.decodeSleBindReturn(sleMsg.getMsg());
		case 103:
			return ASN1Utils.decodeSleUnbindReturn(sleMsg.getMsg());
		default:
			throw new ISP1DeserializationException("Message Type with tag " + sleMsg.getTag() + " is not valid for a RAF User.");
		}

	}

}
