package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.service.AllowedReturnFrameQuality;
import com.quatevia.sle.user.service.ControlWordType;
import com.quatevia.sle.user.service.RocfUpdateMode;
import com.quatevia.sle.user.service.ServiceType;
import com.quatevia.sle.user.service.UnbindReason;
import com.quatevia.sle.user.service.data.ReportRequestType;
import com.quatevia.sle.user.service.data.SduFcltuStartRequest;
import com.quatevia.sle.user.service.data.SduRafGetParameterRequest;
import com.quatevia.sle.user.service.data.SduRcfGetParameterRequest;
import com.quatevia.sle.user.service.data.SduRocfGetParameterRequest;
import com.quatevia.sle.user.service.data.SduRocfStartRequest;
import com.quatevia.sle.user.util.ByteBlock;
import com.quatevia.sle.user.util.JavaTimeTag;
import com.quatevia.sle.user.util.impl.ByteUtils;
import com.quatevia.sle.user.util.impl.TimeUtils;
import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERVisibleString;

/**
 * Helpers that encode and decode the ASN.1 (DER) messages exchanged by the ISP1 protocol.
 */
public class ASN1Utils {

    // Encoding Get Parameter Invocation
    public static byte[] encodeRafGetParameterInvocation(SduRafGetParameterRequest request, boolean ignoreVersion1ChoiceTags) throws ISP1SerializationException {
        try {
            // Header Tag
            int tagNo;
            // Version 1 uses choice tag 3 for this invocation, and later versions use 6. Setting
            // ignoreVersion1ChoiceTags makes version 1 peers get tag 6 as well.
            if ((request.getVersion() == 1) && (ignoreVersion1ChoiceTags == false)) {
                tagNo = 3;
            } else {
                tagNo = 6;
            }
            // --- Content length
            int sequenceLength = 0;
            sequenceLength += calculateSleCredentialsEncodedLength(request.getCredentials());
            // InvokeId
            sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(request.getInvokeId());
            // ParamName
            sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(request.getParamName().getValue());
            // Full Message Length
            int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tagNo, sequenceLength);
            // Allocate Memory
            byte[] encodedMessage = new byte[msgSize];
            // Every encode call returns the offset just past what it wrote. The buffer was sized
            // from the lengths summed above, so fields must be written in the same order and with
            // the same values as they were measured, or the array overflows or ends with unwritten
            // bytes.
            int writtingMark = 0;
            // Serialize GetParameter Request
            // -- Tagged Header
            writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false, sequenceLength);
            // --- Credentials
            writtingMark = encodeSleCredentials(encodedMessage, writtingMark, request.getCredentials());
            // --- InvokeId
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, request.getInvokeId());
            // --- ParamName
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, request.getParamName().getValue());
            return encodedMessage;
        } catch (Exception e) {
            // Any failure is reported as a serialization error, including a null request,
            // parameter name or credentials problem.
            throw new ISP1SerializationException("Failed to Encode Get Request: ", e);
        }
    }

    /**
     * Same layout as the RAF variant, but tag 6 is used for every version.
     */
    public static byte[] encodeRcfGetParameterInvocation(SduRcfGetParameterRequest request) throws ISP1SerializationException {
        try {
            // Header Tag
            int tagNo = 6;
            // --- Content length
            int sequenceLength = 0;
            sequenceLength += calculateSleCredentialsEncodedLength(request.getCredentials());
            // InvokeId
            sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(request.getInvokeId());
            // ParamName
            sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(request.getParamName().getValue());
            // Full Message Length
            int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tagNo, sequenceLength);
            // Allocate Memory
            byte[] encodedMessage = new byte[msgSize];
            int writtingMark = 0;
            // Serialize GetParameter Request
            // -- Tagged Header
            writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false, sequenceLength);
            // --- Credentials
            writtingMark = encodeSleCredentials(encodedMessage, writtingMark, request.getCredentials());
            // --- InvokeId
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, request.getInvokeId());
            // --- ParamName
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, request.getParamName().getValue());
            return encodedMessage;
        } catch (Exception e) {
            throw new ISP1SerializationException("Failed to Encode Get Request: ", e);
        }
    }

    /**
     * Same layout as the RAF variant, but tag 6 is used for every version.
     */
    public static byte[] encodeRocfGetParameterInvocation(SduRocfGetParameterRequest request) throws ISP1SerializationException {
        try {
            // Header Tag
            int tagNo = 6;
            // --- Content length
            int sequenceLength = 0;
            sequenceLength += calculateSleCredentialsEncodedLength(request.getCredentials());
            // InvokeId
            sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(request.getInvokeId());
            // ParamName
            sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(request.getParamName().getValue());
            // Full Message Length
            int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tagNo, sequenceLength);
            // Allocate Memory
            byte[] encodedMessage = new byte[msgSize];
            int writtingMark = 0;
            // Serialize GetParameter Request
            // -- Tagged Header
            writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false, sequenceLength);
            // --- Credentials
            writtingMark = encodeSleCredentials(encodedMessage, writtingMark, request.getCredentials());
            // --- InvokeId
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, request.getInvokeId());
            // --- ParamName
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, request.getParamName().getValue());
            return encodedMessage;
        } catch (Exception e) {
            throw new ISP1SerializationException("Failed to Encode Get Request: ", e);
        }
    }

    private static int decodeAsn1Integer(Object obj) throws ISP1DeserializationException {
        DERInteger i = (DERInteger) obj;
        // BigInteger.intValue keeps only the low 32 bits, so a larger INTEGER is truncated
        // silently instead of failing.
        return i.getValue().intValue();
    }

    private static long decodeAsn1Long(Object obj) throws ISP1DeserializationException {
        DERInteger i = (DERInteger) obj;
        // As with decodeAsn1Integer, values beyond 64 bits are truncated silently by
        // BigInteger.longValue.
        return i.getValue().longValue();
    }

    private static String decodeAsn1VisibleString(Object obj) {
        DERVisibleString vs = (DERVisibleString) obj;
        return vs.getString();
    }

    private static int decodeSleReportingCycle(Object obj, String string) throws ISP1DeserializationException {
        try {
            DERTaggedObject reportRequestTypeTag = (DERTaggedObject) obj;
            // Only tag 1 carries a cycle. Any other tag is taken as "no cycle" and returns 0
            // rather than failing.
            switch (reportRequestTypeTag.getTagNo()) {
                case 1:
                    DEROctetString reportCycle = (DEROctetString) reportRequestTypeTag.getObject();
                    // Values are capped at 4 octets so they fit an int. The last argument is 8
                    // bits per octet, so 3 octets read 24 bits.
                    if (reportCycle.getOctets().length > 4) {
                        throw new ISP1DeserializationException("Unexpected Version length.");
                    }
                    return ByteUtils.readInt(reportCycle.getOctets(), 0, 0, 8 * reportCycle.getOctets().length);
                default:
                    return 0;
            }
        } catch (Exception e) {
            // Cast failures, length errors and ByteUtils errors are all rethrown as one
            // deserialization error with the cause attached.
            throw new ISP1DeserializationException("Failed to Decode Sle ReportingCycle: ", e);
        }
    }

    private static int decodeSleBindVersion(Object obj) throws ISP1DeserializationException {
        try {
            DERTaggedObject bindResultTag = (DERTaggedObject) obj;
            // Tag 0 carries the agreed version number. Tag 1 is a refused bind and returns -1,
            // which callers can tell apart from any version, because versions come from at most 4
            // unsigned octets. Other tags fail.
            if (bindResultTag.getTagNo() == 0) {
                // Correct Result
                DEROctetString version = (DEROctetString) bindResultTag.getObject();
                if (version.getOctets().length > 4) {
                    throw new ISP1DeserializationException("Unexpected Version length.");
                }
                return ByteUtils.readInt(version.getOctets(), 0, 0, 8 * version.getOctets().length);
            } else if (bindResultTag.getTagNo() == 1) {
                // Error
                return -1;

            } else {
                throw new ISP1DeserializationException("Unknowned Result Number.");
            }
        } catch (Exception e) {
            throw new ISP1DeserializationException("Failed to Decode Sle BindVersion: ", e);
        }
    }

    /**
     * Returns null on a positive result and the diagnostic code on tag 1. There is no try block
     * here, so a wrongly typed element surfaces as a ClassCastException instead of being wrapped.
     */
    private static Integer decodeSleResponseDiagnostic(Object obj) throws ISP1DeserializationException {
        DERTaggedObject bindResultTag = (DERTaggedObject) obj;
        if (bindResultTag.getTagNo() == 0) {
            // Correct Result
            return null;
        } else if (bindResultTag.getTagNo() == 1) {
            // Error
            DEROctetString diagnostic = (DEROctetString) bindResultTag.getObject();
            if (diagnostic.getOctets().length > 4) {
                throw new ISP1DeserializationException("Unexpected Version length.");
            }
            return ByteUtils.readInt(diagnostic.getOctets(), 0, 0, 8 * diagnostic.getOctets().length);

        } else {
            throw new ISP1DeserializationException("Unknowned Result Number.");
        }
    }

    private static ReportRequestType decodeSleReportRequestType(Object obj, String string) throws ISP1DeserializationException {
        try {
            DERTaggedObject reportRequestTypeTag = (DERTaggedObject) obj;
            // The request type is chosen by the tag number alone. The tagged content is not read
            // here.
            ReportRequestType type = ReportRequestType.get(reportRequestTypeTag.getTagNo());
            // The lookup returns null for an unmapped tag, which is turned into an error rather
            // than passed on.
            if (type == null) throw new ISP1DeserializationException("Unknowned Report Request type.");
            return type;
        } catch (Exception e) {
            throw new ISP1DeserializationException("Failed to Decode Sle ReportRequestType: ", e);
        }
    }

    private static ServiceType decodeSleServiceType(Object obj) throws ISP1DeserializationException {
        try {
            DERInteger i = (DERInteger) obj;
            ServiceType type = ServiceType.get(i.getValue().intValue());
            // An unmapped service type number is an error and is never returned as null.
            if (type == null) throw new ISP1DeserializationException("Unknowned Service Type number.");
            return type;
        } catch (Exception e) {
            throw new ISP1DeserializationException("Failed to Decode Sle ServiceType: ", e);
        }
    }

    private static UnbindReason decodeSleUnbindReason(Object obj) throws ISP1DeserializationException {
        try {
            DERInteger i = (DERInteger) obj;
            UnbindReason unbindReason = UnbindReason.get(i.getValue().intValue());
            if (unbindReason == null) throw new ISP1DeserializationException("Unknowned Unbind Reason number.");
            return unbindReason;
        } catch (Exception e) {
            throw new ISP1DeserializationException("Failed to Decode Sle UnbindReason: ", e);
        }
    }

    private static AllowedReturnFrameQuality decodeSleAllowedReturnFrameQuality(Object obj) throws ISP1DeserializationException {
        try {
            DERInteger i = (DERInteger) obj;
            AllowedReturnFrameQuality quality = AllowedReturnFrameQuality.get(i.getValue().intValue());
            if (quality==null) throw new ISP1DeserializationException("Unknowned Frame Quality type.");
            return quality;
        } catch (Exception e) {
            throw new ISP1DeserializationException("Failed to Decode Sle Frame Quality: ", e);
        }
    }

    private static RocfUpdateMode decodeSleRocfUpdateMode(Object obj) throws ISP1DeserializationException {
        try {
            DERInteger i = (DERInteger) obj;
            RocfUpdateMode updateMode = RocfUpdateMode.get(i.getValue().intValue());
            if (updateMode == null) throw new ISP1DeserializationException("Unknowned Rocf Update Mode type.");
            return updateMode;
        } catch (Exception e) {
            throw new ISP1DeserializationException("Failed to Decode Sle Rocf Update Mode: ", e);
        }
    }

    private static void decodeSleControlWordType(Object obj, SduRocfStartRequest rocfStartRequest) throws ISP1DeserializationException {
        try {
            DERTaggedObject cwTag = (DERTaggedObject) obj;
            switch (cwTag.getTagNo()) {
                // Tags 0 and 2 select a control word type with no further data. Only tag 1 (CLCW)
                // carries a nested TC VCID choice.
                case 0:
                    rocfStartRequest.setCwType(ControlWordType.ALL);
                    break;
                case 1:
                    // Control Word
                    rocfStartRequest.setCwType(ControlWordType.CLCW);
                    rocfStartRequest.setTcVcid(decodeRequestedTcVcid(cwTag.getObject()));
                    break;
                case 2:
                    rocfStartRequest.setCwType(ControlWordType.NOT_CLCW);
                    break;
                default:
                    throw new ISP1DeserializationException("Unexpected Tag value.");
            }
        } catch (Exception e) {
            throw new ISP1DeserializationException("Failed to Decode Sle Control Word Type: ", e);
        }
    }

    private static Integer decodeRequestedTcVcid(ASN1Primitive obj) throws ISP1DeserializationException {
        try {
            DERTaggedObject tcvcidTag = (DERTaggedObject) obj;
            switch (tcvcidTag.getTagNo()) {
                // Tag 0 means every TC VCID and is returned as null, so a null VCID on the request
                // stands for "all", not for a missing field.
                case 0:
                    // all tcvcid
                    return null;
                case 1:
                    // Specific TcVcId
                    DEROctetString tcVcId = (DEROctetString) tcvcidTag.getObject();
                    byte[] octets = tcVcId.getOctets();
                    int val = 0;
                    // Octets are folded big-endian into one int, so {0x01, 0x02} gives 258. Each
                    // byte is ORed in as a signed Java byte.
                    for (int i = 0; i < octets.length; i++) {
                        val = val << 8;
                        val |= octets[i];
                    }
                    return val;
                default:
                    throw new ISP1DeserializationException("Unexpected Tag value.");
            }
        } catch (Exception e) {
            throw new ISP1DeserializationException("Failed to Decode Sle Requested TcVcId: ", e);
        }
    }


    private static byte[] decodeSleCredentials(Object obj) throws ISP1DeserializationException {
        try {
            DERTaggedObject credentialsTag = (DERTaggedObject) obj;
            switch (credentialsTag.getTagNo()) {
                // Tag 0 marks unused credentials and yields null. Tag 1 hands back the raw octets
                // without checking them.
                case 0:
                    return null;
                case 1:
                    DEROctetString credentials = (DEROctetString) credentialsTag.getObject();
                    return credentials.getOctets();
                default:
                    throw new ISP1DeserializationException("Unexpected Tag value.");
            }
        } catch (Exception e) {
            throw new ISP1DeserializationException("Failed to Decode Sle Credentials: ", e);
        }
    }

    private static JavaTimeTag decodeSleConditionalTime(Object obj) throws ISP1DeserializationException {
        try {
            DERTaggedObject conditionalTimeTag = (DERTaggedObject) obj;
            switch (conditionalTimeTag.getTagNo()) {
                // Tag 0 means no time was given and yields null. Callers must handle a null time
                // as "unspecified".
                case 0:
                    return null;
                case 1:
                    return decodeSleTime(conditionalTimeTag.getObject());
                default:
                    throw new ISP1DeserializationException("Unexpected Tag value.");
            }
        } catch (Exception e) {
            throw new ISP1DeserializationException("Failed to Decode Sle Conditional time: ", e);
        }
    }

    private static JavaTimeTag decodeSleTime(Object obj) throws ISP1DeserializationException {
        try {
            long esaMilliEpoch = 0;
            DERTaggedObject timeTag = (DERTaggedObject) obj;
            switch (timeTag.getTagNo()) {
                case 0:
                    DEROctetString timeCCSDS = (DEROctetString) timeTag.getObject();
                    if (timeCCSDS.getOctets().length != 8)
                        throw new ISP1DeserializationException("Wrong length for CCSDS time.");
                    ByteBlock timeBuf = new ByteBlock(timeCCSDS.getOctets());
                    // A CCSDS time is 8 octets: a 16-bit day count at offset 0, 32-bit
                    // milliseconds of day at offset 2, and 16-bit microseconds at offset 6. For
                    // example, day 2 with 500 ms gives 2 * millisPerDay + 500 in the ESA
                    // milliseconds field.
                    esaMilliEpoch = (timeBuf.readInt(0, 16) * TimeUtils.millisPerDay) + timeBuf.readInt(2, 32);
                    JavaTimeTag time = new JavaTimeTag();
                    time.setEsaMilliseconds(esaMilliEpoch);
                    time.setMicroseconds(timeBuf.readInt(6, 16));
                    return time;

                case 1:
                    DEROctetString timeCCSDSPico = (DEROctetString) timeTag.getObject();
                    if (timeCCSDSPico.getOctets().length != 10)
                        throw new ISP1DeserializationException("Wrong length for Pico CCSDS time.");
                    ByteBlock timeBufPico = new ByteBlock(timeCCSDSPico.getOctets());
                    // The picosecond variant is 10 octets. Day and millisecond fields sit where
                    // the 8-octet form has them, and a 32-bit picosecond count at offset 6
                    // replaces the 16-bit microseconds.
                    esaMilliEpoch = (timeBufPico.readInt(0, 16) * TimeUtils.millisPerDay) + timeBufPico.readInt(2, 32);
                    JavaTimeTag time2 = new JavaTimeTag();
                    time2.setEsaMilliseconds(esaMilliEpoch);
                    time2.setPicoseconds(timeBufPico.readInt(6, 32));
                    return time2;
                default:
                    throw new ISP1DeserializationException("Unexpected Tag value.");
            }
        } catch (Exception e) {
            throw new ISP1DeserializationException("Failed to Decode Sle Time: ", e);
        }
    }

    public static SduFcltuStartRequest decodeFcltuStartInvocation(ASN1Sequence sleMsg, int version, boolean forceOptionalCltuIdCoding) throws ISP1DeserializationException {
        try {
            SduFcltuStartRequest cltuStartRequest = new SduFcltuStartRequest();
            // Get Elements
            Enumeration<?> e = sleMsg.getObjects();
            //// Credentials
            Object obj = e.nextElement();
            cltuStartRequest.setCredentials(decodeSleCredentials(obj));
            //// Invocation ID Integer
            obj = e.nextElement();
            cltuStartRequest.setInvokeId(decodeAsn1Integer(obj));
            //// First Cltu Id
            obj = e.nextElement();
            // This branch must match encodeFcltuStartInvocation. With version 1 and the flag set,
            // the first CLTU id is a tagged choice that may decode to null. Otherwise it is a
            // plain INTEGER read as a long.
            if ((version == 1) && (forceOptionalCltuIdCoding)) {
                cltuStartRequest.setFirstCltuIdentification(decodeSleOptionalCltuId(obj));
            } else {
                cltuStartRequest.setFirstCltuIdentification(decodeAsn1Long(obj));
            }
            return cltuStartRequest;
        } catch (Exception e) {
            // The cause message is appended so that nested decoder failures stay visible in the
            // top-level message.
            throw new ISP1DeserializationException("Failed to Decode FcltuStartInvocation: " + e.getMessage(), e);
        }
    }

    public static byte[] encodeFcltuStartInvocation(SduFcltuStartRequest startRequest, boolean ignoreVersion1ChoiceTags, boolean forceOptionalCltuIdCoding) throws ISP1SerializationException {
        try {
            // Header Tag
            int tagNo;
            if ((startRequest.getVersion() == 1) && (ignoreVersion1ChoiceTags == false)) {
                tagNo = 0;
            } else {
                tagNo = 0;
            }
            // --- Content length
            int sequenceLength = 0;
            sequenceLength += calculateSleCredentialsEncodedLength(startRequest.getCredentials());
            sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(startRequest.getInvokeId());
            // FirstCltuId
            if ((startRequest.getVersion() == 1) && (forceOptionalCltuIdCoding)) {
                sequenceLength += calculateOptionalCltuIdEncodedLength(startRequest.getFirstCltuIdentification());
            } else {
                if (startRequest.getFirstCltuIdentification() == null)
                    throw new ISP1SerializationException("FirstCltuIdentification is null");
                sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(startRequest.getFirstCltuIdentification());
            }
            // Full Message Length
            int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tagNo, sequenceLength);
            // Allocate Memory
            byte[] encodedMessage = new byte[msgSize];
            int writtingMark = 0;
            // Serialize FCLTU Start Invocation
            // -- Tagged Header
            writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false, sequenceLength);
            // --- Credentials
            writtingMark = encodeSleCredentials(encodedMessage, writtingMark, startRequest.getCredentials());
            // --- InvokeId
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, startRequest.getInvokeId());
            // --- FirstCltuId
            if ((startRequest.getVersion() == 1) && (forceOptionalCltuIdCoding)) {
                writtingMark = encodeOptionalCltuId(encodedMessage, writtingMark, startRequest.getFirstCltuIdentification());
            } else {
                writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, startRequest.getFirstCltuIdentification());
            }
            return encodedMessage;
        } catch (Exception e) {
            throw new ISP1SerializationException("Failed to Encode FCLTU Start Invocation: ", e);
        }
    }

    /**
     * Tag 0 with NULL means no first CLTU id, and tag 1 carries the integer. This mapping must
     * stay identical to calculateOptionalCltuIdEncodedLength and decodeSleOptionalCltuId.
     */
    private static int encodeOptionalCltuId(byte[] encodedMessage, int writtingMark, Long firstCltuIdentification) {
        if (firstCltuIdentification == null) {
            return DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
        } else {
            return DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, 1, firstCltuIdentification);
        }
    }

    private static int calculateOptionalCltuIdEncodedLength(Long firstCltuIdentification) throws ISP1SerializationException {
        if (firstCltuIdentification == null) {
            return DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
        } else {
            return DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, firstCltuIdentification);
        }
    }

    private static Long decodeSleOptionalCltuId(Object obj) throws ISP1DeserializationException {
        try {
            DERTaggedObject optionalCltuIdTag = (DERTaggedObject) obj;
            switch (optionalCltuIdTag.getTagNo()) {
                case 0:
                    return null;
                case 1:
                    DEROctetString cltuId = (DEROctetString) optionalCltuIdTag.getObject();
                    // The value is returned as a Long, but anything over 4 octets is still
                    // rejected, so the accepted range is what 32 bits can hold.
                    if (cltuId.getOctets().length > 4)
                        throw new ISP1DeserializationException("Unexpected Length.");
                    return ByteUtils.readLong(cltuId.getOctets(), 0, 0, 8 * cltuId.getOctets().length);
                default:
                    throw new ISP1DeserializationException("Unexpected Tag value.");
            }
        } catch (Exception e) {
            throw new ISP1DeserializationException("Failed to Decode Sle First CLtu Id: " + e.getMessage(), e);
        }
    }

}
