package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.proxy.isp1.CCSDSTimeCoding;
import com.quatevia.sle.user.service.data.CltuStatus;
import com.quatevia.sle.user.service.data.FcltuAsyncNotificationType;
import com.quatevia.sle.user.service.data.LockStatus;
import com.quatevia.sle.user.service.data.SduFcltuAsyncNotification;
import com.quatevia.sle.user.service.data.SduRocfStatusReport;
import com.quatevia.sle.user.service.data.SduSleScheduleStatusReportResponse;
import com.quatevia.sle.user.service.data.StatusReportRequestDiagnostic;
import com.quatevia.sle.user.service.data.SubcarrierLockStatus;
import com.quatevia.sle.user.service.data.TcProductionStatus;
import com.quatevia.sle.user.service.data.TmProductionStatus;
import com.quatevia.sle.user.service.data.UplinkStatus;
import com.quatevia.sle.user.util.impl.ByteUtils;
import java.util.Enumeration;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERTaggedObject;

/**
 * Static converters between SLE ISP1 PDUs and ASN.1 DER. Every encoder makes two passes. It first
 * sums the encoded length of each field, then allocates an array of exactly that size and writes
 * the fields in the same order.
 */
public class ASN1Utils {

	/**
	 * Fields are read positionally in a fixed order. A sequence with too few elements makes
	 * nextElement throw, and that exception is wrapped below.
	 */
	public static SduRocfStatusReport decodeRocfStatusReportInvocation(ASN1Sequence sleMsg)  throws ISP1DeserializationException {
		
		try {
			
			SduRocfStatusReport rocfStatusReport = new SduRocfStatusReport();
			
			Enumeration<?> e = sleMsg.getObjects();
			Object obj;
			
			//Performer Credentials
			obj = e.nextElement();
			rocfStatusReport.setCredentials(decodeSleCredentials(obj));
			
			//FramesProcessed Counter
			obj = e.nextElement();
			rocfStatusReport.setFramesProcessedCounter(decodeAsn1Integer(obj));
			
			//Ocf Delivered  Counter
			obj = e.nextElement();
			rocfStatusReport.setOcfDeliveredCounter(decodeAsn1Integer(obj));
			
			//Frame-Sync Lock Status
			obj = e.nextElement();
			LockStatus status= LockStatus.get(decodeAsn1Integer(obj));
			// A status number with no matching enum constant gives null, which is rejected here
			// rather than stored.
			if (status == null) throw new ISP1DeserializationException("Unexpected Frame Sync Lock Status");
			rocfStatusReport.setFrameSyncLockStatus(status);
			
			//Symbol-Sync Lock Status
			obj = e.nextElement();
			status= LockStatus.get(decodeAsn1Integer(obj));
			if (status == null) throw new ISP1DeserializationException("Unexpected Symbol Sync Lock Status");
			rocfStatusReport.setSymbolSyncLockStatus(status);
			
			//Subcarrier-Sync Lock Status
			obj = e.nextElement();
			SubcarrierLockStatus subcarrierStatus= SubcarrierLockStatus.get(decodeAsn1Integer(obj));
			if (subcarrierStatus == null) throw new ISP1DeserializationException("Unexpected Subcarrier Sync Lock Status");
			rocfStatusReport.setSubcarrierLockStatus(subcarrierStatus);
			
			//Carrier Lock Status
			obj = e.nextElement();
			status= LockStatus.get(decodeAsn1Integer(obj));
			if (status == null) throw new ISP1DeserializationException("Unexpected Carrier Sync Lock Status");
			rocfStatusReport.setCarrierLockStatus(status);
			
			//TM Production Status
			obj = e.nextElement();
			TmProductionStatus productionStatus= TmProductionStatus.get(decodeAsn1Integer(obj));
			if (productionStatus == null) throw new ISP1DeserializationException("Unexpected TM Production Status");
			rocfStatusReport.setTmProductionStatus(productionStatus);

			return rocfStatusReport;
			
		
		} catch (Exception e) {
			// This catch also wraps the ISP1DeserializationExceptions thrown inside the try, so
			// the specific reason is found in the cause.
			throw new ISP1DeserializationException("Failed to Decode RcfScheduleStatusReportInvocation: ", e);
		}
	}
	
