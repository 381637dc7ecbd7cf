/*
 * Converts ISP1 messages for an ROCF provider proxy. Inbound bytes are split by the ASN.1 header
 * decode, and the tag selects an ROCF or shared invocation decoder for the body. Outbound SDUs are
 * matched by runtime type to an encoder, and the bytes are returned in a ByteBlock. Both methods
 * override the base class, and the constructor passes it the port id, time coding and service
 * interface. Tags or SDU types not listed raise the matching ISP1 exception.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.proxy.isp1.CCSDSTimeCoding;
import com.quatevia.sle.user.service.data.Sdu;
import com.quatevia.sle.user.service.data.SduRocfGetParameterResponse;
import com.quatevia.sle.user.service.data.SduRocfStartResponse;
import com.quatevia.sle.user.service.data.SduRocfStatusReport;
import com.quatevia.sle.user.service.data.SduSleBindResponse;
import com.quatevia.sle.user.service.data.SduSleScheduleStatusReportResponse;
import com.quatevia.sle.user.service.data.SduSleStopResponse;
import com.quatevia.sle.user.service.data.SduSleUnbindResponse;
import com.quatevia.sle.user.service.data.SduTransferBuffer;
import com.quatevia.sle.user.service.impl.SLEProviderServiceProxyInterface;
import com.quatevia.sle.user.util.ByteBlock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ISP1SLEProviderProxyRocfInstance extends ISP1SLEProviderAkkaProxyInstance {

	protected final Logger log = LoggerFactory.getLogger(this.getClass());

	/**
	 * The constructor only forwards; serialize reads the inherited timeCoding when encoding
	 * transfer buffers.
	 */
	public ISP1SLEProviderProxyRocfInstance(String portId, CCSDSTimeCoding timeCoding, SLEProviderServiceProxyInterface si) {
		super(portId, timeCoding, si);
	}

	@Override
	public Sdu deserialize(ByteBlock msg) throws ISP1DeserializationException {
		// The decoders below get the body from getMsg(), with the tag already stripped off by the
		// header decode.
		SLEASN1Msg sleMsg = ASN1Utils.decodeASN1Header(msg);
		// Tags step by two: start 0, stop 2, schedule status report 4, get parameter 6, then
		// unbind 0x66.
		switch (sleMsg.getTag()) {
		case 0x0:
			return ASN1Utils.decodeRocfStartInvocation(sleMsg.getMsg());
		case 0x2:
			return ASN1Utils.decodeRocfStopInvocation(sleMsg.getMsg());
		case 0x4:
			return ASN1Utils.decodeScheduleStatusReportInvocation(sleMsg.getMsg());
		case 0x6:
			return ASN1Utils.decodeRocfGetParameterInvocation(sleMsg.getMsg());
		// No SDU is built for this tag; the null return must be handled by the caller.
		case 0x64:
			return null;
		case 0x66:
			return ASN1Utils.decodeSleUnbindInvocation(sleMsg.getMsg());
		// Any tag not listed, e.g. 0x1, throws.
		default:
			throw new ISP1DeserializationException(
					"Message Type with tag " + sleMsg.getTag() + " is not valid for a Rocf Provider.");
		}
	}

	@Override
	public ByteBlock serialize(Sdu sdu) throws ISP1SerializationException {
		byte[] encodedMsg = null;
		// The first matching instanceof decides the encoder, so branch order matters if SDU
		// classes share ancestry.
		if (sdu instanceof SduSleBindResponse) {
			encodedMsg = ASN1Utils.encodeSleBindReturn((SduSleBindResponse) sdu);
		} else if (sdu instanceof SduSleUnbindResponse) {
			encodedMsg = ASN1Utils.encodeSleUnbindReturn((SduSleUnbindResponse) sdu);
		} else if (sdu instanceof SduRocfStartResponse) {
			encodedMsg = ASN1Utils.encodeRocfStartReturn((SduRocfStartResponse) sdu);
		} else if (sdu instanceof SduSleStopResponse) {
			encodedMsg = ASN1Utils.encodeRcfStopReturn((SduSleStopResponse) sdu);
		} else if (sdu instanceof SduSleScheduleStatusReportResponse) {
			encodedMsg = ASN1Utils
					.encodeRocfScheduleStatusReportReturn((SduSleScheduleStatusReportResponse) sdu);
		} else if (sdu instanceof SduRocfStatusReport) {
			encodedMsg = ASN1Utils.encodeRocfStatusReportInvocation((SduRocfStatusReport) sdu);
		} else if (sdu instanceof SduTransferBuffer) {
			// Time coding enters only the transfer buffer encoding.
			encodedMsg = ASN1Utils.encodeRocfTransferBufferInvocation((SduTransferBuffer) sdu, timeCoding);
		} else if (sdu instanceof SduRocfGetParameterResponse) {
			encodedMsg = ASN1Utils.encodeRocfGetParameterReturn((SduRocfGetParameterResponse) sdu);
		} else {
			// With a null sdu every check fails and getClass() throws NullPointerException before
			// this exception exists.
			throw new ISP1SerializationException(
					"Sdu " + sdu.getClass().getName() + " is not valid for a Rocf Provider.");
		}
		return new ByteBlock(encodedMsg);
	}

}
