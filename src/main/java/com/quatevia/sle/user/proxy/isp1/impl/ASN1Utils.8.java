package com.quatevia.sle.user.proxy.isp1.impl;
import com.quatevia.sle.user.service.data.LockStatus;
import com.quatevia.sle.user.service.data.SduRafStatusReport;
import com.quatevia.sle.user.service.data.SduRcfStatusReport;
import com.quatevia.sle.user.service.data.SduSleBindResponse;
import com.quatevia.sle.user.service.data.SduSleStopResponse;
import com.quatevia.sle.user.service.data.SduSleUnbindResponse;
import com.quatevia.sle.user.service.data.SleStopRequestDiagnostic;
import com.quatevia.sle.user.service.data.SubcarrierLockStatus;
import com.quatevia.sle.user.service.data.TmProductionStatus;
import java.util.Enumeration;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERTaggedObject;

/**
 * Static helpers that turn SLE protocol data units into DER bytes and back. Encoders allocate
 * exactly sized arrays, and decoders walk a sequence by position.
 */
public class ASN1Utils {
  
    /**
     * Builds the bind return as a sequence tagged 101 containing credentials, responder id, and
     * either the version or the diagnostic. Any failure, including a null field, comes out as
     * ISP1SerializationException.
     */
    public static byte[] encodeSleBindReturn(SduSleBindResponse bindResponse) throws ISP1SerializationException {
        try {
            int sequenceLength=0;
            sequenceLength+=calculateSleCredentialsEncodedLength(bindResponse.getCredentials());
            sequenceLength+=DEREncoder.calculateDERVisibleStringEncodedLength(bindResponse.getResponderId());
            // This branch must choose the same element and tag as the write branch below: context
            // tag 0 carries the version number on success, and tag 1 carries the diagnostic on
            // failure. On failure getDiagnostic() must be non-null, or the resulting exception is
            // wrapped as a serialization failure.
            if(bindResponse.isSuccessful()) {
                sequenceLength+=DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 0, bindResponse.getVersionNumber());
            } else {
                sequenceLength+=DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, bindResponse.getDiagnostic().getValue());
            }
            // Every encoder works in two passes: it sums the exact byte length of each field, then
            // sizes the array from that sum and writes into it. The calculate calls and the encode
            // calls must use the same fields, tags and values in the same order. Otherwise the
            // array is too short and the write fails, or it ends with unused bytes.
            int msgSize=DEREncoder.calculateDERTaggedSequenceLength(false, 101, sequenceLength);
            
