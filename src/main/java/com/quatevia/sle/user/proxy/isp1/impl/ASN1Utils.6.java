package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.proxy.isp1.CCSDSTimeCoding;
import com.quatevia.sle.user.service.data.DiscardedDataNotification;
import com.quatevia.sle.user.service.data.EndOfDataNotification;
import com.quatevia.sle.user.service.data.LockStatus;
import com.quatevia.sle.user.service.data.LossOfSyncNotification;
import com.quatevia.sle.user.service.data.ReturnFrameQuality;
import com.quatevia.sle.user.service.data.ReturnSyncNotification;
import com.quatevia.sle.user.service.data.ReturnSyncNotificationType;
import com.quatevia.sle.user.service.data.SduTransferBuffer;
import com.quatevia.sle.user.service.data.SubcarrierLockStatus;
import com.quatevia.sle.user.service.data.TmProductionData;
import com.quatevia.sle.user.service.data.TmProductionStatus;
import com.quatevia.sle.user.service.data.TmProductionStatusNotification;
import com.quatevia.sle.user.service.data.TransferBufferData;
import com.quatevia.sle.user.util.ByteBlock;
import com.quatevia.sle.user.util.JavaTimeTag;
import com.quatevia.sle.user.util.impl.ByteUtils;
import com.quatevia.sle.user.util.impl.StringUtils;

import java.io.IOException;
import java.util.Enumeration;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERTaggedObject;

public class ASN1Utils
{


    /**
     * Returns the full size of the [0]-tagged TM data sequence, including its own tag and length
     * octets, for the RCF layout without data quality. It must stay in step with encodeRcfTmData.
     */
    private static int calculateRcfTmDataEncodedLength(byte[] credentials, TmProductionData rcfTransferData,
            CCSDSTimeCoding encoding) throws ISP1SerializationException
    {
        try
        {
            // Calculate the Length of the Message Inner Fields
            int sequenceSize = 0;

            // performer-credentials
            sequenceSize += calculateSleCredentialsEncodedLength(credentials);

            // earth-receive-time
            sequenceSize += calculateSleCCSDSTimeEncodedLength(rcfTransferData.getErt(), encoding);

            // antenna-id [1] visible string, truncated to 16 characters
            if ((rcfTransferData.getAntennaId() != null) && !rcfTransferData.getAntennaId().isEmpty())
            {
                // The calculation and the encoder must receive the same 16-character truncated
                // string, or the announced length will not match the bytes written. Null or empty
                // IDs become "n/a" in both.
                sequenceSize += DEREncoder.calculateDERTaggedVisibleStringEncodedLength(false, 1,
                        StringUtils.truncate(rcfTransferData.getAntennaId(), 16));
            }
            else
            {
                sequenceSize += DEREncoder.calculateDERTaggedVisibleStringEncodedLength(false, 1, "n/a");
            }

            // datalink-continuity (INTEGER),
            sequenceSize += DEREncoder.calculateDERIntegerEncodedLength(rcfTransferData.getDatalinkContinuity());

            // private-annotation CHOICE {
            // null [0] NULL,
            // notNull [1] OCTET STRING
            // }
            if (rcfTransferData.getPrivateAnnotation() == null)
            {
                // A null annotation takes the [0] NULL choice. Any non-null array, even an empty
                // one, takes [1] OCTET STRING.
                sequenceSize += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
            }
            else
            {
                sequenceSize += DEREncoder.calculateDERTaggedOctetStringEncodedLength(false, 1,
                        rcfTransferData.getPrivateAnnotation().length);
            }

            // data OCTET STRING
            sequenceSize += DEREncoder.calculateDEROctectStringEncodedLength(rcfTransferData.getData().getLength());

            return DEREncoder.calculateDERTaggedSequenceLength(false, 0, sequenceSize);
        }
        catch (Exception e)
        {
            // Every failure, including one already of this exception type, is wrapped again with
            // this message.
            throw new ISP1SerializationException("Failed to calculate RcfTmData Encoded Length: ", e);
        }
    }

