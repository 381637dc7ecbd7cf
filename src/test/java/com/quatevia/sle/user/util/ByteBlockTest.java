/*
 * Checks ByteBlock's bit-field reads and writes, its hex conversion and the CCSDS day-segmented
 * time coding. Bits are numbered from the most significant one, and offsets count from the start
 * of a window on a larger array. The last test encodes a RAF START with a known start time through
 * ASN1Utils. It reads the time octets straight from the PDU and then decodes the PDU again, once
 * in each time coding.
 */
package com.quatevia.sle.user.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.Instant;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.quatevia.sle.user.proxy.isp1.CCSDSTimeCoding;
import com.quatevia.sle.user.proxy.isp1.impl.ASN1Utils;
import com.quatevia.sle.user.proxy.isp1.impl.CCSDSTime;
import com.quatevia.sle.user.service.AllowedReturnFrameQuality;
import com.quatevia.sle.user.service.data.SduRafStartRequest;

/**
 * ByteBlock and the CCSDS day-segmented time read and write through ByteUtils: big-endian bit
 * fields, relative to the block's window, zero-extended below the type width.
 */
class ByteBlockTest {

	/** 2020-01-01T12:00:00.123Z: CDS day 22645 (days since 1958-01-01), 43 200 123 ms of day. */
	private static final long KNOWN_MILLIS = Instant.parse("2020-01-01T12:00:00.123Z").toEpochMilli();
	private static final int KNOWN_DAY = 22645;
	private static final int KNOWN_MS_OF_DAY = 43_200_123;

	@Test
	void bitFieldsStraddlingBytesInsideAWindow() {
		byte[] backing = new byte[6];
		// All ones around the window show that a write changes only its own bits and stays inside
		// the window.
		Arrays.fill(backing, (byte) 0xFF);
		ByteBlock window = new ByteBlock(backing, 2, 3);

		// 13 bits from bit 3 of byte 0 of the window: bits 19..31 of the backing array
		window.writeLong(0, 3, 0x0A5A, 13);
		// Worked: backing byte 2 keeps its top three bits 111 and takes the top five of the 13-bit
		// 0 1010 0101 1010, giving 1110 1010 = EA. Byte 3 takes the low eight, 0101 1010 = 5A.
		assertEquals("FFFFEA5AFFFF", new ByteBlock(backing).toHexString());
		assertEquals(0x0A5A, window.readInt(0, 3, 13));
		assertEquals(0x0A5A, window.readLong(0, 3, 13));

		// Bit 20 of the window is bit 4 of window byte 2, which is backing byte 4, so clearing the
		// bit worth 0x08 turns FF into F7.
		window.writeBit(20, 0);
		assertEquals(0, window.readBit(20));
		assertEquals(0, window.readBit(2, 4));
		assertEquals("FFFFEA5AF7FF", new ByteBlock(backing).toHexString());
		window.writeBoolean(2, 4, true);
		assertEquals("FFFFEA5AFFFF", new ByteBlock(backing).toHexString());
	}

	@Test
	void widthsAndSignBits() {
		ByteBlock block = new ByteBlock(12);
		block.writeInt(0, 0x8000_0001);
		block.writeLong(4, 0x8000_0000_0000_00FFL);
		assertEquals("8000000180000000000000FF", block.toHexString());
		assertEquals(0x8000_0001, block.readInt(0));
		assertEquals(0x8000_0000_0000_00FFL, block.readLong(4));
		// fields narrower than the type read zero-extended, exactly 32 bits keep the sign
		assertEquals(0x8000, block.readInt(0, 16));
		// Above, the top 16 bits of 0x80000001 read as 32768, not a negative value. Read into a
		// long, the same 32 bits stay positive: 2 147 483 649.
		assertEquals(0x8000_0001L, block.readLong(0, 32));
		assertEquals(-1, new ByteBlock(new byte[] { -1, -1, -1, -1 }).readInt(0, 32));
		// readByte gives the unsigned 255, not -1.
		assertEquals(0xFF, new ByteBlock(new byte[] { -1 }).readByte(0));
		assertThrows(IllegalArgumentException.class, () -> block.readInt(0, 33));
	}

