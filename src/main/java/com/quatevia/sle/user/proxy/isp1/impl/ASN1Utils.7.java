package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.proxy.isp1.CCSDSTimeCoding;
import com.quatevia.sle.user.service.data.RafStartRequestDiagnostic;
import com.quatevia.sle.user.service.data.RcfStartRequestDiagnostic;
import com.quatevia.sle.user.service.data.ReturnSyncNotification;
import com.quatevia.sle.user.service.data.RocfStartRequestDiagnostic;
import com.quatevia.sle.user.service.data.SduRafStartResponse;
import com.quatevia.sle.user.service.data.SduRcfStartResponse;
import com.quatevia.sle.user.service.data.SduRocfStartResponse;
import com.quatevia.sle.user.service.data.SduTransferBuffer;
import com.quatevia.sle.user.service.data.TmProductionData;
import com.quatevia.sle.user.service.data.TransferBufferData;
import com.quatevia.sle.user.util.impl.ByteUtils;
import com.quatevia.sle.user.util.impl.StringUtils;
import java.util.Enumeration;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERTaggedObject;

/**
 * Supports serialization/deserialization of the ASN.1 SLE messages.
 */
public class ASN1Utils {

	/**
	 * Encodes the transfer buffer in two passes over the same items. The first pass sums the exact
	 * encoded lengths, and the second writes into an array of exactly that size. Both loops must
	 * accept the same types in the same order, or writes overrun or leave trailing zero bytes. An
	 * empty buffer yields only the tagged sequence header with a zero length.
	 */
	public static byte[] encodeRocfTransferBufferInvocation(SduTransferBuffer transferBuffer, CCSDSTimeCoding timeCoding) throws ISP1SerializationException{
		try {
			int msgSize = 0, sequenceLength = 0;
			
			for(TransferBufferData data : transferBuffer.getBuffer()){
				if(data instanceof ReturnSyncNotification)
					sequenceLength += ASN1Utils.calculateReturnSyncNotifyInvocationEncodedLength(transferBuffer.getCredentials(), (ReturnSyncNotification) data, timeCoding);
				else if(data instanceof TmProductionData)
					sequenceLength += ASN1Utils.calculateRocfTmDataEncodedLength(transferBuffer.getCredentials(), (TmProductionData) data, timeCoding);
				else
					throw new ISP1SerializationException("Invalid Sdu Type");
			}
			
			// The outer element is tag 8 with the flag false, sized from the summed item lengths.
			msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, 8, sequenceLength);
			
			byte[] encodedMessage = new byte[msgSize];
			int writtingMark = 0;
			
			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 8, false, sequenceLength);
		
			for(TransferBufferData data : transferBuffer.getBuffer()){
				if(data instanceof ReturnSyncNotification)
					writtingMark = ASN1Utils.encodeReturnSyncNotifyInvocation(encodedMessage, writtingMark, transferBuffer.getCredentials(), (ReturnSyncNotification)data, timeCoding);
				else if(data instanceof TmProductionData)
					writtingMark = ASN1Utils.encodeRocfTmData(encodedMessage, writtingMark, transferBuffer.getCredentials(), (TmProductionData)data, timeCoding);
				else
					throw new ISP1SerializationException("Invalid Sdu Type");
			}
			
