package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.util.impl.ByteUtils;

/**
 * Simplified DER encoder helpers.
 */
public class DEREncoder {

	/**
	 * Identifier size for tagNo: one byte below 31, otherwise one byte plus one per loop pass.
	 * Example: tagNo 40 makes one pass and gives 2.
	 */
	static int calculateTagFieldSize(int tagNo) {
		// First byte of tag is always needed
		int length = 1;

		if(tagNo >= 31) {
			// Calculate number of additional byte needed for encoding tagNo
			do {
				// increment size for writing one more byte
				length++;
				// remove bytes already writted from tagNo
				tagNo >>= 7;
				// if there is more than one byte to write
				// repeat calculations
			}while(tagNo > 0);
		}
		// return tag size
		return length;
	}

	/**
	 * Lengths up to 127 fit in one byte. Larger ones take a count byte plus
	 * ByteUtils.unsignedByteLength(objectLength) value bytes.
	 */
	static int calculateLengthFieldSize(long objectLength) {
		// First byte of length field is always needed
		int length = 1;
		// The first byte use the most significant bit to indicate
		// if the length field has more than one byte
		if(objectLength > (long)127) {
			// each byte can hold one byte of object length
			length += ByteUtils.unsignedByteLength(objectLength);
		}
		return length;
	}

	public static int writeTag(byte[] encodedMessage, int writtingOffset,
			int tagNo, boolean explicit) {

		return writeTag(encodedMessage, writtingOffset, tagNo, explicit, false);
	}

	/**
	 * Explicit and constructed both give the context-specific constructed form (0xA0 | tagNo).
	 * Otherwise the tag is context-specific primitive (0x80 | tagNo).
	 */
	public static int writeTag(byte[] encodedMessage, int writtingOffset,
			int tagNo, boolean explicit, boolean constructed) {

		if (explicit)
			return writeTag(encodedMessage, writtingOffset, tagNo,0x80|0x20);
		else
			if(constructed)
				return writeTag(encodedMessage, writtingOffset, tagNo, 0x80|0x20);//it will write 0xa0
			else
				return writeTag(encodedMessage, writtingOffset, tagNo,0x80);
	}

	/**
	 * flags are ORed into the identifier byte: 0x80 is the context-specific class, 0x20 is
	 * constructed. Returns the offset just past the tag. The caller must size the array; an
	 * overrun throws ArrayIndexOutOfBoundsException.
	 */
	public static int writeTag(byte[] encodedMessage, int writtingMark, int tagNo, int flags){

		// index of the byte that is being writted in encodedmessage
		int writtingIndex=writtingMark;

		// if taNo can be encoded in a single byte it doesn't need any addition encoding steps
		if(tagNo < 31) {
			// for Universal DER encoding bits 8 and 7 are both 0.
			// bit 6 is 0 if tag is primitive and 1 if Tag is constructed
			// bit 5 to 1 are the identification of the tag type.
			encodedMessage[writtingIndex]=(byte) ((flags|tagNo)&0xff);
			// since a tag is being written 
			writtingIndex++;
			// The post-increment does not change the result: the value returned is writtingMark +
			// 1.
			return writtingIndex++;
		}
							 
		// identifier octet for tag numbers greater than 30 are always 0x1f
		encodedMessage[writtingIndex]=(byte) ((flags|0x1f)&0xff);
		writtingIndex++;

		// if tagNo fits in 7 bits it only needs one subsequent byte
		if(tagNo < 128) {
			// Tags 31 to 127 take two bytes. Example: tag 40 with flags 0x80 writes 0x9F, 0x28.
			encodedMessage[writtingIndex]=(byte)tagNo;
			writtingIndex++;
			return writtingIndex++;
		}

		int tagLength = calculateTagFieldSize(tagNo);

		// substract the fist byte already writted
		tagLength--;

		// write the tagNo first byte is highest
		for(int i=tagLength-1;i>=0;--i){

			// write the 7 bits of tagNo an a 8 bit to indicate there are more bytes to process
			encodedMessage[writtingIndex+i]=(byte) (tagNo&0x7f|0x80);

			// remove the bytes already writted from tagNo
			tagNo >>= 7;
		}		   

		// clean the MSB as it is the last tag identifier
		encodedMessage[writtingIndex+tagLength-1]&=0x7f;

		// increase the writting index past the last byte writted to tag
		writtingIndex+=tagLength;

		// return the index following the tag
		return writtingIndex;
	}
		
