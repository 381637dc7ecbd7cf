package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.proxy.isp1.CCSDSTimeCoding;
import com.quatevia.sle.user.service.AllowedReturnFrameQuality;
import com.quatevia.sle.user.service.ControlWordType;
import com.quatevia.sle.user.service.FcltuParamName;
import com.quatevia.sle.user.service.MasterChannelComposition;
import com.quatevia.sle.user.service.MasterChannelCompositionImpl;
import com.quatevia.sle.user.service.RafParamName;
import com.quatevia.sle.user.service.RcfParamName;
import com.quatevia.sle.user.service.RocfParamName;
import com.quatevia.sle.user.service.RocfUpdateMode;
import com.quatevia.sle.user.service.ServiceType;
import com.quatevia.sle.user.service.UnbindReason;
import com.quatevia.sle.user.service.data.BindRequestDiagnostic;
import com.quatevia.sle.user.service.data.CltuStatus;
import com.quatevia.sle.user.service.data.DiscardedDataNotification;
import com.quatevia.sle.user.service.data.EndOfDataNotification;
import com.quatevia.sle.user.service.data.FcltuAsyncNotificationType;
import com.quatevia.sle.user.service.data.FcltuGetParamDiagnostic;
import com.quatevia.sle.user.service.data.FcltuStartRequestDiagnostic;
import com.quatevia.sle.user.service.data.FcltuThrowEventDiagnostic;
import com.quatevia.sle.user.service.data.FcltuTransferDataDiagnostic;
import com.quatevia.sle.user.service.data.LockStatus;
import com.quatevia.sle.user.service.data.LossOfSyncNotification;
import com.quatevia.sle.user.service.data.RafGetParamDiagnostic;
import com.quatevia.sle.user.service.data.RafStartRequestDiagnostic;
import com.quatevia.sle.user.service.data.RcfGetParamDiagnostic;
import com.quatevia.sle.user.service.data.RcfStartRequestDiagnostic;
import com.quatevia.sle.user.service.data.ReportRequestType;
import com.quatevia.sle.user.service.data.ReturnFrameQuality;
import com.quatevia.sle.user.service.data.ReturnSyncNotification;
import com.quatevia.sle.user.service.data.ReturnSyncNotificationType;
import com.quatevia.sle.user.service.data.RocfGetParamDiagnostic;
import com.quatevia.sle.user.service.data.RocfStartRequestDiagnostic;
import com.quatevia.sle.user.service.data.SduFcltuAsyncNotification;
import com.quatevia.sle.user.service.data.SduFcltuGetParameterRequest;
import com.quatevia.sle.user.service.data.SduFcltuGetParameterResponse;
import com.quatevia.sle.user.service.data.SduFcltuStartRequest;
import com.quatevia.sle.user.service.data.SduFcltuStartResponse;
import com.quatevia.sle.user.service.data.SduFcltuStatusReport;
import com.quatevia.sle.user.service.data.SduFcltuThrowEventRequest;
import com.quatevia.sle.user.service.data.SduFcltuThrowEventResponse;
import com.quatevia.sle.user.service.data.SduFcltuTransferDataRequest;
import com.quatevia.sle.user.service.data.SduFcltuTransferDataResponse;
import com.quatevia.sle.user.service.data.SduRafGetParameterRequest;
import com.quatevia.sle.user.service.data.SduRafGetParameterResponse;
import com.quatevia.sle.user.service.data.SduRafStartRequest;
import com.quatevia.sle.user.service.data.SduRafStartResponse;
import com.quatevia.sle.user.service.data.SduRafStatusReport;
import com.quatevia.sle.user.service.data.SduRcfGetParameterRequest;
import com.quatevia.sle.user.service.data.SduRcfGetParameterResponse;
import com.quatevia.sle.user.service.data.SduRcfStartRequest;
import com.quatevia.sle.user.service.data.SduRcfStartResponse;
import com.quatevia.sle.user.service.data.SduRcfStatusReport;
import com.quatevia.sle.user.service.data.SduRocfGetParameterRequest;
import com.quatevia.sle.user.service.data.SduRocfGetParameterResponse;
import com.quatevia.sle.user.service.data.SduRocfStartRequest;
import com.quatevia.sle.user.service.data.SduRocfStartResponse;
import com.quatevia.sle.user.service.data.SduRocfStatusReport;
import com.quatevia.sle.user.service.data.SduSleBindRequest;
import com.quatevia.sle.user.service.data.SduSleBindResponse;
import com.quatevia.sle.user.service.data.SduSleScheduleStatusReportRequest;
import com.quatevia.sle.user.service.data.SduSleScheduleStatusReportResponse;
import com.quatevia.sle.user.service.data.SduSleStopRequest;
import com.quatevia.sle.user.service.data.SduSleStopResponse;
import com.quatevia.sle.user.service.data.SduSleUnbindRequest;
import com.quatevia.sle.user.service.data.SduSleUnbindResponse;
import com.quatevia.sle.user.service.data.SduTransferBuffer;
import com.quatevia.sle.user.service.data.SleStopRequestDiagnostic;
import com.quatevia.sle.user.service.data.StatusReportRequestDiagnostic;
import com.quatevia.sle.user.service.data.SubcarrierLockStatus;
import com.quatevia.sle.user.service.data.TcProductionStatus;
import com.quatevia.sle.user.service.data.TmProductionData;
import com.quatevia.sle.user.service.data.TmProductionStatus;
import com.quatevia.sle.user.service.data.TmProductionStatusNotification;
import com.quatevia.sle.user.service.data.TransferBufferData;
import com.quatevia.sle.user.service.data.UplinkStatus;
import com.quatevia.sle.user.util.ByteBlock;
import com.quatevia.sle.user.util.JavaTimeTag;
import com.quatevia.sle.user.util.impl.ByteUtils;
import com.quatevia.sle.user.util.impl.StringUtils;
import com.quatevia.sle.user.util.impl.TimeUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1StreamParser;
import org.bouncycastle.asn1.BERTaggedObjectParser;
import org.bouncycastle.asn1.BERTags;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSequenceParser;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERVisibleString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers that turn SLE data units into DER bytes and back. Decoders read sequence elements
 * strictly by position, so the element order must match the sender's order, and any trailing extra
 * elements are never read. Cast errors and missing elements are wrapped in the method's own ISP1
 * exception.
 * <p>
 * Helpers that encode and decode the ASN.1 (DER) messages exchanged by the ISP1 protocol.
 * <p>
 * Static helpers that DER-encode and decode SLE invocation messages. Encoders compute the full
 * message size first, allocate the array once, and then write fields at a moving offset. Decoders
 * read sequence elements strictly by position. Any failure, including a missing element or a wrong
 * element type, is rethrown as an ISP1 serialization or deserialization exception.
 * <p>
 * Supports serialization/deserialization of the ASN.1 SLE messages.
 * <p>
 * Static helpers that turn SLE protocol data units into DER bytes and back. Encoders allocate
 * exactly sized arrays, and decoders walk a sequence by position.
 * <p>
 * Static converters between SLE ISP1 PDUs and ASN.1 DER. Every encoder makes two passes. It first
 * sums the encoded length of each field, then allocates an array of exactly that size and writes
 * the fields in the same order.
 * <p>
 * Static helpers for ISP1 return PDUs. Encoders size the byte array exactly before writing, and
 * decoders read elements in a fixed order. Every exception, including a ClassCastException from an
 * unexpected ASN.1 shape, is wrapped in an ISP1 (de)serialization exception.
 * <p>
 * Decodes the RCF and ROCF get-parameter return messages from ASN.1 sequences
 * into their response objects.
 * <p>
 * Builds DER encodings of SLE get-parameter returns in two passes: each method first sums the
 * encoded lengths, then writes into an array of exactly that size.
 * <p>
 * Routines that encode and measure the GET PARAMETER results of RAF and RCF responses
 * as ASN.1 DER data.
 * <p>
 * Helper that writes ISP1 ASN.1 structures straight into a caller-supplied byte array with
 * DEREncoder, returning the next write position.
 */
public class ASN1Utils {
	
	protected static final Logger log = LoggerFactory.getLogger(ASN1Utils.class);
	
	protected static final int oldOptionCltuIdASN1Version = 1;
	
	protected static final HashMap<String, byte[]> stringToOIDBytesV1 = new HashMap<String, byte[]>() {
		private static final long serialVersionUID = -2721769896512828298L;
		{
			put("cltu-st", new byte[] { 0x2B, 0x70, 0x04, 0x03, 0x01, 0x02, 0x06 });
			put("cltu", new byte[] { 0x2B, 0x70, 0x04, 0x03, 0x01, 0x02, 0x07 });
			put("cltu-u", new byte[] { 0x2B, 0x70, 0x04, 0x03, 0x01, 0x02, 0x08 });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("fsl-fg", new byte[] { 0x2B, 0x70, 0x04, 0x03, 0x01, 0x02, 0x0E });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("raf", new byte[] { 0x2B, 0x70, 0x04, 0x03, 0x01, 0x02, 0x16 });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("mc-prod", new byte[] { 0x2B, 0x70, 0x04, 0x03, 0x01, 0x02, 0x23 });
			put("", new byte[] { });
			put("", new byte[] { });
			put("rsl-fg", new byte[] { 0x2B, 0x70, 0x04, 0x03, 0x01, 0x02, 0x26 });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("rcf", new byte[] { 0x2B, 0x70, 0x04, 0x03, 0x01, 0x02, 0x2E });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("vc-prod", new byte[] { 0x2B, 0x70, 0x04, 0x03, 0x01, 0x02, 0x33 });
			put("sagr", new byte[] { 0x2B, 0x70, 0x04, 0x03, 0x01, 0x02, 0x34 });
			put("spack", new byte[] { 0x2B, 0x70, 0x04, 0x03, 0x01, 0x02, 0x35 });
			put("sctree", new byte[] { 0x2B, 0x70, 0x04, 0x03, 0x01, 0x02, 0x36 });
			put("scchar", new byte[] { 0x2B, 0x70, 0x04, 0x03, 0x01, 0x02, 0x37 });
			put("sctrack", new byte[] { 0x2B, 0x70, 0x04, 0x03, 0x01, 0x02, 0x38 });
		}};
	
	protected static final HashMap<String, byte[]> stringToOIDBytesV2 = new HashMap<String, byte[]>() {
		private static final long serialVersionUID = -544431881355796133L;
		{
			put("cltu-st", new byte[] { 0x2B, 0x70, 0x04, 0x03, 0x01, 0x02, 0x06 });
			put("cltu", new byte[] { 0x2B, 0x70, 0x04, 0x03, 0x01, 0x02, 0x07 });
			put("cltu-u", new byte[] { 0x2B, 0x70, 0x04, 0x03, 0x01, 0x02, 0x08 });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("fsl-fg", new byte[] { 0x2B, 0x70, 0x04, 0x03, 0x01, 0x02, 0x0E });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("raf", new byte[] { 0x2B, 0x70, 0x04, 0x03, 0x01, 0x02, 0x16 });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("mc-prod", new byte[] { 0x2B, 0x70, 0x04, 0x03, 0x01, 0x02, 0x23 });
			put("", new byte[] { });
			put("", new byte[] { });
			put("rsl-fg", new byte[] { 0x2B, 0x70, 0x04, 0x03, 0x01, 0x02, 0x26 });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("rcf", new byte[] { 0x2B, 0x70, 0x04, 0x03, 0x01, 0x02, 0x2E });
			put("", new byte[] { });
			put("", new byte[] { });
			put("rocf", new byte[] { 0x2B, 0x70, 0x04, 0x03, 0x01, 0x02, 0x31 });
			put("", new byte[] { });
			put("vc-prod", new byte[] { 0x2B, 0x70, 0x04, 0x03, 0x01, 0x02, 0x33 });
			put("sagr", new byte[] { 0x2B, 0x70, 0x04, 0x03, 0x01, 0x02, 0x34 });
			put("spack", new byte[] { 0x2B, 0x70, 0x04, 0x03, 0x01, 0x02, 0x35 });
			put("sctree", new byte[] { 0x2B, 0x70, 0x04, 0x03, 0x01, 0x02, 0x36 });
			put("scchar", new byte[] { 0x2B, 0x70, 0x04, 0x03, 0x01, 0x02, 0x37 });
			put("sctrack", new byte[] { 0x2B, 0x70, 0x04, 0x03, 0x01, 0x02, 0x38 });
		}};
			
	protected static final HashMap<String, String> oidToString = new HashMap<String, String>() {
		private static final long serialVersionUID = -5900291219509504047L;
		{
			put("1.3.112.4.3.1.2.6", "cltu-st");
			put("1.3.112.4.3.1.2.7", "cltu");
			put("1.3.112.4.3.1.2.8", "cltu-u");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("1.3.112.4.3.1.2.14", "fsl-fg");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("1.3.112.4.3.1.2.22", "raf");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("1.3.112.4.3.1.2.35", "mc-prod");
			put("", "");
			put("", "");
			put("1.3.112.4.3.1.2.38", "rsl-fg");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("1.3.112.4.3.1.2.46", "rcf");
			put("", "");
			put("", "");
			put("1.3.112.4.3.1.2.49", "rocf");
			put("", "");
			put("1.3.112.4.3.1.2.51", "vc-prod");
			put("1.3.112.4.3.1.2.52", "sagr");
			put("1.3.112.4.3.1.2.53", "spack");
			put("1.3.112.4.3.1.2.54", "sctree");
			put("1.3.112.4.3.1.2.55", "scchar");
			put("1.3.112.4.3.1.2.56", "sctrack");
			put("1.3.112.4.3.1.2.6", "cltu-st");
			put("1.3.112.4.3.1.2.7", "cltu");
			put("1.3.112.4.3.1.2.8", "cltu-u");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("1.3.112.4.3.1.2.14", "fsl-fg");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("1.3.112.4.3.1.2.22", "raf");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("1.3.112.4.3.1.2.35", "mc-prod");
			put("", "");
			put("", "");
			put("1.3.112.4.3.1.2.38", "rsl-fg");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("", "");
			put("1.3.112.4.3.1.2.46", "rcf");
			put("", "");
			put("", "");
			put("1.3.112.4.3.1.2.49", "rocf");
			put("", "");
			put("1.3.112.4.3.1.2.51", "vc-prod");
			put("1.3.112.4.3.1.2.52", "sagr");
			put("1.3.112.4.3.1.2.53", "spack");
			put("1.3.112.4.3.1.2.54", "sctree");
			put("1.3.112.4.3.1.2.55", "scchar");
			put("1.3.112.4.3.1.2.56", "sctrack");
		}};	
		
	static final String siidSeparator = ".";
	static final String siidValuesSeparator = "=";
	
	static final int ReturnSyncNotifyInvocationTag = 1;
	static final boolean ReturnSyncNotifyInvocationIsTagExplicit = false;
	static final boolean sleCredentialsIsTagExplicit = false;
	
	static final String notAvailable = "";
	
	public static SLEASN1Msg decodeASN1Header(ByteBlock msg) throws ISP1DeserializationException {
		try {
			ASN1StreamParser aIn = new ASN1StreamParser(msg.getAsByteArrayInputStream(), msg.getLength());
			
			BERTaggedObjectParser msgParser = (BERTaggedObjectParser) aIn.readObject();
			
			DERSequenceParser sleMsgParser = (DERSequenceParser) msgParser.getObjectParser(BERTags.SEQUENCE,
					false);
			
			ASN1Sequence sleMsg = (ASN1Sequence) sleMsgParser.toASN1Primitive();
						
			return new SLEASN1Msg(msgParser.getTagNo(), sleMsg);
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode Sle Msg Header: ", e);
		}		
	}
	
	public static byte[] encodeSleBindInvocation(SduSleBindRequest bindRequest) throws ISP1SerializationException {
		try {		
			int tagNo = 100;
			
			int sequenceLength = 0;
			
			String initiatorId = StringUtils.truncate(bindRequest.getInitiatorId(), 16);
			String responderPort = StringUtils.truncate(bindRequest.getResponderPort(), 128);

			sequenceLength += ASN1Utils.calculateSleCredentialsEncodedLength(bindRequest.getCredentials());
			sequenceLength += DEREncoder.calculateDERVisibleStringEncodedLength(initiatorId);
			sequenceLength += DEREncoder.calculateDERVisibleStringEncodedLength(responderPort);
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(bindRequest.getServiceType().getValue());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(bindRequest.getVersionNumber());
			
			// siid: SEQUENCE OF attributes, each a SET holding a SEQUENCE of
			// the attribute OBJECT IDENTIFIER and its VisibleString value
			String[] attributes = bindRequest.getServiceInstanceId().split("[" + siidSeparator + "]");
			
			int siidLength = 0;
			int paramSeqLength = 0;
			ArrayList<byte[]> parameterOid = new ArrayList<byte[]>();
			ArrayList<String> parameterValue= new ArrayList<String>();
			ArrayList<Integer> parameterLength= new ArrayList<Integer>();
			
			
			for (int i = 0; i < attributes.length; i++) {
				String[] attributeParameters = attributes[i].split("[" + siidValuesSeparator + "]");					
				if (attributeParameters.length != 2) {
					throw new ISP1SerializationException("siid format error.");
				}
				
				byte[] oid;
				
				if ((bindRequest.getVersionNumber() == ASN1Utils.oldOptionCltuIdASN1Version) && (bindRequest.getServiceType() != ServiceType.ROCF)) {
					oid = ASN1Utils.stringToOIDBytesV1.get(attributeParameters[0]);
				} else {
					oid = ASN1Utils.stringToOIDBytesV2.get(attributeParameters[0]);
				}
				
				if (oid == null) {
					throw new ISP1SerializationException("siid invalid oid.");
				}
				int paramLength = DEREncoder.calculateObjectIdentifierEncodedLength(oid.length) + DEREncoder.calculateDERVisibleStringEncodedLength(attributeParameters[1]);
				paramSeqLength = DEREncoder.calculateDERSequenceEncodedLength(paramLength);
				siidLength += DEREncoder.calculateDERSetEncodedLength(paramSeqLength);
				
	
				parameterOid.add(oid);
				parameterValue.add(attributeParameters[1]);
				parameterLength.add(paramLength);
			}
			
			sequenceLength += DEREncoder.calculateDERSequenceEncodedLength(siidLength);
		
			int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tagNo, sequenceLength);
			
			byte[] encodedMessage = new byte[msgSize];
			int writtingMark = 0;

			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo,
					ReturnSyncNotifyInvocationIsTagExplicit, sequenceLength);
			