    /**
     * Writes starting at writtingMark and returns the index just after the last byte written. From
     * that index the array must hold at least calculateRcfTmDataEncodedLength bytes. The data
     * field is copied from the ByteBlock starting at getStartOffset for getLength bytes, not from
     * the whole backing array.
     */
    private static int encodeRcfTmData(byte[] encodedMessage, int writtingMark, byte[] credentials,
            TmProductionData rcfTransferData, CCSDSTimeCoding encoding) throws ISP1SerializationException
    {
        // This length pass repeats calculateRcfTmDataEncodedLength field by field and must stay
        // identical to it and to the writes below. The header announces sequenceSize, and the
        // caller sized the array from the calculated total, so any mismatch shifts every later
        // field or runs past the end of the array.
        try
        {
            // Calculate the Length of the Message Inner Fields
            int sequenceSize = 0;

            // performer-credentials
            sequenceSize += calculateSleCredentialsEncodedLength(credentials);

            // earth-receive-time
            sequenceSize += calculateSleCCSDSTimeEncodedLength(rcfTransferData.getErt(), encoding);

            // antenna-id [1] visible string, truncated to 16 characters
            if ((rcfTransferData.getAntennaId() != null) && !rcfTransferData.getAntennaId().isEmpty())
            {
                sequenceSize += DEREncoder.calculateDERTaggedVisibleStringEncodedLength(false, 1,
                        StringUtils.truncate(rcfTransferData.getAntennaId(), 16));
            }
            else
            {
                sequenceSize += DEREncoder.calculateDERTaggedVisibleStringEncodedLength(false, 1, "n/a");
            }

            // datalink-continuity (INTEGER),
            sequenceSize += DEREncoder.calculateDERIntegerEncodedLength(rcfTransferData.getDatalinkContinuity());

            // private-annotation CHOICE {
            // null [0] NULL,
            // notNull [1] OCTET STRING
            // }
            if (rcfTransferData.getPrivateAnnotation() == null)
            {
                sequenceSize += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
            }
            else
            {
                sequenceSize += DEREncoder.calculateDERTaggedOctetStringEncodedLength(false, 1,
                        rcfTransferData.getPrivateAnnotation().length);
            }

            // data OCTET STRING
            sequenceSize += DEREncoder.calculateDEROctectStringEncodedLength(rcfTransferData.getData().getLength());

            // Encodes the Returns TmProdcution Data
            writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 0, false,
                    sequenceSize);

            // Encode the performerCredentials
            writtingMark = encodeSleCredentials(encodedMessage, writtingMark, credentials);

            // Encode the ERT
            writtingMark = encodeSleCCSDSTime(encodedMessage, writtingMark, rcfTransferData.getErt(), encoding);

            // antenna-id [1] visible string, truncated to 16 characters
            if ((rcfTransferData.getAntennaId() != null) && !rcfTransferData.getAntennaId().isEmpty())
            {
                writtingMark = DEREncoder.encodeDERTaggedVisibleString(encodedMessage, writtingMark, false, 1,
                        StringUtils.truncate(rcfTransferData.getAntennaId(), 16));
            }
            else
            {
                writtingMark = DEREncoder.encodeDERTaggedVisibleString(encodedMessage, writtingMark, false, 1, "n/a");
            }

            // datalink-continuity (INTEGER),
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
                    rcfTransferData.getDatalinkContinuity());

            // private-annotation CHOICE {
            // null [0] NULL,
            // notNull [1] OCTET STRING
            // }
            if (rcfTransferData.getPrivateAnnotation() == null)
            {
                writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
            }
            else
            {
                writtingMark = DEREncoder.encodeDERTaggedOctetString(encodedMessage, writtingMark, false, 1,
                        rcfTransferData.getPrivateAnnotation());
            }

            // data OCTET STRING
            writtingMark = DEREncoder.encodeDEROctetString(encodedMessage, writtingMark,
                    rcfTransferData.getData().getBytes(), rcfTransferData.getData().getStartOffset(),
                    rcfTransferData.getData().getLength());