	/*
	 * Writes object length on DER encoding, but supports only lengths the do not need more than 8 bytes to be encoded.
	 */
	public static int  writeLengthField(byte[] encodedMessage, int writtingMark, int length) {

		// index of the byte that is being writted in encodedmessage
		int writtingIndex=writtingMark;
		
		// if length is below 128 there is no need for additional work
		if(length < 128) {
			// bit 8 is 0 and all others are the length.
			encodedMessage[writtingIndex]=(byte) (length&0x7f);
			// since a length has been written increment index before exiting
			writtingIndex++;
			// return the index of the last byte written + 1;
			return writtingIndex++;
		}
		
		// calculate the number of bytes needed to encode length
		int lengthSize = calculateLengthFieldSize(length);
		// Substract the first byte already writted on encodedMessage
		lengthSize--;
		// bit 8 for more bytes as length cannot be specified in a single octet
		encodedMessage[writtingIndex]=(byte)((lengthSize&0x7f)|0x80);
		// increment index causa a byte has been writted on encodedMessage
		writtingIndex++;
		// Value bytes are written big-endian, filled from the last position backwards. Example:
		// length 300 with two value bytes writes 0x82, 0x01, 0x2C.
		for(int i=lengthSize-1;i>=0;--i){
			// write the first byte of length into encoded message
			encodedMessage[writtingIndex+i] = (byte) (length&0xff);
			// remove first byte from length;
			length >>= 8;
		}
		// advance index to the end of length
		writtingIndex+=lengthSize;
		// return the index of the last byte written + 1;
		return writtingIndex;
	}

	
	/**
	 * Size of a whole universal SEQUENCE: one tag byte, the length field, then the content.
	 * Example: 10 content bytes give 12.
	 */
	public static int calculateDERSequenceEncodedLength(int sequenceLength) {	
		
		// Data types encoded as sequences need to hold the sequence tag and length in the first bytes.
		// Sequence tag always needs only one byte and it's value is always 0x10
		// Sequence Length needs at least one byte, specifically necessary byte's are calculated in calculateLengthFieldSize
		return 1 + calculateLengthFieldSize(sequenceLength) + sequenceLength;
	}
	
	
	/**
	 * In the implicit case objectLength is ignored and no length field is written; the caller must
	 * write it.
	 */
	public static int writeDERTaggedObjectHeader(byte[] encodedMessage, int writtingMark, 
			int tagNo, boolean explicit, int objectLength, boolean constructed){
		
		if(explicit){
			writtingMark = writeTag(encodedMessage, writtingMark, tagNo, true);
			return writeLengthField(encodedMessage, writtingMark, objectLength);
		}else{
			if(constructed)
				return writeTag(encodedMessage, writtingMark, tagNo, true);
			else	
				return writeTag(encodedMessage, writtingMark, tagNo, false);
		}
	}
	
	public static int encodeDERTaggedSequenceHeader(byte[] encodedMessage, int writtingMark, int tagNo, boolean explicit, 
			int sequenceLength){
		
		// Explicit form: an outer constructed [tagNo] whose length is the full inner SEQUENCE
		// encoding, then the SEQUENCE tag and length. Implicit form: the context tag replaces the
		// SEQUENCE tag.
		if(explicit){
			writtingMark = writeTag(encodedMessage, writtingMark, tagNo, true);
			writtingMark = writeLengthField(encodedMessage, writtingMark, 
					calculateDERSequenceEncodedLength(sequenceLength));
			// 0x10 with the constructed bit gives the identifier 0x30.
			writtingMark = writeTag(encodedMessage, writtingMark, 0x10, 0x20);
			return  writeLengthField(encodedMessage, writtingMark, sequenceLength);
		}else{
			writtingMark = writeTag(encodedMessage, writtingMark, tagNo, 0x80|0x20);
			return writeLengthField(encodedMessage, writtingMark, sequenceLength);
		}
	}
	
