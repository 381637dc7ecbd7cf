/*
 * Converts ISP1 messages for a RAF provider proxy in both directions. Inbound bytes have their
 * ASN.1 header decoded first, and the header tag picks which invocation decoder parses the body.
 * Outbound SDUs are matched by runtime type to an encoder, and the bytes are wrapped in a
 * ByteBlock. Both methods override the base class, which gets the port id, time coding and service
 * interface from the constructor. An unknown tag or SDU type raises the matching ISP1 exception.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.proxy.isp1.CCSDSTimeCoding;
import com.quatevia.sle.user.service.data.Sdu;
import com.quatevia.sle.user.service.data.SduRafGetParameterResponse;
import com.quatevia.sle.user.service.data.SduRafStartResponse;
import com.quatevia.sle.user.service.data.SduRafStatusReport;
import com.quatevia.sle.user.service.data.SduSleBindResponse;
import com.quatevia.sle.user.service.data.SduSleScheduleStatusReportResponse;
import com.quatevia.sle.user.service.data.SduSleStopResponse;
import com.quatevia.sle.user.service.data.SduSleUnbindResponse;
import com.quatevia.sle.user.service.data.SduTransferBuffer;
import com.quatevia.sle.user.service.impl.SLEProviderServiceProxyInterface;
import com.quatevia.sle.user.util.ByteBlock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ISP1SLEProviderProxyRafInstance extends ISP1SLEProviderAkkaProxyInstance {

	/**
	 * Built from the runtime class, so a subclass logs under its own name.
	 */
	protected final Logger log = LoggerFactory.getLogger(this.getClass());

	protected final static boolean ignoreVersion1ChoiceTags = true;
	
	/**
	 * Everything goes to the superclass; serialize later reads the inherited timeCoding field for
	 * transfer buffers.
	 */
	public ISP1SLEProviderProxyRafInstance(String portId, CCSDSTimeCoding timeCoding, SLEProviderServiceProxyInterface si) {
		super(portId, timeCoding, si);
	}

	@Override
	protected Sdu deserialize(ByteBlock msg) throws ISP1DeserializationException {
		// The header decode splits the tag from the body, and each decoder below receives only the
		// body from getMsg().
		SLEASN1Msg sleMsg = ASN1Utils.decodeASN1Header(msg);
		if (serviceVersion == 1) {
		}
		// Tags here step by two: start 0, stop 2, schedule status report 4, get parameter 6, with
		// unbind at 0x66.
		switch (sleMsg.getTag()) {
		case 0x0:
			return ASN1Utils.decodeRafStartInvocation(sleMsg.getMsg());
		case 0x2:
			return ASN1Utils.decodeRafStopInvocation(sleMsg.getMsg());
		case 0x4:
			return ASN1Utils.decodeScheduleStatusReportInvocation(sleMsg.getMsg());
		case 0x6:
			return ASN1Utils.decodeRafGetParameterInvocation(sleMsg.getMsg());
		// Tag 0x64 produces no SDU, so callers of deserialize must accept a null result.
		case 0x64:
			return null;
		case 0x66:
			return ASN1Utils.decodeSleUnbindInvocation(sleMsg.getMsg());
		// Any tag outside the list throws, including odd tags such as 1.
		default:
			throw new ISP1DeserializationException(
					"Message Type with tag " + sleMsg.getTag() + " is not valid for a Raf Provider.");
		}
	}
	
	/**
	 * Same dispatch but on a header that is already decoded, with consecutive tags 0 to 3; for
	 * example tag 2 means schedule status report here, while deserialize reads it as stop.
	 */
	protected Sdu deserializeWithVersion1ChoiceTags(SLEASN1Msg sleMsg) throws ISP1DeserializationException {
		switch (sleMsg.getTag()) {
		case 0x0:
			return ASN1Utils.decodeRafStartInvocation(sleMsg.getMsg());
		case 0x1:
			return ASN1Utils.decodeRafStopInvocation(sleMsg.getMsg());
		case 0x2:
			return ASN1Utils.decodeScheduleStatusReportInvocation(sleMsg.getMsg());
		case 0x3:
			return ASN1Utils.decodeRafGetParameterInvocation(sleMsg.getMsg());
		case 0x64:
			return null;
		case 0x66:
			return ASN1Utils.decodeSleUnbindInvocation(sleMsg.getMsg());
		default:
			throw new ISP1DeserializationException(
					"Message Type with tag " + sleMsg.getTag() + " is not valid for a Raf Provider.");
		}
	}

	@Override
	protected ByteBlock serialize(Sdu sdu) throws ISP1SerializationException {
		// Every branch that does not throw assigns this before it is wrapped.
		byte[] encodedMsg = null;
		// The first matching instanceof wins, so the order matters if one listed SDU class extends
		// another.
		if (sdu instanceof SduSleBindResponse) {
			encodedMsg = ASN1Utils.encodeSleBindReturn((SduSleBindResponse) sdu);
		} else if (sdu instanceof SduSleUnbindResponse) {
			encodedMsg = ASN1Utils.encodeSleUnbindReturn((SduSleUnbindResponse) sdu);
		} else if (sdu instanceof SduRafStartResponse) {
			// The trailing true flag goes to each RAF-specific encoder but not to the shared bind
			// and unbind encoders.
			encodedMsg = ASN1Utils.encodeRafStartReturn((SduRafStartResponse) sdu, true);
		} else if (sdu instanceof SduSleStopResponse) {
			encodedMsg = ASN1Utils.encodeRafStopReturn((SduSleStopResponse) sdu, true);
		} else if (sdu instanceof SduSleScheduleStatusReportResponse) {
			encodedMsg = ASN1Utils
					.encodeRafScheduleStatusReportReturn((SduSleScheduleStatusReportResponse) sdu, true);
		} else if (sdu instanceof SduRafStatusReport) {
			// Status reports and transfer buffers are encoded as invocations, while the other
			// branches encode returns.
			encodedMsg = ASN1Utils.encodeRafStatusReportInvocation((SduRafStatusReport) sdu, true);
		} else if (sdu instanceof SduTransferBuffer) {
			// Only the transfer buffer encoder takes the time coding fixed at construction.
			encodedMsg = ASN1Utils.encodeRafTransferBufferInvocation((SduTransferBuffer) sdu, timeCoding, true);
		} else if (sdu instanceof SduRafGetParameterResponse) {
			encodedMsg = ASN1Utils.encodeRafGetParameterReturn((SduRafGetParameterResponse) sdu, true);
		} else {
			// A null sdu fails every instanceof and reaches this line, where getClass() throws
			// NullPointerException before this exception is built.
			throw new ISP1SerializationException(
					"Sdu " + sdu.getClass().getName() + " is not valid for a Raf Provider.");
		}
		return new ByteBlock(encodedMsg);
	}

}
