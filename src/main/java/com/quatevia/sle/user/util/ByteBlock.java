package com.quatevia.sle.user.util;

import com.quatevia.sle.user.util.impl.ByteUtils;

import java.io.ByteArrayInputStream;

/**
 * A class that provides mechanisms to support byteBuffer blocks. It is similar to byte[],
 * but also provide ways to encode custom types (int, boolean, bitstring, and their associated reader)
 * bits/bytes position in the byteBuffer block 
 *
 *
 */
public class ByteBlock implements Cloneable {
	/**
	 * The block is a window of length bytes starting at startOffset inside byteBuffer. The array
	 * may be shared with other blocks built without deepCopy, so a write through one view shows in
	 * every view over the same bytes.
	 */
	private final int startOffset;
	private final int length;
	private final byte byteBuffer[];
	
	/**
	 * @return the offset at which this byteBlock was created from the original byteBuffer
	 */
	public int getStartOffset() {
		return startOffset;
	}	
	/**
	 * @return the length of this byteBlock
	 */
	public int getLength(){
		return length;
	}
	/**
	 * Straight access to the byteBuffer. Do this at your own risk,take in account the startOffset when accessing the byte[]
	 * @return the original byteBuffer
	 */
	public byte[] getBytes(){
		return byteBuffer;
	}
	/**
	 * Creates a ByteBlock using the size as the length. The ByteBlock is filled with 0
	 * @param size
	 */
	public ByteBlock(final int size){
		byteBuffer = new byte[size];
		startOffset = 0;
		length = size;
	}	
	/**
	 * Creates a ByteBlock from the bytewise contents of byte[]
	 * @param bytes
	 */
	public ByteBlock(final byte bytes[]){
		// The array is shared, not copied, so later changes to it are visible through this block.
		this(bytes, 0, bytes.length, false);
	}

	/**
	 * @param bytes
	 * @param deepCopy when true create a copy of byteBuffer
	 */
	public ByteBlock(final byte bytes[], final boolean deepCopy){
		this(bytes, 0, bytes.length, deepCopy);
	}
	/**
	 * Creates a ByteBlock from the bytes starting from offset until the end of the byte[]
	 * @param bytes
	 * @param offset
	 */
	public ByteBlock(final byte bytes[], final int offset){
		// The length is whatever remains after offset, e.g. a 10 byte array with offset 4 gives a
		// block of 6 bytes.
		this(bytes, offset, bytes.length-offset, false);
	}	
	/**
	 * Creates a ByteBlock from the bytes starting from offset until (offset+length)
	 * @param bytes
	 * @param offset
	 * @param length
	 */
	public ByteBlock(final byte bytes[], final int offset, final int length){
		this(bytes, offset, length, false);
	}	

	/**
	 * Bounds are not checked here. In the deep-copy branch System.arraycopy throws
	 * IndexOutOfBoundsException for a slice outside the array. A deep copy always starts at 0 in
	 * its own array of exactly length bytes.
	 */
	protected ByteBlock(final byte bytes[], final int offset, final int length, boolean deepCopy){
		if (deepCopy) {
			byteBuffer = new byte[length];
			System.arraycopy(bytes, offset, byteBuffer, 0, length);
			startOffset = 0;
			this.length = length;						
		} else {
			byteBuffer = bytes;
			startOffset = offset;
			this.length = length;						
		}
	}

	public ByteBlock(final ByteBlock bb){
		// Offset 0 is relative to bb's window, so the new block keeps bb's startOffset and length
		// over the same array.
		this(bb, 0, bb.length);
	}	
	/**
	 * @param bb
	 * @param deepCopy when true creates a new byteBuffer filled with contents from the original, else it creates a subblock using the same byteBuffer
	 */
	public ByteBlock(final ByteBlock bb, final boolean deepCopy){
		this(bb, 0, bb.length, deepCopy);
	}
	public ByteBlock(final ByteBlock bb, final int offset, final int length){
		this(bb, offset, length, false);
	}	
	