			writtingMark = ASN1Utils.encodeSleCredentials(encodedMessage, writtingMark, bindRequest.getCredentials());
			writtingMark = DEREncoder.encodeDERVisibleString(encodedMessage, writtingMark, initiatorId);
			writtingMark = DEREncoder.encodeDERVisibleString(encodedMessage, writtingMark, responderPort);
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, bindRequest.getServiceType().getValue());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, bindRequest.getVersionNumber());										
			writtingMark = DEREncoder.encodeDERSequenceHeader(encodedMessage, writtingMark, siidLength);
			
			int parameterSequence = 0;
			
			for (int i = 0; i < attributes.length; i++) {
				parameterSequence = DEREncoder.calculateDERSequenceEncodedLength(parameterLength.get(i));
				writtingMark = DEREncoder.encodeDERSetHeader(encodedMessage, writtingMark, parameterSequence);
				writtingMark = DEREncoder.encodeDERSequenceHeader(encodedMessage, writtingMark, parameterLength.get(i));
				writtingMark = DEREncoder.encodeDERObjectIndentifier(encodedMessage, writtingMark, parameterOid.get(i));
				writtingMark = DEREncoder.encodeDERVisibleString(encodedMessage, writtingMark, parameterValue.get(i));
			}

			
			return encodedMessage;
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode BindResponse: ", e);
		}		
	}


	/**
	 * Builds a dotted list of name=value pairs, one per set in the sequence. For example, two sets
	 * give "a=x.b=y", where each name comes from oidToString. An empty sequence returns an empty
	 * string.
	 */
	private static String decodeAsn1ServiceInstanceId(Object obj) throws ISP1DeserializationException {
		try {
			StringBuilder serviceInstanceId = new StringBuilder();
			DERSequence siIdSeq = (DERSequence) obj;
			Enumeration<?> ids = siIdSeq.getObjects();
			boolean first = true;
			while (ids.hasMoreElements()) {
				// The flag puts a separator between pairs only, never before the first one.
				if (first) {
					first = false;
				} else {
					serviceInstanceId.append(".");
				}
				DERSet id = (DERSet) ids.nextElement();
				// Only the first member of each set is read; that member must be a sequence of an
				// OID followed by a VisibleString.
				DERSequence idSeq = (DERSequence) id.getObjectAt(0);
				Enumeration<?> idValues = idSeq.getObjects();
				DERObjectIdentifier oid = (DERObjectIdentifier) idValues.nextElement();
				String siiString = oidToString.get(oid.getId());
				DERVisibleString value = (DERVisibleString) idValues.nextElement();
				serviceInstanceId.append(siiString).append("=").append(value.getString());
			}
			return serviceInstanceId.toString();
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode ServiceInstanceField: ", e);
		}
	}

	/**
	 * Expects exactly this field order: credentials, initiator id, responder port, service type,
	 * version number, service instance id. Fewer elements make nextElement throw, which surfaces
	 * as ISP1DeserializationException.
	 */
	public static SduSleBindRequest decodeSleBindInvocation(ASN1Sequence sleMsg) throws ISP1DeserializationException {
		try {
			SduSleBindRequest bindRequest = new SduSleBindRequest();
			Enumeration<?> e = sleMsg.getObjects();
			Object obj = e.nextElement();
			bindRequest.setCredentials(decodeSleCredentials(obj));

			obj = e.nextElement();
			bindRequest.setInitiatorId(decodeAsn1VisibleString(obj));
			obj = e.nextElement();
			bindRequest.setResponderPort(decodeAsn1VisibleString(obj));
			obj = e.nextElement();
			bindRequest.setServiceType(decodeSleServiceType(obj));
			obj = e.nextElement();
			bindRequest.setVersionNumber(decodeAsn1Integer(obj));
			obj = e.nextElement();
			bindRequest.setServiceInstanceId(decodeAsn1ServiceInstanceId(obj));

			return bindRequest;
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode SleBindInvocation: ", e);
		}
	}

	public static SduSleBindResponse decodeSleBindReturn(ASN1Sequence sleMsg) throws ISP1DeserializationException {
		try {
			SduSleBindResponse bindResponse = new SduSleBindResponse();
			Enumeration<?> e = sleMsg.getObjects();
			Object obj = e.nextElement();
			bindResponse.setCredentials(decodeSleCredentials(obj));

			obj = e.nextElement();
			bindResponse.setResponderId(decodeAsn1VisibleString(obj));
			obj = e.nextElement();
			// The same result element is read again below for either the version or the
			// diagnostic, so obj must not advance here.
			bindResponse.setSuccessful(decodeSleResponseResult(obj));
			// the result element carries either the version number or the diagnostic
			if (bindResponse.isSuccessful()) {
				bindResponse.setDiagnostic(null);
				bindResponse.setVersionNumber(decodeSleBindVersion(obj));
			} else {
				// -1 marks that no version number came back.
				bindResponse.setVersionNumber(-1);
				BindRequestDiagnostic diag = BindRequestDiagnostic.get(decodeSleResponseDiagnostic(obj).intValue());
				// An unmapped diagnostic number throws here, and the outer catch rewraps it with
				// the BindReturn message.
				if (diag == null) {
					throw new ISP1DeserializationException("Unknowned Number for Diagnostic.");
				}
				bindResponse.setDiagnostic(diag);
			}

			return bindResponse;
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode BindReturn: ", e);
		}
	}

	public static SduSleUnbindRequest decodeSleUnbindInvocation(ASN1Sequence sleMsg)
			throws ISP1DeserializationException {
		try {
			SduSleUnbindRequest unbindRequest = new SduSleUnbindRequest();
			Enumeration<?> e = sleMsg.getObjects();
			Object obj = e.nextElement();
			unbindRequest.setCredentials(decodeSleCredentials(obj));

			obj = e.nextElement();
			unbindRequest.setReason(decodeSleUnbindReason(obj));

			return unbindRequest;
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode UnbindInvocation: ", e);
		}
	}

	public static byte[] encodeSleUnbindInvocation(SduSleUnbindRequest unbindRequest)
			throws ISP1SerializationException {

		try {
			// unbind invocation is tagged as 102
			final int tagNo = 102;

			// Calculating all mandatory items encoded length
			int sequenceLength = 0;
			// Each length term must match one write below, in the same order. The buffer is sized
			// from this sum alone, so a missing or extra term makes the writes overrun it or
			// leaves unwritten bytes at the end.
			sequenceLength += calculateSleCredentialsEncodedLength(unbindRequest.getCredentials());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(unbindRequest.getReason().getValue());

			// Calculating message length
			int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tagNo, sequenceLength);

			// building byte array to be transmitted
			byte[] encodedMessage = new byte[msgSize];
			int writtingMark = 0;

			// Beginning Encoding
			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false,
					sequenceLength);

			writtingMark = encodeSleCredentials(encodedMessage, writtingMark, unbindRequest.getCredentials());

			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, unbindRequest.getReason().getValue());

			return encodedMessage;
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode UnbindInvocation: ", e);
		}
	}

	public static SduSleScheduleStatusReportRequest decodeScheduleStatusReportInvocation(ASN1Sequence sleMsg)
			throws ISP1DeserializationException {
		try {
			SduSleScheduleStatusReportRequest scheduleStatusReportRequest = new SduSleScheduleStatusReportRequest();
			Enumeration<?> e = sleMsg.getObjects();
			Object obj = e.nextElement();
			scheduleStatusReportRequest.setCredentials(decodeSleCredentials(obj));
			obj = e.nextElement();
			scheduleStatusReportRequest.setInvokeId(decodeAsn1Integer(obj));
			obj = e.nextElement();
			// The report request element is a choice. The type and, for periodic reports, the
			// cycle both come from the same obj, so obj is not advanced between these two calls.
			scheduleStatusReportRequest.setReportRequestType(decodeSleReportRequestType(obj, "Report Request Type"));
			scheduleStatusReportRequest.setReportingCycle(decodeSleReportingCycle(obj, "ReportingCycle"));
			return scheduleStatusReportRequest;
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode ScheduleStatusReportInvocation: ", e);
		}
	}

	/**
	 * FCLTU version 1 requests use tag 3 unless ignoreVersion1ChoiceTags is set; every other case
	 * uses tag 4.
	 */
	public static byte[] encodeFcltuScheduleStatusReportInvocation(SduSleScheduleStatusReportRequest request,
			boolean ignoreVersion1ChoiceTags) throws ISP1SerializationException {

		// Correct tag no depends on version and runtime setting
		if (request.getVersion() == 1 && (!ignoreVersion1ChoiceTags)) {
			return encodeScheduleStatusReportInvocation(request, 3);
		}

		return encodeScheduleStatusReportInvocation(request, 4);
	}

	/**
	 * RAF version 1 requests use tag 2 unless ignoreVersion1ChoiceTags is set; every other case
	 * uses tag 4.
	 */
	public static byte[] encodeRafScheduleStatusReportInvocation(SduSleScheduleStatusReportRequest request,
			boolean ignoreVersion1ChoiceTags) throws ISP1SerializationException {

		// Correct tag no depends on version and runtime setting
		if (request.getVersion() == 1 && (!ignoreVersion1ChoiceTags)) {
			return encodeScheduleStatusReportInvocation(request, 2);
		}

		return encodeScheduleStatusReportInvocation(request, 4);
	}

	/**
	 * RCF always uses tag 4, whatever the version.
	 */
	public static byte[] encodeRcfScheduleStatusReportInvocation(SduSleScheduleStatusReportRequest request)
			throws ISP1SerializationException {

		return encodeScheduleStatusReportInvocation(request, 4);
	}

	/**
	 * ROCF always uses tag 4, whatever the version.
	 */
	public static byte[] encodeRocfScheduleStatusReportInvocation(SduSleScheduleStatusReportRequest request)
			throws ISP1SerializationException {

		return encodeScheduleStatusReportInvocation(request, 4);
	}

	/**
	 * Shared encoder in which only tagNo differs between services. The report request length comes
	 * from calculateReportRequesTypeEncodedLength, which must stay in step with
	 * encodeRafStatusRequest.
	 */
	private static byte[] encodeScheduleStatusReportInvocation(SduSleScheduleStatusReportRequest request, int tagNo)
			throws ISP1SerializationException {

		try {

			// Calculating all mandatory items encoded length
			int sequenceLength = 0;
			sequenceLength += calculateSleCredentialsEncodedLength(request.getCredentials());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(request.getInvokeId());
			sequenceLength += calculateReportRequesTypeEncodedLength(request);

			// Calculating message length
			int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tagNo, sequenceLength);

			// building byte array to be transmitted
			byte[] encodedMessage = new byte[msgSize];
			int writtingMark = 0;

			// Beginning Encoding
			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false,
					sequenceLength);
			writtingMark = encodeSleCredentials(encodedMessage, writtingMark, request.getCredentials());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, request.getInvokeId());
			writtingMark = encodeRafStatusRequest(encodedMessage, writtingMark, request);

			return encodedMessage;
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode scheduleStatusReportRequest: ", e);
		}

	}

	/**
	 * A periodic report writes the reporting cycle as an integer tagged with PERIODICALLY's value.
	 * Any other type writes a null tagged with its own value, and the cycle is not sent.
	 */
	private static int encodeRafStatusRequest(byte[] encodedMessage, int writtingMark,
			SduSleScheduleStatusReportRequest request) {
		if (request.getReportRequestType() == ReportRequestType.PERIODICALLY) {
			return DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false,
					ReportRequestType.PERIODICALLY.getValue(), request.getReportingCycle());
		}

		return DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, request.getReportRequestType().getValue());

	}

	/**
	 * Must follow the same branches as encodeRafStatusRequest, since its result sizes the buffer
	 * that method writes into.
	 */
	private static int calculateReportRequesTypeEncodedLength(SduSleScheduleStatusReportRequest request)
			throws ISP1SerializationException {
		if (request.getReportRequestType() == ReportRequestType.PERIODICALLY) {
			return DEREncoder.calculateDERTaggedIntegerEncodedLength(false, ReportRequestType.PERIODICALLY.getValue(),
					request.getReportingCycle());
		}

		return DEREncoder.calculateDERTaggedNullEncodedLength(false, request.getReportRequestType().getValue());

	}

	public static byte[] encodeRafStartRequest(SduRafStartRequest startRequest, CCSDSTimeCoding encoding,
			boolean ignoreVersion1ChoiceTags) throws ISP1SerializationException {

		try {
			// Both branches pick tag 0, so neither the version nor ignoreVersion1ChoiceTags
			// changes the output.
			int tagNo;
			// Correct tag no depends on version and runtime setting
			if (startRequest.getVersion() == 1 && (!ignoreVersion1ChoiceTags)) {
				tagNo = 0;
			} else {
				// version 2 uses same tag as version 1 for start request -- Ignoring ignoreVersion1ChoiceTags
				tagNo = 0;
			}
			// Calculating all mandatory items encoded length
			int sequenceLength = 0;
			sequenceLength += calculateSleCredentialsEncodedLength(startRequest.getCredentials());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(startRequest.getInvokeId());
			// Start time comes before stop time here and in the writes below, and
			// decodeRafStartInvocation reads them in the same order.
			sequenceLength += calculateSleConditionalCCSDSTimeEncodedLength(startRequest.getStartTime(), encoding);
			sequenceLength += calculateSleConditionalCCSDSTimeEncodedLength(startRequest.getStopTime(), encoding);
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(startRequest.getQuality().getValue());

			// Calculating message length
			int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tagNo, sequenceLength);

			// building byte array to be transmitted
			byte[] encodedMessage = new byte[msgSize];
			int writtingMark = 0;

			// Beginning Encoding
			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false,
					sequenceLength);

			// Writing Credentials
			writtingMark = encodeSleCredentials(encodedMessage, writtingMark, startRequest.getCredentials());

			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, startRequest.getInvokeId());

			writtingMark = encodeSleConditionalCCSDSTime(encodedMessage, writtingMark, startRequest.getStartTime(), encoding);
			writtingMark = encodeSleConditionalCCSDSTime(encodedMessage, writtingMark, startRequest.getStopTime(), encoding);

			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, startRequest.getQuality().getValue());

			return encodedMessage;
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode RAF Start Invocation: ", e);
		}

	}

	public static SduRafStartRequest decodeRafStartInvocation(ASN1Sequence sleMsg) throws ISP1DeserializationException {
		try {
			SduRafStartRequest rafStartRequest = new SduRafStartRequest();
			Enumeration<?> e = sleMsg.getObjects();

			Object obj = e.nextElement();
			rafStartRequest.setCredentials(decodeSleCredentials(obj));

			obj = e.nextElement();
			rafStartRequest.setInvokeId(decodeAsn1Integer(obj));
			obj = e.nextElement();
			rafStartRequest.setStartTime(decodeSleConditionalTime(obj));
			obj = e.nextElement();
			rafStartRequest.setStopTime(decodeSleConditionalTime(obj));
			obj = e.nextElement();
			rafStartRequest.setQuality(decodeSleAllowedReturnFrameQuality(obj));
			return rafStartRequest;
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode RafStartInvocation: ", e);
		}
	}

	public static SduSleStopRequest decodeRafStopInvocation(ASN1Sequence sleMsg) throws ISP1DeserializationException {
		try {
			return decodeSleStopInvocation(sleMsg);
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode RafStopInvocation: ", e);
		}

	}

	public static SduSleStopRequest decodeRcfStopInvocation(ASN1Sequence sleMsg) throws ISP1DeserializationException {
		try {
			return decodeSleStopInvocation(sleMsg);
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode RcfStopInvocation: ", e);
		}

	}

	public static SduSleStopRequest decodeRocfStopInvocation(ASN1Sequence sleMsg) throws ISP1DeserializationException {
		try {
			return decodeSleStopInvocation(sleMsg);
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode RocfStopInvocation: ", e);
		}

	}

	public static SduSleStopRequest decodeFcltuStopInvocation(ASN1Sequence sleMsg) throws ISP1DeserializationException {
		try {
			return decodeSleStopInvocation(sleMsg);
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode FcltuStopInvocation: ", e);
		}

	}

	/**
	 * Has no try block of its own; each public stop decoder wraps failures with its
	 * service-specific message. Elements after the invoke id are ignored.
	 */
	private static SduSleStopRequest decodeSleStopInvocation(ASN1Sequence sleMsg) throws ISP1DeserializationException {

		SduSleStopRequest sleStopRequest = new SduSleStopRequest();
		Enumeration<?> e = sleMsg.getObjects();
		Object obj = e.nextElement();
		sleStopRequest.setCredentials(decodeSleCredentials(obj));
		obj = e.nextElement();
		sleStopRequest.setInvokeId(decodeAsn1Integer(obj));

		return sleStopRequest;
	}

	/**
	 * RAF version 1 uses tag 1 unless ignoreVersion1ChoiceTags is set; otherwise tag 2.
	 */
	public static byte[] encodeRafStopInvocation(SduSleStopRequest stopRequest, boolean ignoreVersion1ChoiceTags)
			throws ISP1SerializationException {

		try {
			if (stopRequest.getVersion() == 1 && (!ignoreVersion1ChoiceTags)) {
				return encodeSleStopInvocation(stopRequest, 1);
			}

			return encodeSleStopInvocation(stopRequest, 2);

		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode RafStopInvocation: ", e);
		}
	}

	/**
	 * RCF always uses tag 2, whatever the version.
	 */
	public static byte[] encodeRcfStopInvocation(SduSleStopRequest stopRequest) throws ISP1SerializationException {

		try {
			return encodeSleStopInvocation(stopRequest, 2);

		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode RcfStopInvocation: ", e);
		}
	}

	/**
	 * ROCF always uses tag 2, whatever the version.
	 */
	public static byte[] encodeRocfStopInvocation(SduSleStopRequest stopRequest) throws ISP1SerializationException {

		try {
			return encodeSleStopInvocation(stopRequest, 2);

		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode RocfStopInvocation: ", e);
		}
	}

	/**
	 * FCLTU version 1 uses tag 1 unless ignoreVersion1ChoiceTags is set; otherwise tag 2.
	 */
	public static byte[] encodeFcltuStopInvocation(SduSleStopRequest stopRequest, boolean ignoreVersion1ChoiceTags)
			throws ISP1SerializationException {
		try {
			if (stopRequest.getVersion() == 1 && (!ignoreVersion1ChoiceTags)) {
				return encodeSleStopInvocation(stopRequest, 1);
			}

			return encodeSleStopInvocation(stopRequest, 2);

		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode FcltuStopInvocation: ", e);
		}
	}

	/**
	 * Sizes the message from credentials plus invoke id, then writes the same two items in the
	 * same order into an exactly sized array.
	 */
	private static byte[] encodeSleStopInvocation(SduSleStopRequest stopRequest, int tag)
			throws ISP1SerializationException {
		try {
			// Calculating all mandatory items encoded length
			int sequenceLength = 0;
			sequenceLength += calculateSleCredentialsEncodedLength(stopRequest.getCredentials());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(stopRequest.getInvokeId());

			// Calculating message length
			int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tag, sequenceLength);

			// building byte array to be transmitted
			byte[] encodedMessage = new byte[msgSize];
			int writtingMark = 0;
			// Beginning Encoding
			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tag, false,
					sequenceLength);

			writtingMark = encodeSleCredentials(encodedMessage, writtingMark, stopRequest.getCredentials());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, stopRequest.getInvokeId());

			return encodedMessage;
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode Stop Request: ", e);
		}
	}

	public static SduRafGetParameterRequest decodeRafGetParameterInvocation(ASN1Sequence sleMsg)
			throws ISP1DeserializationException {

		try {
			SduRafGetParameterRequest rafGetRequest = new SduRafGetParameterRequest();
			Enumeration<?> e = sleMsg.getObjects();

			Object obj = e.nextElement();
			rafGetRequest.setCredentials(decodeSleCredentials(obj));
			obj = e.nextElement();
			rafGetRequest.setInvokeId(decodeAsn1Integer(obj));

			obj = e.nextElement();
			// The parameter name arrives as a plain integer and is mapped through RafParamName. An
			// unknown number throws, and the outer catch rewraps it with the
			// RafGetParameterInvocation message.
			DERInteger i = (DERInteger) obj;
			RafParamName name = RafParamName.get(i.getValue().intValue());
			if (name == null) {
				throw new ISP1DeserializationException("Unknowned Raf Param Name number." + i.getValue().intValue());
			}
			rafGetRequest.setParamName(name);
			return rafGetRequest;
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode RafGetParameterInvocation: ", e);
		}
	}

	public static byte[] encodeFcltuGetParameterInvocation(SduFcltuGetParameterRequest request,
			boolean ignoreVersion1ChoiceTags) throws ISP1SerializationException {

		try {
			int tagNo;
			// Version 1 uses tag 4 unless ignoreVersion1ChoiceTags is set; every other case uses
			// tag 6.
			if (request.getVersion() == 1 && (!ignoreVersion1ChoiceTags)) {
				tagNo = 4;
			} else {
				tagNo = 6;
			}

			// Calculating all mandatory items encoded length
			int sequenceLength = 0;
			// Credentials, invoke id and parameter name are sized here and written below in the
			// same order.
			sequenceLength += calculateSleCredentialsEncodedLength(request.getCredentials());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(request.getInvokeId());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(request.getParamName().getValue());

			// Calculating message length
			int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tagNo, sequenceLength);

			// building byte array to be transmitted
			byte[] encodedMessage = new byte[msgSize];
			int writtingMark = 0;
			// Beginning Encoding
			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false,
					sequenceLength);

			writtingMark = encodeSleCredentials(encodedMessage, writtingMark, request.getCredentials());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, request.getInvokeId());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, request.getParamName().getValue());

			return encodedMessage;
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode Get Request: ", e);
		}
	}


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
			throwEventRequest.setEventInvocationId(ASN1Utils.decodeAsn1Long(obj));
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
				rcfTransfferBuffer.setCredentials(decodeSleCredentials(seq.getObjectAt(0)));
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
				rocfTransfferBuffer.setCredentials(decodeSleCredentials(seq.getObjectAt(0)));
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
                rafTransfferBuffer.setCredentials(decodeSleCredentials(seq.getObjectAt(0)));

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
            rafStatusReport.setErrorFreeFrameCounter(decodeAsn1Long(obj));
            
            obj=(Object)e.nextElement();
            rafStatusReport.setDeliveredFrameCounter(decodeAsn1Long(obj));
            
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
            rcfStatusReport.setDeliveredFrameCounter(decodeAsn1Long(obj));
            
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
			rocfStatusReport.setFramesProcessedCounter(decodeAsn1Long(obj));
			
			//Ocf Delivered  Counter
			obj = e.nextElement();
			rocfStatusReport.setOcfDeliveredCounter(decodeAsn1Long(obj));
			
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


	/**
	 * Returns the mark just past the bytes it wrote. Callers chain that mark into the next encode
	 * call.
	 */
	private static int encodeFcltuCltuNotification(byte[] encodedMessage, int writtingMark,
			SduFcltuAsyncNotification fcltuAsyncNotificationInvocation) throws ISP1SerializationException {

		// The notification's own value is the context tag number. The three list and event kinds
		// also carry the event throw id as the integer content. The others are tagged nulls.
		switch (fcltuAsyncNotificationInvocation.getNotificationType()) {
			case ACTION_LIST_COMPLETED:
			case ACTION_LIST_NOT_COMPLETED:
			case EVENT_CONDITION_EVALUATED_TO_FALSE:
				// The false flag selects implicit tagging, so the tag replaces the integer's own
				// tag.
				return DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, 
						false,
						fcltuAsyncNotificationInvocation.getNotificationType().getValue(), 
						fcltuAsyncNotificationInvocation.getEventThrowId());

			case CLTU_RADIATED:
			case SLDU_EXPIRED:
			case PRODUCTION_INTERRUPTED:
			case PRODUCTION_HALTED:
			case PRODUCTION_OPERATIONAL:
			case BUFFER_EMPTY:
				return DEREncoder.encodeDERTaggedNull(encodedMessage,
						writtingMark, false, fcltuAsyncNotificationInvocation.getNotificationType().getValue());

			// This is reached for any type not listed above, for example a type added to the enum
			// later.
			default:
				throw new ISP1SerializationException(
						"Failed to encode CLTU Notification. Unexpected Cltu Notification Type");
		}

	}

	/**
	 * Unlike last processed, the stop time here is not conditional and is encoded directly.
	 */
	private static int encodeFcltuCltuLastOk(byte[] encodedMessage, int writtingMark, Long cltuId,
			JavaTimeTag time, CCSDSTimeCoding encoding) throws ISP1SerializationException {
		try {
			// A null cltuId means no CLTU has been reported, and it becomes a null under tag 0.
			// The time argument is then ignored. When the id is present, a tag 1 sequence of id
			// and time is written instead.
			if (cltuId == null) {
				return DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, 
						false, 0);
			} else {
				int sequenceLength = 0;
				sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(cltuId);
				sequenceLength += calculateSleCCSDSTimeEncodedLength(time, encoding);

				writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 1, false,
						sequenceLength);

				writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, cltuId);
				writtingMark = encodeSleCCSDSTime(encodedMessage, writtingMark, time, encoding);
			}
			return writtingMark;
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to encode CLTU Last Ok: ", e);
		}
	}

	/**
	 * This must count the same bytes that encodeFcltuCltuLastOk writes for the same arguments. The
	 * status report allocates its buffer from this value.
	 */
	private static int calculateFcltuCltuLastOkEncodedLength(Long cltuId, JavaTimeTag time, CCSDSTimeCoding encoding)
			throws ISP1SerializationException {
		try {
			if (cltuId == null) {
				return DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
			} else {
				int sequenceLength = 0;
				sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(cltuId);
				sequenceLength += calculateSleCCSDSTimeEncodedLength(time, encoding);

				return DEREncoder.calculateDERTaggedSequenceLength(false, 1, sequenceLength);
			}

		} catch (Exception e) {
			// This is a length calculation, but it reports the encode message so that errors read
			// the same from both passes.
			throw new ISP1SerializationException("Failed to encode CLTU Last Ok: ", e);
		}
	}

	private static int encodeFcltuCltuLastProcessed(byte[] encodedMessage, int writtingMark, Long cltuId,
			JavaTimeTag time, CltuStatus status, CCSDSTimeCoding encoding) throws ISP1SerializationException {
		try {
			if (cltuId == null) {
				return DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, 
						false, 0);
			} else {
				// Here the radiation time is conditional (it may be null), but the status must not
				// be null, because its value is always encoded.
				int sequenceLength = 0;
				sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(cltuId);
				sequenceLength += calculateSleConditionalCCSDSTimeEncodedLength(time, encoding);
				sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(status.getValue());

				writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 1, false,
						sequenceLength);

				writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, cltuId);
				writtingMark = encodeSleConditionalCCSDSTime(encodedMessage, writtingMark, time,
						encoding);
				writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, status.getValue());
			}
			return writtingMark;
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to encode CLTU Last Processed: ", e);
		}
	}

	/**
	 * This must mirror encodeFcltuCltuLastProcessed, including the conditional time, which costs a
	 * null when it is absent.
	 */
	private static int calculateFcltuCltuLastProcessedEncodedLength(Long cltuId, JavaTimeTag time, CltuStatus status,
			CCSDSTimeCoding encoding) throws ISP1SerializationException {
		try {
			if (cltuId == null) {
				return DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
			} else {
				int sequenceLength = 0;
				sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(cltuId);
				sequenceLength += calculateSleConditionalCCSDSTimeEncodedLength(time, encoding);
				sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(status.getValue());

				return DEREncoder.calculateDERTaggedSequenceLength(false, 1, sequenceLength);
			}
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to encode CLTU Last Processed: ", e);
		}
	}

	/**
	 * This mirrors encodeSleConditionalCCSDSTime byte for byte. Change both together.
	 */
	private static int calculateSleConditionalCCSDSTimeEncodedLength(JavaTimeTag time, CCSDSTimeCoding encoding)
			throws ISP1SerializationException {
		if (time == null) {
			return DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
		} else {
			int taggedObjectLength = calculateSleCCSDSTimeEncodedLength(time, encoding);

			return DEREncoder.calculateDERTaggedObjectEncodedLength(true, 1, taggedObjectLength);
		}
	}

	private static int encodeSleConditionalCCSDSTime(byte[] encodedMessage, int writtingMark, JavaTimeTag time,
			CCSDSTimeCoding encoding) throws ISP1SerializationException {
		// An absent time becomes an implicit null under tag 0. A present time goes under tag 1, so
		// a decoder tells the two apart by tag number alone.
		if (time == null) {
			return DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, 
					false, 0);
		} else {
			int taggedObjectLength = calculateSleCCSDSTimeEncodedLength(time, encoding);

			// This is an explicit tag, so its header wraps a complete time encoding, and the
			// content length is that time's full encoded length.
			// calculateSleConditionalCCSDSTimeEncodedLength mirrors this with the explicit flag
			// set to true.
			writtingMark = DEREncoder.encodeDERTaggedObjectExplicitHeader(encodedMessage, writtingMark, 1,
					taggedObjectLength);

			writtingMark = encodeSleCCSDSTime(encodedMessage, writtingMark, time, encoding);
			return writtingMark;
		}
	}

	public static byte[] encodeFcltuStatusReportInvocation(SduFcltuStatusReport fcltuStatusReportInvocation,
			CCSDSTimeCoding encoding, boolean ignoreVersion1ChoiceTags) throws ISP1SerializationException {
		try {
			int tagNo;
			// A version-1 report uses tag 5 unless the caller asks to ignore the version-1 choice
			// tags. Every other case uses tag 13. The same tag must go into the size calculation
			// and into the header.
			if (fcltuStatusReportInvocation.getVersion() == 1 && !ignoreVersion1ChoiceTags) {
				tagNo = 5;
			} else {
				tagNo = 13;
			}

			int sequenceLength = 0;
			sequenceLength += 
					calculateSleCredentialsEncodedLength(fcltuStatusReportInvocation.getCredentials());

			sequenceLength += calculateFcltuCltuLastProcessedEncodedLength(fcltuStatusReportInvocation.getCltuLastProcessed(),
					fcltuStatusReportInvocation.getRadiationStartTime(), fcltuStatusReportInvocation.getCltuStatus(),
					encoding);

			sequenceLength += calculateFcltuCltuLastOkEncodedLength(fcltuStatusReportInvocation.getCltuLastOk(),
					fcltuStatusReportInvocation.getRadiationStopTime(), encoding);

			sequenceLength += DEREncoder
					.calculateDERIntegerEncodedLength(fcltuStatusReportInvocation.getProductionStatus().getValue());
			sequenceLength += DEREncoder
					.calculateDERIntegerEncodedLength(fcltuStatusReportInvocation.getUplinkStatus().getValue());
			sequenceLength += DEREncoder
					.calculateDERIntegerEncodedLength(fcltuStatusReportInvocation.getNumberOfCltusReceived());
			sequenceLength += DEREncoder
					.calculateDERIntegerEncodedLength(fcltuStatusReportInvocation.getNumberOfCltusProcessed());
			sequenceLength += DEREncoder
					.calculateDERIntegerEncodedLength(fcltuStatusReportInvocation.getNumberOfCltusRadiated());
			sequenceLength += DEREncoder
					.calculateDERIntegerEncodedLength(fcltuStatusReportInvocation.getCltuBufferAvailable());

			int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tagNo, sequenceLength);

			// The buffer has exactly the size computed from the calculate* helpers, and the final
			// mark is not checked against it. Each encode* call below must write exactly what its
			// calculate* twin counted, in the same order. Otherwise the array overflows or ends in
			// unused zero bytes.
			byte[] encodedMessage = new byte[msgSize];
			int writtingMark = 0;

			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false,
					sequenceLength);

			writtingMark = encodeSleCredentials(encodedMessage, writtingMark,
					fcltuStatusReportInvocation.getCredentials());
			writtingMark = encodeFcltuCltuLastProcessed(encodedMessage, writtingMark,
					fcltuStatusReportInvocation.getCltuLastProcessed(),
					fcltuStatusReportInvocation.getRadiationStartTime(), fcltuStatusReportInvocation.getCltuStatus(),
					encoding);
			writtingMark = encodeFcltuCltuLastOk(encodedMessage, writtingMark,
					fcltuStatusReportInvocation.getCltuLastOk(),
					fcltuStatusReportInvocation.getRadiationStopTime(), encoding);
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
					fcltuStatusReportInvocation.getProductionStatus().getValue());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
					fcltuStatusReportInvocation.getUplinkStatus().getValue());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
					fcltuStatusReportInvocation.getNumberOfCltusReceived());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
					fcltuStatusReportInvocation.getNumberOfCltusProcessed());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
					fcltuStatusReportInvocation.getNumberOfCltusRadiated());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
					fcltuStatusReportInvocation.getCltuBufferAvailable());

			return encodedMessage;
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode FcltuStatusReportResponse: ", e);
		}
	}

	/**
	 * The elements are read strictly in encoding order: credentials, last processed, last ok,
	 * production status, uplink status, then the four counters. Too few elements or a wrong type
	 * surfaces as an exception, which is wrapped below. This includes the errors thrown inside the
	 * try, which end up wrapped a second time.
	 */
	public static SduFcltuStatusReport decodeFcltuStatusReportInvocation(ASN1Sequence sleMsg) throws ISP1DeserializationException {
		try {
			SduFcltuStatusReport report = new SduFcltuStatusReport();
			Enumeration<?> e = sleMsg.getObjects();
			Object obj = e.nextElement();
			report.setCredentials(decodeSleCredentials(obj));

			obj = e.nextElement();
			DERTaggedObject taggedObject = (DERTaggedObject) obj;
			// Any tag other than 1 is taken as "nothing processed yet". The last-processed id,
			// start time and status then stay at their defaults in the report.
			if (taggedObject.getTagNo() == 1) {
				ASN1Sequence cltuLastProcessedSequence = (ASN1Sequence) taggedObject.getObject();
				Enumeration<?> cltuLastProcessed;
				cltuLastProcessed = cltuLastProcessedSequence.getObjects();
				
				report.setCltuLastProcessed(decodeAsn1Long(cltuLastProcessed.nextElement()));
				
				report.setRadiationStartTime(decodeSleConditionalTime(cltuLastProcessed.nextElement()));
				
				// CltuStatus.get returns null for an unknown number, and that is rejected rather
				// than stored.
				CltuStatus status = CltuStatus.get(decodeAsn1Integer(cltuLastProcessed.nextElement()));
				if (status == null) {
					throw new ISP1DeserializationException("Unknowned CLTU Status.");
				}
				report.setCltuStatus(status);
			}

			obj = e.nextElement();
			taggedObject = (DERTaggedObject) obj;
			// Any tag other than 1 leaves the last-ok id and the stop time unset.
			if (taggedObject.getTagNo() == 1) {
				ASN1Sequence cltuLastOkSequence = (ASN1Sequence) taggedObject.getObject();
				Enumeration<?> cltuLastOk = cltuLastOkSequence.getObjects();
				
				report.setCltuLastOk(decodeAsn1Long(cltuLastOk.nextElement()));
				
				report.setRadiationStopTime(decodeSleTime(cltuLastOk.nextElement()));
			}

			obj = e.nextElement();
			// An unknown production or uplink status number is rejected in the same way.
			TcProductionStatus prodStatus = TcProductionStatus.get(decodeAsn1Integer(obj));
			if (prodStatus == null) {
				throw new ISP1DeserializationException("Unknowned TC Production Status.");
			}
			report.setProductionStatus(prodStatus);
			
			obj = e.nextElement();
			UplinkStatus uplinkStatus = UplinkStatus.get(decodeAsn1Integer(obj));
			if (uplinkStatus == null) {
				throw new ISP1DeserializationException("Unknowned Uplink Status.");
			}
			report.setUplinkStatus(uplinkStatus);
			
			obj = e.nextElement();
			report.setNumberOfCltusReceived(decodeAsn1Long(obj));
			
			obj = e.nextElement();
			report.setNumberOfCltusProcessed((decodeAsn1Long(obj)));
			
			obj = e.nextElement();
			report.setNumberOfCltusRadiated(decodeAsn1Long(obj));
			
			obj = e.nextElement();
			report.setCltuBufferAvailable(decodeAsn1Integer(obj));
			
			return report;
			
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode FcltuStatusReportInvocation: ", e);
		}
	}

	/**
	 * The layout is credentials, invoke id, then the result choice. The decoder reads the elements
	 * back in this same order.
	 */
	public static byte[] encodeFcltuStartReturn(SduFcltuStartResponse fcltuStartResponse, 
			CCSDSTimeCoding encoding,
			boolean ignoreVersion1ChoiceTags) throws ISP1SerializationException {

		try {
			int tagNo;
			// Start returns use tag 0 for version 1, unless version-1 choice tags are ignored, and
			// tag 1 otherwise.
			if (fcltuStartResponse.getVersion() == 1 && !ignoreVersion1ChoiceTags) {
				tagNo = 0;
			} else {
				tagNo = 1;
			}
			
			int sequenceLength = 0;
			sequenceLength += calculateSleCredentialsEncodedLength(fcltuStartResponse.getCredentials());

			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuStartResponse.getInvokeId());
			
			sequenceLength += calculateFcltuStartOpResultEncodedLength(fcltuStartResponse, encoding);
			
			int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false,
					tagNo, sequenceLength);

			byte[] encodedMessage = new byte[msgSize];
			int writtingMark = 0;

			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false,
					sequenceLength);

			writtingMark = encodeSleCredentials(encodedMessage, writtingMark, fcltuStartResponse.getCredentials());

			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, fcltuStartResponse.getInvokeId());

			writtingMark = encodeFcltuStartOpResult(encodedMessage, writtingMark, fcltuStartResponse, encoding);

			return encodedMessage;
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode FcltuStartResponse: ", e);
		}
	}

	public static SduFcltuStartResponse decodeFcltuStartReturn(ASN1Sequence sleMsg) throws ISP1DeserializationException {
		try {
			SduFcltuStartResponse fcltuStartResponse = new SduFcltuStartResponse();

			Enumeration<?> e = sleMsg.getObjects();
			Object obj = e.nextElement();
			
			fcltuStartResponse.setCredentials(decodeSleCredentials(obj));
	
			obj = e.nextElement();
			
			fcltuStartResponse.setInvokeId(decodeAsn1Integer(obj));
			
			obj = e.nextElement();
			DERTaggedObject fcltuStartResultTag = (DERTaggedObject) obj;
			// Result tag 0 carries the production times. Tag 1 carries a diagnostic, and the
			// fields that do not apply are cleared so that an earlier state cannot leak through.
			if (fcltuStartResultTag.getTagNo() == 0) {
				fcltuStartResponse.setSuccessful(true);
				fcltuStartResponse.setDiagnostic(null);
				
				ASN1Sequence resultSeq = (ASN1Sequence) fcltuStartResultTag.getObject();
				Enumeration<?> res = resultSeq.getObjects();
				Object obj1 = res.nextElement();
				
				fcltuStartResponse.setStartProductionTime(decodeSleTime(obj1));
				
				obj1 = res.nextElement();
				fcltuStartResponse.setStopProductionTime(decodeSleConditionalTime(obj1));
				
			} else if (fcltuStartResultTag.getTagNo() == 1) {
				fcltuStartResponse.setSuccessful(false);
				fcltuStartResponse.setStartProductionTime(null);
				fcltuStartResponse.setStopProductionTime(null);
				
				// The inner tag number is never checked. The encoder picks tag 1 below 100 and tag
				// 0 from 100 up, but both decode the same way here, through the raw content
				// octets.
				DERTaggedObject diagnosticTag = (DERTaggedObject) fcltuStartResultTag.getObject();
				DEROctetString diagnostic = (DEROctetString) diagnosticTag.getObject();
				
				if (diagnostic.getOctets().length > 4) {
					throw new ISP1DeserializationException("Unexpected Version length.");
				}
				// The octet string is read as a big number whose width is 8 bits per octet, so a
				// 2-octet diagnostic is read as 16 bits. More than 4 octets are rejected above
				// because the value has to fit an int.
				int d = ByteUtils.readInt(diagnostic.getOctets(), 0, 0, 8 * diagnostic.getOctets().length);
				
				FcltuStartRequestDiagnostic diag = FcltuStartRequestDiagnostic.get(d);
				if (diag == null) {
					throw new ISP1DeserializationException("Unknowned Number for Diagnostic.");
				}
				fcltuStartResponse.setDiagnostic(diag);
				
			} else {
				throw new ISP1DeserializationException("Unknowned Result Number.");
			}
			
			return fcltuStartResponse; 
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode FCLTU Start Response: ", e);
		}
	}
	
	private static int encodeFcltuStartOpResult(byte[] encodedMessage, 
			int writtingMark, 
			SduFcltuStartResponse fcltuStartResponse,
			CCSDSTimeCoding encoding) throws ISP1SerializationException {
		try {
			if (fcltuStartResponse.isSuccessful()) {
				int sequenceLength = 0;
				sequenceLength += calculateSleCCSDSTimeEncodedLength(fcltuStartResponse.getStartProductionTime(), 
						encoding);
				
				sequenceLength += calculateSleConditionalCCSDSTimeEncodedLength(fcltuStartResponse.getStopProductionTime(), 
						encoding);
				
				writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 0, false, sequenceLength);
				
				writtingMark = encodeSleCCSDSTime(encodedMessage, writtingMark, fcltuStartResponse.getStartProductionTime(), 
						encoding);
				
				writtingMark = encodeSleConditionalCCSDSTime(encodedMessage, writtingMark, 
						fcltuStartResponse.getStopProductionTime(), 
						encoding);
				
				
			} else {
				int diagnosticTag;
				// Diagnostic values below 100 go under inner tag 1 and values of 100 or more under
				// tag 0. This test must match the one in calculateFcltuStartOpResultEncodedLength,
				// or the header length written here will not match the bytes that follow.
				if (fcltuStartResponse.getDiagnostic().getValue() < 100) {
					diagnosticTag = 1;
				} else {
					diagnosticTag = 0;
				}
				
				int taggedObjectLength = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 
						diagnosticTag, 
						fcltuStartResponse.getDiagnostic().getValue());
				
				writtingMark = DEREncoder.encodeDERTaggedObjectExplicitHeader(encodedMessage, writtingMark, 1, taggedObjectLength);
				
				writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, 
						false, 
						diagnosticTag, 
						fcltuStartResponse.getDiagnostic().getValue());
			}
			
			return writtingMark;
				
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode FcltuStartOpResult: ", e);
		}
	}
	
	/**
	 * This returns the full tagged size, header included, of what encodeFcltuStartOpResult writes.
	 * It is added straight into the outer sequence length.
	 */
	private static int calculateFcltuStartOpResultEncodedLength(SduFcltuStartResponse fcltuStartResponse, 
			CCSDSTimeCoding encoding) throws ISP1SerializationException {
		try {
			if (fcltuStartResponse.isSuccessful()) {
				int sequenceLength = 0;
				sequenceLength += calculateSleCCSDSTimeEncodedLength(fcltuStartResponse.getStartProductionTime(),
						encoding);

				sequenceLength += calculateSleConditionalCCSDSTimeEncodedLength(fcltuStartResponse.getStopProductionTime(),
						encoding);

				return DEREncoder.calculateDERTaggedSequenceLength(false, 0, sequenceLength);
			} else {
				int diagnosticTag;
				if (fcltuStartResponse.getDiagnostic().getValue() < 100) {
					diagnosticTag = 1;
				} else {
					diagnosticTag = 0;
				}

				int taggedObjectLength = DEREncoder.calculateDERTaggedIntegerEncodedLength(false,
						diagnosticTag,
						fcltuStartResponse.getDiagnostic().getValue());

				// The outer tag 1 is explicit, so its length includes the inner tagged integer's
				// header as well as its value.
				return DEREncoder.calculateDERTaggedObjectEncodedLength(true, 1,
						taggedObjectLength);

			}

		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode FcltuStartOpResult: ", e);
		}
	}	
	



	// ************************
	// FCLTU Throw Event Return
	// ************************

	/**
	 * Encode an SLE-provider-to-user FCLTU Throw Event return.
	 * 
	 * @param fcltuThrowEventResponse the SDU to encode
	 * @param ignoreVersion1ChoiceTags flag indicating if the version 1 choice tags should not be used
	 * @return the encoded message
	 * @throws ISP1SerializationException when the encoding failed
	 */
	public static byte[] encodeFcltuThrowEventReturn(
			SduFcltuThrowEventResponse fcltuThrowEventResponse, boolean ignoreVersion1ChoiceTags)
			throws ISP1SerializationException {
		try {
			// operation tag depends on the version
			int tagNo;
			// Version 1 uses a different operation choice tag (8 instead of 9), unless the caller
			// asks to ignore version 1 tags.
			if ((fcltuThrowEventResponse.getVersion() == 1) && !ignoreVersion1ChoiceTags) {
				tagNo = 8;
			} else {
				tagNo = 9;
			}

			// evaluate message length
			int sequenceLength = 0;
			int taggedObjectLength = 0;
			int diagnosticTag = 0;

			// This length pass must add exactly the elements the writing pass emits, in the same
			// order. The array is allocated from this sum, so any mismatch leaves unused trailing
			// bytes or writes past the end.
			sequenceLength += calculateSleCredentialsEncodedLength(fcltuThrowEventResponse.getCredentials());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuThrowEventResponse.getInvokeId());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuThrowEventResponse.getEventInvocationId());

			// On failure getDiagnostic() must be non-null. A null here raises
			// NullPointerException, which is reported as an ISP1SerializationException.
			if (fcltuThrowEventResponse.isSuccessful()) {
				sequenceLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0); // implicit
			} else {// error
				// Diagnostic values below 100 go under context tag 1 and all others under tag 0,
				// e.g. 5 gives tag 1 and 100 gives tag 0. The same tag is reused when writing.
				if (fcltuThrowEventResponse.getDiagnostic().getValue() < 100) {
					diagnosticTag = 1;
				} else {
					diagnosticTag = 0;
				}
				// Kept separately because the explicit [1] header written later needs the inner
				// encoded length.
				taggedObjectLength = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, diagnosticTag,
						fcltuThrowEventResponse.getDiagnostic().getValue());
				sequenceLength += DEREncoder.calculateDERTaggedObjectEncodedLength(true, 1, taggedObjectLength);
			}

			// Total size is the outer implicit tag header plus sequenceLength.
			int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tagNo, sequenceLength);

			byte[] encodedMessage = new byte[msgSize];

			// Encoding
			int writtingMark = 0;

			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false, sequenceLength);
			writtingMark = encodeSleCredentials(encodedMessage, writtingMark, fcltuThrowEventResponse.getCredentials());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, fcltuThrowEventResponse.getInvokeId());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
					fcltuThrowEventResponse.getEventInvocationId());

			if (fcltuThrowEventResponse.isSuccessful()) {
				writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0); // successful result,
																										// implicit tag
			} else {// error
				// Explicit [1] wrapper header first, then the implicitly tagged integer. Reversing
				// them corrupts the diagnostic.
				writtingMark = DEREncoder.encodeDERTaggedObjectExplicitHeader(encodedMessage, writtingMark, 1,
						taggedObjectLength);
				writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, diagnosticTag,
						fcltuThrowEventResponse.getDiagnostic().getValue());
			}

			return encodedMessage;
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode FCLTUStopResponse: ", e);
		}
	}

	/**
	 * Decode an SLE-provider-to-user FCLTU Throw Event return.
	 * 
	 * @param sleMsg encoded message
	 * @return a Throw Event return SDU
	 * @throws ISP1DeserializationException when the decoding failed
	 */
	public static SduFcltuThrowEventResponse decodeFcltuThrowEventReturn(ASN1Sequence sleMsg)
			throws ISP1DeserializationException {
		try {
			SduFcltuThrowEventResponse response = new SduFcltuThrowEventResponse();

			// Elements are consumed positionally. A sequence with fewer elements fails with
			// NoSuchElementException, and extra trailing elements are ignored.
			Enumeration<?> e = sleMsg.getObjects();
			// credentials
			Object obj = e.nextElement();
			response.setCredentials(decodeSleCredentials(obj));
			// invoke id
			obj = e.nextElement();
			response.setInvokeId(decodeAsn1Integer(obj));
			// event invocation id
			obj = e.nextElement();
			response.setEventInvocationId(decodeAsn1Long(obj));
			// result
			obj = e.nextElement();
			response.setSuccessful(decodeSleResponseResult(obj));
			if (!response.isSuccessful()) {
				// The diagnostic is read from the same result element. An unknown number aborts
				// the decode instead of leaving the diagnostic null.
				FcltuThrowEventDiagnostic diag = FcltuThrowEventDiagnostic
						.get(decodeSleTaggedResponseDiagnostic(obj).intValue());
				if (diag == null) {
					throw new ISP1DeserializationException("Unknowned Number for Diagnostic.");
				}
				response.setDiagnostic(diag);
			} else {
				// Callers must check isSuccessful() before reading the diagnostic, which is null
				// on success.
				response.setDiagnostic(null);
			}

			return response;
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode RcfStartResponse: ", e);
		}
	}

	// *****************************
	// FCLTU Transfer Data
	// Return
	// *****************************

	/**
	 * Encode an SLE-provider-to-user FCLTU Transfer Data return.
	 * 
	 * @param fcltuTransferDataResponse the SDU to encode
	 * @param ignoreVersion1ChoiceTags flag indicating if the version 1 choice tags should not be used
	 * @return the encoded message
	 * @throws ISP1SerializationException when the encoding failed
	 */
	public static byte[] encodeFcltuTransferDataReturn(
			SduFcltuTransferDataResponse fcltuTransferDataResponse, boolean ignoreVersion1ChoiceTags)
			throws ISP1SerializationException {
		try {
			// operation tag depends on the version
			int tagNo;
			// Version 1 uses choice tag 2 for this return, otherwise 11.
			if ((fcltuTransferDataResponse.getVersion() == 1) && !ignoreVersion1ChoiceTags) {
				tagNo = 2;
			} else {
				tagNo = 11;
			}

			// evaluate message length
			int sequenceLength = 0;
			int taggedObjectLength = 0;
			int diagnosticTag = 0;

			sequenceLength += calculateSleCredentialsEncodedLength(fcltuTransferDataResponse.getCredentials());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuTransferDataResponse.getInvokeId());
			// The decoder reads this field back as a long, while the other integers are read as
			// int.
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuTransferDataResponse.getExpectedCltuId());
			sequenceLength += DEREncoder
					.calculateDERIntegerEncodedLength(fcltuTransferDataResponse.getCltuBufferAvailable());

			if (fcltuTransferDataResponse.isSuccessful()) {
				sequenceLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0); // implicit
			} else {// error
				if (fcltuTransferDataResponse.getDiagnostic().getValue() < 100) {
					diagnosticTag = 1;
				} else {
					diagnosticTag = 0;
				}
				taggedObjectLength = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, diagnosticTag,
						fcltuTransferDataResponse.getDiagnostic().getValue());
				// The same tag rule applies as for Throw Event: values below 100 use tag 1, others
				// tag 0.
				sequenceLength += DEREncoder.calculateDERTaggedObjectEncodedLength(true, 1, taggedObjectLength);
			}

			int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tagNo, sequenceLength);

			byte[] encodedMessage = new byte[msgSize];

			// Encoding
			int writtingMark = 0;

			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false,
					sequenceLength);
			writtingMark = encodeSleCredentials(encodedMessage, writtingMark,
					fcltuTransferDataResponse.getCredentials());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
					fcltuTransferDataResponse.getInvokeId());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
					fcltuTransferDataResponse.getExpectedCltuId());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
					fcltuTransferDataResponse.getCltuBufferAvailable());

			if (fcltuTransferDataResponse.isSuccessful()) {
				writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0); // successful result,
																										// implicit tag
			} else {// error
				writtingMark = DEREncoder.encodeDERTaggedObjectExplicitHeader(encodedMessage, writtingMark, 1,
						taggedObjectLength);
				writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, diagnosticTag,
						fcltuTransferDataResponse.getDiagnostic().getValue());
			}

			return encodedMessage;
		} catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode FcltuTransferDataResponse: ", e);
		}
	}

	/**
	 * Decode an SLE-provider-to-user FCLTU Transfer Data return.
	 * 
	 * @param sleMsg encoded message
	 * @return a Transfer Data return SDU
	 * @throws ISP1DeserializationException when the decoding failed
	 */
	public static SduFcltuTransferDataResponse decodeFcltuTransferDataReturn(ASN1Sequence sleMsg)
			throws ISP1DeserializationException {

		try {
			SduFcltuTransferDataResponse transferDataResponse = new SduFcltuTransferDataResponse();

			Enumeration<?> e = sleMsg.getObjects();
			// credentials
			Object obj = e.nextElement();
			transferDataResponse.setCredentials(decodeSleCredentials(obj));
			// invoke id
			obj = e.nextElement();
			transferDataResponse.setInvokeId(decodeAsn1Integer(obj));
			// expected cltu id
			obj = e.nextElement();
			transferDataResponse.setExpectedCltuId(decodeAsn1Long(obj));
			// CltuBufferAvailable
			obj = e.nextElement();
			transferDataResponse.setCltuBufferAvailable(decodeAsn1Long(obj));
			// result
			obj = e.nextElement();
			transferDataResponse.setSuccessful(decodeSleResponseResult(obj));
			if (!transferDataResponse.isSuccessful()) {
				FcltuTransferDataDiagnostic diag = FcltuTransferDataDiagnostic
						.get(decodeSleTaggedResponseDiagnostic(obj).intValue());
				if (diag == null) {
					throw new ISP1DeserializationException("Unknowned Number for Diagnostic.");
				}
				transferDataResponse.setDiagnostic(diag);
			} else {
				transferDataResponse.setDiagnostic(null);
			}

			return transferDataResponse;
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode Trasfer Data Response: ", e);
		}
	}

	/**
	 * Decode an SLE-provider-to-user FCLTU Get Parameter return.
	 * 
	 * @param sleMsg encoded message
	 * @return a Get parameter return SDU
	 * @throws ISP1DeserializationException when the decoding fails
	 */
	public static SduFcltuGetParameterResponse decodeFcltuGetParameterReturn(ASN1Sequence sleMsg)
			throws ISP1DeserializationException {

		try {
			SduFcltuGetParameterResponse fcltuGetResponse = new SduFcltuGetParameterResponse();

			Enumeration<?> e = sleMsg.getObjects();
			// credentials
			Object obj = e.nextElement();
			fcltuGetResponse.setCredentials(decodeSleCredentials(obj));
			// invoke id
			obj = e.nextElement();
			fcltuGetResponse.setInvokeId(decodeAsn1Integer(obj));
			// result
			obj = e.nextElement();
			// The result is a tagged choice. Tag 0 is success with a nested tagged parameter
			// sequence, and any other tag means a diagnostic.
			DERTaggedObject taggedObject = (DERTaggedObject) obj;
			if (taggedObject.getTagNo() == 0) { // success
				fcltuGetResponse.setSuccessful(true);
				// inner tagged parameter
				DERTaggedObject taggedObject1 = (DERTaggedObject) taggedObject.getObject();
				// parameter sequence
				ASN1Sequence seq = (ASN1Sequence) taggedObject1.getObject();
				// param name
				Enumeration<?> e2 = seq.getObjects();
				obj = e2.nextElement();
				// The parameter name is decoded first because it selects how the value element is
				// decoded. An unknown name aborts the decode.
				FcltuParamName paramName = FcltuParamName.get(decodeAsn1Integer(obj));
				if (paramName == null) {
					throw new ISP1DeserializationException("Unknowned Param Name.");
				}
				fcltuGetResponse.setParamName(paramName);
				// param value
				obj = e2.nextElement();
				// decode param according to param name
				if (paramName == FcltuParamName.CLCW_GLOBAL_VCID) { // CLCW Global Vcid (optional)
					ASN1Sequence gvcid = null;
					// An untagged sequence is taken as the GVCID directly, and clcwConfigRequired
					// is left untouched in that case. In the tagged form, tag 1 means never
					// configured; any other tag wraps the sequence and marks it configured.
					try {
						gvcid = (ASN1Sequence) obj;
					} catch (ClassCastException ex) {
                        DERTaggedObject taggedObject41 = (DERTaggedObject) obj;
                        if (taggedObject41.getTagNo() == 1) { // never configured
                            fcltuGetResponse.setClcwConfigRequired(false);
                        } else {
                            gvcid = (ASN1Sequence) taggedObject41.getObject();
                            fcltuGetResponse.setClcwConfigRequired(true);
                        }
					}
					if (gvcid != null) {
                        // read the params
                        Enumeration<?> gvcidEnum = gvcid.getObjects();
                        // SpaceCraft ID
                        fcltuGetResponse.setSpacecraftId(decodeAsn1Integer(gvcidEnum.nextElement()));
                        //transfer frame version number
                        fcltuGetResponse.setFrameVersion(decodeAsn1Integer(gvcidEnum.nextElement()));
                        // virtual channel, -1 when not tagged 1
                        DERTaggedObject taggedObject4 = (DERTaggedObject) gvcidEnum.nextElement();
                        // Only tag 1 carries a VcId, read from all its octets. Any other tag
                        // stores -1.
                        if (taggedObject4.getTagNo() == 1) { // VcID
                            DEROctetString val3 = (DEROctetString) taggedObject4.getObject();
                            fcltuGetResponse.setVcId(ByteUtils.readInt(val3.getOctets(), 0, 0, 8 * val3.getOctets().length));
                        } else {
                            fcltuGetResponse.setVcId(-1);
                        }
					}
				}
				// CLCW Physical Channel (optional)
				else if (paramName == FcltuParamName.CLCW_PHYSICAL_CHANNEL) {
					try {
						// The plain visible string is tried first. On the tagged form, tag 1
						// leaves clcwProdIf unset, and other tags carry UTF-8 octets.
						fcltuGetResponse.setClcwProdIf(decodeAsn1VisibleString(obj));
					} catch (ClassCastException ex) {
                        DERTaggedObject taggedObject41 = (DERTaggedObject) obj;
                        if (taggedObject41.getTagNo() == 1) { // never configured
                            fcltuGetResponse.setClcwConfigRequired(false);
                        }
                        else {
                            fcltuGetResponse.setClcwConfigRequired(true);
                            DEROctetString octetString = (DEROctetString) taggedObject41.getObject();
                            fcltuGetResponse.setClcwProdIf(ByteUtils.fromUTF8ByteArray(octetString.getOctets()));
                        }
					}
				}
				// Expected SLDU Identification
				else if (paramName == FcltuParamName.EXPECTED_SLDU_IDENTIFICATION) {
					fcltuGetResponse.setLongValue((decodeAsn1Long(obj)));
				}
				// Modulation Frequency
				else if (paramName == FcltuParamName.MODULATION_FREQUENCY) {
					fcltuGetResponse.setLongValue(decodeAsn1Long(obj));
				}
				// boolean
				else if ((paramName == FcltuParamName.BIT_LOCK_REQUIRED)
						|| (paramName == FcltuParamName.RF_AVAILABLE_REQUIRED)) {

					// An encoded 0 maps to true and any other value maps to false.
					if (decodeAsn1Integer(obj) == 0) {
						fcltuGetResponse.setBooleanValue(true);
					} else {
						fcltuGetResponse.setBooleanValue(false);
					}
				}
				// Reporting Cycle
				else if (paramName == FcltuParamName.REPORTING_CYCLE) {
					DERTaggedObject taggedObject3 = (DERTaggedObject) obj;
					// Tag 1 means on with a value in its octets. Any other tag means off and
					// leaves the value unset.
					if (taggedObject3.getTagNo() == 1) { // Reporting Cycle On
						fcltuGetResponse.setReportingCycleOn(true);
						DEROctetString val2 = (DEROctetString) taggedObject3.getObject();
						fcltuGetResponse.setValue(ByteUtils.readInt(val2.getOctets(), 0, 0, 8 * val2.getOctets().length));
					} else { // Reporting Cycle off
						fcltuGetResponse.setReportingCycleOn(false);
					}
				}
				// Default
				else {
					// All remaining parameters are read as a plain int.
					fcltuGetResponse.setValue(decodeAsn1Integer(obj));
				}
			} else { // Diagnostic
				fcltuGetResponse.setSuccessful(false);
				// The diagnostic is wrapped in two tag levels, the outer choice and an inner
				// tagged octet string.
				DERTaggedObject taggedObjectDiag = (DERTaggedObject) taggedObject.getObject();
				DEROctetString diag = (DEROctetString) taggedObjectDiag.getObject();

				// readInt fills an int, so more than 4 octets cannot be represented. For example,
				// 2 octets are read as 8 * 2 = 16 bits.
				if (diag.getOctets().length > 4) {
					throw new ISP1DeserializationException("Unexpected Version length.");
				}

				int i = ByteUtils.readInt(diag.getOctets(), 0, 0, 8 * diag.getOctets().length);

				// An unknown diagnostic value aborts the decode rather than returning a null
				// diagnostic.
				FcltuGetParamDiagnostic diagnostic = FcltuGetParamDiagnostic.get(i);
				if (diagnostic == null) {
					throw new ISP1DeserializationException("Unexpected Diagnostic Version.");
				}
				fcltuGetResponse.setDiagnostic(diagnostic);
			}

			return fcltuGetResponse;
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode FcltuGetParamReturn: ", e);
		}
	}

	/**
	 * Decode an SLE-provider-to-user RAF Get Parameter return.
	 * 
	 * @param sleMsg encoded message
	 * @return a Get parameter return SDU
	 * @throws ISP1DeserializationException when the decoding fails
	 */
	public static SduRafGetParameterResponse decodeRafGetParameterReturn(ASN1Sequence sleMsg)
			throws ISP1DeserializationException {

		try {
			SduRafGetParameterResponse rafGetResponse = new SduRafGetParameterResponse();

			Enumeration<?> e = sleMsg.getObjects();
			// credentials
			Object obj = e.nextElement();
			rafGetResponse.setCredentials(decodeSleCredentials(obj));
			// invoke id
			obj = e.nextElement();
			rafGetResponse.setInvokeId(decodeAsn1Integer(obj));
			// result
			obj = e.nextElement();
			DERTaggedObject taggedObject = (DERTaggedObject) obj;
			// Same layout as the FCLTU variant: tag 0 means success and any other tag carries a
			// diagnostic.
			if (taggedObject.getTagNo() == 0) { // success
				rafGetResponse.setSuccessful(true);
				// inner tagged parameter
				DERTaggedObject taggedObject1 = (DERTaggedObject) taggedObject.getObject();
				// parameter sequence
				ASN1Sequence seq = (ASN1Sequence) taggedObject1.getObject();
				// param name
				Enumeration<?> e2 = seq.getObjects();
				obj = e2.nextElement();
				// The name is decoded before the value because it selects the value decoding. An
				// unknown name aborts the decode.
				RafParamName paramName = RafParamName.get(decodeAsn1Integer(obj));
				if (paramName == null) {
					throw new ISP1DeserializationException("Unknowned Param Name.");
				}
				rafGetResponse.setParamName(paramName);
				// param value
				obj = e2.nextElement();
				// decode param according to param name
				if (paramName == RafParamName.LATENCY_LIMIT) { // Latency Limit
					DERTaggedObject taggedObject2 = (DERTaggedObject) obj;
					// Here tag 0 means online with a value, unlike reporting cycle, which uses tag
					// 1. Other tags mean offline and leave the value unset.
					if (taggedObject2.getTagNo() == 0) {// Online Mode
						rafGetResponse.setOnline(true);
						DEROctetString val = (DEROctetString) taggedObject2.getObject();
						rafGetResponse.setValue(ByteUtils.readInt(val.getOctets(), 0, 0, 8 * val.getOctets().length));

					} else { // Offline Mode
						rafGetResponse.setOnline(false);
					}

				} else if (paramName == RafParamName.REPORTING_CYCLE) { // Reporting Cycle
					DERTaggedObject taggedObject3 = (DERTaggedObject) obj;
					// Tag 1 means on with a value in its octets. Any other tag means off and
					// leaves the value unset.
					if (taggedObject3.getTagNo() == 1) { // Reporting Cycle On
						rafGetResponse.setReportingCycleOn(true);
						DEROctetString val2 = (DEROctetString) taggedObject3.getObject();
						rafGetResponse.setValue(ByteUtils.readInt(val2.getOctets(), 0, 0, 8 * val2.getOctets().length));

					} else { // Reporting Cycle off
						rafGetResponse.setReportingCycleOn(false);
					}
				} else if (paramName == RafParamName.PERMITTED_FRAME_QUALITY) {// Permitted Frame Quality
					ASN1Set permittedFrameQualitySet = (ASN1Set) obj;
					Enumeration<?> permittedFrameQualitySetEnum = permittedFrameQualitySet.getObjects();
					// HashSet collapses duplicate qualities, and an empty ASN.1 set yields an
					// empty set. A single unknown quality aborts the whole decode.
					Set<AllowedReturnFrameQuality> allowedFrameQualitySet = new HashSet<AllowedReturnFrameQuality>();
					while (permittedFrameQualitySetEnum.hasMoreElements()) {
						AllowedReturnFrameQuality frameQuality = AllowedReturnFrameQuality
								.get(decodeAsn1Integer(permittedFrameQualitySetEnum.nextElement()));
						if (frameQuality == null) {
							throw new ISP1DeserializationException("invalid Frame Quality Type");
						}
						allowedFrameQualitySet.add(frameQuality);
					}
					rafGetResponse.setPermittedFrameQualitySet(allowedFrameQualitySet);
				}
				// Default
				else {
					// All remaining parameters are read as a plain int.
					rafGetResponse.setValue(decodeAsn1Integer(obj));
				}

			} else { // Diagnostic
				rafGetResponse.setSuccessful(false);
				DERTaggedObject taggedObjectDiag = (DERTaggedObject) taggedObject.getObject();
				DEROctetString diag = (DEROctetString) taggedObjectDiag.getObject();

				// More than 4 octets do not fit the int produced by readInt.
				if (diag.getOctets().length > 4) {
					throw new ISP1DeserializationException("Unexpected Version length.");
				}

				int i = ByteUtils.readInt(diag.getOctets(), 0, 0, 8 * diag.getOctets().length);

				// An unknown diagnostic value aborts the decode rather than returning a null
				// diagnostic.
				RafGetParamDiagnostic diagnostic = RafGetParamDiagnostic.get(i);
				if (diagnostic == null) {
					throw new ISP1DeserializationException("Unexpected Diagnostic Version.");
				}
				rafGetResponse.setDiagnostic(diagnostic);
			}

			return rafGetResponse;
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode RafGetParamReturn: ", e);
		}

	}



	/**
	 * Expects a sequence of credentials, invoke id and a tagged result, in that order. Every
	 * failure is caught below and rethrown wrapped with this method's message, including the
	 * ISP1DeserializationException thrown inside and any cast or missing-element error.
	 */
	public static SduRcfGetParameterResponse decodeRcfGetParameterReturn(ASN1Sequence sleMsg) throws ISP1DeserializationException {
		try {
			SduRcfGetParameterResponse rcfGetResponse = new SduRcfGetParameterResponse();
			Enumeration<?> e = sleMsg.getObjects();
			Object obj = e.nextElement();
			rcfGetResponse.setCredentials(decodeSleCredentials(obj));
			obj = e.nextElement();
			rcfGetResponse.setInvokeId(decodeAsn1Integer(obj));
			obj = e.nextElement();
			DERTaggedObject taggedObject = (DERTaggedObject) obj;
			// Only tag 0 is a positive result; any other tag number is decoded as a negative
			// result with a diagnostic.
			if(taggedObject.getTagNo()==0) {
				//Successful result
				rcfGetResponse.setSuccessful(true);
				// The positive result is tagged twice; the inner tagged object holds the
				// (parameter name, value) sequence.
				DERTaggedObject taggedObject1 = (DERTaggedObject)taggedObject.getObject();
				ASN1Sequence seq = (ASN1Sequence)taggedObject1.getObject();
				Enumeration<?> e2 = seq.getObjects();
				Object obj2 = e2.nextElement();
				RcfParamName paramName = RcfParamName.get(decodeAsn1Integer(obj2));
				// An unknown parameter name aborts the decode, since the value's layout depends on
				// the name.
				if(paramName == null) {
					throw new ISP1DeserializationException("Unknowned Param Name.");
				} else {
					rcfGetResponse.setParamName(paramName);
				}
				obj2 = e2.nextElement();
				switch(paramName) {
				case LATENCY_LIMIT:
					DERTaggedObject taggedObject2 = (DERTaggedObject)obj2;
					// Tag 0 means online and carries the limit as octets. Any other tag sets
					// online false and leaves the value unset.
					if(taggedObject2.getTagNo() == 0) {
						rcfGetResponse.setOnline(true);
						DEROctetString val = (DEROctetString)taggedObject2.getObject();
						// The bit count passed is 8 times the octet count, so a 2-octet value
						// passes 16.
						rcfGetResponse.setValue(ByteUtils.readInt(val.getOctets(), 0, 0, 8*val.getOctets().length));
					} else {
						rcfGetResponse.setOnline(false);
					}
					break;
				case REPORTING_CYCLE:
					DERTaggedObject taggedObject3 = (DERTaggedObject)obj2;
					// Unlike the latency limit, tag 1 here means the cycle is on; any other tag
					// means off with no value.
					if(taggedObject3.getTagNo() == 1) {
						rcfGetResponse.setReportingCycleOn(true);
						DEROctetString val = (DEROctetString)taggedObject3.getObject();
						rcfGetResponse.setValue(ByteUtils.readInt(val.getOctets(), 0, 0, 8*val.getOctets().length));
					} else {
						rcfGetResponse.setReportingCycleOn(false);
					}
					break;
				case REQUESTED_GLOBAL_VCID:
				{
					DERTaggedObject taggedObject4 = (DERTaggedObject)obj2;
					// Tag 1 means no global VCID was requested. Any other tag holds a sequence of
					// spacecraft id, frame version and a tagged VC id.
					if(taggedObject4.getTagNo() == 1) {
						rcfGetResponse.setRequestedGlobalVcId(false);
					} else {
						rcfGetResponse.setRequestedGlobalVcId(true);
						ASN1Sequence gvcidSeq = (ASN1Sequence)taggedObject4.getObject();
						Enumeration<?> gvcidSeqEnum = gvcidSeq.getObjects();
						Object gvcidSeqObj = gvcidSeqEnum.nextElement();
						rcfGetResponse.setRequestedSpacecraftId(decodeAsn1Integer(gvcidSeqObj));
						gvcidSeqObj = gvcidSeqEnum.nextElement();
						rcfGetResponse.setRequestedFrameVersion(decodeAsn1Integer(gvcidSeqObj));
						
						gvcidSeqObj = gvcidSeqEnum.nextElement();
						DERTaggedObject vcIdTaggedObject = (DERTaggedObject) gvcidSeqObj;
						// A tag 0 VC choice has no number and is recorded as -1.
						if(vcIdTaggedObject.getTagNo() == 0) {
							rcfGetResponse.setRequestedVcId(-1);
						} else {
							DEROctetString vcIdOctet = (DEROctetString) vcIdTaggedObject.getObject();
							rcfGetResponse.setRequestedVcId(ByteUtils.readInt(vcIdOctet.getOctets(), 0, 0, 8*vcIdOctet.getOctets().length));
						}
					}
				}
				break;
				case PERMITTED_GLOBAL_VCID_SET:
				{
					Enumeration<?> gvcidSetEnum;
					// The set is accepted as either a SEQUENCE or a SET; anything else is
					// rejected.
					if(obj2 instanceof ASN1Sequence) {
						gvcidSetEnum = ((ASN1Sequence)obj2).getObjects();
					} else if(obj2 instanceof ASN1Set) {
						gvcidSetEnum = ((ASN1Set)obj2).getObjects();
					} else {
						throw new ISP1DeserializationException("Faile to decode Permitted Global VCID Set.");
					}
					List<MasterChannelCompositionImpl> mcs = new ArrayList<MasterChannelCompositionImpl>();
					
					while(gvcidSetEnum.hasMoreElements()) {
						MasterChannelCompositionImpl mc = new MasterChannelCompositionImpl();
						Object o = gvcidSetEnum.nextElement();
						ASN1Sequence gvcid = (ASN1Sequence)o;
						Enumeration<?> gvcidEnum = gvcid.getObjects();
						
						mc.setSpacecraftId(decodeAsn1Integer(gvcidEnum.nextElement()));
						mc.setFrameVersion(decodeAsn1Integer(gvcidEnum.nextElement()));
						Object o2 = gvcidEnum.nextElement();
						DERTaggedObject to = (DERTaggedObject)o2;
						// Tag 0 is recorded as -1. Otherwise the VC ids may come as a sequence, a
						// set or a single integer.
						if(to.getTagNo() == 0) {
							mc.addVCID(-1);
						} else {
							if(to.getObject() instanceof ASN1Sequence) {
								ASN1Sequence vcSeq = (ASN1Sequence)to.getObject();
								Enumeration<?> vcEnum = vcSeq.getObjects();
								while(vcEnum.hasMoreElements()) {
									mc.addVCID(decodeAsn1Integer(vcEnum.nextElement()));
								}
							} else if(to.getObject() instanceof ASN1Set) {
								ASN1Set vcSeq = (ASN1Set)to.getObject();
								Enumeration<?> vcEnum = vcSeq.getObjects();
								while(vcEnum.hasMoreElements()) {
									mc.addVCID(decodeAsn1Integer(vcEnum.nextElement()));
								}
							} else {
								DERInteger inte = (DERInteger) to.getObject();
								mc.addVCID(inte.getValue().intValue());
							}
						}
						// Entries with the same spacecraft id and frame version are folded into
						// the first one. For example, (10, 0, {1}) and (10, 0, {2}) become one
						// entry holding 1 and 2. A new entry is added only when nothing matched,
						// so the list never holds two entries with one key.
						boolean merged = false;
						for(MasterChannelCompositionImpl mci : mcs) {
							if(mci.getSpacecraftId() == mc.getSpacecraftId() && mci.getFrameVersion() ==mc.getFrameVersion()) {
								for(Integer i : mc.getVcIds())
									mci.addVCID(i);
								merged = true;
							}
						}
						if(!merged)
							mcs.add(mc);
					}
					// Copies into a list typed by the interface, as the setter requires.
					ArrayList<MasterChannelComposition> m = new ArrayList<MasterChannelComposition>();
					m.addAll(mcs);
					rcfGetResponse.setPermittedGlobalVCID(m);
					break;
				}
				// All other parameters are decoded as a plain integer.
				default:
					rcfGetResponse.setValue(decodeAsn1Integer(obj2));
					break;
				}
			}else {
				//Negative result
				rcfGetResponse.setSuccessful(false);
				DERTaggedObject taggedObjectDiag = (DERTaggedObject)taggedObject.getObject();
				DEROctetString diag = (DEROctetString)taggedObjectDiag.getObject();
				// More than 4 octets would exceed an int; 4 octets give the full 32 bits.
				if(diag.getOctets().length>4){
					throw new ISP1DeserializationException("Unexpected Version length.");
				}
				int i = ByteUtils.readInt(diag.getOctets(), 0, 0, 8*diag.getOctets().length);
				RcfGetParamDiagnostic diagnostic = RcfGetParamDiagnostic.get(i);
				// An unknown diagnostic code aborts the decode instead of setting a null
				// diagnostic.
				if(diagnostic==null){
					throw new ISP1DeserializationException("Unexpected Diagnostic Version.");
				}
				rcfGetResponse.setDiagnostic(diagnostic);
			}
			return rcfGetResponse;
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode RcfGetParamReturn: ", e);
		}
	}
	
	/**
	 * Same message layout and error wrapping as the RCF decoder, with extra ROCF parameters.
	 */
	public static SduRocfGetParameterResponse decodeRocfGetParameterReturn(ASN1Sequence sleMsg) throws ISP1DeserializationException {
		try {
			SduRocfGetParameterResponse rocfGetResponse = new SduRocfGetParameterResponse();
			Enumeration<?> e = sleMsg.getObjects();
			Object obj = e.nextElement();
			rocfGetResponse.setCredentials(decodeSleCredentials(obj));
			obj = e.nextElement();
			rocfGetResponse.setInvokeId(decodeAsn1Integer(obj));
			obj = e.nextElement();
			DERTaggedObject taggedObject = (DERTaggedObject) obj;
			if(taggedObject.getTagNo()==0) {
				//Successful result
				rocfGetResponse.setSuccessful(true);
				DERTaggedObject taggedObject1 = (DERTaggedObject)taggedObject.getObject();
				ASN1Sequence seq = (ASN1Sequence)taggedObject1.getObject();
				Enumeration<?> e2 = seq.getObjects();
				Object obj2 = e2.nextElement();
				RocfParamName paramName = RocfParamName.get(decodeAsn1Integer(obj2));
				if(paramName == null) {
					throw new ISP1DeserializationException("Unknowned Param Name.");
				} else {
					rocfGetResponse.setParamName(paramName);
				}
				obj2 = e2.nextElement();
				switch(paramName) {
				case LATENCY_LIMIT:
					DERTaggedObject taggedObject2 = (DERTaggedObject)obj2;
					if(taggedObject2.getTagNo() == 0) {
						rocfGetResponse.setOnline(true);
						DEROctetString val = (DEROctetString)taggedObject2.getObject();
						rocfGetResponse.setValue(ByteUtils.readInt(val.getOctets(), 0, 0, 8*val.getOctets().length));
					} else {
						rocfGetResponse.setOnline(false);
					}
					break;
				case REPORTING_CYCLE:
					DERTaggedObject taggedObject3 = (DERTaggedObject)obj2;
					if(taggedObject3.getTagNo() == 1) {
						rocfGetResponse.setReportingCycleOn(true);
						DEROctetString val = (DEROctetString)taggedObject3.getObject();
						rocfGetResponse.setValue(ByteUtils.readInt(val.getOctets(), 0, 0, 8*val.getOctets().length));
					} else {
						rocfGetResponse.setReportingCycleOn(false);
					}
					break;
				case REQUESTED_GLOBAL_VCID:
				{
					ASN1Sequence gvcidSeq = null;
					// Unlike RCF, an untagged GVCID sequence is accepted here and counts as
					// requested.
					if(obj2 instanceof DERTaggedObject) {
						DERTaggedObject taggedObject4 = (DERTaggedObject)obj2;
						if(taggedObject4.getTagNo() == 1) {
							rocfGetResponse.setRequestedGlobalVcId(false);
						} else {
							rocfGetResponse.setRequestedGlobalVcId(true);
							gvcidSeq = (ASN1Sequence)taggedObject4.getObject();
						}
					} else {
						rocfGetResponse.setRequestedGlobalVcId(true);
						gvcidSeq = (ASN1Sequence)obj2;
					}
					// When no GVCID was requested, the requested ids stay unset.
					if(gvcidSeq == null)
						break;
					Enumeration<?> gvcidSeqEnum = gvcidSeq.getObjects();
					Object gvcidSeqObj = gvcidSeqEnum.nextElement();
					rocfGetResponse.setRequestedSpacecraftId(decodeAsn1Integer(gvcidSeqObj));
					gvcidSeqObj = gvcidSeqEnum.nextElement();
					rocfGetResponse.setRequestedFrameVersion(decodeAsn1Integer(gvcidSeqObj));
					
					gvcidSeqObj = gvcidSeqEnum.nextElement();
					DERTaggedObject vcIdTaggedObject = (DERTaggedObject) gvcidSeqObj;
					if(vcIdTaggedObject.getTagNo() == 0) {
						rocfGetResponse.setRequestedVcId(-1);
					} else {
						DEROctetString vcIdOctet = (DEROctetString) vcIdTaggedObject.getObject();
						rocfGetResponse.setRequestedVcId(ByteUtils.readInt(vcIdOctet.getOctets(), 0, 0, 8*vcIdOctet.getOctets().length));
					}
				}
				break;
				case PERMITTED_GLOBAL_VCID_SET:
				{
					Enumeration<?> gvcidSetEnum;
					if(obj2 instanceof ASN1Sequence) {
						gvcidSetEnum = ((ASN1Sequence)obj2).getObjects();
					} else if(obj2 instanceof ASN1Set) {
						gvcidSetEnum = ((ASN1Set)obj2).getObjects();
					} else {
						throw new ISP1DeserializationException("Faile to decode Permitted Global VCID Set.");
					}
					List<MasterChannelCompositionImpl> mcs = new ArrayList<MasterChannelCompositionImpl>();
					
					while(gvcidSetEnum.hasMoreElements()) {
						MasterChannelCompositionImpl mc = new MasterChannelCompositionImpl();
						Object o = gvcidSetEnum.nextElement();
						ASN1Sequence gvcid = (ASN1Sequence)o;
						Enumeration<?> gvcidEnum = gvcid.getObjects();
						
						mc.setSpacecraftId(decodeAsn1Integer(gvcidEnum.nextElement()));
						mc.setFrameVersion(decodeAsn1Integer(gvcidEnum.nextElement()));
						Object o2 = gvcidEnum.nextElement();
						DERTaggedObject to = (DERTaggedObject)o2;
						if(to.getTagNo() == 0) {
							mc.addVCID(-1);
						} else {
							if(to.getObject() instanceof ASN1Sequence) {
								ASN1Sequence vcSeq = (ASN1Sequence)to.getObject();
								Enumeration<?> vcEnum = vcSeq.getObjects();
								while(vcEnum.hasMoreElements()) {
									mc.addVCID(decodeAsn1Integer(vcEnum.nextElement()));
								}
							} else if(to.getObject() instanceof ASN1Set) {
								ASN1Set vcSeq = (ASN1Set)to.getObject();
								Enumeration<?> vcEnum = vcSeq.getObjects();
								while(vcEnum.hasMoreElements()) {
									mc.addVCID(decodeAsn1Integer(vcEnum.nextElement()));
								}
							} else {
								DERInteger inte = (DERInteger) to.getObject();
								mc.addVCID(inte.getValue().intValue());
							}
						}
						boolean merged = false;
						for(MasterChannelCompositionImpl mci : mcs) {
							if(mci.getSpacecraftId() == mc.getSpacecraftId() && mci.getFrameVersion() ==mc.getFrameVersion()) {
								for(Integer i : mc.getVcIds())
									mci.addVCID(i);
								merged = true;
							}
						}
						if(!merged)
							mcs.add(mc);
					}
					ArrayList<MasterChannelComposition> m = new ArrayList<MasterChannelComposition>();
					m.addAll(mcs);
					rocfGetResponse.setPermittedGlobalVCID(m);
					break;
				}
				case PERMITTED_CONTROL_WORD_TYPE_SET:
				{
					// This set must be a SEQUENCE; a SET fails the cast. Any unknown control word
					// type aborts the whole decode.
					ASN1Sequence cwSet = (ASN1Sequence)obj2;
					Enumeration<?> cwSetEnum = cwSet.getObjects();
					List<ControlWordType> controlWordSet = new ArrayList<ControlWordType>();
					while(cwSetEnum.hasMoreElements()) {
						ControlWordType cwtype = ControlWordType.get(decodeAsn1Integer(cwSetEnum.nextElement()));
						if(cwtype == null) {
							throw new ISP1DeserializationException("invalid Control World Type");
						} else {
							controlWordSet.add(cwtype);
						}
					}
					rocfGetResponse.setPermittedControlWordTypeSet(controlWordSet);
					break;
				}
				case PERMITTED_TC_VCID_SET:
				{
					DERTaggedObject taggedTcVcid = (DERTaggedObject) obj2;
					// Only tag 1 carries VC ids, either as a sequence or as a single integer.
					// Other tags leave the TC VCID set unset.
					if(taggedTcVcid.getTagNo() == 1) {
						List<Integer> tcVcIdList = new ArrayList<Integer>();
						if(taggedTcVcid.getObject() instanceof ASN1Sequence) {
							ASN1Sequence tcVcidSet = (ASN1Sequence)taggedTcVcid.getObject();
							Enumeration<?> tcVcidSetEnum = tcVcidSet.getObjects();
							while(tcVcidSetEnum.hasMoreElements()) {
								tcVcIdList.add(decodeAsn1Integer(tcVcidSetEnum.nextElement()));
							}
						} else {
							DERInteger inte = (DERInteger) taggedTcVcid.getObject();
							tcVcIdList.add(inte.getValue().intValue());
						}
						rocfGetResponse.setPermittedTcVcIdSet(tcVcIdList);
					}
					break;
				}
				case PERMITTED_UPDATE_MODE_SET:
				{
					// This set must be a SEQUENCE. Any unknown update mode aborts the whole
					// decode.
					ASN1Sequence umSet = (ASN1Sequence)obj2;
					Enumeration<?> umSetEnum = umSet.getObjects();
					List<RocfUpdateMode> updateModeSet = new ArrayList<RocfUpdateMode>();
					while(umSetEnum.hasMoreElements()) {
						RocfUpdateMode um = RocfUpdateMode.get(decodeAsn1Integer(umSetEnum.nextElement()));
						if(um == null) {
							throw new ISP1DeserializationException("invalid Update Mode");
						} else {
							updateModeSet.add(um);
						}
					}
					rocfGetResponse.setPermittedUpdateModeSet(updateModeSet);
					break;
				}
				case REQUESTED_TC_VCID:
				{
					DERTaggedObject taggedReqTcVcid = (DERTaggedObject) obj2;
					// Tag 0 wraps another tagged choice: inner tag 0 gives -1, and otherwise the
					// number is read from its octets.
					if(taggedReqTcVcid.getTagNo() == 0) {
						try {
							DERTaggedObject taggedReq = (DERTaggedObject)taggedReqTcVcid.getObject();
							if(taggedReq.getTagNo() == 0) {
								rocfGetResponse.setRequestedTcVcId(-1);
							} else {
								DEROctetString val = (DEROctetString)taggedReq.getObject();
								rocfGetResponse.setRequestedTcVcId(ByteUtils.readInt(val.getOctets(), 0, 0, 8*val.getOctets().length));
							}
						}catch(ClassCastException s) {
							rocfGetResponse.setRequestedTcVcId(-1);
						}
					} else if(taggedReqTcVcid.getTagNo() == 1) {
						DEROctetString val = (DEROctetString)taggedReqTcVcid.getObject();
						if(val.getOctets().length > 0)
							rocfGetResponse.setRequestedTcVcId(ByteUtils.readInt(val.getOctets(), 0, 0, 8*val.getOctets().length));
					}
					break;
				}
				default:
					rocfGetResponse.setValue(decodeAsn1Integer(obj2));
					break;
				}
			}else {
				//Negative result
				rocfGetResponse.setSuccessful(false);
				DERTaggedObject taggedObjectDiag = (DERTaggedObject)taggedObject.getObject();
				DEROctetString diag = (DEROctetString)taggedObjectDiag.getObject();
				if(diag.getOctets().length>4){
					throw new ISP1DeserializationException("Unexpected Version length.");
				}
				int i = ByteUtils.readInt(diag.getOctets(), 0, 0, 8*diag.getOctets().length);
				RocfGetParamDiagnostic diagnostic = RocfGetParamDiagnostic.get(i);
				if(diagnostic==null){
					throw new ISP1DeserializationException("Unexpected Diagnostic Version.");
				}
				rocfGetResponse.setDiagnostic(diagnostic);
			}
			return rocfGetResponse;
		} catch (Exception e) {
			throw new ISP1DeserializationException("Failed to Decode RocfGetParamReturn: ", e);
		}
	}


	/**
	 * Encodes a RAF get-parameter return as a tagged sequence holding credentials, invoke id and
	 * result, in that order.
	 */
	public static byte[] encodeRafGetParameterReturn(
			SduRafGetParameterResponse rafGetParamResponse, boolean ignoreVersion1ChoiceTags) throws ISP1SerializationException {
		try {
			int tagNo;
			// Version 1 uses tag 5 for this return unless ignoreVersion1ChoiceTags is set; every
			// other case uses tag 7.
			if (rafGetParamResponse.getVersion() == 1 && !ignoreVersion1ChoiceTags)
				tagNo = 5;
			else
				tagNo = 7;

			// Each length summed here must match what the matching encode call below writes. If
			// the two passes differ, the writes either overrun the array or leave trailing zero
			// bytes.
			int sequenceLength = 0;
			sequenceLength += calculateSleCredentialsEncodedLength(rafGetParamResponse.getCredentials());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafGetParamResponse.getInvokeId());
			sequenceLength += calculateRafGetParamResultEncodedLength(rafGetParamResponse);

			// In DER, a tag below 31 with sequenceLength 100 needs one identifier byte and one
			// length byte, so msgSize is 102. At 200 the length takes two bytes (0x81 0xC8), so
			// msgSize is 203.
			int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tagNo, sequenceLength);

			byte[] encodedMessage = new byte[msgSize];
			int writtingMark = 0;
			// Each encoder writes at the given offset and returns the next free offset, so the
			// calls must stay in the same order as the length sum.
			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false, sequenceLength);
			writtingMark = encodeSleCredentials(encodedMessage, writtingMark, rafGetParamResponse.getCredentials());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, rafGetParamResponse.getInvokeId());
			writtingMark = encodeRafGetParamResult(encodedMessage, writtingMark, rafGetParamResponse);

			return encodedMessage; 
		}
		catch (Exception e) {
			// Any failure is rethrown with this prefix, including the unknown-parameter exception
			// raised while computing lengths.
			throw new ISP1SerializationException("Failed to Encode RafGetParamReturn: ", e);
		}
	}

	/**
	 * The RCF return always uses tag 7 and has no version-dependent tag.
	 */
	public static byte[] encodeRcfGetParameterReturn(SduRcfGetParameterResponse rcfGetParamResponse) throws ISP1SerializationException {
		try {
			int sequenceLength = 0;
			sequenceLength += calculateSleCredentialsEncodedLength(rcfGetParamResponse.getCredentials());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse.getInvokeId());
			sequenceLength += calculateRcfGetParamResultEncodedLength(rcfGetParamResponse);

			int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, 7, sequenceLength);

			byte[] encodedMessage = new byte[msgSize];
			int writtingMark = 0;
			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 7, false, sequenceLength);
			writtingMark = encodeSleCredentials(encodedMessage, writtingMark, rcfGetParamResponse.getCredentials());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, rcfGetParamResponse.getInvokeId());
			writtingMark = encodeRcfGetParamResult(encodedMessage, writtingMark, rcfGetParamResponse);

			return encodedMessage; 
		}
		catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode RcfGetParamReturn: ", e);
		}
	}
	
	/**
	 * The ROCF return always uses tag 7 and has no version-dependent tag.
	 */
	public static byte[] encodeRocfGetParameterReturn(SduRocfGetParameterResponse rocfGetParamResponse) throws ISP1SerializationException {
		try {
			int sequenceLength = 0;
			sequenceLength += calculateSleCredentialsEncodedLength(rocfGetParamResponse.getCredentials());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getInvokeId());
			sequenceLength += calculateRocfGetParamResultEncodedLength(rocfGetParamResponse);

			int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, 7, sequenceLength);

			byte[] encodedMessage = new byte[msgSize];
			int writtingMark = 0;
			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 7, false, sequenceLength);
			writtingMark = encodeSleCredentials(encodedMessage, writtingMark, rocfGetParamResponse.getCredentials());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, rocfGetParamResponse.getInvokeId());
			writtingMark = encodeRocfGetParamResult(encodedMessage, writtingMark, rocfGetParamResponse);

			return encodedMessage; 
		}
		catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode RocfGetParamReturn: ", e);
		}
	}
	 
	/**
	 * Encodes an FCLTU get-parameter return; the field order is the same as for RAF.
	 */
	public static byte[] encodeFcltuGetParameterReturn(
			SduFcltuGetParameterResponse fcltuGetParamResponse, boolean ignoreVersion1ChoiceTags) throws ISP1SerializationException {
		try {
			int tagNo;
			if (fcltuGetParamResponse.getVersion() == 1 && !ignoreVersion1ChoiceTags)
				tagNo = 7;
			else
				tagNo = 7;

			int sequenceLength = 0;
			sequenceLength += calculateSleCredentialsEncodedLength(fcltuGetParamResponse.getCredentials());
			sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getInvokeId());
			sequenceLength += calculateFcltuGetParamResultEncodedLength(fcltuGetParamResponse);

			int msgSize = DEREncoder.calculateDERTaggedSequenceLength(false, tagNo, sequenceLength);

			byte[] encodedMessage = new byte[msgSize];
			int writtingMark = 0;
			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tagNo, false, sequenceLength);
			writtingMark = encodeSleCredentials(encodedMessage, writtingMark, fcltuGetParamResponse.getCredentials());
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, fcltuGetParamResponse.getInvokeId());
			writtingMark = encodeFcltuGetParamResult(encodedMessage, writtingMark, fcltuGetParamResponse);

			return encodedMessage; 
		}
		catch (Exception e) {
			throw new ISP1SerializationException("Failed to Encode FcltuGetParamReturn: ", e);
		}
	}

	/**
	 * Returns the full encoded length of the FCLTU result choice: [1] wraps a diagnostic on
	 * failure, [0] wraps the parameter on success.
	 */
	private static int calculateFcltuGetParamResultEncodedLength(SduFcltuGetParameterResponse fcltuGetParamResponse) throws ISP1SerializationException {
		try {
			if (!fcltuGetParamResponse.isSuccessful()){
				int diagnosticTag;
				// Diagnostic values below 100 go under tag 1 and all others under tag 0, so the
				// value itself picks the choice branch.
				if (fcltuGetParamResponse.getDiagnostic().getValue() < 100)
					diagnosticTag = 1;
				else
					diagnosticTag = 0;
				int taggedObjectLength = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, diagnosticTag, fcltuGetParamResponse.getDiagnostic().getValue());
				return DEREncoder.calculateDERTaggedObjectEncodedLength(true, 1, taggedObjectLength);
			}
			else {
				int sequenceLength = 0;
				// The parameter name is always the first element, encoded as a plain integer
				// before the version-specific value.
				sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getParamName().getValue());
				int tag;
				// Versions up to 3 and versions above 3 use different context tag numbers for the
				// same parameter, so both tables must be kept in step with the encoder.
				if (fcltuGetParamResponse.getVersion() <= 3){
					switch (fcltuGetParamResponse.getParamName()){
					// The length is computed for the integer 0 whatever the response holds. In DER
					// that is 3 bytes: tag, length and one content byte. The writer must produce a
					// value of the same size.
					case BIT_LOCK_REQUIRED: tag = 0; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(0l); break; 
					case RF_AVAILABLE_REQUIRED: tag = 11; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(0l); break; 
					case REPORTING_CYCLE:
						tag = 9;  
						// When reporting is on, the cycle is a [1] integer; when it is off, it is
						// a [0] null.
						if (fcltuGetParamResponse.isReportingCycleOn())
							sequenceLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, fcltuGetParamResponse.getValue());
						else
							sequenceLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						break; 
					// These two parameters take their size from getLongValue, not getValue, so the
					// encoder must read the same getter.
					case EXPECTED_SLDU_IDENTIFICATION: tag = 1; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getLongValue()); break; 
					case MODULATION_FREQUENCY: tag = 6; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getLongValue()); break; 
					case EXPECTED_EVENT_INVOCATION_IDENTIFICATION: tag = 2; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case SUBCARRIER_TO_BIT_RATE_RATIO: tag = 3; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case DELIVERY_MODE: tag = 4; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case MAXIMUM_SLDU_LENGTH: tag = 5; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case MODULATION_INDEX: tag = 7; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break;  
					case PLOP_IN_EFFECT: tag = 8; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case RETURN_TIMEOUT_PERIOD: tag = 10; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					// An unknown name for this version makes the whole encoding fail rather than
					// emit a partial result.
					default: throw new ISP1SerializationException("Unexpected Param Name " + fcltuGetParamResponse.getParamName());
					}
				}
				else {
					switch (fcltuGetParamResponse.getParamName()){
					case BIT_LOCK_REQUIRED: tag = 1; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(0l); break; 
					case RF_AVAILABLE_REQUIRED: tag = 17; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(0l); break; 
					case REPORTING_CYCLE:
						tag = 15; 
						if (fcltuGetParamResponse.isReportingCycleOn())
							sequenceLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, fcltuGetParamResponse.getValue());
						else
							sequenceLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						break; 
					case CLCW_GLOBAL_VCID: 
						tag = 2; 
						// Before version 5 the CLCW configuration is always present as a plain
						// sequence. From version 5 it is a choice between [1] null and a
						// [0]-tagged sequence.
						if (fcltuGetParamResponse.getVersion() < 5) {
							int internalSeq = 0;
							internalSeq += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getSpacecraftId()); 
							internalSeq += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getFrameVersion()); 
							// A negative VC id means none is set and is encoded as a [0] null
							// instead of a [1] integer.
							if(fcltuGetParamResponse.getVcId() < 0) {
								internalSeq += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
							}
							else {
								internalSeq += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, fcltuGetParamResponse.getVcId());
							}
							sequenceLength += DEREncoder.calculateDERSequenceEncodedLength(internalSeq);
						}	
						else {
							// When no CLCW configuration is required, only a [1] null is sent and
							// no ids are encoded.
							if (!fcltuGetParamResponse.isClcwConfigRequired()) {
								sequenceLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
							}
							else {
								int internalSeq = 0;
								internalSeq += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getSpacecraftId()); 
								internalSeq += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getFrameVersion()); 
								if(fcltuGetParamResponse.getVcId() < 0) {
									internalSeq += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
								}
								else {
									internalSeq += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, fcltuGetParamResponse.getVcId());
								}
								sequenceLength += DEREncoder.calculateDERTaggedSequenceLength(false, 0, internalSeq);
							}
						}
						
						break; 
					case CLCW_PHYSICAL_CHANNEL: 
						tag = 3;
						// Same version split as above: before version 5 the interface name is a
						// bare VisibleString; later it is [1] null or a [0] VisibleString.
						if (fcltuGetParamResponse.getVersion() < 5) {
							sequenceLength += DEREncoder.calculateDERVisibleStringEncodedLength(fcltuGetParamResponse.getClcwProdIf());
						}
						else {
							if (!fcltuGetParamResponse.isClcwConfigRequired()) {
								sequenceLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
							}
							else {
								sequenceLength += DEREncoder.calculateDERTaggedVisibleStringEncodedLength(false, 0, fcltuGetParamResponse.getClcwProdIf());
							}
						}
						break; 
					case EXPECTED_SLDU_IDENTIFICATION: tag = 5; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getLongValue()); break; 
					case MODULATION_FREQUENCY: tag = 9; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getLongValue()); break; 
					case EXPECTED_EVENT_INVOCATION_IDENTIFICATION: tag = 6; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case SUBCARRIER_TO_BIT_RATE_RATIO: tag = 18; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case DELIVERY_MODE: tag = 4; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case MAXIMUM_SLDU_LENGTH: tag = 7; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case MODULATION_INDEX: tag = 10; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case PLOP_IN_EFFECT: tag = 13; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case RETURN_TIMEOUT_PERIOD: tag = 16; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case ACQUISITION_SEQUENCE_LENGTH: tag = 0; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case MINIMUM_DELAY_TIME: tag = 8; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case NOTIFICATION_MODE: tag = 11; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case PLOP1_IDLE_SEQUENCE_LENGTH: tag = 12; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case PROTOCOL_ABORT_MODE: tag = 14; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					case MIN_REPORT_CYCLE: tag = 19; sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue()); break; 
					default: throw new ISP1SerializationException("Unexpected Param Name " + fcltuGetParamResponse.getParamName());
					}
				}
				
				int paramLength = DEREncoder.calculateDERTaggedSequenceLength(false, tag, sequenceLength);
				// The constructed [0] wrapper marks the positive result, matching the [1] wrapper
				// used on failure.
				return DEREncoder.calculateDERTaggedObjectEncodedLength(true, 0, paramLength);
			}
		}
		catch (Exception e){
			throw new ISP1SerializationException("Failed to Encode FcltuGetParamResult: ", e);
		}
	}



	// DER-encodes an FCLTU get-parameter result; the tags and lengths depend on the
	// protocol version and on the parameter name.
	private static int encodeFcltuGetParamResult(byte[] encodedMessage, int writtingMark,
			SduFcltuGetParameterResponse fcltuGetParamResponse) throws ISP1SerializationException {

		try {
			

			// if error needed
			if(!fcltuGetParamResponse.isSuccessful()) {
				// Diagnostics below 100 are written under context tag 1 and all others under tag
				// 0. The same tagNumber feeds both the length and the write, so they agree.
				int tagNumber = fcltuGetParamResponse.getDiagnostic().getValue()<100 ? 1:0;
				int tagLength=DEREncoder.calculateDERTaggedIntegerEncodedLength(false, tagNumber, fcltuGetParamResponse.getDiagnostic().getValue());
				
				// The explicit [1] header needs the full encoded length of the inner tagged
				// integer, so that length is computed before anything is written.
				writtingMark = DEREncoder.encodeDERTaggedObjectExplicitHeader(encodedMessage, writtingMark, 1, tagLength);
				// tagged integer
				writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, tagNumber, fcltuGetParamResponse.getDiagnostic().getValue());	
			}else {
				// Contents length of the per-parameter tagged sequence. Each item counted here
				// must be written below in the same order and form, because the headers carrying
				// this length are written before the contents.
				int positiveContentLength=0;
				// parameter name
				positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getParamName().getValue());
			
				int objTag;
				// Version 4 and above use this tag table. The table for older versions numbers the
				// same parameters differently, so a tag cannot be moved between tables.
				if(!(fcltuGetParamResponse.getVersion()<4)) {
					switch (fcltuGetParamResponse.getParamName()) {
					case BIT_LOCK_REQUIRED:
						objTag = 1;
						// Counted with 0, while the value written is 0 or 1. Both take one DER
						// content byte, so the length is the same.
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(0L);

						break;
					case RF_AVAILABLE_REQUIRED:
						objTag = 17;
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(0L);
						break;
					case REPORTING_CYCLE:
						objTag = 15;
						if (fcltuGetParamResponse.isReportingCycleOn())
							positiveContentLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, fcltuGetParamResponse.getValue());
						else
							positiveContentLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						break;
					case CLCW_GLOBAL_VCID:
						objTag=2;
						// Version 4 sends a plain SEQUENCE of spacecraft id, frame version and VC
						// id. Version 5 and above send a choice: a NULL tagged [1] when no CLCW
						// configuration is required, otherwise the same three fields as a sequence
						// tagged [0].
						if(fcltuGetParamResponse.getVersion()<5) {
							int internalSeqContLength=0;
							internalSeqContLength+=DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getSpacecraftId());
							internalSeqContLength+=DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getFrameVersion());
							// A negative VC id is sent as a NULL tagged [0] instead of an integer
							// tagged [1]. The write pass makes the same choice, so the lengths
							// match.
							if (fcltuGetParamResponse.getVcId() < 0) internalSeqContLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
							else internalSeqContLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1,fcltuGetParamResponse.getVcId());
							positiveContentLength+=DEREncoder.calculateDERSequenceEncodedLength(internalSeqContLength);
						}else {
							if (!fcltuGetParamResponse.isClcwConfigRequired()) {
								positiveContentLength+=DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
							}else {
								// sequence contents length
								int internalSeqContLength=0;
								internalSeqContLength+=DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getSpacecraftId());
								internalSeqContLength+=DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getFrameVersion());
								if (fcltuGetParamResponse.getVcId() < 0) internalSeqContLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
								else internalSeqContLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1,fcltuGetParamResponse.getVcId());
								positiveContentLength+=DEREncoder.calculateDERTaggedSequenceLength(false, 0, internalSeqContLength);
							}
						}						
						break;
					case CLCW_PHYSICAL_CHANNEL:
						objTag=3;
						// This uses the same version split as the global VCID: a plain
						// VisibleString up to version 4, then either a NULL tagged [1] or a
						// VisibleString tagged [0].
						if(fcltuGetParamResponse.getVersion()<5) {
							positiveContentLength+=DEREncoder.calculateDERVisibleStringEncodedLength(fcltuGetParamResponse.getClcwProdIf());
						}else {
							if(!fcltuGetParamResponse.isClcwConfigRequired()) {
								positiveContentLength+=DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
							}else {
								positiveContentLength+=DEREncoder.calculateDERTaggedVisibleStringEncodedLength(false, 0, fcltuGetParamResponse.getClcwProdIf());
							}
						}
						break;
					case EXPECTED_SLDU_IDENTIFICATION:
						objTag = 5;
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getLongValue());
						break;
					case MODULATION_FREQUENCY:
						objTag = 9;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getLongValue());
						break;
					case EXPECTED_EVENT_INVOCATION_IDENTIFICATION:
						objTag = 6;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());
						break;
					case SUBCARRIER_TO_BIT_RATE_RATIO:						
						objTag = 18;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());						
						break;
					case DELIVERY_MODE:						
						objTag = 4;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());						
						break;
					case MAXIMUM_SLDU_LENGTH:						
						objTag = 7;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());						
						break;
					case MODULATION_INDEX:						
						objTag = 10;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());						
						break;
					case PLOP_IN_EFFECT:
						objTag = 13;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());						
						break;
					case RETURN_TIMEOUT_PERIOD:
						objTag = 16;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());						
						break;
					case ACQUISITION_SEQUENCE_LENGTH:
						objTag=0;
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());
						break;
					case MINIMUM_DELAY_TIME:
						objTag=8;
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());
						break;
					case NOTIFICATION_MODE:
						objTag=11;
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());
						break;
					case PLOP1_IDLE_SEQUENCE_LENGTH:
						objTag=12;
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());
						break;
					case PROTOCOL_ABORT_MODE:
						objTag=14;
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());
						break;
					case MIN_REPORT_CYCLE:
						objTag=19;
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());
						break;

					// Any parameter name not in this table stops the encoding before any byte is
					// written for the positive result.
					default:
						throw new ISP1SerializationException("Unexpected Param Name " + fcltuGetParamResponse.getParamName());
					}
				}else {
					// For versions below 4, CLCW_GLOBAL_VCID, CLCW_PHYSICAL_CHANNEL and the
					// parameters tagged 0, 8, 11, 12, 14 and 19 in the newer table all reach the
					// default branch and throw.
					switch (fcltuGetParamResponse.getParamName()) {
					case BIT_LOCK_REQUIRED:
						objTag = 0;
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(0L);

						break;
					case RF_AVAILABLE_REQUIRED:
						objTag = 11;
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(0L);
						break;
					case REPORTING_CYCLE:
						objTag = 9;
						if (fcltuGetParamResponse.isReportingCycleOn())
							positiveContentLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, fcltuGetParamResponse.getValue());
						else
							positiveContentLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						break;
					case EXPECTED_SLDU_IDENTIFICATION:
						objTag = 1;
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getLongValue());
						break;
					case MODULATION_FREQUENCY:
						objTag = 6;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getLongValue());
						break;
					case EXPECTED_EVENT_INVOCATION_IDENTIFICATION:
						objTag = 2;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());
						break;
					case SUBCARRIER_TO_BIT_RATE_RATIO:						
						objTag = 3;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());						
						break;
					case DELIVERY_MODE:						
						objTag = 4;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());						
						break;
					case MAXIMUM_SLDU_LENGTH:						
						objTag = 5;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());						
						break;
					case MODULATION_INDEX:						
						objTag = 7;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());						
						break;
					case PLOP_IN_EFFECT:
						objTag = 8;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());						
						break;
					case RETURN_TIMEOUT_PERIOD:
						objTag = 10;						
						positiveContentLength += DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getValue());						
						break;

					default:
						throw new ISP1SerializationException("Unexpected Param Name " + fcltuGetParamResponse.getParamName());
					}
				}
				
				// Packing Explicit Positive tagged object
				writtingMark = DEREncoder.encodeDERTaggedObjectExplicitHeader(encodedMessage, writtingMark, 0, DEREncoder.calculateDERTaggedSequenceLength(false, objTag, positiveContentLength));
				// writting object SEQUENCE HEADER
				writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, objTag, false, positiveContentLength);
				// The parameter name is the first item in the sequence, matching the first item
				// counted in positiveContentLength.
				writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, fcltuGetParamResponse.getParamName().getValue());			
				
				// There is no version check here. Below version 4, any parameter without a tag in
				// the old table has already thrown in the length pass, so only parameters present
				// in that table get here.
				switch (fcltuGetParamResponse.getParamName()) {
					case BIT_LOCK_REQUIRED:
					case RF_AVAILABLE_REQUIRED:
						// a set flag is sent as 0, a cleared one as 1
						if (fcltuGetParamResponse.isBooleanValue()) {
							writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, 0L);
						} else {
							writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, 1L);
						}
						break;
					case CLCW_GLOBAL_VCID:
						// Packing contents
						if(fcltuGetParamResponse.getVersion()<5) {
							// This repeats the length computation from the length pass, because
							// the SEQUENCE header must carry its contents length before the items
							// are written.
							int internalSeqContLength=0;
							internalSeqContLength+=DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getSpacecraftId());
							internalSeqContLength+=DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getFrameVersion());
							if (fcltuGetParamResponse.getVcId() < 0) internalSeqContLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
							else internalSeqContLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1,fcltuGetParamResponse.getVcId());
							writtingMark=DEREncoder.encodeDERSequenceHeader(encodedMessage, writtingMark, internalSeqContLength);
							writtingMark=DEREncoder.encodeDERInteger(encodedMessage, writtingMark, fcltuGetParamResponse.getSpacecraftId());
							writtingMark=DEREncoder.encodeDERInteger(encodedMessage, writtingMark, fcltuGetParamResponse.getFrameVersion());
							if (fcltuGetParamResponse.getVcId() < 0) writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
							else writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, 1,fcltuGetParamResponse.getVcId());
						}else {
							if (!fcltuGetParamResponse.isClcwConfigRequired()) {
								// With no CLCW configuration, only the NULL tagged [1] is written.
								// No spacecraft, frame version or VC id goes out.
								writtingMark=DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 1);
							}else {
								// encode seq contents
								int internalSeqContLength=0;
								internalSeqContLength+=DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getSpacecraftId());
								internalSeqContLength+=DEREncoder.calculateDERIntegerEncodedLength(fcltuGetParamResponse.getFrameVersion());
								if (fcltuGetParamResponse.getVcId() < 0) internalSeqContLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
								else internalSeqContLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1,fcltuGetParamResponse.getVcId());
								// Implicitly tagged [0] here, while version 4 writes a universal
								// SEQUENCE header. This must match the choice made in the length
								// pass.
								writtingMark=DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 0, false, internalSeqContLength);
								writtingMark=DEREncoder.encodeDERInteger(encodedMessage, writtingMark, fcltuGetParamResponse.getSpacecraftId());
								writtingMark=DEREncoder.encodeDERInteger(encodedMessage, writtingMark, fcltuGetParamResponse.getFrameVersion());
								if (fcltuGetParamResponse.getVcId() < 0) writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
								else writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, 1,fcltuGetParamResponse.getVcId());
							}
						}
						break;
					case CLCW_PHYSICAL_CHANNEL:
						if(fcltuGetParamResponse.getVersion()<5) {
							writtingMark=DEREncoder.encodeDERVisibleString(encodedMessage, writtingMark, fcltuGetParamResponse.getClcwProdIf());
						}else {
							if(!fcltuGetParamResponse.isClcwConfigRequired()) {
								writtingMark=DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 1);
							}else {
								writtingMark=DEREncoder.encodeDERTaggedVisibleString(encodedMessage, writtingMark, false, 0, fcltuGetParamResponse.getClcwProdIf());
							}
						}
						break;
					case REPORTING_CYCLE:
						if (fcltuGetParamResponse.isReportingCycleOn()) {
							// on : tagged value
							writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, 1, fcltuGetParamResponse.getValue());
						} else {
							// off : null
							writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
						}
						break;
					case EXPECTED_SLDU_IDENTIFICATION:
						if(fcltuGetParamResponse.getLongValue()<0L) writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, 0L);
						else writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, fcltuGetParamResponse.getLongValue());
						break;
					case MODULATION_FREQUENCY:
						writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, fcltuGetParamResponse.getLongValue());
						break;
					case EXPECTED_EVENT_INVOCATION_IDENTIFICATION:
					case SUBCARRIER_TO_BIT_RATE_RATIO:
					case DELIVERY_MODE:
					case MAXIMUM_SLDU_LENGTH:
					case MODULATION_INDEX:
					case PLOP_IN_EFFECT:
					case RETURN_TIMEOUT_PERIOD:
					case ACQUISITION_SEQUENCE_LENGTH:
					case MINIMUM_DELAY_TIME:
					case NOTIFICATION_MODE:
					case PLOP1_IDLE_SEQUENCE_LENGTH:
					case PROTOCOL_ABORT_MODE:
					case MIN_REPORT_CYCLE:
						writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, fcltuGetParamResponse.getValue());						
						break;
					
					default:
						throw new ISP1SerializationException("Unexpected Param Name " + fcltuGetParamResponse.getParamName());
				}				
			}	
			
		} catch (Exception e) {
			// Every failure is rethrown wrapped in a new ISP1SerializationException with the
			// original as cause, including the unexpected-parameter exceptions thrown inside the
			// try.
			throw new ISP1SerializationException("Failed to Encode FcltuGetParamResult: ", e);
		}
		// The mark has been advanced by every encode call, so it now points just past the last
		// byte written.
		return writtingMark;
	}


	/**
	 * Writes the GET PARAMETER result into encodedMessage starting at writtingMark and returns the
	 * index just past the last byte written. The buffer must already have room for what
	 * calculateRafGetParamResultEncodedLength reports, and both methods must choose the same tags
	 * and branches, or the computed length and the written bytes will differ.
	 */
	private static int encodeRafGetParamResult(byte[] encodedMessage, int writtingMark, SduRafGetParameterResponse rafGetParamResponse) throws ISP1SerializationException {
        try{
        // if failure
        if(!rafGetParamResponse.isSuccessful()){
        	// Diagnostic values below 100 are tagged [1] and all others [0]. For example, 99 gives
        	// tag 1 and 100 gives tag 0. The length calculators repeat this split and must stay in
        	// step with it.
        	int diagnosticTag = rafGetParamResponse.getDiagnostic().getValue()<100? 1 : 0;
        	int taggedObjectLength = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, diagnosticTag, rafGetParamResponse.getDiagnostic().getValue());
        	writtingMark = DEREncoder.encodeDERTaggedObjectExplicitHeader(encodedMessage, writtingMark, 1, taggedObjectLength);
        	writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, diagnosticTag, rafGetParamResponse.getDiagnostic().getValue());
        }
        else{
        	int sequenceLength = 0;
        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafGetParamResponse.getParamName().getValue());
        	int tag;
        	
        	// This first switch only adds up content sizes, because each DER header carries its
        	// length before the content. The second switch writes the same cases, so a case or tag
        	// changed in one must be changed in the other.
        	switch (rafGetParamResponse.getParamName()) {
			case BUFFER_SIZE :
	        	tag = 0;
	        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafGetParamResponse.getValue());
				break;
			case DELIVERY_MODE:
	        	tag = 1;
	        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafGetParamResponse.getValue());
				break;
			case LATENCY_LIMIT:
	        	tag = 2;
				// When online, the latency value is written as an integer tagged [0]; when
				// offline, a null tagged [1] is written instead.
				if(rafGetParamResponse.isOnline()){
					sequenceLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 0, rafGetParamResponse.getValue());	
				}else{
					sequenceLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
				}
				break;
			case REPORTING_CYCLE:
	        	tag = 3;
				// The tag numbers are reversed from the latency case: an active reporting cycle is
				// an integer tagged [1], and an inactive one is a null tagged [0].
				if(rafGetParamResponse.isReportingCycleOn()){
					sequenceLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, rafGetParamResponse.getValue());	
				}else{
					sequenceLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
				}
				break;
			case REQUESTED_FRAME_QUALITY:
	        	tag = 4;
	        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafGetParamResponse.getValue());
				break;
			case RETURN_TIMEOUT_PERIOD:
	        	tag = 5;
	        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafGetParamResponse.getValue());
				break;
			case PERMITTED_FRAME_QUALITY:
	        	tag = 6;
	        	
	        	int internalSeq2 = 0;
	        	for(AllowedReturnFrameQuality type : rafGetParamResponse.getPermittedFrameQualitySet()){
	        		internalSeq2 += DEREncoder.calculateDERIntegerEncodedLength(type.getValue());
	        	}
	        	sequenceLength += DEREncoder.calculateDERSetEncodedLength(internalSeq2);
				break;
			case MIN_REPORT_CYCLE:
	        	tag = 7;
	        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafGetParamResponse.getValue());
				break;	
			default:
				  throw new ISP1SerializationException("Unexpected Param Name "+rafGetParamResponse.getParamName());
			}
        	
        	// paramLength is the full size of the implicitly tagged sequence, header included. It
        	// becomes the content length of the explicit [0] wrapper.
        	int paramLength = DEREncoder.calculateDERTaggedSequenceLength(false, tag, sequenceLength);
        	// ParamName and Value sequence
        	writtingMark = DEREncoder.encodeDERTaggedObjectExplicitHeader(encodedMessage, writtingMark, 0, paramLength);

        	writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, tag, false, sequenceLength);
        	
        	// ParamaName
        	writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, rafGetParamResponse.getParamName().getValue());
        	// ParamValue
        	switch (rafGetParamResponse.getParamName()) {
			case BUFFER_SIZE :
			case DELIVERY_MODE:
			case REQUESTED_FRAME_QUALITY:
			case RETURN_TIMEOUT_PERIOD:
			case MIN_REPORT_CYCLE:
	        	writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, rafGetParamResponse.getValue());
				break;
			case LATENCY_LIMIT:
		    	if(rafGetParamResponse.isOnline()){
		    		writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, 0, rafGetParamResponse.getValue());	
		    	}else{
		    		writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 1);
		    	}
				break;
			case REPORTING_CYCLE:
		    	if(rafGetParamResponse.isReportingCycleOn()){
		    		writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, 1, rafGetParamResponse.getValue());	
		    	}else{
		    		writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
		    	}
				break;
			case PERMITTED_FRAME_QUALITY:
				
	        	int internalSeq2 = 0;
	        	for(AllowedReturnFrameQuality type : rafGetParamResponse.getPermittedFrameQualitySet()){
	        		internalSeq2 += DEREncoder.calculateDERIntegerEncodedLength(type.getValue());
	        	}
	        	// The set content length has to be summed again here, because the length total
	        	// from the first switch was local to that case.
	        	writtingMark = DEREncoder.encodeDERSetHeader(encodedMessage, writtingMark, internalSeq2);
	        	for(AllowedReturnFrameQuality type : rafGetParamResponse.getPermittedFrameQualitySet()){
	        		writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, type.getValue());
	        	}
				break;	
			default:
				  throw new ISP1SerializationException("Unexpected Param Name "+rafGetParamResponse.getParamName());
			}
        }
        
            
        } catch (Exception e) {
            // Every failure, including the unknown-name exception thrown inside this block, is
            // rethrown wrapped in an outer ISP1SerializationException.
            throw new ISP1SerializationException("Failed to Encode RafGetParamResult: ", e);
        }        
        return writtingMark;
	}	
	
	/**
	 * Returns the total encoded size of the RAF result, including the outer explicit [1] or [0]
	 * header. This is the size encodeRafGetParamResult will write.
	 */
	private static int calculateRafGetParamResultEncodedLength(SduRafGetParameterResponse rafGetParamResponse) throws ISP1SerializationException{
        try{
        int linkLength = 0;
        // if failure
        if(!rafGetParamResponse.isSuccessful()){
            // [1] explicit, holding the tagged diagnostic
        	int diagnosticTag = rafGetParamResponse.getDiagnostic().getValue()<100? 1 : 0;
        	int taggedObjectLength = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, diagnosticTag, rafGetParamResponse.getDiagnostic().getValue());
        	// Passing true makes the returned length include the outer explicit header around the
        	// diagnostic.
        	linkLength += DEREncoder.calculateDERTaggedObjectEncodedLength(true, 1, taggedObjectLength);
        }
        else{
        	int sequenceLength = 0;
        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafGetParamResponse.getParamName().getValue());
        	int tag;
        	
        	switch (rafGetParamResponse.getParamName()) {
			case BUFFER_SIZE :
	        	tag = 0;
	        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafGetParamResponse.getValue());
				break;
			case DELIVERY_MODE:
	        	tag = 1;
	        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafGetParamResponse.getValue());
				break;
			case LATENCY_LIMIT:
	        	tag = 2;
				if(rafGetParamResponse.isOnline()){
					sequenceLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 0, rafGetParamResponse.getValue());	
				}else{
					sequenceLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
				}
				break;
			case REPORTING_CYCLE:
	        	tag = 3;
				if(rafGetParamResponse.isReportingCycleOn()){
					sequenceLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, rafGetParamResponse.getValue());	
				}else{
					sequenceLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
				}
				break;
			case REQUESTED_FRAME_QUALITY:
	        	tag = 4;
	        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafGetParamResponse.getValue());
				break;
			case RETURN_TIMEOUT_PERIOD:
	        	tag = 5;
	        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafGetParamResponse.getValue());
				break;
			case PERMITTED_FRAME_QUALITY:
	        	tag = 6;
	        	
	        	int internalSeq2 = 0;
	        	for(AllowedReturnFrameQuality type : rafGetParamResponse.getPermittedFrameQualitySet()){
	        		internalSeq2 += DEREncoder.calculateDERIntegerEncodedLength(type.getValue());
	        	}
	        	sequenceLength += DEREncoder.calculateDERSetEncodedLength(internalSeq2);
				break;
			case MIN_REPORT_CYCLE:
	        	tag = 7;
	        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rafGetParamResponse.getValue());
				break;	
			default:
				  throw new ISP1SerializationException("Unexpected Param Name "+rafGetParamResponse.getParamName());
			}
        	
        	int paramLength = DEREncoder.calculateDERTaggedSequenceLength(false, tag, sequenceLength);
        	
        	linkLength+= DEREncoder.calculateDERTaggedObjectEncodedLength(true, 0, paramLength);
        }
        
            
        return linkLength;        
        } catch (Exception e) {
            throw new ISP1SerializationException("Failed to Encode RafGetParamResult: ", e);
        }        
	}

	/**
	 * Returns the total encoded size of an RCF GET PARAMETER result. Tag numbers here do not
	 * follow the RAF layout: REPORTING_CYCLE is [4], PERMITTED_GLOBAL_VCID_SET is [3], and
	 * RETURN_TIMEOUT_PERIOD is [6].
	 */
	private static int calculateRcfGetParamResultEncodedLength(SduRcfGetParameterResponse rcfGetParamResponse) throws ISP1SerializationException{
        try{
        int linkLength = 0;
        // if failure
        if(!rcfGetParamResponse.isSuccessful()){
            // [1] explicit, holding the tagged diagnostic
        	int diagnosticTag = rcfGetParamResponse.getDiagnostic().getValue()<100? 1 : 0;
        	int taggedObjectLength = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, diagnosticTag, rcfGetParamResponse.getDiagnostic().getValue());
        	linkLength += DEREncoder.calculateDERTaggedObjectEncodedLength(true, 1, taggedObjectLength);
        }
        else{
        	int sequenceLength = 0;
        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse.getParamName().getValue());
        	int tag;

        	switch (rcfGetParamResponse.getParamName()) {
			case BUFFER_SIZE :
	        	tag = 0;
	        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse.getValue());
				break;
			case DELIVERY_MODE:
	        	tag = 1;
	        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse.getValue());
				break;
			case LATENCY_LIMIT:
	        	tag = 2;
				if(rcfGetParamResponse.isOnline()){
					sequenceLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 0, rcfGetParamResponse.getValue());	
				}else{
					sequenceLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
				}
				break;
			case REPORTING_CYCLE:
	        	tag = 4;
				if(rcfGetParamResponse.isReportingCycleOn()){
					sequenceLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, rcfGetParamResponse.getValue());	
				}else{
					sequenceLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
				}
				break;
			case RETURN_TIMEOUT_PERIOD:
	        	tag = 6;
	        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse.getValue());
				break;
			case PERMITTED_GLOBAL_VCID_SET:
	        	tag = 3;
				int internalSeq2 = 0;
				for(MasterChannelComposition mc : rcfGetParamResponse.getPermittedGlobalVCID()){
					int internalSeq = 0;
					internalSeq += DEREncoder.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
					internalSeq += DEREncoder.calculateDERIntegerEncodedLength(mc.getFrameVersion());
					// A missing or empty VC list, or a list holding only -1, is counted as a null
					// tagged [0] and not as a list of VC ids.
					if(mc.getVcIds()==null || mc.getVcIds().size()==0 || (mc.getVcIds().size()==1 && mc.getVcIds().contains(-1))){
						internalSeq += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
					}else{
						int internalSeq3 = 0;
						for(int vc : mc.getVcIds()){
							// A -1 inside a longer list is not counted as a VC id. It adds a
							// separate master-channel entry (spacecraft id, frame version, null
							// [0]) to the outer collection.
							if(vc==-1){
								int internalSeq5 = 0;
								internalSeq5 += DEREncoder.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
								internalSeq5 += DEREncoder.calculateDERIntegerEncodedLength(mc.getFrameVersion());
								internalSeq5 += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
								internalSeq2 += DEREncoder.calculateDERSequenceEncodedLength(internalSeq5);
							}else{
								internalSeq3 += DEREncoder.calculateDERIntegerEncodedLength(vc);
							}
						}
						// The VC id collection is a SEQUENCE tagged [1] for versions below 5 and a
						// SET tagged [1] from version 5 on. For example, version 4 gives a
						// SEQUENCE and version 5 gives a SET.
						if(rcfGetParamResponse.getVersion()<5){
							internalSeq += DEREncoder.calculateDERTaggedSequenceLength(false, 1, internalSeq3);							
						}else{
							internalSeq += DEREncoder.calculateDERTaggedSetLength(false, 1, internalSeq3);							
						}

					}
					internalSeq2 += DEREncoder.calculateDERSequenceEncodedLength(internalSeq);	
				}
				// The outer collection of master channels follows the same rule: a SEQUENCE below
				// version 5 and a SET from version 5 on.
				if(rcfGetParamResponse.getVersion()<5){
					sequenceLength += DEREncoder.calculateDERSequenceEncodedLength(internalSeq2);
				}else{
					sequenceLength += DEREncoder.calculateDERSetEncodedLength(internalSeq2);
				}
				break;
			case REQUESTED_GLOBAL_VCID:
	        	tag = 5;
	        	// From version 5 on, the requested global VCID is always sized as a sequence
	        	// tagged [0]. Earlier versions do this only when one was requested; otherwise they
	        	// count a null tagged [1].
	        	if(rcfGetParamResponse.getVersion()>=5 || rcfGetParamResponse.isRequestedGlobalVcId()){
		        	internalSeq2 = 0;
		        	internalSeq2 += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse.getRequestedSpacecraftId());
		        	internalSeq2 += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse.getRequestedFrameVersion());
		        	// A negative requested VC id is counted as a null tagged [0]; any other value
		        	// is counted as an integer tagged [1].
		        	if(rcfGetParamResponse.getRequestedVcId()<0)
		        		internalSeq2 += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
		        	else
		        		internalSeq2 += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, rcfGetParamResponse.getRequestedVcId());
					sequenceLength += DEREncoder.calculateDERTaggedSequenceLength(false, 0, internalSeq2);
					
	        	}
	        	else{
					sequenceLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
	        	}
				break;
			case MIN_REPORT_CYCLE:
	        	tag = 7;
	        	sequenceLength += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse.getValue());
				break;	
			default:
				  throw new ISP1SerializationException("Unexpected Param Name");
			}
        	
        	// As in the RAF case, this is the full size of the implicitly tagged sequence, which
        	// becomes the content of the explicit [0] wrapper counted on the next line.
        	int paramLength = DEREncoder.calculateDERTaggedSequenceLength(false, tag, sequenceLength);
        	
        	linkLength+= DEREncoder.calculateDERTaggedObjectEncodedLength(true, 0, paramLength);
        }
            
        return linkLength;        
        } catch (Exception e) {
            throw new ISP1SerializationException("Failed to Encode RcfGetParamResult: ", e);
        }        
	}
	


	/*************************************************************************************
	 * Encodes the result of an RCF get-parameter operation.
	 * 
	 * A successful result is written inside an explicit [0] tag holding a sequence, tagged by the parameter
	 * type, with the parameter name followed by its value. A failed result is written inside an explicit [1]
	 * tag holding the diagnostic as a tagged integer.
	 *************************************************************************************/
	private static int encodeRcfGetParamResult(byte[] encodedMessage, int writtingMark,
			SduRcfGetParameterResponse rcfGetParamResponse) throws ISP1SerializationException {
		// Scratch lengths shared by the length pass and the write pass; each is reset before
		// reuse, so a stale value never carries across parameters or master channels.
		int paramValueSeq = 0;
		int innerSeq = 0;
		int currentInnerLen = 0;
		int vcDataSeq = 0;
		int allVcSeq = 0;

		try {
			if (rcfGetParamResponse.isSuccessful()) {
				/*
				 * First we need to compute the parameter structure global length
				 */
				paramValueSeq += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse.getParamName()
						.getValue());

				// Parameter name tag will depend on the parameter type sent in the Param Value.
				int paramNameTag;

				// Parameter Value depending of its actual type.
				switch (rcfGetParamResponse.getParamName()) {
				// paramNameTag selects the context tag of the parameter sequence and must match
				// the tag written in the second switch.
				case LATENCY_LIMIT:
					paramNameTag = 2;
					if (rcfGetParamResponse.isOnline()) {
						paramValueSeq += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 0,
								rcfGetParamResponse.getValue());
					} else {
						paramValueSeq += DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
					}
					break;
				case REPORTING_CYCLE:
					paramNameTag = 4;
					if (rcfGetParamResponse.isReportingCycleOn()) {
						paramValueSeq += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1,
								rcfGetParamResponse.getValue());
					} else {
						paramValueSeq += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
					}
					break;
				case REQUESTED_GLOBAL_VCID:
					paramNameTag = 5;
					// Before version 5 an unset requested global VCID is sent as tagged null [1];
					// from version 5 on the sequence is always sent.
					if (rcfGetParamResponse.getVersion() < 5 && !rcfGetParamResponse.isRequestedGlobalVcId()) {
						paramValueSeq += DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
					} else {
						innerSeq = 0;
						innerSeq += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse
								.getRequestedSpacecraftId());
						innerSeq += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse
								.getRequestedFrameVersion());
						// A negative VC id stands for all virtual channels and is sent as tagged
						// null [0] instead of tagged integer [1].
						if (rcfGetParamResponse.getRequestedVcId() < 0) {
							innerSeq += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						} else {
							innerSeq += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1,
									rcfGetParamResponse.getRequestedVcId());
						}
						paramValueSeq += DEREncoder.calculateDERTaggedSequenceLength(false, 0, innerSeq);
					}
					break;
				case PERMITTED_GLOBAL_VCID_SET:
					paramNameTag = 3;
					innerSeq = 0;

					for (MasterChannelComposition mc : rcfGetParamResponse.getPermittedGlobalVCID()) {
						currentInnerLen = 0;
						currentInnerLen += DEREncoder.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
						currentInnerLen += DEREncoder.calculateDERIntegerEncodedLength(mc.getFrameVersion());

						// A null or empty VC list, or one holding only -1, means all virtual
						// channels and is sent as a tagged null [0] instead of a VC list.
						if ((mc.getVcIds() == null) || (mc.getVcIds().size() == 0)
								|| (mc.getVcIds().size() == 1 && mc.getVcIds().contains(-1))) {
							// ALL-VC values
							currentInnerLen += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						} else {
							// Specific list
							vcDataSeq = 0;
							for (Integer vc : mc.getVcIds()) {
								// Unboxing here throws on a null element; that exception is
								// wrapped by the catch below.
								if (vc == -1) {
									// ALL-VC values but also explicit ones: counted as a separate sequence
									allVcSeq = 0;
									allVcSeq += DEREncoder.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
									allVcSeq += DEREncoder.calculateDERIntegerEncodedLength(mc.getFrameVersion());
									allVcSeq += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
									innerSeq += DEREncoder.calculateDERSequenceEncodedLength(allVcSeq);
								} else {
									vcDataSeq += DEREncoder.calculateDERIntegerEncodedLength(vc);
								}
							}
							// Before version 5 the VC list is a tagged SEQUENCE; from version 5 on
							// it is a tagged SET, which changes only the header tag, not the
							// length.
							if (rcfGetParamResponse.getVersion() < 5) {
								currentInnerLen += DEREncoder.calculateDERTaggedSequenceLength(false, 1, vcDataSeq);
							} else {
								currentInnerLen += DEREncoder.calculateDERTaggedSetLength(false, 1, vcDataSeq);
							}
						}
						innerSeq += DEREncoder.calculateDERSequenceEncodedLength(currentInnerLen);
					}
					// Same version rule for the outer container of all master-channel
					// compositions.
					if (rcfGetParamResponse.getVersion() < 5) {
						paramValueSeq += DEREncoder.calculateDERSequenceEncodedLength(innerSeq);
					} else {
						paramValueSeq += DEREncoder.calculateDERSetEncodedLength(innerSeq);
					}
					break;

				case BUFFER_SIZE:
					paramNameTag = 0;
					paramValueSeq += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse.getValue());
					break;
				case DELIVERY_MODE:
					paramNameTag = 1;
					paramValueSeq += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse.getValue());
					break;

				case RETURN_TIMEOUT_PERIOD:
					paramNameTag = 6;
					paramValueSeq += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse.getValue());
					break;

				case MIN_REPORT_CYCLE:
					paramNameTag = 7;
					paramValueSeq += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse.getValue());
					break;

				default:
					throw new ISP1SerializationException("Unexpected Param Name");
				}

				// Now Sequence has been computed - continue
				int paramLength = DEREncoder.calculateDERTaggedSequenceLength(false, paramNameTag, paramValueSeq);
				// Externally tagged object result success
				writtingMark = DEREncoder.encodeDERTaggedObjectExplicitHeader(encodedMessage, writtingMark,
						0, paramLength);
				// Inner parameter sequence header
				writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, paramNameTag,
						false, paramValueSeq);
				// Parameter name
				writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, rcfGetParamResponse
						.getParamName().getValue());

				// Second pass writes the bytes whose lengths were summed above; every branch here
				// must mirror its counterpart in the first switch, or the headers already written
				// will not match the content that follows them.
				switch (rcfGetParamResponse.getParamName()) {
				case LATENCY_LIMIT:
					if (rcfGetParamResponse.isOnline()) {
						writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false,
								0, rcfGetParamResponse.getValue());
					} else {
						writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false,
								1);
					}
					break;
				case REPORTING_CYCLE:
					if (rcfGetParamResponse.isReportingCycleOn()) {
						writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false,
								1, rcfGetParamResponse.getValue());
					} else {
						writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false,
								0);
					}
					break;
				case REQUESTED_GLOBAL_VCID:
					if (rcfGetParamResponse.getVersion() < 5 && !rcfGetParamResponse.isRequestedGlobalVcId()) {
						writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false,
								1);
					} else {
						// Inner sequence header.
						innerSeq = 0;
						innerSeq += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse
								.getRequestedSpacecraftId());
						innerSeq += DEREncoder.calculateDERIntegerEncodedLength(rcfGetParamResponse
								.getRequestedFrameVersion());
						if (rcfGetParamResponse.getRequestedVcId() < 0) {
							innerSeq += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						} else {
							innerSeq += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1,
									rcfGetParamResponse.getRequestedVcId());
						}
						// The inner length is recomputed here because innerSeq is not kept from
						// the first pass; both computations must stay identical.
						writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 0, false,
								innerSeq);

						writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
								rcfGetParamResponse.getRequestedSpacecraftId());
						writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
								rcfGetParamResponse.getRequestedFrameVersion());
						if (rcfGetParamResponse.getRequestedVcId() < 0) {
							writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
						} else {
							writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, 1,
									rcfGetParamResponse.getRequestedVcId());
						}
					}
					break;
				case PERMITTED_GLOBAL_VCID_SET:
					// In ALL VCIDS will form one sub sequence, afterwards each composition of MC will also form each
					// one subsequence
					innerSeq = 0;
					for (MasterChannelComposition mc : rcfGetParamResponse.getPermittedGlobalVCID()) {
						currentInnerLen = 0;
						currentInnerLen += DEREncoder.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
						currentInnerLen += DEREncoder.calculateDERIntegerEncodedLength(mc.getFrameVersion());

						if ((mc.getVcIds() == null) || (mc.getVcIds().size() == 0)
								|| (mc.getVcIds().size() == 1 && mc.getVcIds().contains(-1))) {
							currentInnerLen += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						} else {
							vcDataSeq = 0;
							for (Integer vc : mc.getVcIds()) {
								if (vc == -1) {
									// ALL-VC values but also specific ones : explode it here also
									// adding SPACECRAFT_ID, FrameVersion, and ALLVC
									allVcSeq = 0;
									allVcSeq += DEREncoder.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
									allVcSeq += DEREncoder.calculateDERIntegerEncodedLength(mc.getFrameVersion());
									allVcSeq += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
									innerSeq += DEREncoder.calculateDERSequenceEncodedLength(allVcSeq);
								} else {
									vcDataSeq += DEREncoder.calculateDERIntegerEncodedLength(vc);
								}
							}
							if (rcfGetParamResponse.getVersion() < 5) {
								currentInnerLen += DEREncoder.calculateDERTaggedSequenceLength(false, 1, vcDataSeq);
							} else {
								currentInnerLen += DEREncoder.calculateDERTaggedSetLength(false, 1, vcDataSeq);
							}
						}
						innerSeq += DEREncoder.calculateDERSequenceEncodedLength(currentInnerLen);
					}

					if (rcfGetParamResponse.getVersion() < 5) {
						writtingMark = DEREncoder
								.encodeDERSequenceHeader(encodedMessage, writtingMark, innerSeq);
					} else {
						writtingMark = DEREncoder
								.encodeDERSetHeader(encodedMessage, writtingMark, innerSeq);
					}
					// Third walk over the permitted set; it must visit compositions in the same
					// order as the length walk above, since the set header already holds their
					// summed lengths.
					for (MasterChannelComposition mc : rcfGetParamResponse.getPermittedGlobalVCID()) {
						currentInnerLen = 0;
						currentInnerLen += DEREncoder.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
						currentInnerLen += DEREncoder.calculateDERIntegerEncodedLength(mc.getFrameVersion());

						if ((mc.getVcIds() == null) || (mc.getVcIds().size() == 0)  || (mc.getVcIds().size() == 1 && mc.getVcIds().contains(-1))) {  
							currentInnerLen += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						} else {
							vcDataSeq = 0;
							for (Integer vc : mc.getVcIds()) {
								// Each -1 mixed with explicit VC ids is written as its own
								// sequence of spacecraft id, frame version and tagged null [0]
								// before this composition's sequence, matching the separate length
								// added to innerSeq earlier.
								if (vc == -1) {
									// ALL-VC are sent explicilty in this case
									allVcSeq = 0;
									allVcSeq += DEREncoder.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
									allVcSeq += DEREncoder.calculateDERIntegerEncodedLength(mc.getFrameVersion());
									allVcSeq += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
									// Sequence header
									writtingMark = DEREncoder.encodeDERSequenceHeader(encodedMessage,
											writtingMark, allVcSeq);
									writtingMark = DEREncoder.encodeDERInteger(encodedMessage,
											writtingMark, mc.getSpacecraftId());
									writtingMark = DEREncoder.encodeDERInteger(encodedMessage,
											writtingMark, mc.getFrameVersion());
									writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
								} else {
									vcDataSeq += DEREncoder.calculateDERIntegerEncodedLength(vc);
								}
							}
							currentInnerLen += DEREncoder.calculateDERTaggedSequenceLength(false, 1, vcDataSeq);
						}

						// Now we can proceed
						writtingMark = DEREncoder.encodeDERSequenceHeader(encodedMessage, writtingMark, currentInnerLen);
						writtingMark = DEREncoder
								.encodeDERInteger(encodedMessage, writtingMark, mc.getSpacecraftId());
						writtingMark = DEREncoder
								.encodeDERInteger(encodedMessage, writtingMark, mc.getFrameVersion());

						if ((mc.getVcIds() == null) || (mc.getVcIds().size() == 0) 
								|| (mc.getVcIds().size() == 1 && mc.getVcIds().contains(-1))) {
							writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
						} else {
							vcDataSeq = 0;
							for (Integer vc : mc.getVcIds()) {
								// The -1 entries were already written as separate sequences, so
								// they add nothing to this composition's VC list.
								if (vc == -1) {
									// ALL-VC values meaning
								} else {
									vcDataSeq += DEREncoder.calculateDERIntegerEncodedLength(vc);
								}
							}
							// encoding VCDATA
							if (rcfGetParamResponse.getVersion() < 5) {
								// Same version rule as the length pass: SEQUENCE before version 5,
								// SET from version 5 on.
								writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 1,
										false, vcDataSeq);
							} else {
								writtingMark = DEREncoder.encodeDERTaggedSetHeader(encodedMessage, writtingMark, 1,
										false, vcDataSeq);
							}
							for (Integer vc : mc.getVcIds()) {
								if (vc == -1) {
									// ALL-VC entries have already been written as separate sequences above
								} else {
									writtingMark = DEREncoder.encodeDERInteger(encodedMessage,
											writtingMark, vc);
								}
							}							
						}
					}
					
					break;

				// These parameters carry a plain INTEGER value with no choice tag.
				case BUFFER_SIZE:
				case DELIVERY_MODE:
				case RETURN_TIMEOUT_PERIOD:
				case MIN_REPORT_CYCLE:
					writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
							rcfGetParamResponse.getValue());
					break;
				default:
					throw new ISP1SerializationException("Unexpected Param Name");
				}
			} else {
				int diagnostic;
				// Diagnostics below 100 go under choice tag [1] and the rest under tag [0]; the
				// integer keeps its full value, so diagnostic 100 is written as [0] with value
				// 100.
				if (rcfGetParamResponse.getDiagnostic().getValue() < 100) {
					diagnostic = 1;
				} else {
					diagnostic = 0;
				}
				// The explicit [1] header needs the inner tagged integer's length before that
				// integer is written.
				int dataLen = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, diagnostic, rcfGetParamResponse
						.getDiagnostic().getValue());
				writtingMark = DEREncoder.encodeDERTaggedObjectExplicitHeader(encodedMessage, writtingMark,
						1, dataLen);
				writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, diagnostic,
						rcfGetParamResponse.getDiagnostic().getValue());
			}
			// The returned position is just past the last byte written, ready for the next field.
			return writtingMark;
		} catch (Exception e) {
			// Any failure, including writing past the end of the array or the unexpected-name
			// exception above, is logged with a hex dump of the buffer and rethrown wrapped.
			log.debug("Message:\n{}", ByteUtils.toHexString(encodedMessage, 32));
			throw new ISP1SerializationException("Failed to Encode RcfGetParamResult: ", e);
		}
	}


	/**
	 * Computes the DER length of a ROCF GET-PARAMETER result without encoding it. Any change to
	 * how a parameter's tags or version split are encoded has to be repeated here.
	 */
	private static int calculateRocfGetParamResultEncodedLength(
			final SduRocfGetParameterResponse rocfGetParamResponse)
													throws ISP1SerializationException {
		try {
			if (!rocfGetParamResponse.isSuccessful()){
				// Diagnostic values below 100 are counted as an integer under tag [1], all others
				// under tag [0]. Either way the result is wrapped in an explicit [1].
				boolean in = rocfGetParamResponse.getDiagnostic().getValue() < 100;
				final int diagLength = DEREncoder
						.calculateDERTaggedIntegerEncodedLength(false,
								in ? 1
										: 0,
								rocfGetParamResponse.getDiagnostic().getValue());
				return DEREncoder.calculateDERTaggedObjectEncodedLength(true,
						1, diagLength);
			}
			else{
				int length = 0;
				// tag of the parameter in the result CHOICE
				int seqCount = 0;
				length += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getParamName().getValue());
				int paramValLength = 0;
				switch(rocfGetParamResponse.getParamName()){
				case BUFFER_SIZE:
					seqCount = 0;
					paramValLength += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getValue());
					break;
				case LATENCY_LIMIT:
					seqCount = 2;
					if(rocfGetParamResponse.isOnline()){
						paramValLength = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 0, rocfGetParamResponse.getValue());
					} else {
						paramValLength = DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
					}
				    break;
				case DELIVERY_MODE:
					seqCount = 1;
					paramValLength += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getValue());
					break;
				case MIN_REPORT_CYCLE:
					seqCount = 7;
					paramValLength += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getValue());
					break;
				case PERMITTED_UPDATE_MODE_SET:
					int upModeSetLength = 0;
					// A null set makes this for-each throw NullPointerException, which the catch
					// at the end rethrows as ISP1SerializationException.
					for(RocfUpdateMode mode : rocfGetParamResponse.getPermittedUpdateModeSet()){
						upModeSetLength += DEREncoder.calculateDERIntegerEncodedLength(mode.getValue());
					}
					paramValLength += DEREncoder.calculateDERSequenceEncodedLength(upModeSetLength);
					seqCount = 6;
					break;
				case REPORTING_CYCLE:
					seqCount = 7;
					if(rocfGetParamResponse.isReportingCycleOn()){
						paramValLength = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, rocfGetParamResponse.getValue());
					} else {
						paramValLength = DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
					}
					break;
				case PERMITTED_TC_VCID_SET:
					seqCount = 5;
					// A null set and an empty set both count as [0] NULL; otherwise the ids are
					// counted inside a [1] sequence.
					if(rocfGetParamResponse.getPermittedTcVcIdSet() == null || rocfGetParamResponse.getPermittedTcVcIdSet().isEmpty()){
						paramValLength = DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
					} else{
						int itemsLength = 0;
						for(Integer vcId : rocfGetParamResponse.getPermittedTcVcIdSet()){
							itemsLength += DEREncoder.calculateDERIntegerEncodedLength(vcId.intValue());
						}
						paramValLength = DEREncoder.calculateDERTaggedSequenceLength(false, 1, itemsLength);
					}
					break;
				case PERMITTED_CONTROL_WORD_TYPE_SET:
					int setItemsLength = 0;
					seqCount = 4;
					for(ControlWordType input : rocfGetParamResponse.getPermittedControlWordTypeSet()){
						setItemsLength += DEREncoder.calculateDERIntegerEncodedLength(input.getValue());
					}
					paramValLength = DEREncoder.calculateDERSequenceEncodedLength(setItemsLength);
					break;
				case PERMITTED_GLOBAL_VCID_SET:
					int sequenceItemsLength = 0;
					seqCount = 3;
					for(final MasterChannelComposition mc : rocfGetParamResponse.getPermittedGlobalVCID()){
						int mcSeqLength = 0;
						mcSeqLength += DEREncoder.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
						mcSeqLength += DEREncoder.calculateDERIntegerEncodedLength(mc.getFrameVersion());
						
						// A list of several values that are all -1 reaches the else branch. Each
						// -1 adds its own master channel entry, and this channel still adds one
						// entry with an empty VC id list.
						if((mc.getVcIds() == null) || (mc.getVcIds().size() == 0) || ((mc.getVcIds().size() == 1) && (mc.getVcIds().contains(-1)))){
							//if VC Ids is null, or empty, we encode NULL, meaning MC includes all VCIDs
							//if VC Ids with only -1 value,  we encode NULL, meaning MC includes all VCIDs
							mcSeqLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						} else {
							int vcIdsLength = 0;
							//in the VC Ids list we have ANY specified, or at least one VC Id
							for (final Integer vcId : mc.getVcIds()){
								if(vcId.intValue() == -1){
									// ANY is counted as a separate master channel entry
									int mcLength = 0;
									mcLength += DEREncoder.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
									mcLength += DEREncoder.calculateDERIntegerEncodedLength(mc.getFrameVersion());
									mcLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
									sequenceItemsLength += DEREncoder.calculateDERSequenceEncodedLength(mcLength);
								}
								else{
									vcIdsLength += DEREncoder.calculateDERIntegerEncodedLength(vcId.intValue());
								}
							}
							// From version 5 the VC id list is counted as a SET instead of a
							// SEQUENCE, under the same tag [1].
							if(rocfGetParamResponse.getVersion() < 5){
								mcSeqLength += DEREncoder.calculateDERTaggedSequenceLength(false,  1, vcIdsLength);
							} else {
								mcSeqLength += DEREncoder.calculateDERTaggedSetLength(false,  1, vcIdsLength);
							}
						}
						sequenceItemsLength += DEREncoder.calculateDERSequenceEncodedLength(mcSeqLength);
					}
					// The outer collection of master channels follows the same version split as
					// the VC id list above, so the two must switch together.
					if(rocfGetParamResponse.getVersion() < 5){
						paramValLength += DEREncoder.calculateDERSequenceEncodedLength(sequenceItemsLength);
					} else {
						paramValLength += DEREncoder.calculateDERSetEncodedLength(sequenceItemsLength);
					}
					break;
				case REQUESTED_TC_VCID:
					seqCount = 10;
					// Before version 5, a null id counts as [1] NULL, and any other id is wrapped
					// in an explicit [0] holding [0] NULL for a negative value (ANY) or [1]
					// INTEGER. From version 5, null and negative both give a bare [0] NULL, and
					// there is no explicit wrapper.
					if(rocfGetParamResponse.getVersion() < 5){
						int taggedObjectSize = 0;
						if(rocfGetParamResponse.getRequestedTcVcId() == null){
							paramValLength = DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
						}
						else{
							if(rocfGetParamResponse.getRequestedTcVcId().intValue() < 0){//an empty CHOICE, meaning ANY
								taggedObjectSize = (DEREncoder
										.calculateDERTaggedNullEncodedLength(false, 0));
							}
							else{
								taggedObjectSize = (DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, rocfGetParamResponse.getRequestedTcVcId().intValue()));
							}
							paramValLength = DEREncoder.calculateDERTaggedObjectEncodedLength(true, 0, taggedObjectSize);
						}
					} else {
						//in version 5, have we choice with choice as field
						if(rocfGetParamResponse.getRequestedTcVcId() == null || rocfGetParamResponse.getRequestedTcVcId().intValue() < 0){
							paramValLength = DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						} else {
							paramValLength = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, rocfGetParamResponse.getRequestedTcVcId().intValue());
						}
					}
					break;
				case REQUESTED_UPDATE_MODE:
					seqCount = 11;
					paramValLength += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getValue());
					break;
				case RETURN_TIMEOUT_PERIOD:
					seqCount = 12;
					paramValLength += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getValue());
					break;
				case REQUESTED_CONTROL_WORD_TYPE:
					seqCount = 9;
					paramValLength += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getValue());
					break;
				case REQUESTED_GLOBAL_VCID:
					seqCount = 8;
					// Before version 5, an unrequested global VCID counts as [1] NULL and a
					// requested one as an implicit [0] sequence. From version 5,
					// isRequestedGlobalVcId is never consulted and a plain SEQUENCE is always
					// counted.
					if(rocfGetParamResponse.getVersion() < 5){
						if(!rocfGetParamResponse.isRequestedGlobalVcId()){//CHOICE as an empty CHOICE, meaning corresponds to ANY
							paramValLength = DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
						} else {//CHOICE as a Sequence
							int seqLength = 0;
							seqLength += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getRequestedSpacecraftId());
							seqLength += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getRequestedFrameVersion());
							if(rocfGetParamResponse.getRequestedVcId() < 0){//ANY
								seqLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
							}
							else{
								seqLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, rocfGetParamResponse.getRequestedVcId());
							}
							paramValLength = DEREncoder.calculateDERTaggedSequenceLength(false, 0, seqLength);
						}
					} else{
						int seqLength = 0;
						seqLength += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getRequestedSpacecraftId());
						seqLength += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getRequestedFrameVersion());
						if(rocfGetParamResponse.getRequestedVcId() < 0){//ANY
							seqLength += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						}
						else{
							seqLength += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1, rocfGetParamResponse.getRequestedVcId());
						}
						paramValLength += DEREncoder.calculateDERSequenceEncodedLength(seqLength);
					}
					break;
				default:
					throw new ISP1SerializationException("Unexpected Param Name");
				}
				length += paramValLength;
				// Name and value are summed into one sequence, implicitly tagged with seqCount and
				// then wrapped in an explicit [0]. Every case must therefore set seqCount, or the
				// sequence falls back to tag 0, the one BUFFER_SIZE uses.
				int encodedLength = DEREncoder.calculateDERTaggedSequenceLength(
						false, seqCount, length);
				encodedLength = DEREncoder.calculateDERTaggedObjectEncodedLength(true,
						0, encodedLength);
				return encodedLength;	
			}
		} catch(Exception e){
			// Every failure is wrapped here, including the exception thrown by the default case,
			// so callers only ever see ISP1SerializationException with the cause attached.
			throw new ISP1SerializationException("Failed to Encode RcfGetParamResult: ", e);
		}
	}


	/**
	 * Writes the GET-PARAMETER result into encodedMessage starting at writtingMark and returns the
	 * offset just past the last byte written. A failed response becomes an explicit [1] holding
	 * the diagnostic. A successful one becomes an explicit [0] holding a sequence, tagged per
	 * parameter, with the parameter name integer followed by its value. The first switch only
	 * computes lengths and the second writes bytes, so each branch of both switches must size and
	 * emit the same elements in the same order, or the headers will not match the content.
	 */
	private static int encodeRocfGetParamResult(byte[] encodedMessage, int writtingMark,
			SduRocfGetParameterResponse rocfGetParamResponse) throws ISP1SerializationException {
		try {
			// DIAGNOSTIC
			if (!rocfGetParamResponse.isSuccessful()) {
				// Calculate the size of the tagged diagnostic
				int explicitTag = (rocfGetParamResponse.getDiagnostic().getValue() < 100) ? 1 : 0;
				// seqLen is the whole tagged integer including its header, used as the content
				// length of the explicit [1] wrapper.
				int seqLen = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, explicitTag,
						rocfGetParamResponse.getDiagnostic().getValue());
				// Encode Diagnostic
				writtingMark = DEREncoder.encodeDERTaggedObjectExplicitHeader(encodedMessage, writtingMark, 1, seqLen);
				writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, explicitTag,
						rocfGetParamResponse.getDiagnostic().getValue());
				// A failed response ends here, so no parameter name or value is written.
				return writtingMark;
			}

			// ParamName + Value
			int seqLen = 0;

			// The parameter name integer is counted first because it is written first, before the
			// value.
			seqLen += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getParamName().getValue());

			// Calculate the implicit tag and the length of the parameter value
			int implicitTag = -1;
			switch (rocfGetParamResponse.getParamName()) {
				// Latency limit: integer when online, otherwise null
				case LATENCY_LIMIT:
					implicitTag = 2;
					// Online selects integer [0] and offline null [1]. This must agree with the
					// same test in the encoding pass.
					if (rocfGetParamResponse.isOnline()) {
						seqLen += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 0,
								rocfGetParamResponse.getValue());
					} else {
						seqLen += DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
					}

					break;

				// Reporting cycle: integer when on, otherwise null
				case REPORTING_CYCLE:
					implicitTag = 7;
					// Cycle on selects integer [1] and off null [0]. These tags are the reverse of
					// the latency limit ones.
					if (rocfGetParamResponse.isReportingCycleOn()) {
						seqLen += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1,
								rocfGetParamResponse.getValue());
					} else {
						seqLen += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
					}
					break;

				// Requested global VCID
				case REQUESTED_GLOBAL_VCID:
					implicitTag = 8;
					// Below version 5, absence is null [1] and presence is an implicitly tagged
					// [0] sequence. From version 5 a plain SEQUENCE is always written and
					// isRequestedGlobalVcId is not consulted.
					if (rocfGetParamResponse.getVersion() < 5) {
						if (!rocfGetParamResponse.isRequestedGlobalVcId()) {
							seqLen += DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
						} else {
							int internalSeqLen = 0;
							internalSeqLen += DEREncoder
									.calculateDERIntegerEncodedLength(rocfGetParamResponse.getRequestedSpacecraftId());
							internalSeqLen += DEREncoder
									.calculateDERIntegerEncodedLength(rocfGetParamResponse.getRequestedFrameVersion());
							// A negative requested VC id is written as null [0] instead of integer
							// [1].
							if (rocfGetParamResponse.getRequestedVcId() < 0) {
								internalSeqLen += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
							} else {
								internalSeqLen += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1,
										rocfGetParamResponse.getRequestedVcId());
							}
							seqLen += DEREncoder.calculateDERTaggedSequenceLength(false, 0, internalSeqLen);
						}

					} else {

						int internalSeqLen = 0;
						internalSeqLen += DEREncoder
								.calculateDERIntegerEncodedLength(rocfGetParamResponse.getRequestedSpacecraftId());
						internalSeqLen += DEREncoder
								.calculateDERIntegerEncodedLength(rocfGetParamResponse.getRequestedFrameVersion());
						if (rocfGetParamResponse.getRequestedVcId() < 0) {
							internalSeqLen += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						} else {
							internalSeqLen += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1,
									rocfGetParamResponse.getRequestedVcId());
						}
						seqLen += DEREncoder.calculateDERSequenceEncodedLength(internalSeqLen);
					}
					break;
				// Permitted global VCID set
				case PERMITTED_GLOBAL_VCID_SET:
					implicitTag = 3;
					int internalSeqLen = 0;

					for (MasterChannelComposition mc : rocfGetParamResponse.getPermittedGlobalVCID()) {
						int internalSeqLen2 = 0;
						internalSeqLen2 += DEREncoder.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
						internalSeqLen2 += DEREncoder.calculateDERIntegerEncodedLength(mc.getFrameVersion());
						// A missing or empty VC list, or one holding only -1, is written as null
						// [0] in place of a VC list, and no extra entry is produced.
						if (mc.getVcIds() == null || mc.getVcIds().size() == 0
								|| (mc.getVcIds().size() == 1 && mc.getVcIds().contains(-1))) {
							internalSeqLen2 += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						} else {
							int internalSeqLen3 = 0;
							for (Integer vc : mc.getVcIds()) {
								// vc is unboxed here, so a null element throws
								// NullPointerException, which the catch below wraps.
								if (vc == -1) {
									// The extra entry for a -1 is added to the outer total, not to
									// this channel's VC list length, to match the separate entry
									// written in the encoding pass.
									int internalSeqLen5 = 0;
									internalSeqLen5 += DEREncoder
											.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
									internalSeqLen5 += DEREncoder
											.calculateDERIntegerEncodedLength(mc.getFrameVersion());
									internalSeqLen5 += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
									internalSeqLen += DEREncoder
											.calculateDERSequenceEncodedLength(internalSeqLen5);
								} else {
									internalSeqLen3 += DEREncoder.calculateDERIntegerEncodedLength(vc);
								}
							}

							if (rocfGetParamResponse.getVersion() < 5) {
								internalSeqLen2 += DEREncoder.calculateDERTaggedSequenceLength(false, 1,
										internalSeqLen3);
							} else {
								internalSeqLen2 += DEREncoder.calculateDERTaggedSetLength(false, 1, internalSeqLen3);
							}

						}

						internalSeqLen += DEREncoder.calculateDERSequenceEncodedLength(internalSeqLen2);

					}
					// The outer list is a SEQUENCE below version 5 and a SET from version 5 on.
					// The header chosen at the matching point of the encoding pass must agree.
					if (rocfGetParamResponse.getVersion() < 5) {
						seqLen += DEREncoder.calculateDERSequenceEncodedLength(internalSeqLen);
					} else {
						seqLen += DEREncoder.calculateDERSetEncodedLength(internalSeqLen);
					}
					break;

				// Permitted control word type set
				case PERMITTED_CONTROL_WORD_TYPE_SET:
					implicitTag = 4;
					int internalSeqLen2 = 0;
					for (ControlWordType type : rocfGetParamResponse.getPermittedControlWordTypeSet()) {
						internalSeqLen2 += DEREncoder.calculateDERIntegerEncodedLength(type.getValue());
					}
					seqLen += DEREncoder.calculateDERSequenceEncodedLength(internalSeqLen2);
					break;

				// Permitted TC VCID set: sequence of integers, or null when empty
				case PERMITTED_TC_VCID_SET:
					implicitTag = 5;
					// A null or empty set is written as null [0] instead of an empty list.
					if (rocfGetParamResponse.getPermittedTcVcIdSet() == null
							|| rocfGetParamResponse.getPermittedTcVcIdSet().isEmpty()) {
						seqLen += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
					} else {
						int internalSeqLen3 = 0;
						for (Integer tcVcid : rocfGetParamResponse.getPermittedTcVcIdSet()) {
							internalSeqLen3 += DEREncoder.calculateDERIntegerEncodedLength(tcVcid);
						}
						seqLen += DEREncoder.calculateDERTaggedSequenceLength(false, 1, internalSeqLen3);
					}
					break;

				// Permitted update mode set
				case PERMITTED_UPDATE_MODE_SET:
					implicitTag = 6;
					int internalSeqLen4 = 0;
					for (RocfUpdateMode mode : rocfGetParamResponse.getPermittedUpdateModeSet()) {
						internalSeqLen4 += DEREncoder.calculateDERIntegerEncodedLength(mode.getValue());
					}
					seqLen += DEREncoder.calculateDERSequenceEncodedLength(internalSeqLen4);
					break;

				// Requested TC VCID
				case REQUESTED_TC_VCID:
					implicitTag = 10;
					// Below version 5, a null id is null [1]. Otherwise an explicit [0] wraps null
					// [0] for a negative id or integer [1] for the id.
					if (rocfGetParamResponse.getVersion() < 5) {
						if (rocfGetParamResponse.getRequestedTcVcId() == null) {
							seqLen += DEREncoder.calculateDERTaggedNullEncodedLength(false, 1);
						} else {
							int internalTaggedObject;
							if (rocfGetParamResponse.getRequestedTcVcId() < 0) {
								internalTaggedObject = DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
							} else {
								internalTaggedObject = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1,
										rocfGetParamResponse.getRequestedTcVcId());
							}
							// The explicit tag adds its own header to the wrapped element's
							// length.
							seqLen += DEREncoder.calculateDERTaggedObjectEncodedLength(true, 0, internalTaggedObject);
						}
					} else {
						// From version 5 there is no wrapper: a null or negative id becomes null
						// [0], and any other id integer [1].
						if (rocfGetParamResponse.getRequestedTcVcId() == null
								|| rocfGetParamResponse.getRequestedTcVcId() < 0) {
							seqLen += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						} else {
							seqLen += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1,
									rocfGetParamResponse.getRequestedTcVcId());
						}
					}

					break;

				// BufferSize ::= INTEGER
				case BUFFER_SIZE:
					implicitTag = 0;
					seqLen += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getValue());
					break;

				// DeliveryMode ::= INTEGER
				case DELIVERY_MODE:
					implicitTag = 1;
					seqLen += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getValue());
					break;

				// ReturnTimeoutPeriod ::= INTEGER
				case RETURN_TIMEOUT_PERIOD:
					implicitTag = 12;
					seqLen += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getValue());
					break;

				// Requested control word type, encoded as INTEGER
				case REQUESTED_CONTROL_WORD_TYPE:
					implicitTag = 9;
					seqLen += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getValue());
					break;

				// Requested update mode, encoded as INTEGER
				case REQUESTED_UPDATE_MODE:
					implicitTag = 11;
					seqLen += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getValue());
					break;

				// MinReportCycle ::= INTEGER
				case MIN_REPORT_CYCLE:
					implicitTag = 7;
					seqLen += DEREncoder.calculateDERIntegerEncodedLength(rocfGetParamResponse.getValue());
					break;

				// This throws before anything is written, since sizing runs ahead of every header.
				default:
					throw new ISP1SerializationException("Unexpected Param Name");
			}

			// Encode Tag and Length
			int internalTagLPV = DEREncoder.calculateDERTaggedSequenceLength(false, implicitTag, seqLen);
			writtingMark = DEREncoder.encodeDERTaggedObjectExplicitHeader(encodedMessage, writtingMark, 0,
					internalTagLPV);
			writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, implicitTag, false,
					seqLen);
			writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
					rocfGetParamResponse.getParamName().getValue());

			// Encode the parameter value

			switch (rocfGetParamResponse.getParamName()) {

				// Latency limit: integer when online, otherwise null
				case LATENCY_LIMIT:
					if (rocfGetParamResponse.isOnline()) {
						writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, 0,
								rocfGetParamResponse.getValue());
					} else {
						writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 1);
					}

					break;

				// Reporting cycle: integer when on, otherwise null
				case REPORTING_CYCLE:
					if (rocfGetParamResponse.isReportingCycleOn()) {
						writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, 1,
								rocfGetParamResponse.getValue());
					} else {
						writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
					}
					break;

				// Requested global VCID
				case REQUESTED_GLOBAL_VCID:
					if (rocfGetParamResponse.getVersion() < 5) {
						if (!rocfGetParamResponse.isRequestedGlobalVcId()) {
							writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 1);
						} else {
							int internalSeqLen = 0;
							internalSeqLen += DEREncoder
									.calculateDERIntegerEncodedLength(rocfGetParamResponse.getRequestedSpacecraftId());
							internalSeqLen += DEREncoder
									.calculateDERIntegerEncodedLength(rocfGetParamResponse.getRequestedFrameVersion());
							if (rocfGetParamResponse.getRequestedVcId() < 0) {
								internalSeqLen += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
							} else {
								internalSeqLen += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1,
										rocfGetParamResponse.getRequestedVcId());
							}
							writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 0,
									false, internalSeqLen);
							writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
									rocfGetParamResponse.getRequestedSpacecraftId());// SpacecraftId
							writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
									rocfGetParamResponse.getRequestedFrameVersion());// FrameVersion
							if (rocfGetParamResponse.getRequestedVcId() < 0) {
								writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
							} else {
								writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, 1,
										rocfGetParamResponse.getRequestedVcId());
							}// VcID
						}

					} else { // Version 5 and later encoding

						int internalSeqLen = 0;
						internalSeqLen += DEREncoder
								.calculateDERIntegerEncodedLength(rocfGetParamResponse.getRequestedSpacecraftId());
						internalSeqLen += DEREncoder
								.calculateDERIntegerEncodedLength(rocfGetParamResponse.getRequestedFrameVersion());
						if (rocfGetParamResponse.getRequestedVcId() < 0) {
							internalSeqLen += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						} else {
							internalSeqLen += DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1,
									rocfGetParamResponse.getRequestedVcId());
						}
						writtingMark = DEREncoder.encodeDERSequenceHeader(encodedMessage, writtingMark, internalSeqLen);
						writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
								rocfGetParamResponse.getRequestedSpacecraftId());// SpacecraftId
						writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
								rocfGetParamResponse.getRequestedFrameVersion());// FrameVersion
						if (rocfGetParamResponse.getRequestedVcId() < 0) {
							writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
						} else {
							writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, 1,
									rocfGetParamResponse.getRequestedVcId());
						}// VcID
					}
					break;

				// Permitted global VCID set
				case PERMITTED_GLOBAL_VCID_SET:
					int internalSeqLen = 0;

					for (MasterChannelComposition mc : rocfGetParamResponse.getPermittedGlobalVCID()) {
						int internalSeqLen2 = 0;
						internalSeqLen2 += DEREncoder.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
						internalSeqLen2 += DEREncoder.calculateDERIntegerEncodedLength(mc.getFrameVersion());
						if (mc.getVcIds() == null || mc.getVcIds().size() == 0
								|| (mc.getVcIds().size() == 1 && mc.getVcIds().contains(-1))) {
							internalSeqLen2 += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						} else {
							int internalSeqLen3 = 0;
							for (Integer vc : mc.getVcIds()) {
								if (vc == -1) {
									int internalSeqLen5 = 0;
									internalSeqLen5 += DEREncoder
											.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
									internalSeqLen5 += DEREncoder
											.calculateDERIntegerEncodedLength(mc.getFrameVersion());
									internalSeqLen5 += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
									internalSeqLen += DEREncoder
											.calculateDERSequenceEncodedLength(internalSeqLen5);
								} else {
									internalSeqLen3 += DEREncoder.calculateDERIntegerEncodedLength(vc);
								}
							}

							if (rocfGetParamResponse.getVersion() < 5) {
								internalSeqLen2 += DEREncoder.calculateDERTaggedSequenceLength(false, 1,
										internalSeqLen3);
							} else {
								internalSeqLen2 += DEREncoder.calculateDERTaggedSetLength(false, 1, internalSeqLen3);
							}

						}

						internalSeqLen += DEREncoder.calculateDERSequenceEncodedLength(internalSeqLen2);

					}

					if (rocfGetParamResponse.getVersion() < 5) {
						writtingMark = DEREncoder.encodeDERSequenceHeader(encodedMessage, writtingMark, internalSeqLen);
					} else {
						writtingMark = DEREncoder.encodeDERSetHeader(encodedMessage, writtingMark, internalSeqLen);
					}

					for (MasterChannelComposition mc : rocfGetParamResponse.getPermittedGlobalVCID()) {

						// internalSeqLen can be reused per channel because the outer SEQUENCE or
						// SET header has already been written with the total.
						internalSeqLen = 0;
						internalSeqLen += DEREncoder.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
						internalSeqLen += DEREncoder.calculateDERIntegerEncodedLength(mc.getFrameVersion());
						if (mc.getVcIds() == null || mc.getVcIds().size() == 0
								|| (mc.getVcIds().size() == 1 && mc.getVcIds().contains(-1))) {
							internalSeqLen += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
						} else {
							int internalSeqLen2 = 0;
							for (Integer vc : mc.getVcIds()) {
								// A -1 mixed with other VC ids is not written inside the VC list.
								// It becomes a master channel entry of its own (spacecraft id,
								// frame version, null [0]), written before the entry holding the
								// remaining ids. Each -1 in the list yields one such entry.
								if (vc == -1) {
									// A -1 VC id is written as its own master channel entry
									int internalSeqLen5 = 0;
									internalSeqLen5 += DEREncoder
											.calculateDERIntegerEncodedLength(mc.getSpacecraftId());
									internalSeqLen5 += DEREncoder
											.calculateDERIntegerEncodedLength(mc.getFrameVersion());
									internalSeqLen5 += DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
									writtingMark = DEREncoder.encodeDERSequenceHeader(encodedMessage,
											writtingMark, internalSeqLen5);
									writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
											mc.getSpacecraftId());
									writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
											mc.getFrameVersion());
									writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false,
											0);

								} else {
									internalSeqLen2 += DEREncoder.calculateDERIntegerEncodedLength(vc);
								}
							}
							internalSeqLen += DEREncoder.calculateDERTaggedSequenceLength(false, 1, internalSeqLen2);
						}

						// The channel's own entry follows any entries already written for its -1
						// ids.
						writtingMark = DEREncoder.encodeDERSequenceHeader(encodedMessage, writtingMark, internalSeqLen);
						writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
								mc.getSpacecraftId());
						writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
								mc.getFrameVersion());
						if (mc.getVcIds() == null || mc.getVcIds().size() == 0
								|| (mc.getVcIds().size() == 1 && mc.getVcIds().contains(-1))) {
							writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
						} else {
							internalSeqLen = 0;
							// The ids are walked twice, once to size the list without the -1
							// entries and once to write it. The -1 ids are skipped because they
							// were already written as their own entries.
							for (Integer vc : mc.getVcIds()) {
								if (vc == -1) {
									continue;
								} else {
									internalSeqLen += DEREncoder.calculateDERIntegerEncodedLength(vc);
								}
							}

							if (rocfGetParamResponse.getVersion() < 5) {
								writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 1,
										false, internalSeqLen);
							} else {
								writtingMark = DEREncoder.encodeDERTaggedSetHeader(encodedMessage, writtingMark, 1,
										false, internalSeqLen);
							}

							for (Integer vc : mc.getVcIds()) {
								if (vc == -1) {
									continue;
								} else {
									writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, vc);
								}
							}

						}

					}

					break;

				// Permitted control word type set
				case PERMITTED_CONTROL_WORD_TYPE_SET:
					implicitTag = 4;
					int internalSeqLen2 = 0;
					for (ControlWordType type : rocfGetParamResponse.getPermittedControlWordTypeSet()) {
						internalSeqLen2 += DEREncoder.calculateDERIntegerEncodedLength(type.getValue());
					}
					writtingMark = DEREncoder.encodeDERSequenceHeader(encodedMessage, writtingMark, internalSeqLen2);
					for (ControlWordType type : rocfGetParamResponse.getPermittedControlWordTypeSet()) {
						writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, type.getValue());
					}
					break;

				// Permitted TC VCID set: sequence of integers, or null when empty
				case PERMITTED_TC_VCID_SET:
					if (rocfGetParamResponse.getPermittedTcVcIdSet() == null
							|| rocfGetParamResponse.getPermittedTcVcIdSet().isEmpty()) {
						writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
					} else {
						int internalSeqLen3 = 0;
						for (Integer tcVcid : rocfGetParamResponse.getPermittedTcVcIdSet()) {
							internalSeqLen3 += DEREncoder.calculateDERIntegerEncodedLength(tcVcid);
						}
						writtingMark = DEREncoder.encodeDERTaggedSequenceHeader(encodedMessage, writtingMark, 1, false,
								internalSeqLen3);
						for (Integer tcVcid : rocfGetParamResponse.getPermittedTcVcIdSet()) {
							writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, tcVcid);
						}

					}
					break;

				// Permitted update mode set
				case PERMITTED_UPDATE_MODE_SET:
					internalSeqLen = 0;
					for (RocfUpdateMode mode : rocfGetParamResponse.getPermittedUpdateModeSet()) {
						internalSeqLen += DEREncoder.calculateDERIntegerEncodedLength(mode.getValue());
					}
					writtingMark = DEREncoder.encodeDERSequenceHeader(encodedMessage, writtingMark, internalSeqLen);
					for (RocfUpdateMode mode : rocfGetParamResponse.getPermittedUpdateModeSet()) {
						writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark, mode.getValue());
					}
					break;

				// Requested TC VCID
				case REQUESTED_TC_VCID:
					if (rocfGetParamResponse.getVersion() < 5) {
						if (rocfGetParamResponse.getRequestedTcVcId() == null) {
							writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 1);
						} else {
							int internalTaggedObject;
							if (rocfGetParamResponse.getRequestedTcVcId() < 0) {
								internalTaggedObject = DEREncoder.calculateDERTaggedNullEncodedLength(false, 0);
							} else {
								internalTaggedObject = DEREncoder.calculateDERTaggedIntegerEncodedLength(false, 1,
										rocfGetParamResponse.getRequestedTcVcId());
							}
							writtingMark = DEREncoder.encodeDERTaggedObjectExplicitHeader(encodedMessage,
									writtingMark, 0, internalTaggedObject);

							if (rocfGetParamResponse.getRequestedTcVcId() < 0) {
								writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
							} else {
								writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, 1,
										rocfGetParamResponse.getRequestedTcVcId());
							}
						}
					} else {
						if (rocfGetParamResponse.getRequestedTcVcId() == null
								|| rocfGetParamResponse.getRequestedTcVcId() < 0) {
							writtingMark = DEREncoder.encodeDERTaggedNull(encodedMessage, writtingMark, false, 0);
						} else {
							writtingMark = DEREncoder.encodeDERTaggedInteger(encodedMessage, writtingMark, false, 1,
									rocfGetParamResponse.getRequestedTcVcId());
						}
					}
					break;

				// BufferSize ::= INTEGER
				case BUFFER_SIZE:
					writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
							rocfGetParamResponse.getValue());
					break;

				// DeliveryMode ::= INTEGER
				case DELIVERY_MODE:
					writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
							rocfGetParamResponse.getValue());
					break;

				// ReturnTimeoutPeriod ::= INTEGER
				case RETURN_TIMEOUT_PERIOD:
					writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
							rocfGetParamResponse.getValue());
					break;

				// Requested control word type, encoded as INTEGER
				case REQUESTED_CONTROL_WORD_TYPE:
					writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
							rocfGetParamResponse.getValue());
					break;

				// Requested update mode, encoded as INTEGER
				case REQUESTED_UPDATE_MODE:
					writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
							rocfGetParamResponse.getValue());
					break;

				// MinReportCycle ::= INTEGER
				case MIN_REPORT_CYCLE:
					writtingMark = DEREncoder.encodeDERInteger(encodedMessage, writtingMark,
							rocfGetParamResponse.getValue());
					break;

				default:
					throw new ISP1SerializationException("Unexpected Param Name");
			}

		} catch (Exception ex) {
			// Any exception raised while sizing or writing, including the unexpected parameter
			// name one, is rethrown wrapped in a new ISP1SerializationException.
			throw new ISP1SerializationException("Failed to Encode RcfGetParamResult: ", ex);
		}
		return writtingMark;
	}

}