            byte[] encodedMessage=new byte[msgSize];
            int writtingMark=0;
            writtingMark=DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 101, false, sequenceLength);
            writtingMark=encodeSleCredentials(encodedMessage, writtingMark, bindResponse.getCredentials());
            writtingMark=DEREncoder.encodeDERVisibleString(encodedMessage, writtingMark, bindResponse.getResponderId());
            if(bindResponse.isSuccessful()) {
                writtingMark=DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, 0, bindResponse.getVersionNumber());
            } else {
                writtingMark=DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, 1, bindResponse.getDiagnostic().getValue());
            }
            
            return encodedMessage;

        } catch (Exception e) {
            throw new ISP1SerializationException("Failed to Encode BindResponse: ", e);
        }
    }
    
    public static SduSleUnbindResponse decodeSleUnbindReturn(ASN1Sequence msg) throws ISP1DeserializationException {
        try {
            SduSleUnbindResponse unbindResponse = new SduSleUnbindResponse();

            // Elements are read by position and the sequence is never checked for more elements.
            // Trailing elements are ignored, and a missing one makes nextElement throw, which the
            // catch wraps.
            Enumeration<?> e = msg.getObjects();
            Object obj = (Object) e.nextElement();

            unbindResponse.setCredentials(decodeSleCredentials(obj));

            obj = (Object) e.nextElement();
            unbindResponse.setSuccessful(decodeSleUnbindResult(obj));

            return unbindResponse;

        } catch (Exception e) {
            throw new ISP1DeserializationException("Failed to Decode UnbindReturn: ", e);
        }
    }
    
      /**
       * Only context tag 0 (positive) is accepted. Tag 1 and any other tag throw. Those throws
       * happen inside the try, so the caller always gets them wrapped again, with the specific
       * message as the cause.
       */
      private static boolean decodeSleUnbindResult(Object obj) throws ISP1DeserializationException {
            
        try {
            DERTaggedObject bindResultTag = (DERTaggedObject) obj;
            if(bindResultTag.getTagNo()==0) {
                return true;
            } else if(bindResultTag.getTagNo()==1) {
                throw new ISP1DeserializationException("Unbind Result can not be Negative.");
            } else {
                throw new ISP1DeserializationException("Unknowned Result Number.");
            }

        } catch (Exception e) {
            throw new ISP1DeserializationException("Failed to Decode Sle BindResult: ", e);
        }
    }
      
    /**
     * An unbind return can only be positive. A negative response throws before anything is
     * allocated, and that exception is wrapped again by the catch below.
     */
    public static byte[] encodeSleUnbindReturn(SduSleUnbindResponse unbindResponse) throws ISP1SerializationException {
         try {
            int sequenceLength=0;
            sequenceLength+=calculateSleCredentialsEncodedLength(unbindResponse.getCredentials());
            if(unbindResponse.isSuccessful()) {
                sequenceLength+=DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
            } else {
                throw new ISP1SerializationException("Is not possible to send a negative response in a unbindReturn Message.");
            }
            int msgSize=DEREncoder.calculateDERTaggedSequenceLength(false, 103, sequenceLength);
            
            byte[] encodedMessage=new byte[msgSize];
            int writtingMark=0;
            // Tag 103 must match the tag passed to calculateDERTaggedSequenceLength above, or the
            // header length differs from the allocated size.
            writtingMark=DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 103, false, sequenceLength);
            writtingMark=encodeSleCredentials(encodedMessage, writtingMark, unbindResponse.getCredentials());
            // A positive unbind result is an empty null under context tag 0, matching the tag that
            // decodeSleUnbindResult accepts.
            writtingMark=DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
            
            return encodedMessage;

        } catch (Exception e) {
            throw new ISP1SerializationException("Failed to Encode UnbindResponse: ", e);
        } 
         
    }

    public static byte[] encodeRafStopReturn(SduSleStopResponse stopResponse, boolean ignoreVersion1ChoiceTags) throws ISP1SerializationException {
        // Tag 1 is used only for a version 1 response when ignoreVersion1ChoiceTags is false.
        // Every other case, including version 1 with the flag set, uses tag 3.
        if(stopResponse.getVersion()==1 && ignoreVersion1ChoiceTags==false) {
            return ASN1Utils.encodeSleStopReturn(stopResponse, 1);
        } else {
            return ASN1Utils.encodeSleStopReturn(stopResponse, 3);
        }
    }
      
    /**
     * This applies the same tag rule as the RAF stop return.
     */
    public static byte[] encodeFcltuStopReturn(SduSleStopResponse stopResponse, boolean ignoreVersion1ChoiceTags) throws ISP1SerializationException {
        if(stopResponse.getVersion()==1 && ignoreVersion1ChoiceTags==false) {
            return ASN1Utils.encodeSleStopReturn(stopResponse, 1);
        } else {
            return ASN1Utils.encodeSleStopReturn(stopResponse, 3);
        }
    }
    
     /**
      * RCF always uses tag 3, whatever the response version.
      */
     public static byte[] encodeRcfStopReturn(SduSleStopResponse stopResponse) throws ISP1SerializationException {
            return ASN1Utils.encodeSleStopReturn(stopResponse, 3);
    }
     
     /**
      * ROCF always uses tag 3, whatever the response version.
      */
     public static byte[] encodeRocfStopReturn(SduSleStopResponse stopResponse) throws ISP1SerializationException {
            return ASN1Utils.encodeSleStopReturn(stopResponse, 3);
    }
      
    /**
     * The tag only selects the outer sequence tag. The contents are credentials, invoke id, then
     * either a null under tag 0 for success or the diagnostic integer under tag 1.
     */
    private static byte[] encodeSleStopReturn(SduSleStopResponse stopResponse, int tag) throws ISP1SerializationException {
        try {
            int sequenceLength=0;
            sequenceLength+=calculateSleCredentialsEncodedLength(stopResponse.getCredentials());
            sequenceLength+=DEREncoder.calculateDERIntegerEncodedLength(stopResponse.getInvokeId());
            if(stopResponse.isSuccessful()) {
                sequenceLength+=DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
            } else {
                sequenceLength+=DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, stopResponse.getDiagnostic().getValue());
            }
            int msgSize=DEREncoder.calculateDERTaggedSequenceLength(false, tag, sequenceLength);

            byte[] encodedMessage=new byte[msgSize];
            int writtingMark=0;
            writtingMark=DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tag, false, sequenceLength);
            writtingMark=encodeSleCredentials(encodedMessage, writtingMark, stopResponse.getCredentials());
            writtingMark=DEREncoder.encodeDERInteger(encodedMessage, writtingMark, stopResponse.getInvokeId());
            if(stopResponse.isSuccessful()) {
                writtingMark=DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
            } else {
                writtingMark=DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, 1, stopResponse.getDiagnostic().getValue());
            }
            return encodedMessage;
                    
        } catch (Exception e) {
            throw new ISP1SerializationException("Failed to Encode Stop Response: ", e);
        }
    }
    
    /**
     * All four stop return decoders share one layout and do not look at the outer tag.
     */
    public static SduSleStopResponse decodeRafStopReturn(ASN1Sequence sleMsg) throws ISP1DeserializationException {
        return decodeSleStopReturn(sleMsg);
    }

     public static SduSleStopResponse decodeFcltuStopReturn(ASN1Sequence sleMsg) throws ISP1DeserializationException {
        return decodeSleStopReturn(sleMsg);
    }
     
     public static SduSleStopResponse decodeRcfStopReturn(ASN1Sequence sleMsg) throws ISP1DeserializationException {
        return decodeSleStopReturn(sleMsg);
    }
     
    public static SduSleStopResponse decodeRocfStopReturn(ASN1Sequence sleMsg) throws ISP1DeserializationException {
        return decodeSleStopReturn(sleMsg);
    }
    
    /**
     * Shared decoder for the RAF, FCLTU, RCF and ROCF stop returns. It reads the elements in this
     * order: credentials, invoke id, result.
     */
    private static SduSleStopResponse decodeSleStopReturn(ASN1Sequence sleMsg) throws ISP1DeserializationException {
        SduSleStopResponse sleStopResponse = new SduSleStopResponse();

        // Unlike the other decoders, this method has no catch. A runtime error such as
        // NoSuchElementException from a sequence with fewer than three elements reaches the caller
        // unwrapped, not as ISP1DeserializationException.
        Enumeration<?> e = sleMsg.getObjects();
        Object obj = (Object) e.nextElement();

        sleStopResponse.setCredentials(decodeSleCredentials(obj));

        obj = (Object) e.nextElement();
        sleStopResponse.setInvokeId(decodeAsn1Integer(obj));

        obj = (Object) e.nextElement();
        sleStopResponse.setSuccessful(decodeSleResponseResult(obj));
        if(sleStopResponse.isSuccessful()) {
            sleStopResponse.setDiagnostic(null);
        } else {
            // The diagnostic is read from the same element as the result, not from a following
            // one. A diagnostic number that SleStopRequestDiagnostic does not know is rejected
            // rather than left null.
            SleStopRequestDiagnostic diag=SleStopRequestDiagnostic.get(decodeSleResponseDiagnostic(obj));
            if(diag==null) {
                throw new ISP1DeserializationException("Unknowned Number for Diagnostic.");
            } else {
                sleStopResponse.setDiagnostic(diag);
            }
        } 
        return sleStopResponse;
    }

    /**
     * Fixed field order: credentials, error-free frame counter, delivered frame counter, then
     * frame sync, symbol sync, subcarrier and carrier lock status, then production status. The
     * encoder below writes the same order.
     */
    public static SduRafStatusReport decodeRafStatusReportInvocation(ASN1Sequence sleMsg) throws ISP1DeserializationException {
        
        try {
            SduRafStatusReport rafStatusReport=new SduRafStatusReport();
            
            Enumeration<?> e=sleMsg.getObjects();
            Object obj=(Object)e.nextElement();
            
            rafStatusReport.setCredentials(decodeSleCredentials(obj));
            
            obj=(Object)e.nextElement();
            rafStatusReport.setErrorFreeFrameCounter(decodeAsn1Integer(obj));
            
            obj=(Object)e.nextElement();
            rafStatusReport.setDeliveredFrameCounter(decodeAsn1Integer(obj));
            
            obj=(Object)e.nextElement();
            // LockStatus.get returns null for a number it does not map, and that case is turned
            // into an exception here. The symbol and carrier fields below follow the same rule.
            LockStatus status=LockStatus.get(decodeAsn1Integer(obj));
            if(status==null) {
                throw new ISP1DeserializationException("Unexpected Frame Sync Lock Status");
            } else {
                rafStatusReport.setFrameSyncLockStatus(status);
            }
            
            obj=(Object)e.nextElement();
            status=LockStatus.get(decodeAsn1Integer(obj));
            if(status==null) {
                throw new ISP1DeserializationException("Unexpected Symbol Sync Lock Status");
            } else {
                rafStatusReport.setSymbolSyncLockStatus(status);
            }
            
            obj=(Object)e.nextElement();
            // The subcarrier field uses its own enum, SubcarrierLockStatus, so it accepts a
            // different set of numbers from the other lock fields.
            SubcarrierLockStatus subcarrierStatus=SubcarrierLockStatus.get(decodeAsn1Integer(obj));
            if(subcarrierStatus==null) {
                throw new ISP1DeserializationException("Unexpected Subcarrier Sync Lock Status");
            } else {
                rafStatusReport.setSubcarrierLockStatus(subcarrierStatus);
            }
            
            obj=(Object)e.nextElement();
            status=LockStatus.get(decodeAsn1Integer(obj));
            if(status==null) {
                throw new ISP1DeserializationException("Unexpected Carrier Sync Lock Status");
            } else {
                rafStatusReport.setCarrierLockStatus(status);
            }
            
            obj=(Object)e.nextElement();
            TmProductionStatus productionStatus=TmProductionStatus.get(decodeAsn1Integer(obj));
            if(productionStatus==null) {
                throw new ISP1DeserializationException("Unexpected TM Production Status");
            } else {
                rafStatusReport.setTmProductionStatus(productionStatus);
            }
            
            return rafStatusReport;

        } catch (Exception e) {
            throw new ISP1DeserializationException("Failed to Decode RafScheduleStatusReportInvocation: ", e);
        }
    }

    public static byte[] encodeRafStatusReportInvocation(SduRafStatusReport rafStatusReportInvocation, boolean ignoreVersion1ChoiceTags) throws ISP1SerializationException {
        try {
            
            int tagNo;
            // Same version rule as the stop return: tag 4 only for version 1 without
            // ignoreVersion1ChoiceTags, otherwise tag 9. The field layout is identical under both
            // tags.
            if (rafStatusReportInvocation.getVersion() == 1 && ignoreVersion1ChoiceTags==false) {
                tagNo = 4;
            } else {
                tagNo = 9;
            }
            
            int sequenceLength = 0;
            sequenceLength += calculateSleCredentialsEncodedLength(rafStatusReportInvocation.getCredentials());
            // Each integer is measured from its own value because DER widths vary. For example, 5
            // encodes in 3 bytes (tag, length, one content byte), while 200 needs 4, because a
            // leading zero byte keeps it from reading as negative.
            sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafStatusReportInvocation.getErrorFreeFrameCounter());
            sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafStatusReportInvocation.getDeliveredFrameCounter());
            sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafStatusReportInvocation.getFrameSyncLockStatus().getValue());
            sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafStatusReportInvocation.getSymbolSyncLockStatus().getValue());
            sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafStatusReportInvocation.getSubcarrierLockStatus().getValue());
            sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafStatusReportInvocation.getCarrierLockStatus().getValue());
            sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafStatusReportInvocation.getTmProductionStatus().getValue());
            int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tagNo, sequenceLength);

            byte[] encodedMessage = new byte[msgSize];
            int writtingMark = 0;
            writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false, sequenceLength);
            writtingMark = encodeSleCredentials(encodedMessage, writtingMark, rafStatusReportInvocation.getCredentials());
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, rafStatusReportInvocation.getErrorFreeFrameCounter());
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, rafStatusReportInvocation.getDeliveredFrameCounter());
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, rafStatusReportInvocation.getFrameSyncLockStatus().getValue());
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, rafStatusReportInvocation.getSymbolSyncLockStatus().getValue());
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, rafStatusReportInvocation.getSubcarrierLockStatus().getValue());
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, rafStatusReportInvocation.getCarrierLockStatus().getValue());
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, rafStatusReportInvocation.getTmProductionStatus().getValue());
            
            return encodedMessage;
            
        } catch (Exception e) {
            throw new ISP1SerializationException("Failed to Encode RafStatusReportResponse: ", e);
        }
    }

    /**
     * Same layout as the RAF report but without the error-free frame counter, so the positions
     * after credentials shift by one.
     */
    public static SduRcfStatusReport decodeRcfStatusReportInvocation(ASN1Sequence sleMsg) throws ISP1DeserializationException {
        
        try {
            SduRcfStatusReport rcfStatusReport=new SduRcfStatusReport();
            
            Enumeration<?> e=sleMsg.getObjects();
            Object obj=(Object)e.nextElement();
            
            rcfStatusReport.setCredentials(decodeSleCredentials(obj));

            obj=(Object)e.nextElement();
            rcfStatusReport.setDeliveredFrameCounter(decodeAsn1Integer(obj));
            
            obj=(Object)e.nextElement();
            LockStatus status=LockStatus.get(decodeAsn1Integer(obj));
            if(status==null) {
                throw new ISP1DeserializationException("Unexpected Frame Sync Lock Status");
            } else {
                rcfStatusReport.setFrameSyncLockStatus(status);
            }
            
            obj=(Object)e.nextElement();
            status=LockStatus.get(decodeAsn1Integer(obj));
            if(status==null) {
                throw new ISP1DeserializationException("Unexpected Symbol Sync Lock Status");
            } else {
                rcfStatusReport.setSymbolSyncLockStatus(status);
            }
            
            obj=(Object)e.nextElement();
            SubcarrierLockStatus subcarrierStatus=SubcarrierLockStatus.get(decodeAsn1Integer(obj));
            if(subcarrierStatus==null) {
                throw new ISP1DeserializationException("Unexpected Subcarrier Sync Lock Status");
            } else {
                rcfStatusReport.setSubcarrierLockStatus(subcarrierStatus);
            }
            
            obj=(Object)e.nextElement();
            status=LockStatus.get(decodeAsn1Integer(obj));
            if(status==null) {
                throw new ISP1DeserializationException("Unexpected Carrier Sync Lock Status");
            } else {
                rcfStatusReport.setCarrierLockStatus(status);
            }
            
            obj=(Object)e.nextElement();
            TmProductionStatus productionStatus=TmProductionStatus.get(decodeAsn1Integer(obj));
            if(productionStatus==null) {
                throw new ISP1DeserializationException("Unexpected TM Production Status");
            } else {
                rcfStatusReport.setTmProductionStatus(productionStatus);
            }
            
            return rcfStatusReport;

        } catch (Exception e) {
            throw new ISP1DeserializationException("Failed to Decode RcfScheduleStatusReportInvocation: ", e);
        }
    }
    
    public static byte[] encodeRcfStatusReportInvocation(SduRcfStatusReport rcfStatusReportInvocation) throws ISP1SerializationException {
        try {
            int sequenceLength = 0;
            sequenceLength += calculateSleCredentialsEncodedLength(rcfStatusReportInvocation.getCredentials());
            sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rcfStatusReportInvocation.getDeliveredFrameCounter());
            sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rcfStatusReportInvocation.getFrameSyncLockStatus().getValue());
            sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rcfStatusReportInvocation.getSymbolSyncLockStatus().getValue());
            sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rcfStatusReportInvocation.getSubcarrierLockStatus().getValue());
            sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rcfStatusReportInvocation.getCarrierLockStatus().getValue());
            sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rcfStatusReportInvocation.getTmProductionStatus().getValue());
            // RCF status reports are always tagged 9, with no version 1 variant, unlike the RAF
            // encoder.
            int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, 9, sequenceLength);

            byte[] encodedMessage = new byte[msgSize];
            int writtingMark = 0;
            writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 9, false, sequenceLength);
            writtingMark = encodeSleCredentials(encodedMessage, writtingMark, rcfStatusReportInvocation.getCredentials());
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, rcfStatusReportInvocation.getDeliveredFrameCounter());
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, rcfStatusReportInvocation.getFrameSyncLockStatus().getValue());
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, rcfStatusReportInvocation.getSymbolSyncLockStatus().getValue());
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, rcfStatusReportInvocation.getSubcarrierLockStatus().getValue());
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, rcfStatusReportInvocation.getCarrierLockStatus().getValue());
            writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, rcfStatusReportInvocation.getTmProductionStatus().getValue());

            return encodedMessage;
 
       } catch (Exception e) {
            throw new ISP1SerializationException("Failed to Encode RcfStatusReportResponse: ", e);
        }
    }

}
