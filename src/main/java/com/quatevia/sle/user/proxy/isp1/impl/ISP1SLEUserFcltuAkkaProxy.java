/*
 * Encodes outgoing SDUs into ASN.1 byte blocks and decodes incoming PDUs back into SDUs for an
 * FCLTU user, supplying the two abstract hooks that the base proxy calls from handleSend and
 * handleProcessPDU. Decoding reads the outer header once and dispatches on its tag: bind and
 * unbind returns are handled first, and a bind return also records the negotiated service version
 * in serviceVersion. Later decodes read that field, so it only holds a real value after a bind
 * return has passed through deserialize. Encoding picks an ASN1Utils encoder by the SDU's runtime
 * type and passes the class's fixed coding flags along.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.proxy.isp1.ISP1SLEUserFcltuProxy;
import com.quatevia.sle.user.proxy.isp1.ISP1SLEUserProxyConfig;
import com.quatevia.sle.user.service.data.Sdu;
import com.quatevia.sle.user.service.data.SduFcltuGetParameterRequest;
import com.quatevia.sle.user.service.data.SduFcltuStartRequest;
import com.quatevia.sle.user.service.data.SduFcltuThrowEventRequest;
import com.quatevia.sle.user.service.data.SduFcltuTransferDataRequest;
import com.quatevia.sle.user.service.data.SduSleBindRequest;
import com.quatevia.sle.user.service.data.SduSleBindResponse;
import com.quatevia.sle.user.service.data.SduSleScheduleStatusReportRequest;
import com.quatevia.sle.user.service.data.SduSleStopRequest;
import com.quatevia.sle.user.service.data.SduSleUnbindRequest;
import com.quatevia.sle.user.util.ByteBlock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A ISP1SLEUserFcltuProxy based on {@link ISP1SLEUserAkkaProxy}
 *
 */
