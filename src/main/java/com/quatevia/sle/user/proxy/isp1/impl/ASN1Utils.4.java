package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.proxy.isp1.CCSDSTimeCoding;
import com.quatevia.sle.user.service.ControlWordType;
import com.quatevia.sle.user.service.FcltuParamName;
import com.quatevia.sle.user.service.RcfParamName;
import com.quatevia.sle.user.service.RocfParamName;
import com.quatevia.sle.user.service.data.SduFcltuGetParameterRequest;
import com.quatevia.sle.user.service.data.SduFcltuTransferDataRequest;
import com.quatevia.sle.user.service.data.SduRcfGetParameterRequest;
import com.quatevia.sle.user.service.data.SduRcfStartRequest;
import com.quatevia.sle.user.service.data.SduRocfGetParameterRequest;
import com.quatevia.sle.user.service.data.SduRocfStartRequest;
import com.quatevia.sle.user.util.ByteBlock;
import com.quatevia.sle.user.util.impl.ByteUtils;
import java.util.Enumeration;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERTaggedObject;

/**
 * Static helpers that DER-encode and decode SLE invocation messages. Encoders compute the full
 * message size first, allocate the array once, and then write fields at a moving offset. Decoders
 * read sequence elements strictly by position. Any failure, including a missing element or a wrong
 * element type, is rethrown as an ISP1 serialization or deserialization exception.
 */
public class ASN1Utils
{
    /**
     * Fields are read in this fixed order: credentials, invoke id, CLTU id, earliest and latest
     * radiation time, delay, report flag, data. Too few elements end in NoSuchElementException,
     * which is wrapped. Elements after the data are not read.
     */
    public static SduFcltuTransferDataRequest decodeFcltuTransferDataInvocation(ASN1Sequence sleMsg) throws ISP1DeserializationException
    {
        try
        {
            SduFcltuTransferDataRequest cltuTransferRequest = new SduFcltuTransferDataRequest();
            Enumeration<?> e = sleMsg.getObjects();
            Object obj = e.nextElement();
            cltuTransferRequest.setCredentials(decodeSleCredentials(obj));
            obj = e.nextElement();
            cltuTransferRequest.setInvokeId(decodeAsn1Integer(obj));
            obj = e.nextElement();
            cltuTransferRequest.setCltuId(decodeAsn1Long(obj));
            obj = e.nextElement();
            cltuTransferRequest.setEarliestRadiationTime(decodeSleConditionalTime(obj));
            obj = e.nextElement();
            cltuTransferRequest.setLatestRadiationTime(decodeSleConditionalTime(obj));
            obj = e.nextElement();
            cltuTransferRequest.setDelayTime(decodeAsn1Integer(obj));
            obj = e.nextElement();
            cltuTransferRequest.setReport(decodeFcltuReport(obj));
            obj = e.nextElement();
            cltuTransferRequest.setData(new ByteBlock(decodeAsn1OctectString(obj), true));
            return cltuTransferRequest;
        }
        catch (Exception e)
        {
            throw new ISP1DeserializationException("Failed to Decode RafStartInvocation: ", e);
        }
    }