	public static int encodeDERTaggedSetHeader(byte[] encodedMessage, int writtingMark, int tagNo, boolean explicit, 
			int sequenceLength){
		
		if(explicit){
			writtingMark = writeTag(encodedMessage, writtingMark, tagNo, 0x80|0x20);
			writtingMark = writeLengthField(encodedMessage, writtingMark, 
					calculateDERSetEncodedLength(sequenceLength));
			// 0x11 with the constructed bit gives the identifier 0x31.
			writtingMark = writeTag(encodedMessage, writtingMark, 0x11, 0x20);
			return  writeLengthField(encodedMessage, writtingMark, sequenceLength);
		}else{
			writtingMark = writeTag(encodedMessage, writtingMark, tagNo, 0x80|0x20);
			return writeLengthField(encodedMessage, writtingMark, sequenceLength);
		}
	}
	
	public static int calculateDEROctectStringEncodedLength(int stringLength){
		// Data types encoded as octet strings need to hold the octect string tag and length in the first bytes.
		// Octect String Tag always needs only one byte and it's value is always 0x04
		// Octet String Length needs at least one byte, specifically necessary byte's are calculated in calculateLengthFieldSize
		return 1 + calculateLengthFieldSize(stringLength) + stringLength;
	}
	
	/**
	 * Explicit form: tag, length and a 2-byte inner NULL (0x05 0x00). Implicit form: tag plus a
	 * single zero length byte. Example: explicit tag 3 gives 1 + 1 + 2 = 4.
	 */
	public static int calculateDERTaggedNullEncodedLength(boolean explicit, int tagNo){
		int length = 0;
		if(explicit){
			length+=calculateTagFieldSize(tagNo);
			length +=calculateLengthFieldSize(2);
			length +=2;
		}else{
			length+=calculateTagFieldSize(tagNo);
			length +=1;
		}
		return length;
	}
	
	public static int encodeDERTaggedNull(byte[] encodedMessage, int writtingMark, boolean explicit, int tagNo){
		if(explicit){
			writtingMark = writeTag(encodedMessage, writtingMark, tagNo, 0x80|0x20);
			writtingMark = writeLengthField(encodedMessage, writtingMark, 2);
			writtingMark = writeTag(encodedMessage, writtingMark, 0x05, 0x00);
			writtingMark = writeLengthField(encodedMessage, writtingMark, 0);
		}else{
			writtingMark = writeTag(encodedMessage, writtingMark, tagNo, 0x80);
			writtingMark = writeLengthField(encodedMessage, writtingMark, 0);
		}
		return writtingMark;
	}
	
	public static int encodeDERTaggedOctetString(byte[] encodedMessage, int writtingMark, 
			boolean explicit, int tagNo, byte[] string){
		
		return encodeDERTaggedOctetString(encodedMessage, writtingMark, explicit, tagNo, string, 0, string.length);
	}
	
	public static int encodeDERTaggedOctetString(byte[] encodedMessage, int writtingMark, 
			boolean explicit, int tagNo, byte[] string, int stringOffset, int stringLength){
		if(explicit){
			writtingMark = writeTag(encodedMessage, writtingMark, tagNo, 0x80|0x20);
			writtingMark = writeLengthField(encodedMessage, writtingMark, 
					calculateDEROctectStringEncodedLength(stringLength));
			writtingMark = writeTag(encodedMessage, writtingMark, 0x04, 0x00);
			writtingMark = writeLengthField(encodedMessage, writtingMark, stringLength);
			// The source range must hold stringLength bytes from stringOffset, or arraycopy
			// throws.
			System.arraycopy(string, stringOffset, encodedMessage, writtingMark, stringLength);
			writtingMark+=stringLength;
		}else{
			writtingMark = writeTag(encodedMessage, writtingMark, tagNo, 0x80);
			writtingMark = writeLengthField(encodedMessage, writtingMark, stringLength);
			System.arraycopy(string, stringOffset, encodedMessage, writtingMark, stringLength);
			writtingMark+=stringLength;
		}
		return writtingMark;
	}
	