	@Test
	void hexStringRoundTrip() {
		ByteBlock block = ByteBlock.fromHexString("00ff7F80aB");
		assertArrayEquals(new byte[] { 0x00, (byte) 0xFF, 0x7F, (byte) 0x80, (byte) 0xAB }, block.getBytes());
		// Input may be in any case, and the output is upper case.
		assertEquals("00FF7F80AB", block.toHexString());
		assertEquals("7F80", block.getByteBlock(2, 2).toHexString());
		// Both an odd length and a non-hex digit are rejected.
		assertThrows(IllegalArgumentException.class, () -> ByteBlock.fromHexString("ABC"));
		assertThrows(IllegalArgumentException.class, () -> ByteBlock.fromHexString("0G"));
	}

	@Test
	void ccsdsTimeOfAKnownInstant() {
		// day, ms of day, µs of ms
		byte[] octets = { 0x58, 0x75, 0x02, (byte) 0x93, 0x2E, 0x7B, 0x01, (byte) 0xC8 };
		CCSDSTime time = CCSDSTime.parse(octets);
		assertEquals(KNOWN_DAY, time.getDays());
		assertEquals(KNOWN_MS_OF_DAY, time.getMillisOfDay());
		assertEquals(456, time.getMicrosOfMilli());
		assertEquals(KNOWN_MILLIS, time.getMillisSystemEpoch());
		assertArrayEquals(octets, time.encode());
	}

	@Test
	void javaTimeTagOfAKnownInstantInBothCodings() throws Exception {
		JavaTimeTag tag = JavaTimeTag.ofEpochMilli(KNOWN_MILLIS);
		tag.setPicoseconds(456_789_012);
		// Days times 86 400 000 ms, plus the ms of day: 22645 × 86 400 000 + 43 200 123 = 1 956
		// 571 200 123.
		assertEquals(KNOWN_DAY * 86_400_000L + KNOWN_MS_OF_DAY, tag.getEsaMilliseconds());

		for (CCSDSTimeCoding coding : new CCSDSTimeCoding[] { CCSDSTimeCoding.TIME_CCSDS, CCSDSTimeCoding.TIME_CCSDS_PICO }) {
			SduRafStartRequest start = new SduRafStartRequest();
			start.setVersion(5);
			start.setInvokeId(1);
			start.setStartTime(tag);
			start.setQuality(AllowedReturnFrameQuality.GOOD);
			byte[] pdu = ASN1Utils.encodeRafStartRequest(start, coding, true);

			boolean pico = coding == CCSDSTimeCoding.TIME_CCSDS_PICO;
			// start time: [1] { [0|1] IMPLICIT OCTET STRING (8|10) } after header, credentials, invoke id
			ByteBlock octets = new ByteBlock(pdu, 11, pico ? 10 : 8);
			// pdu[9] is the identifier octet of the start time's inner field and pdu[10] is its
			// one-octet length, so the contents start at offset 11.
			assertEquals(pico ? 0x81 : 0x80, pdu[9] & 0xFF);
			assertEquals(KNOWN_DAY, octets.readInt(0, 16));
			assertEquals(KNOWN_MS_OF_DAY, octets.readInt(2, 32));
			// The last field holds 456 789 012 ps in 32 bits. In the 8-octet coding it holds the
			// same time cut to whole microseconds, 456, in 16 bits.
			assertEquals(pico ? 456_789_012 : 456, octets.readInt(6, pico ? 32 : 16));

			JavaTimeTag decoded = ASN1Utils.decodeRafStartInvocation(ASN1Utils.decodeASN1Header(new ByteBlock(pdu)).getMsg()).getStartTime();
			assertEquals(KNOWN_MILLIS, decoded.getMilliseconds());
			// Without picoseconds the sub-microsecond 789 012 ps are lost, so 456 µs decode as 456
			// 000 000 ps.
			assertEquals(pico ? 456_789_012 : 456_000_000, decoded.getPicoseconds());
		}
	}
}