    public static byte[] encodeFcltuTransferDataInvocation(SduFcltuTransferDataRequest request, CCSDSTimeCoding timeCoding, boolean ignoreVersion1ChoiceTags) throws ISP1SerializationException
    {
        // This is checked before the try so a missing CLTU gets its own message rather than a
        // wrapped NullPointerException from getData().getLength().
        if (request.getData() == null)
        {
            throw new ISP1SerializationException("FCLTU Transfer Data Invocation: CLTU is null");
        }
        try
        {
            int tagNo;
            // Only a version 1 request gets tag 2, and only while ignoreVersion1ChoiceTags is
            // false. Every other case uses tag 10.
            if ((request.getVersion() == 1) && (ignoreVersion1ChoiceTags == false))
            {
                tagNo = 2;
            }
            else
            {
                tagNo = 10;
            }
            // Two passes: every length term here must mirror one encode call below, in the same
            // order and with the same arguments. The buffer is sized exactly, so a term missing
            // here makes the writes overrun the array. That failure surfaces as the wrapped
            // ISP1SerializationException.
            int sequenceLength = 0;
            sequenceLength += calculateSleCredentialsEncodedLength(request.getCredentials());
            sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(request.getInvokeId());
            sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(request.getCltuId());
            sequenceLength += calculateSleConditionalCCSDSTimeEncodedLength(request.getEarliestRadiationTime(), timeCoding);
            sequenceLength += calculateSleConditionalCCSDSTimeEncodedLength(request.getLatestRadiationTime(), timeCoding);
            sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(request.getDelayTime());
            // The length is computed for 0 whatever the report flag is. This holds because 0 and 1
            // each take a single content octet in DER, so either value encodes to the same length.
            sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(0L);
            sequenceLength += DEREncoder.calculateDEROctectStringEncodedLength(request.getData().getLength());

            // The tag number chosen above must be used both for the size and for the header
            // written next. Otherwise the header length and the buffer size disagree.
            int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tagNo, sequenceLength);
            byte[] encodedMessage = new byte[msgSize];

            // Writing Mark
            int writtingMark = 0;

            // Encode
            writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false, sequenceLength);
            writtingMark = encodeSleCredentials(encodedMessage, writtingMark, request.getCredentials());
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, request.getInvokeId());
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, request.getCltuId());
            writtingMark = encodeSleConditionalCCSDSTime(encodedMessage, writtingMark, request.getEarliestRadiationTime(), timeCoding);
            writtingMark = encodeSleConditionalCCSDSTime(encodedMessage, writtingMark, request.getLatestRadiationTime(), timeCoding);
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, request.getDelayTime());
            // The report flag is inverted on the wire: true is sent as 0 and false as 1. This
            // matches decodeFcltuReport, so both must change together.
            if (request.isReport())
            {
                writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, 0L);
            }
            else
            {
                writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, 1L);
            }
            writtingMark = DEREncoder.encodeDEROctetString(encodedMessage, writtingMark, request.getData().getBytes(), request.getData().getStartOffset(), request.getData().getLength());
            return encodedMessage;
        }
        catch (Exception e)
        {
            throw new ISP1SerializationException("Failed to Encode FCLTU Transfer Data Invocation: ", e);
        }
    }

    private static byte[] decodeAsn1OctectString(Object obj)
    {
        DEROctetString data = (DEROctetString) obj;
        return data.getOctets();
    }

    /**
     * Only 0 and 1 are accepted. The exception for any other value is caught below and wrapped
     * again, so callers see it as the cause.
     */
    private static boolean decodeFcltuReport(Object obj) throws ISP1DeserializationException
    {
        // Encoded as INTEGER
        try
        {
            DERInteger i = (DERInteger) obj;
            switch (i.getValue().intValue())
            {
                case 0:
                    return true;
                case 1:
                    return false;
                default:
                    throw new ISP1DeserializationException("Unexpected value. " + i.getValue().intValue());
            }
        }
        catch (Exception e)
        {
            throw new ISP1DeserializationException("Failed to Decode Sle First CLtu Id: ", e);
        }
    }

    /**
     * Layout: credentials, invoke id, parameter number. A number with no matching FcltuParamName
     * is rejected rather than stored as null.
     */
    public static SduFcltuGetParameterRequest decodeFcltuGetParameterInvocation(ASN1Sequence sleMsg) throws ISP1DeserializationException
    {
        try
        {
            SduFcltuGetParameterRequest fcltuGetRequest = new SduFcltuGetParameterRequest();
            Enumeration<?> e = sleMsg.getObjects();
            Object obj = e.nextElement();
            fcltuGetRequest.setCredentials(decodeSleCredentials(obj));
            obj = e.nextElement();
            fcltuGetRequest.setInvokeId(decodeAsn1Integer(obj));
            obj = e.nextElement();
            DERInteger i = (DERInteger) obj;
            FcltuParamName name = FcltuParamName.get(i.getValue().intValue());
            if (name == null)
            {
                throw new ISP1DeserializationException("Unknowned Fcltu Param Name number." + i.getValue().intValue());
            }
            fcltuGetRequest.setParamName(name);
            return fcltuGetRequest;
        }
        catch (Exception e)
        {
            throw new ISP1DeserializationException("Failed to Decode FCLTUGetParameterInvocation: " + e.getMessage(), e);
        }
    }

    /**
     * The fifth element is the nested GVCID sequence. It is read as spacecraft id, frame version,
     * then channel id.
     */
    public static SduRcfStartRequest decodeRcfStartInvocation(ASN1Sequence sleMsg) throws ISP1DeserializationException
    {
        try
        {
            SduRcfStartRequest rcfStartRequest = new SduRcfStartRequest();
            Enumeration<?> e = sleMsg.getObjects();
            Object obj = e.nextElement();
            rcfStartRequest.setCredentials(decodeSleCredentials(obj));
            obj = e.nextElement();
            rcfStartRequest.setInvokeId(decodeAsn1Integer(obj));

            obj = e.nextElement();
            rcfStartRequest.setStartTime(decodeSleConditionalTime(obj));

            obj = e.nextElement();
            rcfStartRequest.setStopTime(decodeSleConditionalTime(obj));

            obj = e.nextElement();
            ASN1Sequence obj2 = (ASN1Sequence) obj;
            Enumeration<?> e2 = obj2.getObjects();
            obj = e2.nextElement();
            rcfStartRequest.setSpacecraftId(decodeAsn1Integer(obj));
            obj = e2.nextElement();
            rcfStartRequest.setFrameVersion(decodeAsn1Integer(obj));
            obj = e2.nextElement();
            rcfStartRequest.setVirtualChannelId(decodeVCID(obj));

            return rcfStartRequest;
        }
        catch (Exception e)
        {
            throw new ISP1DeserializationException("Failed to Decode RcfStartInvocation: ", e);
        }
    }

    public static byte[] encodeRcfStartInvocation(SduRcfStartRequest request, CCSDSTimeCoding timeCoding) throws ISP1SerializationException
    {
        try
        {
            // Tag 0 is used for the start invocation here and in encodeRocfStartInvocation.
            int tagNo = 0;
            int sequenceLength = 0;
            sequenceLength += calculateSleCredentialsEncodedLength(request.getCredentials());
            sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(request.getInvokeId());
            sequenceLength += calculateSleConditionalCCSDSTimeEncodedLength(request.getStartTime(), timeCoding);
            sequenceLength += calculateSleConditionalCCSDSTimeEncodedLength(request.getStopTime(), timeCoding);

            // The GVCID content length is kept apart because its own sequence header needs it. The
            // outer length then adds the whole nested sequence, header included.
            int gvcidSequenceLength = DEREncoder.calculateDERIntegerEncodedLength(request.getSpacecraftId());
            gvcidSequenceLength += DEREncoder.calculateDERIntegerEncodedLength(request.getFrameVersion());
            gvcidSequenceLength += calculateVCIDEncodedLength(request.getVirtualChannelId());
            // End GVCID
            sequenceLength += DEREncoder.calculateDERSequenceEncodedLength(gvcidSequenceLength);

            int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tagNo, sequenceLength);
            byte[] encodedMessage = new byte[msgSize];

            // Writing Mark
            int writtingMark = 0;

            // Encode
            writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false, sequenceLength);
            writtingMark = encodeSleCredentials(encodedMessage, writtingMark, request.getCredentials());
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, request.getInvokeId());
            writtingMark = encodeSleConditionalCCSDSTime(encodedMessage, writtingMark, request.getStartTime(), timeCoding);
            writtingMark = encodeSleConditionalCCSDSTime(encodedMessage, writtingMark, request.getStopTime(), timeCoding);
            // Encode GCVID
            writtingMark = DEREncoder.encodeDERSequenceHeader(encodedMessage, writtingMark, gvcidSequenceLength);
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, request.getSpacecraftId());
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, request.getFrameVersion());
            writtingMark = encodeVCID(encodedMessage, writtingMark, request.getVirtualChannelId());
            return encodedMessage;
        }
        catch (Exception e)
        {
            throw new ISP1SerializationException("Failed to Encode RCF Start Invocation: ", e);
        }
    }

    /**
     * A negative channel id is sent as a NULL under tag 0 (all channels). Zero and above are sent
     * as an integer under tag 1.
     */
    private static int encodeVCID(byte[] encodedMessage, int writtingMark, int virtualChannelId)
    {
        if (virtualChannelId < 0)
        {
            return DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0); // all VC
        }
        else
        {
            return DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, 1, virtualChannelId);
        }
    }

    /**
     * This must pick the same alternative as encodeVCID for the same value, or the precomputed
     * sizes no longer match the bytes written.
     */
    private static int calculateVCIDEncodedLength(int virtualChannelId) throws ISP1SerializationException
    {
        if (virtualChannelId < 0)
        {
            return DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
        }
        else
        {
            return DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, virtualChannelId);
        }
    }

    /**
     * Same layout as the RCF start, followed by the control word type and then the update mode.
     */
    public static SduRocfStartRequest decodeRocfStartInvocation(ASN1Sequence sleMsg) throws ISP1DeserializationException
    {
        try
        {
            SduRocfStartRequest rocfStartRequest = new SduRocfStartRequest();
            Enumeration<?> e = sleMsg.getObjects();
            Object obj = e.nextElement();
            rocfStartRequest.setCredentials(decodeSleCredentials(obj));
            obj = e.nextElement();
            rocfStartRequest.setInvokeId(decodeAsn1Integer(obj));

            obj = e.nextElement();
            rocfStartRequest.setStartTime(decodeSleConditionalTime(obj));

            obj = e.nextElement();
            rocfStartRequest.setStopTime(decodeSleConditionalTime(obj));

            obj = e.nextElement();
            ASN1Sequence obj2 = (ASN1Sequence) obj;
            Enumeration<?> e2 = obj2.getObjects();
            obj = e2.nextElement();
            rocfStartRequest.setSpacecraftId(decodeAsn1Integer(obj));
            obj = e2.nextElement();
            rocfStartRequest.setFrameVersion(decodeAsn1Integer(obj));
            obj = e2.nextElement();
            rocfStartRequest.setVirtualChannelId(decodeVCID(obj));

            obj = e.nextElement();
            // The request is passed in here so that this helper can set the control word fields on
            // it.
            decodeSleControlWordType(obj, rocfStartRequest);

            obj = e.nextElement();
            rocfStartRequest.setUpdateMode(decodeSleRocfUpdateMode(obj));

            return rocfStartRequest;
        }
        catch (Exception e)
        {
            throw new ISP1DeserializationException("Failed to Decode RocfStartInvocation: ", e);
        }
    }

    /**
     * The write order below must follow the decoder's read order: credentials, invoke id, start
     * and stop time, GVCID, control word type, update mode.
     */
    public static byte[] encodeRocfStartInvocation(SduRocfStartRequest request, CCSDSTimeCoding timeCoding) throws ISP1SerializationException
    {
        try
        {
            int tagNo = 0;
            int sequenceLength = 0;
            sequenceLength += calculateSleCredentialsEncodedLength(request.getCredentials());
            sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(request.getInvokeId());
            sequenceLength += calculateSleConditionalCCSDSTimeEncodedLength(request.getStartTime(), timeCoding);
            sequenceLength += calculateSleConditionalCCSDSTimeEncodedLength(request.getStopTime(), timeCoding);

            int gvcidSequenceLength = DEREncoder.calculateDERIntegerEncodedLength(request.getSpacecraftId());
            gvcidSequenceLength += DEREncoder.calculateDERIntegerEncodedLength(request.getFrameVersion());
            gvcidSequenceLength += calculateVCIDEncodedLength(request.getVirtualChannelId());
            // End GVCID
            sequenceLength += DEREncoder.calculateDERSequenceEncodedLength(gvcidSequenceLength);
            sequenceLength += calculateControlWordTypeEncodedLength(request);
            // A null update mode fails here with a NullPointerException, which is reported as the
            // wrapped serialization error.
            sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(request.getUpdateMode().getValue());

            int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tagNo, sequenceLength);
            byte[] encodedMessage = new byte[msgSize];

            // Writing Mark
            int writtingMark = 0;

            // Encode
            writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false, sequenceLength);
            writtingMark = encodeSleCredentials(encodedMessage, writtingMark, request.getCredentials());
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, request.getInvokeId());
            writtingMark = encodeSleConditionalCCSDSTime(encodedMessage, writtingMark, request.getStartTime(), timeCoding);
            writtingMark = encodeSleConditionalCCSDSTime(encodedMessage, writtingMark, request.getStopTime(), timeCoding);
            // Encode GCVID
            writtingMark = DEREncoder.encodeDERSequenceHeader(encodedMessage, writtingMark, gvcidSequenceLength);
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, request.getSpacecraftId());
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, request.getFrameVersion());
            writtingMark = encodeVCID(encodedMessage, writtingMark, request.getVirtualChannelId());
            writtingMark = encodeControlWordType(encodedMessage, writtingMark, request);
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, request.getUpdateMode().getValue());
            return encodedMessage;
        }
        catch (Exception e)
        {
            throw new ISP1SerializationException("Failed to Encode ROCF Start Invocation: ", e);
        }
    }

    /**
     * This must make exactly the same choices as encodeControlWordType. The byte count it returns
     * is added to the outer sequence length before anything is written.
     */
    private static int calculateControlWordTypeEncodedLength(SduRocfStartRequest request) throws ISP1SerializationException
    {
        if (request.getCwType() != ControlWordType.CLCW)
        {
            return DEREncoder.calculateDERTaggedNullEncodedLength(true, request.getCwType().getValue());
        }
        else
        {
            int taggedObjectLength;
            // A null or negative tcVcid selects the NULL alternative with tag 0. Any other value
            // is sent as an integer under tag 1. The same test appears three times and all three
            // must stay identical.
            if ((request.getTcVcid() == null) || (request.getTcVcid().intValue() < 0))
            {
                taggedObjectLength = DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
            }
            else
            {
                taggedObjectLength = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, request.getTcVcid().intValue());
            }
            return DEREncoder.calculateDERTaggedObjectEncodedLength(true, request.getCwType().getValue(), taggedObjectLength);
        }
    }

    private static int encodeControlWordType(byte[] encodedMessage, int writtingMark, SduRocfStartRequest request) throws ISP1SerializationException
    {
        // A control word type other than CLCW carries no content and is written as a NULL tagged
        // with the type's own value.
        if (request.getCwType() != ControlWordType.CLCW)
        {
            return DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, true, request.getCwType().getValue());
        }
        else
        {
            int taggedObjectLength;
            if ((request.getTcVcid() == null) || (request.getTcVcid().intValue() < 0))
            {
                taggedObjectLength = DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
            }
            else
            {
                taggedObjectLength = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, request.getTcVcid().intValue());
            }
            // The explicit header needs the inner length up front, so the inner alternative is
            // sized before it is written.
            int mark = DEREncoder.encodeDERTaggedObjectExplicitHeader(encodedMessage, writtingMark, request.getCwType().getValue(), taggedObjectLength);
            if ((request.getTcVcid() == null) || (request.getTcVcid().intValue() < 0))
            {
                mark = DEREncoder.encodeDERTaggedNull(encodedMessage, mark, false, 0);
            }
            else
            {
                mark = DEREncoder.encodeDERTaggedInteger(encodedMessage, mark, false, 1, request.getTcVcid().intValue());
            }
            return mark;
        }
    }

    /**
     * Tag 0 decodes to -1. So any negative id given to encodeVCID comes back as -1, not as the
     * value that was sent.
     */
    private static int decodeVCID(Object obj) throws ISP1DeserializationException
    {
        try
        {
            DERTaggedObject vcIdTag = (DERTaggedObject) obj;

            switch (vcIdTag.getTagNo())
            {
                case 0:
                {
                    // All VC
                    return -1;
                }
                case 1:
                {
                    DEROctetString vcId = (DEROctetString) vcIdTag.getObject();
                    // At most 4 octets are accepted so the value fits an int. For example, 2
                    // octets are read as 16 bits.
                    if (vcId.getOctets().length > 4)
                    {
                        throw new ISP1DeserializationException("Unexpected Length.");
                    }
                    return ByteUtils.readInt(vcId.getOctets(), 0, 0, 8 * vcId.getOctets().length);
                }
                default:
                {
                    throw new ISP1DeserializationException("Unexpected Tag value.");
                }
            }
        }
        catch (Exception e)
        {
            throw new ISP1DeserializationException("Failed to Decode Sle Conditional time: ", e);
        }
    }

    /**
     * Layout: credentials, invoke id, parameter number. A number with no matching RcfParamName is
     * rejected.
     */
    public static SduRcfGetParameterRequest decodeRcfGetParameterInvocation(ASN1Sequence sleMsg) throws ISP1DeserializationException
    {
        try
        {
            SduRcfGetParameterRequest rcfGetRequest = new SduRcfGetParameterRequest();
            Enumeration<?> e = sleMsg.getObjects();
            Object obj = e.nextElement();
            rcfGetRequest.setCredentials(decodeSleCredentials(obj));
            obj = e.nextElement();
            rcfGetRequest.setInvokeId(decodeAsn1Integer(obj));
            obj = e.nextElement();
            DERInteger i = (DERInteger) obj;
            RcfParamName name = RcfParamName.get(i.getValue().intValue());
            if (name == null)
            {
                throw new ISP1DeserializationException("Unknowned Rcf Param Name number." + i.getValue().intValue());
            }
            rcfGetRequest.setParamName(name);
            return rcfGetRequest;
        }
        catch (Exception e)
        {
            throw new ISP1DeserializationException("Failed to Decode RcfGetParameterInvocation: ", e);
        }
    }

    /**
     * Layout: credentials, invoke id, parameter number. A number with no matching RocfParamName is
     * rejected.
     */
    public static SduRocfGetParameterRequest decodeRocfGetParameterInvocation(ASN1Sequence sleMsg) throws ISP1DeserializationException
    {
        try
        {
            SduRocfGetParameterRequest rocfGetRequest = new SduRocfGetParameterRequest();
            Enumeration<?> e = sleMsg.getObjects();
            Object obj = e.nextElement();
            rocfGetRequest.setCredentials(decodeSleCredentials(obj));
            obj = e.nextElement();
            rocfGetRequest.setInvokeId(decodeAsn1Integer(obj));
            obj = e.nextElement();
            DERInteger i = (DERInteger) obj;
            RocfParamName name = RocfParamName.get(i.getValue().intValue());
            if (name == null)
            {
                throw new ISP1DeserializationException("Unknowned Rocf Param Name number." + i.getValue().intValue());
            }
            rocfGetRequest.setParamName(name);
            return rocfGetRequest;
        }
        catch (Exception e)
        {
            throw new ISP1DeserializationException("Failed to Decode RcfGetParameterInvocation: ", e);
        }
    }
}
