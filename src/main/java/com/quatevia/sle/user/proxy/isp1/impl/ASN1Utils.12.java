package com.quatevia.sle.user.proxy.isp1.impl;
import com.quatevia.sle.user.service.ControlWordType;
import com.quatevia.sle.user.service.MasterChannelComposition;
import com.quatevia.sle.user.service.MasterChannelCompositionImpl;
import com.quatevia.sle.user.service.RcfParamName;
import com.quatevia.sle.user.service.RocfParamName;
import com.quatevia.sle.user.service.RocfUpdateMode;
import com.quatevia.sle.user.service.data.RcfGetParamDiagnostic;
import com.quatevia.sle.user.service.data.RocfGetParamDiagnostic;
import com.quatevia.sle.user.service.data.SduRcfGetParameterResponse;
import com.quatevia.sle.user.service.data.SduRocfGetParameterResponse;
import com.quatevia.sle.user.util.impl.ByteUtils;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERTaggedObject;

/**
 * Decodes the RCF and ROCF get-parameter return messages from ASN.1 sequences
 * into their response objects.
 */
public class ASN1Utils {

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

}