	public static int encodeDEROctetString(byte[] encodedMessage, int writtingMark, byte[] string){
		// A null array encodes as an empty OCTET STRING (0x04 0x00).
		if(string==null)
			return encodeDEROctetString(encodedMessage, writtingMark, null, 0, 0);
		else
			return encodeDEROctetString(encodedMessage, writtingMark, string, 0, string.length);
	}
	
	public static int encodeDEROctetString(byte[] encodedMessage, int writtingMark, byte[] string, int stringOffset, int stringLength){
		
		writtingMark = writeTag(encodedMessage, writtingMark, 0x04, 0x00);
		writtingMark = writeLengthField(encodedMessage, writtingMark, stringLength);
		// Skipping the copy for zero length means a null string is never dereferenced.
		if(stringLength != 0){
			System.arraycopy(string, stringOffset, encodedMessage, writtingMark, stringLength);
		}
		writtingMark+=stringLength;
		return writtingMark;
	}
	
	/**
	 * Same rule as calculateDERTaggedObjectEncodedLength, applied to the VisibleString encoding.
	 */
	public static int calculateDERTaggedVisibleStringEncodedLength(boolean explicit, int tagNo, String string){
		int byteLength = calculateDERVisibleStringEncodedLength(string);
		
		if(explicit)
			return calculateTagFieldSize(tagNo)+calculateLengthFieldSize(byteLength)+byteLength;
		else
			return calculateTagFieldSize(tagNo)+byteLength-1;
	}
	
	public static int calculateDERVisibleStringEncodedLength(String string){	
		
		// Data types encoded as visible strings need to hold the visible string tag and length in the first bytes.
		// Visible string tag always needs only one byte and it's value is always 0x1a
		// Visible string Length needs at least one byte, specifically necessary byte's are calculated in calculateLengthFieldSize
		return 1 + calculateLengthFieldSize(string.length()) + string.length();
	}
	
	public static int calculateDERTaggedIntegerEncodedLength(boolean explicit, int tagNo, long value) throws ISP1SerializationException{
		int byteLength = calculateDERIntegerEncodedLength(value);
		
		if(explicit)
			return calculateTagFieldSize(tagNo)+calculateLengthFieldSize(byteLength)+byteLength;
		else
			return calculateTagFieldSize(tagNo)+byteLength-1;
	}
	
	public static int calculateDERIntegerEncodedLength(long value) {

		// Data types encoded as Integer,need to hold the Integer tag and length in the first bytes.
		// Integer tag always needs only one byte and it's value is always 0x02
		// Integer Length needs at least one byte, specifically necessary byte's are calculated in calculateLengthFieldSize
		int byteLength = ByteUtils.signedByteLength(value);
		return 1 + calculateLengthFieldSize(byteLength) + byteLength;
	}
	
	
	
	public static int encodeDERInteger(byte[] encodedMessage, int writtingMark, long value){
		int byteLength = ByteUtils.signedByteLength(value);
		writtingMark = writeTag(encodedMessage, writtingMark, 2, 0x00);
		writtingMark = writeLengthField(encodedMessage, writtingMark, byteLength);
		// byteLength comes from ByteUtils.signedByteLength, the same count
		// calculateDERIntegerEncodedLength uses, so the written size matches the computed one.
		ByteUtils.writeLong(encodedMessage, writtingMark, 0, value, byteLength*8);
		writtingMark+=byteLength;
		return writtingMark;
	}
	