	/**
	 * A null status field throws on getValue() during the length pass, before any array is
	 * allocated.
	 */
	public static byte[] encodeRocfStatusReportInvocation(SduRocfStatusReport rocfStatusReportInvocation) throws ISP1SerializationException {
		
		try {
			//Calculate msg length
			int sequenceLength = 0;			
			
			//Performer Credentials Field
			sequenceLength += calculateSleCredentialsEncodedLength(rocfStatusReportInvocation.getCredentials());
			
			//Frames Processed Counter
			sequenceLength +=   DEREncoder.calculateDERIntegerEncodedLength(rocfStatusReportInvocation.getFramesProcessedCounter());
			
			//Ocf Delivered Counter
			sequenceLength +=   DEREncoder.calculateDERIntegerEncodedLength(rocfStatusReportInvocation.getOcfDeliveredCounter());
			
			//Frame Sync Lock status
			sequenceLength +=   DEREncoder.calculateDERIntegerEncodedLength(rocfStatusReportInvocation.getFrameSyncLockStatus().getValue());
			
			//Symbol Sync Lock status
			sequenceLength +=   DEREncoder.calculateDERIntegerEncodedLength(rocfStatusReportInvocation.getSymbolSyncLockStatus().getValue());
			
			//Subcarrier Lock status
			sequenceLength +=   DEREncoder.calculateDERIntegerEncodedLength(rocfStatusReportInvocation.getSubcarrierLockStatus().getValue());
			
			//Carrier Lock status
			sequenceLength +=   DEREncoder.calculateDERIntegerEncodedLength(rocfStatusReportInvocation.getCarrierLockStatus().getValue());
			
			//TM Production status
			sequenceLength +=   DEREncoder.calculateDERIntegerEncodedLength(rocfStatusReportInvocation.getTmProductionStatus().getValue());
			
			
			// The total size covers the tag 9 sequence header plus the content length summed
			// above.
			int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, 9, sequenceLength);
			// The array is sized from the first pass, and each encode call returns the next free
			// offset. If a field is added to one pass and not the other, writing runs past the end
			// (the exception is wrapped below) or leaves unwritten zero bytes at the tail.
			byte encodedMessage[] = new byte[msgSize];
			
			// Encode MESSAGE
			int writtingMark = 0;
			// Encode ASN1 Tag PDU				
			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 9, false, sequenceLength);
			
					
			//Performer Credentials Field
			writtingMark =  encodeSleCredentials(encodedMessage, writtingMark, rocfStatusReportInvocation.getCredentials());

			//Frames Processed Counter
			writtingMark =  DEREncoder.encodeDERInteger(encodedMessage, writtingMark,rocfStatusReportInvocation.getFramesProcessedCounter());
			
			//Ocf Delivered Counter
			writtingMark =  DEREncoder.encodeDERInteger(encodedMessage, writtingMark,rocfStatusReportInvocation.getOcfDeliveredCounter());
			
			//Frame Sync Lock status
			writtingMark =  DEREncoder.encodeDERInteger(encodedMessage, writtingMark,rocfStatusReportInvocation.getFrameSyncLockStatus().getValue());
			
			//Symbol Sync Lock status
			writtingMark =  DEREncoder.encodeDERInteger(encodedMessage, writtingMark,rocfStatusReportInvocation.getSymbolSyncLockStatus().getValue());
			
			//Subcarrier Lock status
			writtingMark =  DEREncoder.encodeDERInteger(encodedMessage, writtingMark,rocfStatusReportInvocation.getSubcarrierLockStatus().getValue());
			
			//Carrier Lock status
			writtingMark =  DEREncoder.encodeDERInteger(encodedMessage, writtingMark,rocfStatusReportInvocation.getCarrierLockStatus().getValue());
			
			//TM Production status
			writtingMark =  DEREncoder.encodeDERInteger(encodedMessage, writtingMark,rocfStatusReportInvocation.getTmProductionStatus().getValue());
							
