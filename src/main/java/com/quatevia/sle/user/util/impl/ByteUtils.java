package com.quatevia.sle.user.util.impl;

import java.nio.charset.StandardCharsets;

/**
 * Static helpers on byte arrays. Bit fields are big-endian, most significant bit first: a field
 * starts at bit 8*byteOffset+bitIndex of the array, bit 0 being the most significant bit of byte
 * 0. Reads shorter than the type width are zero-extended; writes change only the field's bits.
 */
public final class ByteUtils {

	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	private ByteUtils() {
	}

	public static byte toByte(int value) {
		return (byte) value;
	}

	public static int toUnsignedByte(byte value) {
		return value & 0xFF;
	}

	public static int getByteLength(int numBits) {
		return (numBits + 7) / 8;
	}

	/**
	 * @return the fewest bytes holding the value in two's complement, 1 to 8
	 */
	public static int signedByteLength(long value) {
		int length = 1;
		while (length < 8 && (value < -(1L << (8 * length - 1)) || value >= (1L << (8 * length - 1)))) {
			length++;
		}
		return length;
	}

	/**
	 * @return the fewest bytes holding the value as an unsigned number, at least 1
	 */
	public static int unsignedByteLength(long value) {
		int length = 1;
		while (length < 8 && (value >>> (8 * length)) != 0) {
			length++;
		}
		return length;
	}

	public static int readBit(byte[] data, int bitPos) {
		return (data[bitPos >> 3] >> (7 - (bitPos & 7))) & 1;
	}

	public static int readBit(byte[] data, int byteIndex, int bitIndex) {
		return readBit(data, 8 * byteIndex + bitIndex);
	}

	public static boolean readBoolean(byte[] data, int bitPos) {
		return readBit(data, bitPos) != 0;
	}

	public static boolean readBoolean(byte[] data, int byteIndex, int bitIndex) {
		return readBit(data, byteIndex, bitIndex) != 0;
	}

	public static void writeBit(byte[] data, int bitPos, int value) {
		final int mask = 0x80 >> (bitPos & 7);
		if (value != 0) {
			data[bitPos >> 3] |= mask;
		} else {
			data[bitPos >> 3] &= ~mask;
		}
	}

	public static void writeBit(byte[] data, int byteIndex, int bitIndex, int value) {
		writeBit(data, 8 * byteIndex + bitIndex, value);
	}

	public static void writeBoolean(byte[] data, int bitPos, boolean value) {
		writeBit(data, bitPos, value ? 1 : 0);
	}

	public static void writeBoolean(byte[] data, int byteIndex, int bitIndex, boolean value) {
		writeBit(data, byteIndex, bitIndex, value ? 1 : 0);
	}

	/**
	 * Reads 1 to 64 bits. Exactly 64 bits give the raw two's complement value.
	 */
	public static long readLong(byte[] data, int byteOffset, int bitIndex, int numBits) {
		long value = 0;
		for (int bit = 8 * byteOffset + bitIndex, end = bit + numBits; bit < end; bit++) {
			value = (value << 1) | readBit(data, bit);
		}
		return value;
	}

	/**
	 * Reads up to 32 bits. Exactly 32 bits give the raw two's complement value.
	 */
	public static int readInt(byte[] data, int byteOffset, int bitIndex, int numBits) {
		if (numBits > 32) {
			throw new IllegalArgumentException("Can not read " + numBits + " bits into an int");
		}
		return (int) readLong(data, byteOffset, bitIndex, numBits);
	}

	/**
	 * Writes the low numBits (1 to 64) bits of the value.
	 */
	public static void writeLong(byte[] data, int byteOffset, int bitIndex, long value, int numBits) {
		final int first = 8 * byteOffset + bitIndex;
		for (int i = 0; i < numBits; i++) {
			writeBit(data, first + i, (int) (value >>> (numBits - 1 - i)) & 1);
		}
	}

	public static void writeShort(byte[] data, int byteOffset, int value) {
		writeLong(data, byteOffset, 0, value, 16);
	}

	public static float readFloat(byte[] data, int byteOffset, int bitIndex) {
		return Float.intBitsToFloat(readInt(data, byteOffset, bitIndex, 32));
	}