			return encodedMessage;
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode Transfer RCF Data: ", e);
		}
	}
	
	/**
	 * Returns the full length of one item, including its tag 0 sequence header. The sum used for
	 * the array size depends on this matching what encodeRocfTmData writes.
	 */
	private static int calculateRocfTmDataEncodedLength(byte[] credentials, TmProductionData rocfTransferData, CCSDSTimeCoding encoding) throws ISP1SerializationException{
		try {
			int sequenceSize = 0;
			
			sequenceSize += ASN1Utils.calculateSleCredentialsEncodedLength(credentials);		
			sequenceSize += calculateSleCCSDSTimeEncodedLength(rocfTransferData.getErt(), encoding);
			if(rocfTransferData.getAntennaId() != null && !rocfTransferData.getAntennaId().isEmpty())
				sequenceSize += DEREncoder.calculateDERTaggedVisibleStringEncodedLength(false, 1, StringUtils.truncate(rocfTransferData.getAntennaId(), 16));
			else
				sequenceSize += DEREncoder.calculateDERTaggedVisibleStringEncodedLength(false, 1, "n/a");
			sequenceSize += DEREncoder.calculateDERIntegerEncodedLength(rocfTransferData.getDatalinkContinuity());
			if(rocfTransferData.getPrivateAnnotation() == null)
				sequenceSize += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
			else
				sequenceSize += DEREncoder.calculateDERTaggedOctetStringEncodedLength(false, 1, rocfTransferData.getPrivateAnnotation().length);
			sequenceSize += DEREncoder.calculateDEROctectStringEncodedLength(rocfTransferData.getData().getLength());
			
			return DEREncoder.calculateDERTaggedSequenceLength(false, 0, sequenceSize);
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to calculate RocfTmData Encoded Length: ", e);
		}
	}
	
	/**
	 * The content length is recomputed here because the DER header needs its definite length
	 * before the contents are written. Every branch below must stay in step with
	 * calculateRocfTmDataEncodedLength and with the writes that follow.
	 */
	private static int encodeRocfTmData(byte[] encodedMessage, int writtingMark, byte[] credentials, TmProductionData rocfTransferData, CCSDSTimeCoding timeCoding) throws ISP1SerializationException{
		try {
			int sequenceSize = 0;
			
			sequenceSize += ASN1Utils.calculateSleCredentialsEncodedLength(credentials);		
			sequenceSize += calculateSleCCSDSTimeEncodedLength(rocfTransferData.getErt(), timeCoding);
			// A null or empty antenna id is replaced by "n/a". Otherwise it is truncated to 16
			// characters. The length calculation and the write use the same truncated string.
			if(rocfTransferData.getAntennaId() != null && !rocfTransferData.getAntennaId().isEmpty())
				sequenceSize += DEREncoder.calculateDERTaggedVisibleStringEncodedLength(false, 1, StringUtils.truncate(rocfTransferData.getAntennaId(), 16));
			else
				sequenceSize += DEREncoder.calculateDERTaggedVisibleStringEncodedLength(false, 1, "n/a");
			sequenceSize += DEREncoder.calculateDERIntegerEncodedLength(rocfTransferData.getDatalinkContinuity());
			// A missing private annotation is encoded as a tagged null with tag 0, and a present
			// one as a tagged octet string with tag 1.
			if(rocfTransferData.getPrivateAnnotation() == null)
				sequenceSize += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
			else
				sequenceSize += DEREncoder.calculateDERTaggedOctetStringEncodedLength(false, 1, rocfTransferData.getPrivateAnnotation().length);
			sequenceSize += DEREncoder.calculateDEROctectStringEncodedLength(rocfTransferData.getData().getLength());
			
			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 0, false, sequenceSize);
			writtingMark = ASN1Utils.encodeSleCredentials(encodedMessage, writtingMark, credentials);
			writtingMark = encodeSleCCSDSTime(encodedMessage, writtingMark, rocfTransferData.getErt(), timeCoding);
			
			if(rocfTransferData.getAntennaId() != null && !rocfTransferData.getAntennaId().isEmpty())
				writtingMark = DEREncoder.encodeDERTaggedVisibleString(encodedMessage, writtingMark, false, 1, StringUtils.truncate(rocfTransferData.getAntennaId(), 16));
			else
				writtingMark = DEREncoder.encodeDERTaggedVisibleString(encodedMessage, writtingMark, false, 1, "n/a");
			
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, rocfTransferData.getDatalinkContinuity());
			
			if(rocfTransferData.getPrivateAnnotation() == null)
				writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
			else
				writtingMark =DEREncoder.encodeDERTaggedOctetString(encodedMessage, writtingMark, false, 1, rocfTransferData.getPrivateAnnotation());
			
			// Only the slice of the data buffer from its start offset, of its recorded length, is
			// written, not the whole backing array.
			writtingMark = DEREncoder.encodeDEROctetString(encodedMessage, writtingMark, rocfTransferData.getData().getBytes(), rocfTransferData.getData().getStartOffset(), rocfTransferData.getData().getLength());
			return writtingMark;
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode RocfTransferDataInvocation: ", e);
		}
	}
	
	public static SduRafStartResponse decodeRafStartReturn (ASN1Sequence sleMsg) throws ISP1DeserializationException{
		try {
			SduRafStartResponse rafStartResponse = new SduRafStartResponse();			
			Enumeration<?> e = sleMsg.getObjects();
			Object obj = null;
			
			// Elements are taken in fixed order: credentials, invoke id, result. A sequence with
			// fewer than three elements, or an element of an unexpected type, throws inside the
			// try and is reported as an ISP1DeserializationException.
			obj = e.nextElement();
			rafStartResponse.setCredentials(decodeSleCredentials(obj));
			obj = e.nextElement();
			rafStartResponse.setInvokeId(decodeAsn1Integer(obj));
			obj = e.nextElement();
			rafStartResponse.setSuccessful(decodeSleResponseResult(obj));
			// The same result element is read twice: once for its tag as the success flag, and
			// once for the diagnostic inside it. A diagnostic number with no matching enum
			// constant is rejected rather than stored as null.
			if(!rafStartResponse.isSuccessful()){
				RafStartRequestDiagnostic diag = RafStartRequestDiagnostic.get(decodeSleTaggedResponseDiagnostic(obj));
				if(diag == null)
					throw new ISP1DeserializationException("Unknowned Number for Diagnostic.");
				rafStartResponse.setDiagnostic(diag);
			}else{
				// A positive result clears any diagnostic.
				rafStartResponse.setDiagnostic(null);
			}
			return rafStartResponse;
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode RafStartInvocation: ", e);
		}
	}
	
	/**
	 * Reads the result CHOICE of a start return. Tag 0 means a positive result and yields null.
	 * Tag 1 holds an explicitly tagged diagnostic whose inner implicitly tagged integer is read
	 * from its raw content octets. Any other tag throws.
	 */
	private static Integer decodeSleTaggedResponseDiagnostic(Object obj) throws ISP1DeserializationException{
		DERTaggedObject rafStartResultTag = (DERTaggedObject) obj;
		if(rafStartResultTag.getTagNo() == 0)
			return null;
		else if(rafStartResultTag.getTagNo() == 1){
			DERTaggedObject diagnosticTag = (DERTaggedObject) rafStartResultTag.getObject();
			DEROctetString diagnostic = (DEROctetString) diagnosticTag.getObject();
			// At most four content octets fit the int that is returned. The bit count is eight per
			// octet, so two octets are read as a 16-bit value.
			if(diagnostic.getOctets().length > 4)
				throw new ISP1DeserializationException("Unexpected Version length.");
			return ByteUtils.readInt(diagnostic.getOctets(), 0, 0, 8 * diagnostic.getOctets().length);
		}else
			throw new ISP1DeserializationException("Unknowned Result Number.");
	}
	
	/**
	 * Maps tag 0 to true and tag 1 to false. Any other tag number is rejected.
	 */
	private static boolean decodeSleResponseResult(Object obj) throws ISP1DeserializationException{
		DERTaggedObject resultTag = (DERTaggedObject) obj;
		if(resultTag.getTagNo() == 0)
			return true;
		else if(resultTag.getTagNo() == 1)
			return false;
		else
			throw new ISP1DeserializationException("SLE Response Result: Unknowed Tag Number.");
	}
		
	/**
	 * The outer tag is 0 only for version 1 when version-1 choice tags are not ignored. Every
	 * other case uses tag 1.
	 */
	public static byte[] encodeRafStartReturn (SduRafStartResponse rafStartResponse, boolean ignoreVersion1ChoiceTags) throws ISP1SerializationException {
		try {
			int tagNo;
			if(rafStartResponse.getVersion() == 1 && !ignoreVersion1ChoiceTags)
				tagNo = 0;
			else
				tagNo = 1;
			
			int msgSize, sequenceLength = 0, taggedObjectLength = 0;
			
			sequenceLength += calculateSleCredentialsEncodedLength(rafStartResponse.getCredentials());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafStartResponse.getInvokeId());
			// On failure the diagnostic must be set, or the call on it throws and is wrapped as a
			// serialization error. Values below 100 take inner tag 1, and others take inner tag 0.
			// The inner implicitly tagged integer sits inside an explicit tag 1.
			if(rafStartResponse.isSuccessful())
				sequenceLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
			else{
				int tag;
				if(rafStartResponse.getDiagnostic().getValue() < 100)
					tag = 1;
				else
					tag = 0;
				// This inner length is kept for the explicit header written in the second pass. It
				// stays 0 on success, where it is not used.
				taggedObjectLength =  DEREncoder.calculateDERTaggedIntegerEncodedLength(false, tag, rafStartResponse.getDiagnostic().getValue()); 
				sequenceLength += DEREncoder.calculateDERTaggedObjectEncodedLength(true, 1, taggedObjectLength);
			}
			
			msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tagNo, sequenceLength);
			
			byte[] encodedMessage = new byte[msgSize];
			int writtingMark = 0;
			
			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false, sequenceLength);
			writtingMark = encodeSleCredentials(encodedMessage, writtingMark, rafStartResponse.getCredentials());
	    	writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, rafStartResponse.getInvokeId());
	    	if(rafStartResponse.isSuccessful())
	    		writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
	    	else{
	    		// The inner tag is chosen again here and must match the choice made when the
	    		// length was computed.
	    		int tag;
				if(rafStartResponse.getDiagnostic().getValue() < 100)
					tag = 1;
				else
					tag = 0;
	    		writtingMark = DEREncoder.encodeDERTaggedObjectExplicitHeader(encodedMessage, writtingMark, 1, taggedObjectLength);
	    		writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, tag, rafStartResponse.getDiagnostic().getValue());
	    	}
			
			return encodedMessage;
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode RafStartResponse: ", e);
		}
	}
	
	/**
	 * Same layout as the RAF start return, but the outer tag is always 1.
	 */
	public static byte[] encodeRcfStartReturn (SduRcfStartResponse rcfStartResponse) throws ISP1SerializationException {
		try {		
			int msgSize, sequenceLength = 0, taggedObjectLength = 0;
			
			sequenceLength += calculateSleCredentialsEncodedLength(rcfStartResponse.getCredentials());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rcfStartResponse.getInvokeId());
			if(rcfStartResponse.isSuccessful())
				sequenceLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
			else{
				int tag;
				if(rcfStartResponse.getDiagnostic().getValue() < 100)
					tag = 1;
				else
					tag = 0;
				taggedObjectLength =  DEREncoder.calculateDERTaggedIntegerEncodedLength(false, tag, rcfStartResponse.getDiagnostic().getValue()); 
				sequenceLength += DEREncoder.calculateDERTaggedObjectEncodedLength(true, 1, taggedObjectLength);
			}
			
			msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, 1, sequenceLength);
			
			byte[] encodedMessage = new byte[msgSize];
			int writtingMark = 0;
			
			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 1, false, sequenceLength);
			writtingMark = encodeSleCredentials(encodedMessage, writtingMark, rcfStartResponse.getCredentials());
	    	writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, rcfStartResponse.getInvokeId());
	    	if(rcfStartResponse.isSuccessful())
	    		writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
	    	else{
	    		int tag;
				if(rcfStartResponse.getDiagnostic().getValue() < 100)
					tag = 1;
				else
					tag = 0;
	    		writtingMark = DEREncoder.encodeDERTaggedObjectExplicitHeader(encodedMessage, writtingMark, 1, taggedObjectLength);
	    		writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, tag, rcfStartResponse.getDiagnostic().getValue());
	    	}
			
			return encodedMessage;
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode RcfStartResponse: ", e);
		}
	}
	
	public static SduRcfStartResponse decodeRcfStartReturn (ASN1Sequence sleMsg) throws ISP1DeserializationException{
		try {
			SduRcfStartResponse rcfStartResponse = new SduRcfStartResponse();			
			Enumeration<?> e = sleMsg.getObjects();
			Object obj = null;
			
			obj = e.nextElement();
			rcfStartResponse.setCredentials(decodeSleCredentials(obj));
			obj = e.nextElement();
			rcfStartResponse.setInvokeId(decodeAsn1Integer(obj));
			obj = e.nextElement();
			rcfStartResponse.setSuccessful(decodeSleResponseResult(obj));
			if(!rcfStartResponse.isSuccessful()){
				RcfStartRequestDiagnostic diag = RcfStartRequestDiagnostic.get(decodeSleTaggedResponseDiagnostic(obj));
				if(diag == null)
					throw new ISP1DeserializationException("Unknowned Number for Diagnostic.");
				rcfStartResponse.setDiagnostic(diag);
			}else{
				rcfStartResponse.setDiagnostic(null);
			}
			return rcfStartResponse;
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode RcfStartResponse: ", e);
		}
	}
	
	/**
	 * Same layout as the RAF start return, but the outer tag is always 1.
	 */
	public static byte[] encodeRocfStartReturn (SduRocfStartResponse rocfStartResponse) throws ISP1SerializationException {
		try {		
			int msgSize, sequenceLength = 0, taggedObjectLength = 0;
			
			sequenceLength += calculateSleCredentialsEncodedLength(rocfStartResponse.getCredentials());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rocfStartResponse.getInvokeId());
			if(rocfStartResponse.isSuccessful())
				sequenceLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
			else{
				int tag;
				if(rocfStartResponse.getDiagnostic().getValue() < 100)
					tag = 1;
				else
					tag = 0;
				taggedObjectLength =  DEREncoder.calculateDERTaggedIntegerEncodedLength(false, tag, rocfStartResponse.getDiagnostic().getValue()); 
				sequenceLength += DEREncoder.calculateDERTaggedObjectEncodedLength(true, 1, taggedObjectLength);
			}
			
			msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, 1, sequenceLength);
			
			byte[] encodedMessage = new byte[msgSize];
			int writtingMark = 0;
			
			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 1, false, sequenceLength);
			writtingMark = encodeSleCredentials(encodedMessage, writtingMark, rocfStartResponse.getCredentials());
	    	writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, rocfStartResponse.getInvokeId());
	    	if(rocfStartResponse.isSuccessful())
	    		writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
	    	else{
	    		int tag;
				if(rocfStartResponse.getDiagnostic().getValue() < 100)
					tag = 1;
				else
					tag = 0;
	    		writtingMark = DEREncoder.encodeDERTaggedObjectExplicitHeader(encodedMessage, writtingMark, 1, taggedObjectLength);
	    		writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, tag, rocfStartResponse.getDiagnostic().getValue());
	    	}
			
			return encodedMessage;
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode RocfStartResponse: ", e);
		}
	}
	
	public static SduRocfStartResponse decodeRocfStartReturn (ASN1Sequence sleMsg) throws ISP1DeserializationException{
		try {
			SduRocfStartResponse rocfStartResponse = new SduRocfStartResponse();			
			Enumeration<?> e = sleMsg.getObjects();
			Object obj = null;
					
			obj = e.nextElement();
			rocfStartResponse.setCredentials(decodeSleCredentials(obj));
			obj = e.nextElement();
			rocfStartResponse.setInvokeId(decodeAsn1Integer(obj));
			obj = e.nextElement();
			rocfStartResponse.setSuccessful(decodeSleResponseResult(obj));
			if(!rocfStartResponse.isSuccessful()){
				RocfStartRequestDiagnostic diag = RocfStartRequestDiagnostic.get(decodeSleTaggedResponseDiagnostic(obj));
				if(diag == null)
					throw new ISP1DeserializationException("Unknowned Number for Diagnostic.");
				rocfStartResponse.setDiagnostic(diag);
			}else{
				rocfStartResponse.setDiagnostic(null);
			}
			return rocfStartResponse;
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode RocfStartResponse: ", e);
		}
	}
}