	/**
	 * @param bb
	 * @param bbOffset offset applied to bb's byteBuffer
	 * @param bbLength the length of the new byteBlock
	 * @param deepCopy when true creates a new byteBuffer filled with contents from the original, else it creates a subblock using the same byteBuffer
	 */
	public ByteBlock(final ByteBlock bb, final int bbOffset, final int bbLength, final boolean deepCopy){
		if (deepCopy) {
			byteBuffer = new byte[bbLength];
			System.arraycopy(bb.byteBuffer, (bb.startOffset + bbOffset), byteBuffer, 0, bbLength);
			startOffset = 0;
			length = bbLength;
		} else {
			byteBuffer = bb.byteBuffer;
			// Offsets compose: if bb starts at 4 in the array and bbOffset is 2, the new block
			// starts at 6.
			startOffset = bb.startOffset + bbOffset;
			length = bbLength;
		}
	}	

	public final void writeByte(final int offset, final int value) {
		// All byte offsets passed to accessors are relative to the window and must lie in
		// 0..length-1.
		checkForRange(offset, 0, length-1);
		byteBuffer[startOffset+offset] = ByteUtils.toByte(value);
	}
	
	public final void writeBit(final int bitPos, final int value) {
		checkForRange(bitPos, 0, 8*length-1);
		// ByteUtils takes an absolute bit index here, so the start offset is scaled by 8:
		// startOffset 3 and bitPos 5 address bit 29 of the array.
		ByteUtils.writeBit(byteBuffer, 8 * startOffset + bitPos, value);
	}
	public final void writeBit(final int byteIndex, final int bitIndex, final int value) {
		checkForRange(byteIndex, 0, length-1);
		checkForRange(bitIndex, 0, 7);
		// This form passes a byte index plus a bit index, so startOffset is added unscaled.
		ByteUtils.writeBit(byteBuffer, startOffset + byteIndex, bitIndex, value);
	}
	public final void writeBoolean(final int bitPos, final boolean value) {
		checkForRange(bitPos, 0, 8*length-1);
		ByteUtils.writeBoolean(byteBuffer,  8 * startOffset + bitPos, value);
	}
	public final void writeBoolean(final int byteIndex, final int bitIndex, final boolean value) {
		checkForRange(byteIndex, 0, length-1);
		checkForRange(bitIndex, 0, 7);
		ByteUtils.writeBoolean(byteBuffer, startOffset + byteIndex, bitIndex, value);
	}

	public final void writeInt(final int offset, final int value) {
		writeLong(offset, 0, value, 32);
	}
	public final void writeInt(final int offset, final int value, final int numBits) {
		writeLong(offset, 0, value, numBits);
	}
	public final void writeInt(final int offset, final int bitIndex, final int value, final int numBits) {
		// This overload caps numBits at 32. The three-argument writeInt goes straight to
		// writeLong, where the cap is 64.
		checkForRange(numBits, 0, 32);
		writeLong(offset, bitIndex, value, numBits);
	}

	public final void writeLong(final int offset, final long value) {
		checkForRange(offset, 0, length-1);
		ByteUtils.writeLong(byteBuffer, startOffset + offset, 0, value, 64);
	}
	public final void writeLong(final int offset, final long value, final int numBits) {
		writeLong(offset, 0, value, numBits);
	}
	public final void writeLong(final int offset, final int bitIndex, final long value, final int numBits) {
		checkForRange(offset, 0, length-1);
		checkForRange(bitIndex, 0, 7);
		// This only caps numBits. The next check also rejects 0, because its lower bound is 1.
		checkForRange(numBits, 0, 64);
		// The field must fit in the bits left after (offset, bitIndex). For length 4, offset 2 and
		// bitIndex 3, at most 32-16-3 = 13 bits are allowed.
		checkForRange(numBits, 1, 8*length-8*offset-bitIndex);
		ByteUtils.writeLong(byteBuffer, startOffset + offset, bitIndex, value, numBits);
	}	
	