			return encodedMessage;
		
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode RocfStatusReportResponse: ", e);
		}
	}	

	
	public static byte[] encodeRafScheduleStatusReportReturn(SduSleScheduleStatusReportResponse scheduleStatusReportResponse, boolean ignoreVersion1ChoiceTags) throws ISP1SerializationException {
		// Version 1 uses PDU tag 3 unless the caller asks to ignore version 1 choice tags. Every
		// other case uses tag 5.
		if   ((scheduleStatusReportResponse.getVersion() == 1)&&(ignoreVersion1ChoiceTags == false)) 
			  return encodeSleScheduleStatusReportReturn(scheduleStatusReportResponse, 3);
		else  
			  return encodeSleScheduleStatusReportReturn(scheduleStatusReportResponse, 5);
	}

	public static byte[] encodeFcltuScheduleStatusReportReturn(SduSleScheduleStatusReportResponse scheduleStatusReportResponse, boolean ignoreVersion1ChoiceTags) throws ISP1SerializationException {
		// Same rule as the RAF variant, but version 1 uses tag 4 here.
		if   ((scheduleStatusReportResponse.getVersion() == 1)&&(ignoreVersion1ChoiceTags == false)) 
			  return encodeSleScheduleStatusReportReturn(scheduleStatusReportResponse, 4);
		else  
			  return encodeSleScheduleStatusReportReturn(scheduleStatusReportResponse, 5);
	}

	public static byte[] encodeRcfScheduleStatusReportReturn(SduSleScheduleStatusReportResponse scheduleStatusReportResponse) throws ISP1SerializationException {
		 return encodeSleScheduleStatusReportReturn(scheduleStatusReportResponse, 5);
	}

	public static byte[] encodeRocfScheduleStatusReportReturn(SduSleScheduleStatusReportResponse scheduleStatusReportResponse) throws ISP1SerializationException {
		return encodeSleScheduleStatusReportReturn(scheduleStatusReportResponse, 5);
	}
	
		
	/**
	 * The tag parameter selects the PDU tag. The body is the same for every service.
	 */
	private static byte[] encodeSleScheduleStatusReportReturn(SduSleScheduleStatusReportResponse scheduleStatusReportResponse, int tag) throws ISP1SerializationException {

		try {
			
			//Calculate msg length
			int sequenceLength = 0;			
			
			//Schedule Status Response PDU		
			//Performer Credentials Field
			sequenceLength += calculateSleCredentialsEncodedLength(scheduleStatusReportResponse.getCredentials());
			
			//Invoke Id
			sequenceLength +=   DEREncoder.calculateDERIntegerEncodedLength(scheduleStatusReportResponse.getInvokeId());

			//Result
			int taggedObjectLength = 0;
			// The result is a choice: success is a tagged NULL [0], and failure is an explicit [1]
			// wrapping the tagged diagnostic integer.
			if(scheduleStatusReportResponse.isSuccessful()) {
				//choice
				sequenceLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);					
			}else {
				//Diagnostic
				int diagnosticTag;
				// A diagnostic value below 100 is encoded under inner tag 1, and 100 or above
				// under tag 0. For example, value 2 goes under tag 1 and value 100 under tag 0.
				// The same test is repeated in the encode pass and must stay identical.
				if (scheduleStatusReportResponse.getDiagnostic().getValue() <100) diagnosticTag = 1;
				else diagnosticTag = 0;
				taggedObjectLength = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, diagnosticTag, scheduleStatusReportResponse.getDiagnostic().getValue());
				// taggedObjectLength is kept from the length pass because the explicit [1] header
				// written in the encode pass needs the inner length.
				sequenceLength += DEREncoder.calculateDERTaggedObjectEncodedLength(true, 1, taggedObjectLength);
			}
			
			
			int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tag, sequenceLength);
			byte encodedMessage[] = new byte[msgSize];
			
			// Encode MESSAGE
			int writtingMark = 0;
			// Encode ASN1 Tag PDU				
			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tag, false, sequenceLength);
			
					
			//Performer Credentials Field
			writtingMark =  encodeSleCredentials(encodedMessage, writtingMark, scheduleStatusReportResponse.getCredentials());

			//Invoke Id
			writtingMark =  DEREncoder.encodeDERInteger(encodedMessage, writtingMark,scheduleStatusReportResponse.getInvokeId());
			
			//Result
			if(scheduleStatusReportResponse.isSuccessful()) {
				//choice
				writtingMark =  DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);					
			}else {
				//Diagnostic
				int diagnosticTag;
				// Must make the same tag choice as the length pass, or the bytes written will not
				// match the reserved length.
				if (scheduleStatusReportResponse.getDiagnostic().getValue() <100) diagnosticTag = 1;
				else diagnosticTag = 0;
				// Explicit Tagged 1
				writtingMark=DEREncoder.encodeDERTaggedObjectExplicitHeader(encodedMessage, writtingMark, 1, taggedObjectLength);
				writtingMark=DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, diagnosticTag, scheduleStatusReportResponse.getDiagnostic().getValue());
			}
			

			return encodedMessage;
		
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode Status Report Return Response: ", e);
		}
	}


	public static SduSleScheduleStatusReportResponse decodeRafScheduleStatusReportReturn(ASN1Sequence  sleMsg) throws ISP1DeserializationException {
        return decodeSleScheduleStatusReportReturn(sleMsg);
	}

	public static SduSleScheduleStatusReportResponse decodeRcfScheduleStatusReportReturn(ASN1Sequence sleMsg) throws ISP1DeserializationException {
		return decodeSleScheduleStatusReportReturn(sleMsg);
	}

	public static SduSleScheduleStatusReportResponse decodeRocfScheduleStatusReportReturn(ASN1Sequence sleMsg) throws ISP1DeserializationException {
		return decodeSleScheduleStatusReportReturn(sleMsg);
	}

	public static SduSleScheduleStatusReportResponse decodeFcltuScheduleStatusReportReturn(ASN1Sequence sleMsg) throws ISP1DeserializationException {
		return decodeSleScheduleStatusReportReturn(sleMsg);
	}
	
	

	/**
	 * Shared by all four services, since their response bodies decode identically. The diagnostic
	 * is null on success.
	 */
	private static SduSleScheduleStatusReportResponse decodeSleScheduleStatusReportReturn(ASN1Sequence sleMsg) throws ISP1DeserializationException {
		
		try {
			
			SduSleScheduleStatusReportResponse response = new SduSleScheduleStatusReportResponse();
			Enumeration<?> e = sleMsg.getObjects();
			Object obj;

			//Performer Credentials
			obj = e.nextElement();
			response.setCredentials(decodeSleCredentials(obj));

			//Invoke Id
			obj = e.nextElement();
			response.setInvokeId(decodeAsn1Integer(obj));

			//Response Result
			obj = e.nextElement();
			// The same element is read twice: once for the success flag and, on failure, again for
			// the diagnostic number.
			response.setSuccessful(decodeSleResponseResult(obj));
			if (response.isSuccessful()==false) {
				StatusReportRequestDiagnostic diag = StatusReportRequestDiagnostic.get(decodeSleTaggedResponseDiagnostic(obj).intValue());				
				// Diagnostic numbers not known to StatusReportRequestDiagnostic are rejected
				// instead of being stored as null.
				if (diag == null) throw new ISP1DeserializationException("Unknowned Number for Diagnostic.");				
				response.setDiagnostic(diag);
			} else response.setDiagnostic(null);
			

			return response;
			
		
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode Sle Schedule Status Report Response: ", e);
		}
	}

	
	public static byte[] encodeFcltuAsyncNotificationInvocation(SduFcltuAsyncNotification fcltuAsyncNotificationInvocation, CCSDSTimeCoding encoding, boolean ignoreVersion1ChoiceTags) throws ISP1SerializationException {
		
		try {

			int tagNo;
			// Version 1 uses PDU tag 3 unless version 1 choice tags are ignored. Otherwise the tag
			// is 12.
			if   ((fcltuAsyncNotificationInvocation.getVersion() == 1)&&(ignoreVersion1ChoiceTags == false)) tagNo = 3;
			else tagNo = 12;
			
			//Calculate msg length
			int sequenceLength = 0;			
			
			//Performer Credentials Field
			sequenceLength += calculateSleCredentialsEncodedLength(fcltuAsyncNotificationInvocation.getCredentials());
			
			//Cltu Notification Field
			sequenceLength += calculateFcltuCltuNotificationEncodedLength(fcltuAsyncNotificationInvocation);

			//Last Processed Cltu Field
			sequenceLength += calculateFcltuCltuLastProcessedEncodedLength(fcltuAsyncNotificationInvocation.getCltuLastProcessedId(), fcltuAsyncNotificationInvocation.getCltuLastProcessedRadiationStartTime(),fcltuAsyncNotificationInvocation.getCltuLastProcessedCltuStatus(), encoding);

			//Last Ok Cltu		
			sequenceLength += calculateFcltuCltuLastOkEncodedLength(fcltuAsyncNotificationInvocation.getCltuLastOkId(), fcltuAsyncNotificationInvocation.getCltuLastOkRadiationStopTime(), encoding);

			//Pd Production Status
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuAsyncNotificationInvocation.getProductionStatus().getValue());

			//UplinkStatus
			sequenceLength +=   DEREncoder.calculateDERIntegerEncodedLength(fcltuAsyncNotificationInvocation.getUplinkStatus().getValue());		
			
			
			int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tagNo, sequenceLength);
			byte encodedMessage[] = new byte[msgSize];
			
			// Encode MESSAGE
			int writtingMark = 0;
			// Encode ASN1 Tag PDU				
			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false, sequenceLength);
			
					
			//Performer Credentials Field
			writtingMark =  encodeSleCredentials(encodedMessage, writtingMark, fcltuAsyncNotificationInvocation.getCredentials());
			
			//Cltu Notification Field
			writtingMark =  encodeFcltuCltuNotification(encodedMessage, writtingMark,fcltuAsyncNotificationInvocation);
			
			//Last Processed Cltu
			writtingMark = encodeFcltuCltuLastProcessed(encodedMessage, writtingMark, fcltuAsyncNotificationInvocation.getCltuLastProcessedId(), fcltuAsyncNotificationInvocation.getCltuLastProcessedRadiationStartTime(),fcltuAsyncNotificationInvocation.getCltuLastProcessedCltuStatus(), encoding);
		
			//Last Ok Cltu		
			writtingMark = encodeFcltuCltuLastOk(encodedMessage, writtingMark, fcltuAsyncNotificationInvocation.getCltuLastOkId(), fcltuAsyncNotificationInvocation.getCltuLastOkRadiationStopTime(), encoding);

			//Pd Production Status
			writtingMark =  DEREncoder.encodeDERInteger(encodedMessage, writtingMark,fcltuAsyncNotificationInvocation.getProductionStatus().getValue());

			//Uplink Status
			writtingMark =  DEREncoder.encodeDERInteger(encodedMessage, writtingMark,fcltuAsyncNotificationInvocation.getUplinkStatus().getValue());
			
			return encodedMessage;
		
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode FcltuAsyncNotificationInvocation: ", e);
		}
	}
	
	public static SduFcltuAsyncNotification decodeFcltuAsyncNotificationInvocation(ASN1Sequence sleMsg)  throws ISP1DeserializationException {
		
		try {
			
			SduFcltuAsyncNotification notif = new SduFcltuAsyncNotification();
			Enumeration<?> e = sleMsg.getObjects();
			Object obj;
			
			//Performer Credentials
			obj = e.nextElement();
			notif.setCredentials(decodeSleCredentials(obj));
			
			//Notification Type
			obj = e.nextElement();
			// The notification is a choice whose context tag number identifies the type. An
			// element that is not a tagged object fails the cast, and the exception is wrapped
			// below.
			DERTaggedObject notificationType=(DERTaggedObject)obj;
			FcltuAsyncNotificationType type=FcltuAsyncNotificationType.get(notificationType.getTagNo());
			if (type == null) throw new ISP1DeserializationException("Unknowned Notification Type.");
			notif.setNotificationType(type);
			switch(type) {
				case PRODUCTION_OPERATIONAL:
				case PRODUCTION_HALTED:
				case PRODUCTION_INTERRUPTED:
				case SLDU_EXPIRED:
				case CLTU_RADIATED:
				case BUFFER_EMPTY:
					//Nothing to do, this notification doesn't contain values
					break;
				case EVENT_CONDITION_EVALUATED_TO_FALSE:
				case ACTION_LIST_COMPLETED:
				case ACTION_LIST_NOT_COMPLETED:
					//Event throw id
					DEROctetString diagnostic = (DEROctetString)notificationType.getObject();
					// More than 4 octets cannot fit the int that readInt returns, so the value is
					// rejected. The bit count scales with the octet count, so 3 octets read 24
					// bits.
					if (diagnostic.getOctets().length > 4 ) throw new ISP1DeserializationException("Unexpected Version length.");
					notif.setEventThrowId((long) ByteUtils.readInt(diagnostic.getOctets(), 0, 0, 8*diagnostic.getOctets().length));
					break;
				default:
					break;
			}
			//Cltu Last Processed/Radiation Start Time
			obj = e.nextElement();
			DERTaggedObject taggedObject = (DERTaggedObject)obj;
			// Only tag 1 carries a last processed CLTU. Any other tag number leaves the id, start
			// time and status unset on the notification.
			if (taggedObject.getTagNo()==1) {
				ASN1Sequence cltuLastProcessedSequence = (ASN1Sequence)taggedObject.getObject();
				Enumeration<?>  cltuLastProcessed = cltuLastProcessedSequence.getObjects();
				notif.setCltuLastProcessedId(decodeAsn1Long(cltuLastProcessed.nextElement()));
				// The radiation start time is decoded as a conditional time, unlike the stop time
				// of the last OK CLTU, which is decoded as a plain time.
				notif.setCltuLastProcessedRadiationStartTime(decodeSleConditionalTime(cltuLastProcessed.nextElement()));
				CltuStatus status = CltuStatus.get(decodeAsn1Integer(cltuLastProcessed.nextElement()));
				if (status == null) throw new ISP1DeserializationException("Unknowned CLTU Status.");
				notif.setCltuLastProcessedCltuStatus(status);
			}
			
			//Last OK CLTU/Radiation stop Time
			obj = e.nextElement();
			taggedObject = (DERTaggedObject)obj;
			// Only tag 1 carries a last OK CLTU. Any other tag leaves its id and stop time unset.
			if (taggedObject.getTagNo()==1) {
				ASN1Sequence cltuLastOkSequence = (ASN1Sequence)taggedObject.getObject();
				Enumeration<?>  cltuLastOk = cltuLastOkSequence.getObjects();
				notif.setCltuLastOkId(decodeAsn1Long(cltuLastOk.nextElement()));
				notif.setCltuLastOkRadiationStopTime(decodeSleTime(cltuLastOk.nextElement()));

			}
			
			//Production status
			obj = e.nextElement();
			// Unknown production or uplink status numbers are rejected. Nothing is replaced by a
			// default value.
			TcProductionStatus prodStatus=TcProductionStatus.get(decodeAsn1Integer(obj));
			if (prodStatus == null) throw new ISP1DeserializationException("Unknowned TC Production Status.");
			notif.setProductionStatus(prodStatus);
			
			
			//Uplink Status
			obj = e.nextElement();
			UplinkStatus uplinkStatus=UplinkStatus.get(decodeAsn1Integer(obj));
			if (uplinkStatus == null) throw new ISP1DeserializationException("Unknowned Uplink Status.");
			notif.setUplinkStatus(uplinkStatus);
			
			
			return notif;
			
		
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode FcltuAsyncNotificationInvocation: ", e);
		}
	}

	/**
	 * The tag number of the notification choice is the type's own value. Types without data take a
	 * tagged NULL, and the three event types carry the event throw id as a tagged integer. This
	 * must list the same cases as the encode step and the decode switch.
	 */
	private static int calculateFcltuCltuNotificationEncodedLength(SduFcltuAsyncNotification fcltuAsyncNotificationInvocation) throws ISP1SerializationException {
		int length;
		switch (fcltuAsyncNotificationInvocation.getNotificationType()) {
			case PRODUCTION_OPERATIONAL:
			case PRODUCTION_HALTED:
			case PRODUCTION_INTERRUPTED:
			case SLDU_EXPIRED:
			case CLTU_RADIATED:
			case BUFFER_EMPTY:
				length = DEREncoder.calculateDERTaggedNullEncodedLength(false, fcltuAsyncNotificationInvocation.getNotificationType().getValue());
				break;
			case EVENT_CONDITION_EVALUATED_TO_FALSE:
			case ACTION_LIST_COMPLETED:
			case ACTION_LIST_NOT_COMPLETED:
				length = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, fcltuAsyncNotificationInvocation.getNotificationType().getValue(), fcltuAsyncNotificationInvocation.getEventThrowId()) ;
				break;
			default:
				// An unlisted type throws here. Inside the encoder that exception is wrapped in a
				// second ISP1SerializationException.
				throw new ISP1SerializationException("Failed to calculate CLTU Notification Encoded Length. Unexpected Cltu Notification Type");
		}
		return length;
	}	
}
