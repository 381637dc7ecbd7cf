package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.proxy.isp1.CCSDSTimeCoding;
import com.quatevia.sle.user.service.data.LossOfSyncNotification;
import com.quatevia.sle.user.service.data.ReturnSyncNotification;
import com.quatevia.sle.user.service.data.SduFcltuThrowEventRequest;
import com.quatevia.sle.user.service.data.SduTransferBuffer;
import com.quatevia.sle.user.service.data.TmProductionData;
import com.quatevia.sle.user.service.data.TmProductionStatusNotification;
import com.quatevia.sle.user.service.data.TransferBufferData;
import com.quatevia.sle.user.util.ByteBlock;
import com.quatevia.sle.user.util.JavaTimeTag;
import com.quatevia.sle.user.util.impl.ByteUtils;
import com.quatevia.sle.user.util.impl.TimeUtils;
import java.util.Enumeration;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERTaggedObject;

public class ASN1Utils {

	/** Convert ASN.1 Encoded Throw Event Invocation to Internal Data */
	static public SduFcltuThrowEventRequest decodeFcltuThrowEventInvocation(ASN1Sequence sleMsg)
			throws ISP1DeserializationException {
		try {				
			SduFcltuThrowEventRequest throwEventRequest = new SduFcltuThrowEventRequest();
			Enumeration<?> e = sleMsg.getObjects();
			// Elements are read by position: credentials, invoke id, event invocation id, event
			// id, qualifier. A short sequence throws NoSuchElementException, which is wrapped
			// below. Extra trailing elements are ignored.
			Object obj = e.nextElement();
			throwEventRequest.setCredentials(ASN1Utils.decodeSleCredentials(obj));
			obj = e.nextElement();
			throwEventRequest.setInvokeId(ASN1Utils.decodeAsn1Integer(obj));
			obj = e.nextElement();
			throwEventRequest.setEventInvocationId(ASN1Utils.decodeAsn1Integer(obj));
			obj = e.nextElement();
			throwEventRequest.setEventId(ASN1Utils.decodeAsn1Integer(obj));
			obj = e.nextElement();
			
			throwEventRequest.setQualifier(new ByteBlock(ASN1Utils.decodeAsn1OctectString(obj), true));
			return throwEventRequest;
			
		} catch(Exception e) {
			// Every failure, including a bad cast or a missing element, surfaces as
			// ISP1DeserializationException carrying the cause.
			throw new ISP1DeserializationException("Failed to Decode Throw Event Invocation: ", e);
		}
	}
	