	public final void writeByteStream(final int offset, final int bitIndex, final byte[] value, final int numBytes) {
		checkForRange(offset, 0, length-1);
		checkForRange(bitIndex, 0, 7);
		// numBytes must be at least 1. The upper bound is the bytes left after offset, less
		// ByteUtils.getByteLength(bitIndex).
		checkForRange(numBytes, 1, ( length-offset-ByteUtils.getByteLength(bitIndex) ) );
		ByteUtils.writeByteStream(byteBuffer, startOffset + offset, bitIndex, value, numBytes );
	}	
	public final void writeBitStream(final int offset, final int bitIndex, final byte[] value, final int numBits) {
		checkForRange(offset, 0, length-1);
		checkForRange(bitIndex, 0, 7);
		checkForRange(numBits, 1, 8*length- (8*offset+bitIndex) );
		ByteUtils.writeBitStream(byteBuffer, startOffset + offset, bitIndex, value, numBits );
	}	
	
	public final int readByte(final int offset) {
		checkForRange(offset, 0, length-1);
		return ByteUtils.toUnsignedByte(byteBuffer[startOffset+offset]);
	}
	
	public final boolean readBoolean(final int bitPos) {
		checkForRange(bitPos, 0, 8*length-1);
		return ByteUtils.readBoolean(byteBuffer, startOffset * 8 + bitPos);
	}
	public final boolean readBoolean(final int byteIndex, final int bitIndex) {
		checkForRange(byteIndex, 0, length-1);
		checkForRange(bitIndex, 0, 7);
		return ByteUtils.readBoolean(byteBuffer, startOffset + byteIndex, bitIndex);
	}
	public final int readBit(final int bitPos) {
		checkForRange(bitPos, 0, 8*length-1);
		return ByteUtils.readBit(byteBuffer, startOffset * 8 + bitPos);
	}
	public final int readBit(final int byteIndex, final int bitIndex) {
		checkForRange(byteIndex, 0, length-1);
		checkForRange(bitIndex, 0, 7);
		return ByteUtils.readBit(byteBuffer, startOffset + byteIndex, bitIndex);
	}
	public final int readInt(final int offset) {
		checkForRange(offset, 0, length-1);
		long value = ByteUtils.readLong(byteBuffer, startOffset + offset, 0, 32);
		// The narrowing cast keeps the low 32 bits of the value read.
		return (int)value;
	}
	public final int readInt(final int offset, final int numBits) {
		return readInt(offset, 0, numBits);
	}
	public final int readInt(final int offset, final int bitIndex, final int numBits) {
		checkForRange(offset, 0, length-1);
		checkForRange(bitIndex, 0, 7);
		checkForRange(numBits, 0, 32);
		checkForRange(numBits, 1, 8*length-8*offset-bitIndex);
		long value = ByteUtils.readLong(byteBuffer, startOffset+offset, bitIndex, numBits);
		return (int)value;
	}	
	
	public final float readFloat(final int offset) {
		checkForRange(offset, 0, length-1);
		return ByteUtils.readFloat(byteBuffer, startOffset + offset, 0);
	}
	public final float readFloat(final int offset, final int bitIndex) {
		checkForRange(offset, 0, length-1);
		checkForRange(bitIndex, 0, 7);
		return ByteUtils.readFloat(byteBuffer, startOffset + offset, bitIndex);
	}
	public final void writeFloat(final int offset, final float value) {
		checkForRange(offset, 0, length-1);
		ByteUtils.writeFloat(byteBuffer,  startOffset + offset, 0, value);
	}
	public final void writeFloat(final int offset, final int bitIndex, final float value) {
		checkForRange(offset, 0, length-1);
		checkForRange(bitIndex, 0, 7);
		ByteUtils.writeFloat(byteBuffer, startOffset + offset, bitIndex, value);
	}	