	public static int encodeDERTaggedInteger(byte[] encodedMessage, int writtingMark, 
			boolean explicit, int tagNo, long value){
		
		int byteLength = ByteUtils.signedByteLength(value);
		
		if(explicit){
			writtingMark = writeTag(encodedMessage, writtingMark, tagNo, 0x80|0x20);
			writtingMark = writeLengthField(encodedMessage, writtingMark, 
					1 + calculateLengthFieldSize(byteLength) + byteLength);
			writtingMark = writeTag(encodedMessage, writtingMark, 0x02, 0x00);
			writtingMark = writeLengthField(encodedMessage, writtingMark, byteLength);
			ByteUtils.writeLong(encodedMessage, writtingMark, 0, value, byteLength*8);
			writtingMark+=byteLength;
			return writtingMark;
		}else{
			writtingMark = writeTag(encodedMessage, writtingMark, tagNo, 0x80);
			writtingMark = writeLengthField(encodedMessage, writtingMark, byteLength);
			ByteUtils.writeLong(encodedMessage, writtingMark, 0, value, byteLength*8);
			writtingMark+=byteLength;
			return writtingMark;
		}
		
		
	}

	
	public static int calculateDERTaggedOctetStringEncodedLength(boolean explicit, int tagNo, int stringLength){
		int encodedLength = calculateDEROctectStringEncodedLength(stringLength);
		
		if(explicit)
			return calculateTagFieldSize(tagNo)+calculateLengthFieldSize(encodedLength)+encodedLength;
		else
			return calculateTagFieldSize(tagNo)+encodedLength-1;
	}
	
	public static int encodeDERVisibleString(byte[] encodedMessage, int writtingMark, String string){
		writtingMark = writeTag(encodedMessage, writtingMark, 0x1a, 0x00);
		writtingMark = writeLengthField(encodedMessage, writtingMark, string.length());
		// Each char is cast to byte, keeping only its low 8 bits. The length written is the char
		// count, which equals the byte count only because of this one-byte-per-char cast.
		for(int i=0;i != string.length();++i){
			encodedMessage[writtingMark+i]=(byte) string.charAt(i);
		}
		writtingMark+=string.length();
		return writtingMark;
	}
	
	public static int encodeDERTaggedVisibleString(byte[] encodedMessage, int writtingMark, 
			boolean explicit, int tagNo, String string){
		
		if(explicit){
			writtingMark = writeTag(encodedMessage, writtingMark, tagNo, 0x80|0x20);
			writtingMark = writeLengthField(encodedMessage, writtingMark, 
					calculateDERVisibleStringEncodedLength(string));
			writtingMark = writeTag(encodedMessage, writtingMark, 0x1a, 0x00);
			writtingMark = writeLengthField(encodedMessage, writtingMark, string.length());
			for(int i=0;i != string.length();++i){
				encodedMessage[writtingMark+i]=(byte) string.charAt(i);
			}
			writtingMark+=string.length();
			return writtingMark;
		}else{
			writtingMark = writeTag(encodedMessage, writtingMark, tagNo, 0x80);
			writtingMark = writeLengthField(encodedMessage, writtingMark, string.length());
			for(int i=0;i != string.length();++i){
				encodedMessage[writtingMark+i]=(byte) string.charAt(i);
			}
			writtingMark+=string.length();
			return writtingMark;
		}
		
	}
	
	/**
	 * Same explicit and implicit rule as calculateDERTaggedObjectEncodedLength, applied to a
	 * SEQUENCE encoding.
	 */
	public static int calculateDERTaggedSequenceLength(boolean explicit, int tagNo, int sequenceLength){
		int encodedLength = calculateDERSequenceEncodedLength(sequenceLength);
				
		if(explicit)
			return calculateTagFieldSize(tagNo)+calculateLengthFieldSize(encodedLength)+encodedLength;
		else
			return calculateTagFieldSize(tagNo)+encodedLength-1;
	}
	
	public static int calculateDERTaggedSetLength(boolean explicit, int tagNo, int sequenceLength){
		int encodedLength = calculateDERSetEncodedLength(sequenceLength);
				
		if(explicit)
			return calculateTagFieldSize(tagNo)+calculateLengthFieldSize(encodedLength)+encodedLength;
		else
			return calculateTagFieldSize(tagNo)+encodedLength-1;
	}
	