	/** Convert SduFcltuThrowEventRequest  to its ASN.1 representation */
	static public byte[] encodeFcltuThrowEventInvocation(SduFcltuThrowEventRequest request, boolean ignoreVersion1ChoiceTags) 
			throws ISP1SerializationException {
		try {
			int tagNo;
			// Version 1 uses tag 5 for this choice, and every other version uses tag 8. The flag
			// forces 8 even for version 1.
			if(request.getVersion() == 1 && !ignoreVersion1ChoiceTags) {
				tagNo = 5; // Tags are different between version 1 and other versions for this choice.
			} else {
				tagNo = 8;
			}
				
			// Calculate Sequence Length
			int sequenceLength = 0;
			sequenceLength += ASN1Utils.calculateSleCredentialsEncodedLength(request.getCredentials());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(request.getInvokeId());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(request.getEventInvocationId());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(request.getEventId());
			// A null qualifier is still sent, as an empty octet string, so the element count of
			// the sequence is the same either way.
			if (request.getQualifier() == null) {
				sequenceLength += DEREncoder.calculateDEROctectStringEncodedLength(0);
			} else {
				sequenceLength += DEREncoder.calculateDEROctectStringEncodedLength(request.getQualifier().getLength());
			}
			
			// Allocate memory for the ASN.1 encoded message.
			int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tagNo, sequenceLength);
			// The buffer is sized exactly from the lengths summed above. Every encode call below
			// must write exactly what its calculate counterpart measured. Writing more overruns
			// the array, and writing less leaves trailing zero bytes.
			byte[] encodedMessage = new byte[msgSize];
			
			// Fill buffer with the ASN.1 encoded message.
			int writtingMark = 0;
			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false, sequenceLength);
			writtingMark = ASN1Utils.encodeSleCredentials(encodedMessage, writtingMark, request.getCredentials());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, request.getInvokeId());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, request.getEventInvocationId());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, request.getEventId());
			if(request.getQualifier() == null) {
				writtingMark = DEREncoder.encodeDEROctetString(encodedMessage, writtingMark, null, 0, 0);
			} else {
				writtingMark = DEREncoder.encodeDEROctetString(encodedMessage, writtingMark, request.getQualifier().getBytes(), request.getQualifier().getStartOffset(), request.getQualifier().getLength());
			}
	
			return encodedMessage;
		} catch(Exception e) {
			throw new ISP1SerializationException("Failed to Encode FCLTU Throw Event Request: ", e);
		}
	}
	
	/** Convert SduTransferBuffer to its ASN.1 representation */
	static public byte[] encodeRcfTransferBufferInvocation(SduTransferBuffer transferBuffer, CCSDSTimeCoding encoding) 
			throws ISP1SerializationException {
		try {
			// Calculate Sequence Length
			int msgSize = 0;
			int sequenceLength = 0;
			// First pass: only measure, in buffer order. An entry of any other type throws here,
			// before anything is allocated.
			for(TransferBufferData data : transferBuffer.getBuffer()) {
				if (data instanceof ReturnSyncNotification) {
					sequenceLength += ASN1Utils.calculateReturnSyncNotifyInvocationEncodedLength(transferBuffer.getCredentials(),
																								 (ReturnSyncNotification) data,
																								  encoding);	
				} else if (data instanceof TmProductionData) {
					sequenceLength += ASN1Utils.calculateRcfTmDataEncodedLength(transferBuffer.getCredentials(),
																				(TmProductionData) data,
																				encoding);
				} else {
					throw new ISP1SerializationException("Invalid Sdu Type");
				}									  
			} 
			// The whole buffer goes inside one tag 8 sequence. An empty list still produces a
			// valid header with zero length.
			msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, 8, sequenceLength);
			
			// Allocate memory for the ASN.1 encoded message.
			byte[] encodedMessage = new byte[msgSize];
			
			// Fill buffer with the ASN.1 encoded message.
			int writtingMark = 0;
			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 8, false, sequenceLength);
			// Second pass: walk the same list in the same order, so each entry lands where the
			// first pass counted it. The list must not change between the two passes.
			for(TransferBufferData data : transferBuffer.getBuffer()) {
				if (data instanceof ReturnSyncNotification) {
					writtingMark = ASN1Utils.encodeReturnSyncNotifyInvocation(encodedMessage, writtingMark, 
																			  transferBuffer.getCredentials(),
																			  (ReturnSyncNotification) data,
																			  encoding);
					
				} else if (data instanceof TmProductionData) {
					writtingMark = ASN1Utils.encodeRcfTmData(encodedMessage, writtingMark,
															 transferBuffer.getCredentials(),
															 (TmProductionData) data,
															 encoding);
				} else {
					throw new ISP1SerializationException("Invalid Sdu Type");
				}
			}
			
			return encodedMessage;
		} catch(Exception e) {
			throw new ISP1SerializationException("Failed to Encode Transfer RCF Data: ", e);
		}
	}
	
	/** Convert ASN.1 encoded Transfer Buffer tlv structure to SduTransferBuffer */
	static public SduTransferBuffer decodeRcfTransferBufferInvocation(ASN1Sequence sleMsg) 
			throws ISP1DeserializationException {
		try {
			SduTransferBuffer rcfTransfferBuffer = new SduTransferBuffer();
			
			Enumeration<?> e = sleMsg.getObjects(); 
			while(e.hasMoreElements()) 
			{
				Object obj = e.nextElement();
				// Each element must be a tagged object wrapping a sequence. Anything else fails
				// the cast and is reported through the catch below.
				DERTaggedObject taggedObj = (DERTaggedObject) obj;
				ASN1Sequence seq = (ASN1Sequence) taggedObj.getObject();
				// Tag 0 is frame data and tag 1 is a sync notification. Entries are added in
				// received order, and an empty sequence yields an empty buffer.
				if(taggedObj.getTagNo() == 0) {
					rcfTransfferBuffer.add(ASN1Utils.decodeRcfTmData(seq));
				} else if(taggedObj.getTagNo() == 1){
					rcfTransfferBuffer.add(ASN1Utils.decodeReturnSyncNotification(seq));
				} else {
					throw new ISP1DeserializationException("Transfer Data invalid Tag");
				}
			}			
			
			return rcfTransfferBuffer;
		} catch(Exception e) {
			throw new ISP1DeserializationException("Failed to Decode RcfTranferBufferInvocation: ", e);
		}
	}
	
	/** Convert ASN.1 encoded Transfer Buffer tlv structure to SduTransferBuffer */
	static public SduTransferBuffer decodeRocfTransferBufferInvocation(ASN1Sequence sleMsg) 
			throws ISP1DeserializationException {
		try {
			SduTransferBuffer rocfTransfferBuffer = new SduTransferBuffer();
			
			Enumeration<?> e = sleMsg.getObjects(); 
			while(e.hasMoreElements()) 
			{
				Object obj = e.nextElement();
				DERTaggedObject taggedObj = (DERTaggedObject) obj;
				ASN1Sequence seq = (ASN1Sequence) taggedObj.getObject();
				// Same tag scheme as the RCF decoder; only the frame data decoding differs.
				if(taggedObj.getTagNo() == 0) {
					rocfTransfferBuffer.add(ASN1Utils.decodeRocfTmData(seq));
				} else if(taggedObj.getTagNo() == 1){
					rocfTransfferBuffer.add(ASN1Utils.decodeReturnSyncNotification(seq));
				} else {
					throw new ISP1DeserializationException("Transfer Data invalid Tag");
				}
			}			
			
			return rocfTransfferBuffer;
		} catch(Exception e) {
			throw new ISP1DeserializationException("Failed to Decode RocfTranferBufferInvocation: ", e);
		}
	}
	
	/** Calculate the length of ReturnSyncNotifyInvocation encoded as an ASN.1 Type */
	static private int calculateReturnSyncNotifyInvocationEncodedLength(byte[] credentials, 
																		ReturnSyncNotification returnSyncNotification, 
																		CCSDSTimeCoding encoding) 
			throws ISP1SerializationException { 
		try {
			int sequenceLength = 0;
			sequenceLength += ASN1Utils.calculateSleCredentialsEncodedLength(credentials);
			sequenceLength += ASN1Utils.calculateReturnSyncNotificationDataEncodedLength(returnSyncNotification, encoding);
			// Each notification is wrapped in its own tag 1 sequence holding the credentials and
			// then the notification data.
			return DEREncoder.calculateDERTaggedSequenceLength(false, 1, sequenceLength);
		} catch(Exception e) {
			throw new ISP1SerializationException("Failed to Calculate ReturnSyncNotifyInvocation Encoded Size: ", e);
		}
	}
	
	/** Encode ReturnSyncNotifyInvocation as an ASN.1 Type */
	static private int encodeReturnSyncNotifyInvocation(byte[] encodedMessage, int writtingMark, 
														byte[] credentials,
														ReturnSyncNotification returnSyncNotification, 
														CCSDSTimeCoding encoding)  
			throws ISP1SerializationException {
		try {
			// This repeats the sum in calculateReturnSyncNotifyInvocationEncodedLength. The header
			// must carry the same length that the caller reserved, so both sums must be changed
			// together.
			int sequenceLength = 0;
			sequenceLength += ASN1Utils.calculateSleCredentialsEncodedLength(credentials);
			sequenceLength += ASN1Utils.calculateReturnSyncNotificationDataEncodedLength(returnSyncNotification, encoding);
			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 1, false, sequenceLength);
			writtingMark = encodeSleCredentials(encodedMessage, writtingMark, credentials);
			writtingMark = encodeReturnSyncNotificationData(encodedMessage, writtingMark, returnSyncNotification, encoding);
			return writtingMark;
		} catch(Exception e) {
			throw new ISP1SerializationException("Failed to Encode ReturnSyncNotifyInvocation: ", e);
		}
	}
	
	
	/** Calculates The Byte Length of Credentials ASN1 Encoded Data */
	static private int calculateSleCredentialsEncodedLength(byte[] performerCredentials) 
			throws ISP1SerializationException {
		try {
			// Credentials are a choice: null becomes a tagged NULL with tag 0, and present bytes
			// become a tagged octet string with tag 1. The encoder below must branch the same way.
			if (performerCredentials == null) {
				return DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
			} else {
				return DEREncoder.calculateDERTaggedOctetStringEncodedLength(false, 1, performerCredentials.length);
			}
		} catch(Exception e) {
			throw new ISP1SerializationException("Failed to Calculate Credentials Encoded Length: ", e);
		}
	}
	
	/** Encode Performer Credentials */
	static private int encodeSleCredentials(byte[] encodedMessage, int writtingMark, byte[] performerCredentials) 
			throws ISP1SerializationException {
		
		try {
			if (performerCredentials == null) {
				return DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
			} else {
				return DEREncoder.encodeDERTaggedOctetString(encodedMessage, writtingMark, false, 1, performerCredentials);
			}
		} catch(Exception e) {
			throw new ISP1SerializationException("Failed to Encode Credentials: ", e);
		}

	}
	
	/** Calculates the Byte Length of ReturnSyncNotificationData ASN1Encoded Data */
	static private int calculateReturnSyncNotificationDataEncodedLength(ReturnSyncNotification returnSyncNotification,
																	    CCSDSTimeCoding encoding) 
			throws ISP1SerializationException {
		try {
			int sequenceLength;
			// The choice tag written for each notification is the type's own value. The casts
			// assume that the type matches the subclass, and a mismatch fails with
			// ClassCastException, which is wrapped below.
			switch(returnSyncNotification.getType()) {
			case LOSS_OF_FRAME_SYNC:
				sequenceLength = 0;
				sequenceLength += calculateSleCCSDSTimeEncodedLength(((LossOfSyncNotification) returnSyncNotification).getTime(), encoding);
				// Loss of sync is a sequence of time, then carrier, subcarrier and symbol status,
				// and the encoder writes them in this order.
				sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(((LossOfSyncNotification) returnSyncNotification).getCarrierStatus().getValue());
				sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(((LossOfSyncNotification) returnSyncNotification).getSubcarrierStatus().getValue());
				sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(((LossOfSyncNotification) returnSyncNotification).getSymbolStatus().getValue());	
				return DEREncoder.calculateDERTaggedSequenceLength(false, returnSyncNotification.getType().getValue(), sequenceLength);
			case END_OF_DATA:
			case DISCARDED_DATA:
				// These two carry no data, so only a tagged NULL under the type's tag is sent.
				return DEREncoder.calculateDERTaggedNullEncodedLength(false, returnSyncNotification.getType().getValue());
			case PRODUCTION_STATUS:
				return DEREncoder.calculateDERTaggedIntegerEncodedLength(false,
																			  returnSyncNotification.getType().getValue(),
																			  ((TmProductionStatusNotification) returnSyncNotification).getStatus().getValue());
			// Any type not handled above falls out of the switch to the exception below, rather
			// than returning a length of zero.
			default:
			}
			throw new ISP1SerializationException("Unexpected notification type.");		
		} catch(Exception e) {
			throw new ISP1SerializationException("Failed to Calculate ReturnSyncNotificationData Encoded Length: ", e);			
		}
	}
	
	/** Encode ReturnSyncNotificationData ASN1Encoded from the internal representation */
	static private int encodeReturnSyncNotificationData(byte[] encodedMessage, int writtingMark,
														ReturnSyncNotification returnSyncNotification, 
														CCSDSTimeCoding encoding) 
			throws ISP1SerializationException {
		try{
			int sequenceLength;
			// The cases must produce exactly the lengths computed in
			// calculateReturnSyncNotificationDataEncodedLength, case for case.
			switch(returnSyncNotification.getType()) {
			case LOSS_OF_FRAME_SYNC:
				sequenceLength = 0;
				sequenceLength += calculateSleCCSDSTimeEncodedLength(((LossOfSyncNotification) returnSyncNotification).getTime(), encoding);
				sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(((LossOfSyncNotification) returnSyncNotification).getCarrierStatus().getValue());
				sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(((LossOfSyncNotification) returnSyncNotification).getSubcarrierStatus().getValue());
				sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(((LossOfSyncNotification) returnSyncNotification).getSymbolStatus().getValue());							
				
				writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark,
																		returnSyncNotification.getType().getValue(),
																		false, sequenceLength);
				writtingMark = encodeSleCCSDSTime(encodedMessage, writtingMark, ((LossOfSyncNotification) returnSyncNotification).getTime(), encoding);
				writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, ((LossOfSyncNotification) returnSyncNotification).getCarrierStatus().getValue());
				writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, ((LossOfSyncNotification) returnSyncNotification).getSubcarrierStatus().getValue());
				writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, ((LossOfSyncNotification) returnSyncNotification).getSymbolStatus().getValue());
				return writtingMark;
			case END_OF_DATA:
			case DISCARDED_DATA:
				return DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, returnSyncNotification.getType().getValue());				 
			case PRODUCTION_STATUS:
				return DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false,
														 returnSyncNotification.getType().getValue(),
														((TmProductionStatusNotification) returnSyncNotification).getStatus().getValue());
			default:
			}	
			throw new ISP1SerializationException("Unexpected notification type.");
		} catch(Exception e) {
			throw new ISP1SerializationException("Failed to Encode ReturnSyncNotificationData: ", e);
		}
	}
	
	
	
	/** Return the size of CCSDS Time as an ASN.1 Type */
	private static int calculateSleCCSDSTimeEncodedLength(JavaTimeTag time, CCSDSTimeCoding encoding) 
			throws ISP1SerializationException {
		try {
			// Only the two CCSDS codings are handled. Any other value reaches the exception after
			// the switch.
			switch(encoding) {
			case TIME_CCSDS:
				return calculateSleTimeCCSDSEncodedLength(time);
			case TIME_CCSDS_PICO:
				return calculateSleTimeCCSDSPicoEncodedLength(time);
			default:
				break;
			}
			throw new ISP1SerializationException("Unexpected CCSDS Time Coding Value");
		} catch(Exception e) {
			throw new ISP1SerializationException("Failed to Calculate Sle Time Encoded Length: ", e);
		}
	}
	
	/** Encode CCSDS Time from the internal representation */
	private static int encodeSleCCSDSTime(byte[] encodedMessage, int writtingMark, 
										  JavaTimeTag time, 
										  CCSDSTimeCoding encoding) 
			throws ISP1SerializationException {
		try {
			switch(encoding) {
			case TIME_CCSDS:
				return encodeSleTimeCCSDS(encodedMessage, writtingMark,time);
			case TIME_CCSDS_PICO:
				return encodeSleTimeCCSDSPico(encodedMessage, writtingMark, time);
			default:
				break;
			}
			throw new ISP1SerializationException("Unexpected CCSDS Time Coding Value");
		} catch(Exception e) {
			throw new ISP1SerializationException("Failed to Encode Sle Time: ", e);
		}
	}
	
	/** Calculates the length of CCSDS Time as an ASN.1 Type */
	static private int calculateSleTimeCCSDSEncodedLength(JavaTimeTag time) 
			throws ISP1SerializationException {
		try {
			// The size is fixed at eight content bytes, so the time value does not affect it.
			return DEREncoder.calculateDERTaggedOctetStringEncodedLength(false, 0, 8);
		} catch(Exception e) {
			throw new ISP1SerializationException("Failed to Calculate Sle Time CCSDS Encoded Length: ", e);
		}
	}
	
	
	/** Encode CCSDS Time from the internal representation */
	private static int encodeSleTimeCCSDS(byte[] encodedMessage, int writtingMark, JavaTimeTag time) 
			throws ISP1SerializationException {
		try {
			// The header's length must equal the 8 bytes written below, or the next element will
			// start at the wrong offset.
			writtingMark = DEREncoder.encodeDERTaggedOctetStringHeader(encodedMessage, writtingMark, false, 0, 8);
			long esaMilliEpoch = 0;
			esaMilliEpoch = time.getEsaMilliseconds();
			// The eight bytes are a two-byte day count, a four-byte millisecond-of-day and a
			// two-byte microsecond field. For example, taking a day as 86,400,000 ms, 129,600,000
			// ms gives day 1 and 43,200,000 ms of day. The cast to int happens before the 16 and
			// 32-bit writes.
			ByteUtils.writeLong(encodedMessage, writtingMark, 0, (int) (esaMilliEpoch / TimeUtils.millisPerDay), 16);
			ByteUtils.writeLong(encodedMessage, writtingMark + 2, 0, (int) (esaMilliEpoch % TimeUtils.millisPerDay), 32);
			ByteUtils.writeLong(encodedMessage, writtingMark + 6, 0, time.getMicroseconds(), 16);
			// The mark advances by the content length only, because the header call already moved
			// past the tag and length bytes.
			writtingMark += 8;
			return writtingMark;
		} catch(Exception e) {
			throw new ISP1SerializationException("Failed to Encode Sle Time CCSDS: ", e);
		}
	}
	
	/** Return the size of CCSDS Time as an Extended CCSDS Time ASN.1 Type */
	static private int calculateSleTimeCCSDSPicoEncodedLength(JavaTimeTag time) 
			throws ISP1SerializationException {
		try{
			// Fixed at ten content bytes regardless of the time value.
			return DEREncoder.calculateDERTaggedOctetStringEncodedLength(false, 0, 10);
		} catch(Exception e) {
			throw new ISP1SerializationException("Failed to Calculate Sle Time CCSDS Pico Encoded Length: ", e);
		}
	}
	
	/** Encode CCSDS Time as an Extended CCSDS Time ASN.1 Type */
	private static int encodeSleTimeCCSDSPico(byte[] encodedMessage, int writtingMark, JavaTimeTag time) 
			throws ISP1SerializationException {
		try { 
			writtingMark = DEREncoder.encodeDERTaggedOctetStringHeader(encodedMessage, writtingMark, false, 1, 10);
			long esaMilliEpoch = 0;
			esaMilliEpoch = time.getEsaMilliseconds();
			// Same day and millisecond layout as the eight-byte form, followed by a four-byte
			// picosecond field, so 2 + 4 + 4 = 10 content bytes.
			ByteUtils.writeLong(encodedMessage, writtingMark, 0, (int) (esaMilliEpoch / TimeUtils.millisPerDay), 16);
			ByteUtils.writeLong(encodedMessage, writtingMark + 2, 0, (int) (esaMilliEpoch % TimeUtils.millisPerDay), 32);
			ByteUtils.writeLong(encodedMessage, writtingMark + 6, 0, time.getPicoseconds(), 32);
			writtingMark += 10;
			return writtingMark;
		} catch(Exception e) {
			throw new ISP1SerializationException("Failed to Decode Sle Time CCSDS Pico: ", e);
		}
		
	}
	
}