	public final long readLong(final int offset) {
		checkForRange(offset, 0, length-1);
		return ByteUtils.readLong(byteBuffer, startOffset + offset, 0, 64);
	}
	public final long readLong(final int offset, final int numBits) {
		return readLong(offset, 0, numBits);
	}
	public final long readLong(final int offset, final int bitIndex, final int numBits) {
		checkForRange(offset, 0, length-1);
		checkForRange(bitIndex, 0, 7);
		checkForRange(numBits, 0, 64);
		checkForRange(numBits, 1, 8*length-8*offset-bitIndex);
		return ByteUtils.readLong(byteBuffer, startOffset + offset, bitIndex, numBits);
	}	
	
	public final byte[] readByteStream(final int offset, final int bitIndex, final int numBytes) {
		checkForRange(offset, 0, length-1);
		checkForRange(bitIndex, 0, 7);
		checkForRange(numBytes, 1, ( length-offset-ByteUtils.getByteLength(bitIndex) ) );
		// The byte count is converted to bits for the bit-stream reader, e.g. 3 bytes become 24
		// bits.
		return ByteUtils.readBitStream(byteBuffer, startOffset + offset, bitIndex, numBytes*8 );
	}
	public final ByteBlock readByteStreamAsByteBlock(final int offset, final int bitIndex, final int numBytes) {
		checkForRange(offset, 0, length-1);
		checkForRange(bitIndex, 0, 7);
		checkForRange(numBytes, 1, ( length-offset-ByteUtils.getByteLength(bitIndex) ) );
		return new ByteBlock( ByteUtils.readBitStream(byteBuffer, startOffset + offset, bitIndex, numBytes*8 ) );
	}
	public final byte[] readBitStream(final int offset, final int bitIndex, final int numBits) {
		checkForRange(offset, 0, length-1);
		checkForRange(bitIndex, 0, 7);
		checkForRange(numBits, 1, (8*length-8*offset-bitIndex) );
		return ByteUtils.readBitStream(byteBuffer, startOffset + offset, bitIndex, numBits );
	}
	public final ByteBlock readBitStreamAsByteBlock(final int offset, final int bitIndex, final int numBits) {
		checkForRange(offset, 0, length-1);
		checkForRange(bitIndex, 0, 7);
		checkForRange(numBits, 1, 8*length- (8*offset+bitIndex) );
		return new ByteBlock(ByteUtils.readBitStream(byteBuffer, startOffset + offset, bitIndex, numBits ) );
	}

	/**
	 * Create a new ByteBlock with the byteBuffer of this ByteBlock
	 */
	public final ByteBlock getByteBlock(){
		return getByteBlock(0, length, false);
	}
	/**
	 * Create a new ByteBlock with the byteBuffer of this ByteBlock
	 * @param deepCopy when true creates a new byteBuffer filled with contents from the original, else it creates a subblock using the same byteBuffer
	 * @return the new byteBlock
	 */
	public final ByteBlock getByteBlock(final boolean deepCopy){
		return getByteBlock(0, length, deepCopy);
	}
	/**
	 * Create a new ByteBlock at offset
	 * @param offset the new position of the byteBlock
	 * @return the new byteBlock
	 */
	public final ByteBlock getByteBlock(final int offset){
		// The new block runs from offset to the end of this window.
		return getByteBlock(offset, length-offset, false);
	}
	/**
	 * Create a new ByteBlock at offset
	 * @param offset the new position of the byteBlock
	 * @param deepCopy when true creates a new byteBuffer filled with contents from the original, else it creates a subblock using the same byteBuffer
	 * @return the new byteBlock
	 */
	public final ByteBlock getByteBlock(final int offset, final boolean deepCopy){
		return getByteBlock(offset, length-offset, deepCopy);
	}	
	/**
	 * 
	 * @param offset the new position of the byteBlock
	 * @param len the new length of the byteblock
	 * @return the new ByteBlock
	 */
	public final ByteBlock getByteBlock(final int offset, final int len){
		return getByteBlock(offset, len, false);
	}
	/**
	 * Creates a new ByteBlock 
	 * @param offset the new position of the byteBlock
	 * @param len the new length of the byteblock
	 * @param deepCopy when true creates a new byteBuffer filled with contents from the original, else it creates a subblock using the same byteBuffer
	 */
	public final ByteBlock getByteBlock(final int offset, final int len, final boolean deepCopy){
		// Only the upper end is checked: offset+len may equal length but not exceed it. The offset
		// is then made absolute, which is why the byte[] constructor is used.
		checkForLowerRange(offset+len, length);
		return new ByteBlock(this.byteBuffer, this.startOffset + offset,len, deepCopy);
	}
	