	public static void writeFloat(byte[] data, int byteOffset, int bitIndex, float value) {
		writeLong(data, byteOffset, bitIndex, Float.floatToIntBits(value), 32);
	}

	/**
	 * @return the bits, left-aligned in a new array and padded with zero bits
	 */
	public static byte[] readBitStream(byte[] data, int byteOffset, int bitIndex, int numBits) {
		final byte[] result = new byte[getByteLength(numBits)];
		final int first = 8 * byteOffset + bitIndex;
		for (int i = 0; i < numBits; i++) {
			writeBit(result, i, readBit(data, first + i));
		}
		return result;
	}

	/**
	 * Writes the first numBits bits of value.
	 */
	public static void writeBitStream(byte[] data, int byteOffset, int bitIndex, byte[] value, int numBits) {
		final int first = 8 * byteOffset + bitIndex;
		for (int i = 0; i < numBits; i++) {
			writeBit(data, first + i, readBit(value, i));
		}
	}

	public static void writeByteStream(byte[] data, int byteOffset, int bitIndex, byte[] value, int numBytes) {
		writeBitStream(data, byteOffset, bitIndex, value, 8 * numBytes);
	}

	public static String fromUTF8ByteArray(byte[] data) {
		return new String(data, StandardCharsets.UTF_8);
	}

	/**
	 * @return two upper-case hex digits per byte, no separator; "null" for a null array
	 */
	public static String toHexString(byte[] data, int offset, int length) {
		if (data == null) {
			return "null";
		}
		final StringBuilder result = new StringBuilder(2 * length);
		for (int i = offset; i < offset + length; i++) {
			result.append(HEX_DIGITS[(data[i] >> 4) & 0xF]).append(HEX_DIGITS[data[i] & 0xF]);
		}
		return result.toString();
	}

	public static String toHexString(byte[] data) {
		return data == null ? "null" : toHexString(data, 0, data.length);
	}

	/**
	 * Hex string with a line break after every bytesPerLine bytes.
	 */
	public static String toHexString(byte[] data, int bytesPerLine) {
		if (data == null) {
			return "null";
		}
		final StringBuilder result = new StringBuilder();
		for (int i = 0; i < data.length; i += bytesPerLine) {
			if (i > 0) {
				result.append('\n');
			}
			result.append(toHexString(data, i, Math.min(bytesPerLine, data.length - i)));
		}
		return result.toString();
	}

	/**
	 * @return the bytes of a hex string of either case, or null when it is null, of odd length
	 *         or holds a non-hex character
	 */
	public static byte[] hexStringToByteArray(String hex) {
		if (hex == null || hex.length() % 2 != 0) {
			return null;
		}
		final byte[] result = new byte[hex.length() / 2];
		for (int i = 0; i < result.length; i++) {
			final int high = Character.digit(hex.charAt(2 * i), 16);
			final int low = Character.digit(hex.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0) {
				return null;
			}
			result[i] = (byte) ((high << 4) | low);
		}
		return result;
	}

	public static String toHexDump(byte[] data, int offset, int length) {
		return toHexDump(data, offset, length, 16);
	}

	/**
	 * Hex digits grouped by byte, bytesPerLine bytes a line.
	 */
	public static String toHexDump(byte[] data, int offset, int length, int bytesPerLine) {
		final StringBuilder result = new StringBuilder();
		for (int i = 0; i < length; i++) {
			result.append(i == 0 ? "" : i % bytesPerLine == 0 ? "\n" : " ").append(toHexString(data, offset + i, 1));
		}
		return result.toString();
	}

	public static String toBinaryDump(byte[] data, int offset, int length) {
		return toBinaryBitDump(data, offset, 8 * length, 8 * length);
	}

	public static String toBinaryDump(byte[] data, int offset, int length, int bitsPerLine) {
		return toBinaryBitDump(data, offset, 8 * length, bitsPerLine);
	}

	/**
	 * Bits as '0' and '1', bitsPerLine bits a line.
	 */
	public static String toBinaryBitDump(byte[] data, int offset, int bitLength, int bitsPerLine) {
		final StringBuilder result = new StringBuilder();
		for (int i = 0; i < bitLength; i++) {
			if (i > 0 && i % bitsPerLine == 0) {
				result.append('\n');
			}
			result.append(readBit(data, 8 * offset + i));
		}
		return result.toString();
	}
}
