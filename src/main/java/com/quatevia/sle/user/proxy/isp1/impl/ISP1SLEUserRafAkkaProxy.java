/*
 * Converts between SDU objects and encoded bytes for the user side of a RAF service by overriding
 * the base proxy's deserialize and serialize hooks. For incoming bytes, deserialize decodes the
 * ASN.1 header first, and the header tag picks which ASN1Utils decoder builds the Sdu. For
 * outgoing Sdu objects, serialize matches the runtime type to an ASN1Utils encoder and wraps the
 * result in a ByteBlock. When a bind return is decoded, its version number is stored in
 * serviceVersion, and deserialize checks that field before choosing a tag table for later
 * messages.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.proxy.isp1.ISP1SLEUserProxyConfig;
import com.quatevia.sle.user.proxy.isp1.ISP1SLEUserRafProxy;
import com.quatevia.sle.user.service.data.Sdu;
import com.quatevia.sle.user.service.data.SduRafGetParameterRequest;
import com.quatevia.sle.user.service.data.SduRafStartRequest;
import com.quatevia.sle.user.service.data.SduSleBindRequest;
import com.quatevia.sle.user.service.data.SduSleBindResponse;
import com.quatevia.sle.user.service.data.SduSleScheduleStatusReportRequest;
import com.quatevia.sle.user.service.data.SduSleStopRequest;
import com.quatevia.sle.user.service.data.SduSleUnbindRequest;
import com.quatevia.sle.user.util.ByteBlock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ISP1SLEUserRafAkkaProxy extends ISP1SLEUserAkkaProxy implements ISP1SLEUserRafProxy {

    public ISP1SLEUserRafAkkaProxy(ISP1SLEUserProxyConfig conf) {
        super(conf);
    }

    /**
     * Named after the runtime class, so a subclass logs under its own name.
     */
    protected final Logger log = LoggerFactory.getLogger(this.getClass());

    /**
     * While this is true, deserialize decodes every tag other than the bind and unbind returns
     * with its fixed second table, whatever serviceVersion holds.
     */
    protected static final boolean ignoreVersion1ChoiceTags = true;

    /**
     * Holds -1 until a bind return is decoded; volatile so that a value written while decoding the
     * bind return is visible to threads that decode later messages.
     */
    protected volatile int serviceVersion = -1;

    /* (non-Javadoc)
     * @see com.quatevia.sle.user.proxy.isp1.impl.ISP1SLEUserAkkaProxy#deserialize(com.quatevia.sle.user.util.ByteBlock)
     */
    @Override
	protected Sdu deserialize(final ByteBlock msg) throws ISP1DeserializationException {
		// Splits the header from the body: the tag drives both switches below, and only the body
		// from getMsg() is handed to a decoder.
		final SLEASN1Msg sleMsg = ASN1Utils.decodeASN1Header(msg);
		
		switch (sleMsg.getTag()) {
		case RafProviderToUserPdu.RAF_BIND_RETURN_VALUE:
			// Store the service version
			SduSleBindResponse response = ASN1Utils.decodeSleBindReturn(sleMsg.getMsg());
			// Stored before returning so that every message decoded after the bind can be checked
			// against the negotiated version.
			serviceVersion = response.getVersionNumber();
			
			// Return the message
			return response;
		case RafProviderToUserPdu.RAF_UNBIND_RETURN_VALUE:
			return ASN1Utils.decodeSleUnbindReturn(sleMsg.getMsg());
		default:
			// Reached only for tags other than the bind and unbind returns; when this condition is
			// false, control leaves this switch and continues into the next one.
			if(serviceVersion == 1 && !ignoreVersion1ChoiceTags)	/* version 1 uses different choice tags */
				return deserializeWithVersion1ChoiceTags(sleMsg);
		}
		
		// Example: a header tag of 8 yields a transfer-buffer invocation, while a tag such as 0 or
		// 2 matches no case and raises ISP1DeserializationException naming that tag.
		switch (sleMsg.getTag()) {
		case 1:
			return ASN1Utils.decodeRafStartReturn(sleMsg.getMsg());
		case 3:
			return ASN1Utils.decodeRafStopReturn(sleMsg.getMsg());
		case 5:
			return ASN1Utils.decodeRafScheduleStatusReportReturn(sleMsg.getMsg());
		case 7:
			return ASN1Utils.decodeRafGetParameterReturn(sleMsg.getMsg());
		case 8:
			return ASN1Utils.decodeRafTransferBufferInvocation(sleMsg.getMsg());
		case 9:
			return ASN1Utils.decodeRafStatusReportInvocation(sleMsg.getMsg());
		default:
			throw new ISP1DeserializationException("Message Type with tag " + sleMsg.getTag() + " is not valid for a RAF User.");
		}

	}
    
    /**
     * Alternative tag table keyed by the RafProviderToUserPdu value constants (0 to 5) instead of
     * the fixed numbers in deserialize; it calls the same decoders and throws the same exception
     * for an unknown tag.
     */
    protected Sdu deserializeWithVersion1ChoiceTags(final SLEASN1Msg sleMsg) throws ISP1DeserializationException {
		switch (sleMsg.getTag()) {
		case RafProviderToUserPdu.RAF_START_RETURN_VALUE:
			return ASN1Utils.decodeRafStartReturn(sleMsg.getMsg());
		case RafProviderToUserPdu.RAF_STOP_RETURN_VALUE:
			return ASN1Utils.decodeRafStopReturn(sleMsg.getMsg());
		case RafProviderToUserPdu.RAF_SCHEDULE_STATUS_REPORT_RETURN_VALUE:
			return ASN1Utils.decodeRafScheduleStatusReportReturn(sleMsg.getMsg());
		case RafProviderToUserPdu.RAF_GET_PARAMETER_RETURN_VALUE:
			return ASN1Utils.decodeRafGetParameterReturn(sleMsg.getMsg());
		case RafProviderToUserPdu.RAF_TRANSFER_BUFFER_VALUE:
			return ASN1Utils.decodeRafTransferBufferInvocation(sleMsg.getMsg());
		case RafProviderToUserPdu.RAF_STATUS_REPORT_INVOCATION_VALUE:
			return ASN1Utils.decodeRafStatusReportInvocation(sleMsg.getMsg());
		default:
			throw new ISP1DeserializationException("Message Type with tag " + sleMsg.getTag() + " is not valid for a RAF User.");
		}
    }

    /* (non-Javadoc)
     * @see com.quatevia.sle.user.proxy.isp1.ISP1SLEUserBaseProxy#serialize(com.quatevia.sle.user.service.data.Sdu)
     */
    @Override
	public ByteBlock serialize(final Sdu sdu) throws ISP1SerializationException {
		
		// Stays null when no branch matches, and the check below uses that to detect an
		// unsupported Sdu.
		byte[] encodedMsg = null;
		
		// Branches are tested in order, so the first instanceof match wins; a null sdu matches
		// none of them.
		if (sdu instanceof SduSleBindRequest) {
			encodedMsg = ASN1Utils.encodeSleBindInvocation((SduSleBindRequest)sdu);
		} else if (sdu instanceof SduSleUnbindRequest) {
			encodedMsg = ASN1Utils.encodeSleUnbindInvocation((SduSleUnbindRequest)sdu);
		} else if (sdu instanceof SduRafStartRequest) {
			// Only the start request also takes the inherited timeCoding setting.
			encodedMsg = ASN1Utils.encodeRafStartRequest((SduRafStartRequest)sdu, timeCoding, true);
		} else if (sdu instanceof SduSleStopRequest) {
			encodedMsg = ASN1Utils.encodeRafStopInvocation((SduSleStopRequest)sdu, true);
		} else if (sdu instanceof SduSleScheduleStatusReportRequest) {
			encodedMsg = ASN1Utils.encodeRafScheduleStatusReportInvocation((SduSleScheduleStatusReportRequest)sdu, true);
		} else if (sdu instanceof SduRafGetParameterRequest) {
			encodedMsg = ASN1Utils.encodeRafGetParameterInvocation((SduRafGetParameterRequest)sdu, true);
		}
		
		// A null here also results when a matched encoder itself returns null, so that case ends
		// in the same exception.
		if (encodedMsg != null) {
			return new ByteBlock(encodedMsg);
		}
		
		// For a null sdu, getClass() here throws NullPointerException instead of
		// ISP1SerializationException.
		throw new ISP1SerializationException("Sdu " + sdu.getClass().getName() + " is not valid for a Raf User.");

	}

}