	protected final byte[] getBufferCopy(){
		return getBufferCopy(0, length);
	}
	
	protected final byte[] getBufferCopy(final int offset){
		return getBufferCopy(offset, length-offset);
	}
	
	protected final byte[] getBufferCopy(final int offset, final int len){
		byte[] buffer = new byte[len];
		System.arraycopy(this.byteBuffer, this.startOffset + offset, buffer, 0, len);
		return buffer;
	}
	
	public final void write(final ByteBlock src){
		write(0, src, 0, src.getLength());
	}
	
	public final void write(final int offset, final ByteBlock src){
		write(offset, src, 0, src.getLength());
	}

	public final void write(final int offset, final ByteBlock src, final int len){
		write(offset, src, 0, len);
	}
	
	public final void write(final ByteBlock src, final int srcOffset, final int len){
		write(0, src, srcOffset, len);
	}
	
	public final void write(final int offset, final ByteBlock src, final int srcOffset, final int len){
		// Both ranges are checked against their own windows, not against the underlying arrays.
		checkForLowerRange(offset+len, this.length);
		checkForLowerRange(srcOffset+len, src.length);
		// System.arraycopy copies as if through a temporary array, so overlapping views of the
		// same buffer are copied correctly.
		System.arraycopy(src.byteBuffer, src.startOffset + srcOffset, this.byteBuffer, this.startOffset + offset, len);
	}

	/**
	 * Write a byteBuffer at position offset
	 * @param offset
	 * @param src the buffer
	 */
	public final void write(final int offset, final byte src[]){
		write(offset, src, 0, src.length);
	}
	/**
	 * Write a byteBuffer at position offset
	 * @param offset
	 * @param src the buffer
	 * @param len length of buffer
	 */
	public final void write(final int offset, final byte src[], final int len){
		write(offset, src, 0, len);
	}
	/**
	 * Write at position 0
	 * @param src the buffer
	 * @param srcOffset offset in src
	 * @param len length of buffer
	 */
	public final void write(final byte src[], final int srcOffset, final int len){
		write(0, src, srcOffset, len);
	}

	/**
	 * 
	 * @param offset position in the byteBlock
	 * @param src the buffer
	 * @param srcOffset offset in src
	 * @param len length of buffer
	 */
	public final void write(final int offset, final byte src[], final int srcOffset, final int len){
		checkForLowerRange(offset+len, this.length);
		// srcOffset+len is bounded by the whole src array, because a plain array has no window.
		checkForLowerRange(srcOffset+len, src.length);
		System.arraycopy(src, srcOffset, this.byteBuffer, this.startOffset + offset, len);
	}	
	
	/**
	 * Note that clone creates a deep copy of the contents of this ByteBlock
	 */
	@Override
	public Object clone() {
		// The copy has its own array and startOffset 0, so equals() against the original is false
		// even though the contents match. Use sameAs() to compare contents.
		return new ByteBlock(this.byteBuffer, this.startOffset, this.length, true);
	}
	public String toBinaryDump() {
		return ByteUtils.toBinaryDump(byteBuffer, startOffset, length);
	}
	public String toBinaryDump(final int bitsPerLine) {
		return ByteUtils.toBinaryDump(byteBuffer, startOffset, length, bitsPerLine);
	}
	public String toBinaryDump(final int offset, final int len) {
		checkForLowerRange(offset+len, length);
		return ByteUtils.toBinaryDump(byteBuffer, startOffset + offset, len);
	}
	public String toBinaryDump(final int offset, final int len, final int bitsPerLine) {
		checkForLowerRange(offset+len, length);
		return ByteUtils.toBinaryDump(byteBuffer, startOffset + offset, len, bitsPerLine);
	}	