            return writtingMark;
        }
        catch (Exception e)
        {
            throw new ISP1SerializationException("Failed to Encode RcfTmData: ", e);
        }
    }

    /**************************************************************************
     * public static byte[] encodeRafTransferBufferInvocation(...)
     **************************************************************************/
    public static byte[] encodeRafTransferBufferInvocation(SduTransferBuffer transferBuffer, CCSDSTimeCoding encoding,
            boolean ignoreVersion1ChoiceTags) throws ISP1SerializationException
    {
        try
        {
            int tagNo = 0;
            // Version 1 buffers use context tag 2 unless ignoreVersion1ChoiceTags is set. Every
            // other version, and version 1 with the flag set, uses tag 8. The same tagNo feeds
            // both the length calculation and the header write.
            if ((transferBuffer.getVersion() == 1) && (!ignoreVersion1ChoiceTags))
            {
                tagNo = 2;
            }
            else
            {
                tagNo = 8;
            }
            // There are two passes over the buffer. The first sums the exact total size, and the
            // second fills an array of exactly that size. Each encode step must therefore write
            // precisely the bytes its calculate step counted.
            int msgSize = 0;
            int sequenceLength = 0;

            // Calculate the SequenceOf Field
            for (TransferBufferData data : transferBuffer.getBuffer())
            {
                if (data instanceof ReturnSyncNotification)
                {
                    sequenceLength += calculateReturnSyncNotifyInvocationEncodedLength(transferBuffer.getCredentials(),
                            (ReturnSyncNotification) data, encoding);
                }
                else if (data instanceof TmProductionData)
                {
                    sequenceLength += calculateRafTmDataEncodedLength(transferBuffer.getCredentials(),
                            (TmProductionData) data, encoding);
                }
                else
                {
                    // An unknown element type aborts before anything is allocated. The catch below
                    // rethrows it wrapped, so callers find it as the cause.
                    throw new ISP1SerializationException("Invalid Sdu Type");
                }
            }

            // Calculate the Message Length
            msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tagNo, sequenceLength);

            // Get the Encoded Message byte array
            byte[] encodedMessage = new byte[msgSize];
            // writtingMark is the index of the next free byte. Each encode call returns the
            // advanced index.
            int writtingMark = 0;

            // Write the SLE_TRANSFER_BUFFER Header
            writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false,
                    sequenceLength);

            // Write the SDU Data
            for (TransferBufferData data : transferBuffer.getBuffer())
            {
                if (data instanceof ReturnSyncNotification)
                {
                    writtingMark = encodeReturnSyncNotifyInvocation(encodedMessage, writtingMark,
                            transferBuffer.getCredentials(), (ReturnSyncNotification) data, encoding);
                }
                else if (data instanceof TmProductionData)
                {
                    writtingMark = encodeRafTmData(encodedMessage, writtingMark, transferBuffer.getCredentials(),
                            (TmProductionData) data, encoding);
                }
                else
                {
                    throw new ISP1SerializationException("Invalid Sdu Type");
                }
            }

            // If every calculate step matches its encode step, writtingMark now equals msgSize.
            return encodedMessage;
        }
        catch (Exception e)
        {
            throw new ISP1SerializationException("Failed to Encode Transfer RAF Data: ", e);
        }
    }

    /**
     * Each element of sleMsg must be a tagged object wrapping a sequence. Tag 0 decodes as TM
     * production data that includes data quality, tag 1 decodes as a sync notification, and any
     * other tag fails. A wrong element type or a missing field throws a runtime exception in the
     * helpers, which is wrapped into ISP1DeserializationException here.
     */
    public static SduTransferBuffer decodeRafTransferBufferInvocation(ASN1Sequence sleMsg)
            throws ISP1DeserializationException
    {
        try
        {
            // Transfer Buffer
            SduTransferBuffer rafTransfferBuffer = new SduTransferBuffer();
            Enumeration<?> e = sleMsg.getObjects();

            while (e.hasMoreElements())
            {
                Object obj = e.nextElement();
                // A non-tagged element makes this cast throw, which surfaces as the wrapped
                // deserialization error.
                DERTaggedObject taggedObj = (DERTaggedObject) obj;
                ASN1Sequence seq = (ASN1Sequence) taggedObj.getObject();

                if (taggedObj.getTagNo() == 0)
                {
                    rafTransfferBuffer.add(decodeRafTmData(seq));
                }
                else if (taggedObj.getTagNo() == 1)
                {
                    rafTransfferBuffer.add(decodeReturnSyncNotification(seq));
                }
                else
                {
                    throw new ISP1DeserializationException("Transfer Data invalid Tag");
                }
            }
            return rafTransfferBuffer;
        }
        catch (Exception e)
        {
            throw new ISP1DeserializationException("Failed to Decode RafTranferBufferInvocation: ", e);
        }
    }

    private static ReturnSyncNotification decodeReturnSyncNotification(ASN1Sequence seq)
            throws ISP1DeserializationException
    {
        Enumeration<?> e = seq.getObjects();
        Object obj = e.nextElement();
        // The first element is read and dropped. The second is the notification CHOICE, and its
        // tag number selects the notification type.
        obj = e.nextElement();
        DERTaggedObject taggedObj = (DERTaggedObject) obj;
        ReturnSyncNotificationType type = ReturnSyncNotificationType.get(taggedObj.getTagNo());

        if (type == null)
        {
            throw new ISP1DeserializationException("Invalidod Return Sync Notification Type.");
        }

        switch (type)
        {
        case LOSS_OF_FRAME_SYNC:
        {
            // The loss-of-sync sequence holds, in order, time, carrier lock, subcarrier lock and
            // symbol lock. Each lock value must map to a known status or decoding stops.
            ASN1Sequence seq2 = (ASN1Sequence) taggedObj.getObject();
            Enumeration<?> e2 = seq2.getObjects();
            obj = e2.nextElement(); // FIRST ITEM = TIME
            JavaTimeTag time = decodeSleTime(obj);

            // Carrier Lock sync
            obj = e2.nextElement();
            LockStatus carrier = LockStatus.get(decodeAsn1Integer(obj));
            if (carrier == null)
            {
                throw new ISP1DeserializationException("Unexpected Carrier Sync Lock Status");
            }

            // Subcarrier Lock sync
            obj = e2.nextElement();
            SubcarrierLockStatus subcarrier = SubcarrierLockStatus.get(decodeAsn1Integer(obj));
            if (subcarrier == null)
            {
                throw new ISP1DeserializationException("Unexpected Subcarrier Sync Lock Status");
            }

            // Symbol Lock sync
            obj = e2.nextElement();
            LockStatus symbol = LockStatus.get(decodeAsn1Integer(obj));
            if (symbol == null)
            {
                throw new ISP1DeserializationException("Unexpected Symbol Sync Lock Status");
            }
            return new LossOfSyncNotification(time, carrier, subcarrier, symbol);
        }

        case PRODUCTION_STATUS:
        {
            DEROctetString diagnostic = (DEROctetString) taggedObj.getObject();
            // The status code is read into an int, so more than 4 octets cannot fit. The bit count
            // is 8 per octet, so a 2-octet value is read as a 16-bit number.
            if (diagnostic.getOctets().length > 4)
            {
                throw new ISP1DeserializationException("Unexpected Version length.");
            }
            // The value is unsigned only as far as ByteUtils.readInt treats it. The mapped status
            // must exist in TmProductionStatus, otherwise decoding fails.
            int statusCode = ByteUtils.readInt(diagnostic.getOctets(), 0, 0, 8 * diagnostic.getOctets().length);
            TmProductionStatus productionStatus = TmProductionStatus.get(statusCode);
            if (productionStatus == null)
            {
                throw new ISP1DeserializationException("Unexpected TM Production Status.");
            }
            return new TmProductionStatusNotification(productionStatus);
        }
            
        case END_OF_DATA:
            return new EndOfDataNotification();
            
        case DISCARDED_DATA:
            return new DiscardedDataNotification();
            
        // Type values outside the four handled cases fall through, and the method returns null.
        // The caller adds that null to the buffer as is.
        default:
            break;
        }
        return null;
    }

    /**
     * Fields are read by position: credentials (ignored), ERT, antenna ID, datalink continuity,
     * data quality, private annotation, data. If an element is missing, the enumeration throws,
     * and only the caller's catch turns that into a deserialization failure.
     */
    private static TmProductionData decodeRafTmData(ASN1Sequence seq) throws ISP1DeserializationException, IOException
    {
        Enumeration<?> e = seq.getObjects();
        Object obj = e.nextElement();

        // performer-credentials
        // -> Ignored

        // earth-receive-time
        obj = e.nextElement();
        JavaTimeTag ert = decodeSleTime(obj);

        // antenna-id: [0] OID (not supported) or [1] string
        obj = e.nextElement();
        DERTaggedObject taggedObject = (DERTaggedObject) obj;
        String antennaId = "N/A";
        // Only the string form, tag 1, is accepted. Tag 0 and unknown tags throw, so the "N/A"
        // initial value is always replaced or never returned.
        if (taggedObject.getTagNo() == 0)
        {
            throw new ISP1DeserializationException("It does not support Antenna OID.");
        }
        else if (taggedObject.getTagNo() == 1)
        {
            DEROctetString octetString = (DEROctetString) taggedObject.getObject();
            // The text is decoded as UTF-8. VisibleString characters are a subset of ASCII, so a
            // conforming peer's ID decodes unchanged.
            antennaId = ByteUtils.fromUTF8ByteArray(octetString.getOctets());
        }
        else
        {
            throw new ISP1DeserializationException("Invalid antenna ID tag");
        }

        // datalink-continuity (INTEGER)
        obj = e.nextElement();
        int datalinkContinuity = decodeAsn1Integer(obj);

        // data-quality
        obj = e.nextElement();
        // Data quality must map to a known ReturnFrameQuality. An unmapped integer rejects the
        // whole frame.
        ReturnFrameQuality quality = ReturnFrameQuality.get(decodeAsn1Integer(obj));
        if (quality == null)
        {
            throw new ISP1DeserializationException("Invalid Return Frame Quality");
        }
        
        // private-annotation CHOICE {
        // null [0] NULL,
        // notNull [1] OCTET STRING
        // }
        obj = e.nextElement();
        taggedObject = (DERTaggedObject) obj;
        byte[] privateAnnotation = null;
        // Any tag other than 1, including the [0] NULL choice, leaves the annotation null. The
        // encoders turn null back into [0] NULL.
        if (taggedObject.getTagNo() == 1)
        {
            privateAnnotation = decodeAsn1OctectString(taggedObject.getObject());
        }

        // data OCTET STRING
        obj = e.nextElement();
        ByteBlock data = new ByteBlock(decodeAsn1OctectString(obj), true);

        TmProductionData tmData = new TmProductionData(ert, antennaId, datalinkContinuity, quality, data);
        tmData.setPrivateAnnotation(privateAnnotation);
        return tmData;
    }

    /**
     * The RCF layout has no data-quality field. Quality is passed to the constructor as null and
     * then set to GOOD, so callers always see GOOD.
     */
    private static TmProductionData decodeRcfTmData(ASN1Sequence seq) throws ISP1DeserializationException, IOException
    {
        Enumeration<?> e = seq.getObjects();
        Object obj = e.nextElement();

        // performer-credentials
        // -> Ignored

        // earth-receive-time
        obj = e.nextElement();
        JavaTimeTag ert = decodeSleTime(obj);

        // antenna-id: [0] OID (not supported) or [1] string
        obj = e.nextElement();
        DERTaggedObject taggedObject = (DERTaggedObject) obj;
        String antennaId = "N/A";
        if (taggedObject.getTagNo() == 0)
        {
            throw new ISP1DeserializationException("It does not support Antenna OID.");
        }
        else if (taggedObject.getTagNo() == 1)
        {
            DEROctetString octetString = (DEROctetString) taggedObject.getObject();
            antennaId = ByteUtils.fromUTF8ByteArray(octetString.getOctets());
        }
        else
        {
            throw new ISP1DeserializationException("Invalid antenna ID tag");
        }

        // datalink-continuity (INTEGER)
        obj = e.nextElement();
        int datalinkContinuity = decodeAsn1Integer(obj);

        // private-annotation CHOICE {
        // null [0] NULL,
        // notNull [1] OCTET STRING
        // }
        obj = e.nextElement();
        taggedObject = (DERTaggedObject) obj;
        byte[] privateAnnotation = null;
        if (taggedObject.getTagNo() == 1)
        {
            privateAnnotation = decodeAsn1OctectString(taggedObject.getObject());
        }

        // data OCTET STRING
        obj = e.nextElement();
        ByteBlock data = new ByteBlock(decodeAsn1OctectString(obj), true);

        TmProductionData tmData = new TmProductionData(ert, antennaId, datalinkContinuity, null, data);
        tmData.setPrivateAnnotation(privateAnnotation);
        tmData.setQuality(ReturnFrameQuality.GOOD);
        return tmData;
    }
    
    /**
     * The ROCF layout is read exactly like RCF, with no data-quality field. Quality is passed as
     * null and then set to GOOD.
     */
    private static TmProductionData decodeRocfTmData(ASN1Sequence seq) throws ISP1DeserializationException, IOException
    {
        Enumeration<?> e = seq.getObjects();
        Object obj = e.nextElement();

        // performer-credentials
        // -> Ignored

        // earth-receive-time
        obj = e.nextElement();
        JavaTimeTag ert = decodeSleTime(obj);

        // antenna-id: [0] OID (not supported) or [1] string
        obj = e.nextElement();
        DERTaggedObject taggedObject = (DERTaggedObject) obj;
        String antennaId = "N/A";
        if (taggedObject.getTagNo() == 0)
        {
            throw new ISP1DeserializationException("It does not support Antenna OID.");
        }
        else if (taggedObject.getTagNo() == 1)
        {
            DEROctetString octetString = (DEROctetString) taggedObject.getObject();
            antennaId = ByteUtils.fromUTF8ByteArray(octetString.getOctets());
        }
        else
        {
            throw new ISP1DeserializationException("Invalid antenna ID tag");
        }

        // datalink-continuity (INTEGER)
        obj = e.nextElement();
        int datalinkContinuity = decodeAsn1Integer(obj);

        // private-annotation CHOICE {
        // null [0] NULL,
        // notNull [1] OCTET STRING
        // }
        obj = e.nextElement();
        taggedObject = (DERTaggedObject) obj;
        byte[] privateAnnotation = null;
        if (taggedObject.getTagNo() == 1)
        {
            privateAnnotation = decodeAsn1OctectString(taggedObject.getObject());
        }

        // data OCTET STRING
        obj = e.nextElement();
        ByteBlock data = new ByteBlock(decodeAsn1OctectString(obj), true);

        TmProductionData tmData = new TmProductionData(ert, antennaId, datalinkContinuity, null, data);
        tmData.setPrivateAnnotation(privateAnnotation);
        tmData.setQuality(ReturnFrameQuality.GOOD);
        return tmData;
    }

    /**
     * RAF differs from RCF only by the data-quality INTEGER after datalink continuity.
     * getQuality() must be non-null here; otherwise the NullPointerException is wrapped as a
     * serialization failure.
     */
    private static int calculateRafTmDataEncodedLength(byte[] credentials, TmProductionData rafTransferData,
            CCSDSTimeCoding encoding) throws ISP1SerializationException
    {
        try
        {
            // Calculate the Length of the Message Inner Fields
            int sequenceSize = 0;

            // performer-credentials
            sequenceSize += calculateSleCredentialsEncodedLength(credentials);

            // earth-receive-time
            sequenceSize += calculateSleCCSDSTimeEncodedLength(rafTransferData.getErt(), encoding);

            // antenna-id [1] visible string, truncated to 16 characters
            if ((rafTransferData.getAntennaId() != null) && !rafTransferData.getAntennaId().isEmpty())
            {
                sequenceSize += DEREncoder.calculateDERTaggedVisibleStringEncodedLength(false, 1,
                        StringUtils.truncate(rafTransferData.getAntennaId(), 16));
            }
            else
            {
                sequenceSize += DEREncoder.calculateDERTaggedVisibleStringEncodedLength(false, 1, "n/a");
            }

            // datalink-continuity (INTEGER),
            sequenceSize += DEREncoder.calculateDERIntegerEncodedLength(rafTransferData.getDatalinkContinuity());

            // data-quality
            sequenceSize += DEREncoder.calculateDERIntegerEncodedLength(rafTransferData.getQuality().getValue());

            // private-annotation CHOICE {
            // null [0] NULL,
            // notNull [1] OCTET STRING
            // }
            if (rafTransferData.getPrivateAnnotation() == null)
            {
                sequenceSize += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
            }
            else
            {
                sequenceSize += DEREncoder.calculateDERTaggedOctetStringEncodedLength(false, 1,
                        rafTransferData.getPrivateAnnotation().length);
            }

            // data OCTET STRING
            sequenceSize += DEREncoder.calculateDEROctectStringEncodedLength(rafTransferData.getData().getLength());

            return DEREncoder.calculateDERTaggedSequenceLength(false, 0, sequenceSize);
        }
        catch (Exception e)
        {
            throw new ISP1SerializationException("Failed to calculate RafTmData Encoded Length: ", e);
        }
    }

    /**
     * Writes starting at writtingMark and returns the index just after the last byte written. From
     * that index the array must hold at least calculateRafTmDataEncodedLength bytes.
     */
    private static int encodeRafTmData(byte[] encodedMessage, int writtingMark, byte[] credentials,
            TmProductionData rafTransferData, CCSDSTimeCoding encoding) throws ISP1SerializationException
    {
        // This length pass repeats calculateRafTmDataEncodedLength field by field and must stay
        // identical to it and to the writes below. The header announces sequenceSize, and the
        // caller sized the array from the calculated total, so any mismatch shifts every later
        // field or runs past the end of the array.
        try
        {
            // Calculate the Length of the Message Inner Fields
            int sequenceSize = 0;

            // performer-credentials
            sequenceSize += calculateSleCredentialsEncodedLength(credentials);

            // earth-receive-time
            sequenceSize += calculateSleCCSDSTimeEncodedLength(rafTransferData.getErt(), encoding);

            // antenna-id [1] visible string, truncated to 16 characters
            if ((rafTransferData.getAntennaId() != null) && !rafTransferData.getAntennaId().isEmpty())
            {
                sequenceSize += DEREncoder.calculateDERTaggedVisibleStringEncodedLength(false, 1,
                        StringUtils.truncate(rafTransferData.getAntennaId(), 16));
            }
            else
            {
                sequenceSize += DEREncoder.calculateDERTaggedVisibleStringEncodedLength(false, 1, "n/a");
            }

            // datalink-continuity (INTEGER),
            sequenceSize += DEREncoder.calculateDERIntegerEncodedLength(rafTransferData.getDatalinkContinuity());

            // data-quality
            sequenceSize += DEREncoder.calculateDERIntegerEncodedLength(rafTransferData.getQuality().getValue());

            // private-annotation CHOICE {
            // null [0] NULL,
            // notNull [1] OCTET STRING
            // }
            if (rafTransferData.getPrivateAnnotation() == null)
            {
                sequenceSize += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
            }
            else
            {
                sequenceSize += DEREncoder.calculateDERTaggedOctetStringEncodedLength(false, 1,
                        rafTransferData.getPrivateAnnotation().length);
            }

            // data OCTET STRING
            sequenceSize += DEREncoder.calculateDEROctectStringEncodedLength(rafTransferData.getData().getLength());

            // Encodes the Returns TmProdcution Data
            writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 0, false,
                    sequenceSize);

            // Encode the performerCredentials
            writtingMark = encodeSleCredentials(encodedMessage, writtingMark, credentials);

            // Encode the ERT
            writtingMark = encodeSleCCSDSTime(encodedMessage, writtingMark, rafTransferData.getErt(), encoding);

            // antenna-id [1] visible string, truncated to 16 characters
            if ((rafTransferData.getAntennaId() != null) && !rafTransferData.getAntennaId().isEmpty())
            {
                writtingMark = DEREncoder.encodeDERTaggedVisibleString(encodedMessage, writtingMark, false, 1,
                        StringUtils.truncate(rafTransferData.getAntennaId(), 16));
            }
            else
            {
                writtingMark = DEREncoder.encodeDERTaggedVisibleString(encodedMessage, writtingMark, false, 1, "n/a");
            }

            // datalink-continuity (INTEGER),
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
                    rafTransferData.getDatalinkContinuity());

            // data-quality
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
                    rafTransferData.getQuality().getValue());

            // private-annotation CHOICE {
            // null [0] NULL,
            // notNull [1] OCTET STRING
            // }
            if (rafTransferData.getPrivateAnnotation() == null)
            {
                writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
            }
            else
            {
                writtingMark = DEREncoder.encodeDERTaggedOctetString(encodedMessage, writtingMark, false, 1,
                        rafTransferData.getPrivateAnnotation());
            }

            // data OCTET STRING
            writtingMark = DEREncoder.encodeDEROctetString(encodedMessage, writtingMark,
                    rafTransferData.getData().getBytes(), rafTransferData.getData().getStartOffset(),
                    rafTransferData.getData().getLength());

            return writtingMark;
        }
        catch (Exception e)
        {
            throw new ISP1SerializationException("Failed to Encode RafTransferDataInvocation: ", e);
        }
    }

}