	/**
	 * Writes only the header. The caller must put stringLength content bytes at the returned
	 * offset.
	 */
	public static int encodeDERTaggedOctetStringHeader(byte[] encodedMessage, 
			int writtingMark, boolean explicit, int tagNo, int stringLength){
		
		if(explicit){
			writtingMark = writeTag(encodedMessage, writtingMark, tagNo, 0x80|0x20);
			writtingMark = writeLengthField(encodedMessage, writtingMark, 
					calculateDEROctectStringEncodedLength(stringLength));
			writtingMark = writeTag(encodedMessage, writtingMark, 0x04, 0x00);
			writtingMark = writeLengthField(encodedMessage, writtingMark, stringLength);
			return writtingMark;
		}else{
			writtingMark = writeTag(encodedMessage, writtingMark, tagNo, 0x80);
			writtingMark = writeLengthField(encodedMessage, writtingMark, stringLength);
			return writtingMark;
		}
		
	}
		
	/**
	 * Explicit: the context tag and a new length wrap the whole inner encoding. Implicit: the
	 * context tag replaces the inner one-byte universal tag, hence the -1, and the inner length
	 * field is kept. Example: VisibleString "abc" encodes to 5 bytes; implicit tag 1 gives 1 + 5 -
	 * 1 = 5.
	 */
	public static int calculateDERTaggedObjectEncodedLength(boolean explicit, int tagNo, int taggedObjectLength) {
		// in case tag will be explicit
		if(explicit) {
			// tag has tagNo and length
			return calculateTagFieldSize(tagNo) + calculateLengthFieldSize(taggedObjectLength) + taggedObjectLength;
		}
		// in case tag will be implicit
		else {
			// tag length will be only tagNo
			return calculateTagFieldSize(tagNo) + taggedObjectLength - 1;
		}
	}
	

	/**
	 * taggedObjectLength must be the full encoded size of the inner object, including its own tag
	 * and length.
	 */
	public static int encodeDERTaggedObjectExplicitHeader(byte[] encodedMessage, 
			int writtingMark, int tagNo, int taggedObjectLength) {

		// The header for a tagged object includes the tag and length.
		// Tags value for tagged objects has bit 8 = 1, bit 7 = 0 for context specific class and bit 6 = 1 for constructed
		// Length field may need one or more bytes to be encoded.
		writtingMark = writeTag(encodedMessage, writtingMark, tagNo, 0x80|0x20);
		// Returns the offset where the inner object's encoding starts.
		return writeLengthField(encodedMessage, writtingMark, taggedObjectLength);
	
	}

	public static int encodeDERSequenceHeader(byte[] encodedMessage,
			int writtingMark, int sequenceLength) {

		writtingMark = writeTag(encodedMessage, writtingMark, 0x10, 0x20);
		return writeLengthField(encodedMessage, writtingMark, sequenceLength);
	}

	public static int calculateDERSetEncodedLength(int setLength){
		// Data types encoded as sets need to hold the set tag and length in the first bytes.
		// Set tag always needs only one byte and it's value is always 0x11
		// Set Length needs at least one byte, specifically necessary byte's are calculated in calculateLengthFieldSize
		return 1 + calculateLengthFieldSize(setLength) + setLength;
	} 
    
	/**
	 * length is the count of already-encoded OID content bytes, not arcs.
	 */
	public static int calculateObjectIdentifierEncodedLength(int length){
		// Data types encoded as Objet Identifiers need to hold the object identifier tag and length in the first bytes.
		// Object identifier tag always needs only one byte and it's value is always 0x6
		// Object identifier Length needs at least one byte, specifically necessary byte's are calculated in calculateLengthFieldSize
		return 1 + calculateLengthFieldSize(length) + length;	
	}
	
    public static int encodeDERSetHeader(byte[] encodedMessage,
            int writtingMark, int setLength) {

            writtingMark = writeTag(encodedMessage, writtingMark, 0x11, 0x20);
            return writeLengthField(encodedMessage, writtingMark, setLength);
    }

    /**
     * oid must already hold the encoded content bytes; only the 0x06 tag and the length are added
     * here.
     */
    public static int encodeDERObjectIndentifier(byte[] encodedMessage, int writtingMark, byte[] oid){
    	
            writtingMark = writeTag(encodedMessage, writtingMark, 0x6, 0x00);
            writtingMark = writeLengthField(encodedMessage, writtingMark, oid.length);
            System.arraycopy(oid, 0, encodedMessage, writtingMark, oid.length);
            writtingMark+=oid.length;
            return writtingMark;
    }
}