public class ISP1SLEUserFcltuAkkaProxy extends ISP1SLEUserAkkaProxy
        implements ISP1SLEUserFcltuProxy {

    /**
     * Hands the configuration to the base constructor, which takes its own copy, sets up
     * authentication from the peer settings and captures the time coding used later by serialize.
     */
    public ISP1SLEUserFcltuAkkaProxy(ISP1SLEUserProxyConfig conf) {
        super(conf);
    }

    /** Logger */
    protected final Logger log = LoggerFactory.getLogger(getClass());

    /** Optionally ignore version 1 choice tags */
    protected static final boolean ignoreVersion1ChoiceTags = true;

    /** Optionally force optional CLTU ID coding */
    protected static final boolean forceOptionalCltuIdCoding = true;

    /** Holds the service version negotiated during the bind operation */
    protected volatile int serviceVersion = -1;

    /**
     * Unknown tags end in an ISP1DeserializationException, which handleProcessPDU turns into a
     * peer abort with an encoding-error diagnostic, both sent to the peer and reported to the
     * service instance.
     */
    @Override
    protected Sdu deserialize(ByteBlock msg)
            throws ISP1DeserializationException {

        // Decode the outer ASN1 structure to get the tag
        SLEASN1Msg sleMsg = ASN1Utils.decodeASN1Header(msg);

        // Filter bind/unbind operations by tag
        switch(sleMsg.getTag()) {
            // Tag 101 is checked before any version-dependent decoding, because the version it
            // carries is what that decoding depends on.
            case 101: // bind return
                SduSleBindResponse response =
                    ASN1Utils.decodeSleBindReturn(sleMsg.getMsg());
                // Stores the version from the bind return; until one arrives serviceVersion stays
                // at -1, so the version-1 test below cannot match.
                serviceVersion = response.getVersionNumber();
                return response;
            // An unbind return leaves serviceVersion unchanged, so a later bind on the same proxy
            // overwrites it rather than starting from -1.
            case 103: // unbind return
                return ASN1Utils.decodeSleUnbindReturn(sleMsg.getMsg());
            default: // Continue
        }

        // If using a version 1 implementation and version 1 choice tags are
        // not ignored, we must translate tags and decode accordingly.
        if (serviceVersion == 1 && !ignoreVersion1ChoiceTags) {
            return deserializeWithVersion1ChoiceTags(sleMsg);
        }

        // Dispatch decoded message
        switch(sleMsg.getTag()) {
            // Tags 1 to 11 map to returns of user invocations, while 12 and 13 are
            // provider-initiated invocations, decoded with the invocation decoders.
            case 1: // fcltuStartReturn
                return ASN1Utils.decodeFcltuStartReturn(sleMsg.getMsg());
            case 3: // fcltuStopReturn
                return ASN1Utils.decodeFcltuStopReturn(sleMsg.getMsg());
            case 5: // fcltuScheduleStatusReportReturn
                return ASN1Utils.decodeFcltuScheduleStatusReportReturn(
                        sleMsg.getMsg());
            case 7: // fcltuGetParameterReturn
                return ASN1Utils.decodeFcltuGetParameterReturn(
                        sleMsg.getMsg());
            case 9: // fcltuThrowEventReturn
                return ASN1Utils.decodeFcltuThrowEventReturn(
                        sleMsg.getMsg());
            case 11: // fcltuTransferDataReturn
                return ASN1Utils.decodeFcltuTransferDataReturn(
                        sleMsg.getMsg());
            case 12: // fcltuAsyncNotification
                return ASN1Utils.decodeFcltuAsyncNotificationInvocation(
                        sleMsg.getMsg());
            case 13: // fcltuStatusReport
                return ASN1Utils.decodeFcltuStatusReportInvocation(
                        sleMsg.getMsg());
            // Any other tag, for example 0 or 102, falls here and aborts the association through
            // the base class.
            default: // invalid tag
                throw new ISP1DeserializationException("Message Type " +
                        "with tag " + sleMsg.getTag() + " is not valid for a " +
                        "FCLTU User.");
        }
    }

    /**
     * Maps the alternative tag numbering onto the same decoders as deserialize: tags 0 to 5, 7 and
     * 8 are accepted, and any other value, including 6, throws.
     */
    protected Sdu deserializeWithVersion1ChoiceTags(SLEASN1Msg sleMsg)
            throws ISP1DeserializationException {

        // Decode the message based on the tag type
        switch(sleMsg.getTag()) {
            case 0: // fcltuStart
                return ASN1Utils.decodeFcltuStartReturn(
                        sleMsg.getMsg());
            case 1: // fcltuStop
                return ASN1Utils.decodeFcltuStopReturn(
                        sleMsg.getMsg());
            case 2: // fcltuTransferData
                return ASN1Utils.decodeFcltuTransferDataReturn(
                        sleMsg.getMsg());
            case 3: // fcltuAsyncNotify
                return ASN1Utils.decodeFcltuAsyncNotificationInvocation(
                        sleMsg.getMsg());
            case 4: // fcltuScheduleStatusReport
                return ASN1Utils.decodeFcltuScheduleStatusReportReturn(
                        sleMsg.getMsg());
            case 5: // fcltuStatusReport
                return ASN1Utils.decodeFcltuStatusReportInvocation(
                        sleMsg.getMsg());
            case 7: // getParameter
                return ASN1Utils.decodeFcltuGetParameterReturn(
                        sleMsg.getMsg());
            case 8: // throwEvent
                return ASN1Utils.decodeFcltuThrowEventReturn(
                        sleMsg.getMsg());
            default: // invalid tag
                throw new ISP1DeserializationException("Message Type " +
                        "with tag " + sleMsg.getTag() + " is not valid for a " +
                        "RAF User.");
        }

    }

    /**
     * The instanceof checks run in order and the first match decides the encoder, so an SDU
     * matching none of them gets no encoding.
     */
    @Override
    protected ByteBlock serialize(Sdu sdu)
            throws ISP1SerializationException {

        // Stays null when no branch matches or when an encoder returns null; both cases reach the
        // exception at the end.
        byte[] encodedMsg = null;

        // Encode SLE Bind Invocation
        if (sdu instanceof SduSleBindRequest) {
            encodedMsg = ASN1Utils.encodeSleBindInvocation(
                    (SduSleBindRequest)sdu);
        } else if (sdu instanceof SduSleUnbindRequest) {
            encodedMsg = ASN1Utils.encodeSleUnbindInvocation(
                    (SduSleUnbindRequest)sdu);

        // Encode FCLTU Invocation
        } else if (sdu instanceof SduFcltuStartRequest) {
            // Start is encoded with both class flags, the choice-tag flag and the CLTU ID flag, so
            // its encoding follows those fixed settings.
            encodedMsg = ASN1Utils.encodeFcltuStartInvocation(
                            (SduFcltuStartRequest)sdu,
                            ignoreVersion1ChoiceTags,
                            forceOptionalCltuIdCoding);
        } else if (sdu instanceof SduFcltuTransferDataRequest) {
            // Transfer data takes the time coding captured in the base constructor instead of the
            // choice-tag flag, so changing the configuration's time coding afterwards does not
            // affect it.
            encodedMsg = ASN1Utils.encodeFcltuTransferDataInvocation(
                            (SduFcltuTransferDataRequest)sdu, timeCoding,
                            forceOptionalCltuIdCoding);

        // Encode other FCLTU Invocations
        } else if (sdu instanceof SduSleStopRequest) {
            // Stop and schedule-status-report requests use the generic SLE request types but are
            // encoded with the FCLTU encoders.
            encodedMsg = ASN1Utils.encodeFcltuStopInvocation(
                            (SduSleStopRequest)sdu,
                            ignoreVersion1ChoiceTags);
        } else if (sdu instanceof SduSleScheduleStatusReportRequest) {
            encodedMsg = ASN1Utils.encodeFcltuScheduleStatusReportInvocation(
                            (SduSleScheduleStatusReportRequest)sdu,
                            ignoreVersion1ChoiceTags);
        } else if (sdu instanceof SduFcltuGetParameterRequest) {
            encodedMsg = ASN1Utils.encodeFcltuGetParameterInvocation(
                            (SduFcltuGetParameterRequest)sdu,
                            ignoreVersion1ChoiceTags);
        } else if (sdu instanceof SduFcltuThrowEventRequest) {
            encodedMsg = ASN1Utils.encodeFcltuThrowEventInvocation(
                            (SduFcltuThrowEventRequest)sdu,
                            ignoreVersion1ChoiceTags);
        }

        // Wraps the encoder's byte array so the base class can pass it to the transport layer's
        // sendPDU.
        if(encodedMsg != null) {
            return new ByteBlock(encodedMsg);
        }

        // handleSend catches this, logs it and drops the SDU, so nothing reaches the peer.
        throw new ISP1SerializationException("Sdu is not valid for a FCLTU User.");
    }

}