	public String toHexDump(final int offset, final int len) {
		checkForLowerRange(offset+len, length);
		return ByteUtils.toHexDump(byteBuffer, startOffset + offset, len);
	}

	public String toHexDump(final int offset, final int len, final int bytesPerLine) {
		checkForLowerRange(offset+len, length);
		return ByteUtils.toHexDump(byteBuffer, startOffset + offset, len, bytesPerLine);
	}
	
	public String toHexDump(final int bytesPerLine) {
		return ByteUtils.toHexDump(byteBuffer, startOffset, length, bytesPerLine);
	}

	public String toHexDump() {
		return ByteUtils.toHexDump(byteBuffer, startOffset, length);
	}

	public String toHexString(final int offset, final int len) {
		checkForLowerRange(offset+len, length);
		return ByteUtils.toHexString(byteBuffer, startOffset + offset, len);
	}	
	public String toHexString() {
		return ByteUtils.toHexString(byteBuffer, startOffset, length);
	}
	@Override
	public String toString() {
		return ByteUtils.toHexString(byteBuffer, startOffset, length);
	}
	public String toBinaryBitDump(final int offset, final int bitLength, final int bitsPerLine) {
		return ByteUtils.toBinaryBitDump(byteBuffer, startOffset + offset, bitLength, bitsPerLine);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// An array's hashCode is identity-based, which matches equals() comparing array references
		// rather than contents.
		result = prime * result + byteBuffer.hashCode();
		result = prime * result + length;
		result = prime * result + startOffset;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ByteBlock other = (ByteBlock) obj;

		// This is a reference comparison. Two blocks with equal bytes in different arrays are not
		// equal.
		if (byteBuffer!=other.byteBuffer) {
			return false;
		}
		if (length != other.length) {
			return false;
		}
		if (startOffset != other.startOffset) {
			return false;
		}
		return true;
	}

	/**
	 * Compares contents byte by byte and ignores which array backs each block and at what offset.
	 * A null argument gives false.
	 */
	public boolean sameAs(final ByteBlock bb) {
		if (this == bb)
			return true;
		if (bb == null)
			return false;
		if (getLength() != bb.getLength()) {
			return false;
		}
		for (int i = 0; i < getLength(); i++) {
			if (readByte(i) != bb.readByte(i) ) {
				return false;
			}
		}
		return true;
	}
	
	public ByteArrayInputStream getAsByteArrayInputStream() {
		// The stream reads straight from the shared array, so writes made before the bytes are
		// read show up in what the stream returns.
		return new ByteArrayInputStream(this.byteBuffer, startOffset, length);
	}
	
	public static ByteBlock fromHexString(String hexString){
		byte[] buf = ByteUtils.hexStringToByteArray(hexString);
		// A null result from the parser marks the string as invalid.
		if (null==buf) {
			throw new IllegalArgumentException(hexString+" is not a valid Hexadecimal String");
		} else {
			return new ByteBlock(buf);
		}
	}
	
	/**
	 * Both bounds are inclusive.
	 */
	private static void checkForRange(final int aNumber, final int aLow, final int aHigh) {
		if ( aNumber < aLow || aNumber > aHigh ) {
			throw new IllegalArgumentException( aNumber + " not in range " + aLow + ".." + aHigh);
		}
	}
	/**
	 * The limit is inclusive, e.g. offset 6 with len 4 passes on a block of length 10. Negative
	 * values are not rejected here.
	 */
	private static void checkForLowerRange(final int aNumber, final int aLimit) {
		if ( aNumber > aLimit ) {
			throw new IllegalArgumentException( aNumber + " must be lower or equal than " + aLimit);
		}
	}
}
