package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.service.ServiceType;
import com.quatevia.sle.user.service.data.SduSleBindRequest;
import com.quatevia.sle.user.util.ByteBlock;
import com.quatevia.sle.user.util.impl.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1StreamParser;
import org.bouncycastle.asn1.BERTaggedObjectParser;
import org.bouncycastle.asn1.BERTags;
import org.bouncycastle.asn1.DERSequenceParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ASN1Utils {
	
	protected static final Logger log = LoggerFactory.getLogger(ASN1Utils.class);
	
	protected static final int oldOptionCltuIdASN1Version = 1;
	
	protected static final HashMap<String, byte[]> stringToOIDBytesV1 = new HashMap<String, byte[]>() {
		private static final long serialVersionUID = -2721769896512828298L;
		{
			put("cltu-st", new byte[] { });
			put("cltu", new byte[] { });
			put("cltu-u", new byte[] { });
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
			put("", new byte[] { });
			put("", new byte[] { });
			put("mc-prod", new byte[] { });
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
			put("", new byte[] { });
			put("", new byte[] { });
			put("", new byte[] { });
			put("vc-prod", new byte[] { });
			put("sagr", new byte[] { });
			put("spack", new byte[] { });
			put("sctree", new byte[] { });
			put("scchar", new byte[] { });
			put("sctrack", new byte[] { });
		}};
	
	protected static final HashMap<String, byte[]> stringToOIDBytesV2 = new HashMap<String, byte[]>() {
		private static final long serialVersionUID = -544431881355796133L;
		{
			put("cltu-st", new byte[] { });
			put("cltu", new byte[] { });
			put("cltu-u", new byte[] { });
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
			put("", new byte[] { });
			put("", new byte[] { });
			put("mc-prod", new byte[] { });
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
			put("", new byte[] { });
			put("rocf", new byte[] { });
			put("", new byte[] { });
			put("vc-prod", new byte[] { });
			put("sagr", new byte[] { });
			put("spack", new byte[] { });
			put("sctree", new byte[] { });
			put("scchar", new byte[] { });
			put("sctrack", new byte[] { });
		}};
			
	protected static final HashMap<String, String> oidToString = new HashMap<String, String>() {
		private static final long serialVersionUID = -5900291219509504047L;
		{
			put("", "cltu-st");
			put("", "cltu");
			put("", "cltu-u");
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
			put("", "");
			put("", "");
			put("", "mc-prod");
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
			put("", "");
			put("", "rocf");
			put("", "");
			put("", "vc-prod");
			put("", "sagr");
			put("", "spack");
			put("", "sctree");
			put("", "scchar");
			put("", "sctrack");
			put("", "cltu-st");
			put("", "cltu");
			put("", "cltu-u");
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
			put("", "");
			put("", "mc-prod");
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
			put("", "");
			put("", "rocf");
			put("", "");
			put("", "vc-prod");
			put("", "sagr");
			put("", "spack");
			put("", "sctree");
			put("", "scchar");
			put("", "sctrack");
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
}
