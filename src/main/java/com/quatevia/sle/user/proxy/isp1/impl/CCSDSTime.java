/*
 * Holds a time as a day count, milliseconds of the day and microseconds of the millisecond, and
 * converts it to and from an 8-byte block. The block is laid out as 2 bytes of days, 4 of millis
 * and 2 of micros. encode writes that block and parse reads it back. The public constructor
 * samples the system clock; the private one is used only by parse.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.util.ByteBlock;
import com.quatevia.sle.user.util.impl.TimeUtils;

public class CCSDSTime {

	
	/**
	 * Day 0 lies this many days before the system epoch. The constructor adds it and
	 * getMillisSystemEpoch subtracts it, so both must use the same value.
	 */
	static final int esaOffsetInDays=4383;
	
	static final int DAY_FIELD_BYTES=2;
	static final int MILLIS_FIELD_BYTES=4;
	static final int MICROS_FIELD_BYTES=2;
	
	private int micros;	
	private int millis;	
	private int days;	
	
	private CCSDSTime(int days, int millis, int micros) {
		super();
		this.micros = micros;
		this.millis = millis;
		this.days = days;
	}
	
	public CCSDSTime() {
		super();
		
		long now = System.currentTimeMillis();
		// Example: with now at 1.5 days of milliseconds, days = 1 + 4383 = 4384 and millis =
		// 43200000. micros stays 0 because the clock reports only whole milliseconds.
		days=(int) (now/TimeUtils.millisPerDay)+esaOffsetInDays;
		
		millis=(int) (now%TimeUtils.millisPerDay);
		micros=0;
	}
	
	public int getMicrosOfMilli() {
		return micros;
	}

	public int getDays() {
		return days;
	}

	public int getMillisOfDay() {
		return millis;
	}

	public long getMillisSystemEpoch() {
		// millisPerDay is a long, so the product cannot overflow int.
		// Microseconds are dropped.
		return (days-esaOffsetInDays)*TimeUtils.millisPerDay + millis;
	}
	
	public byte[]  encode() {
		ByteBlock ret = new ByteBlock(DAY_FIELD_BYTES+MILLIS_FIELD_BYTES+MICROS_FIELD_BYTES);
		
		ret.writeInt(0, 0, days, DAY_FIELD_BYTES*8);
		ret.writeInt(DAY_FIELD_BYTES, 0, millis, MILLIS_FIELD_BYTES*8);
		ret.writeInt(DAY_FIELD_BYTES+MILLIS_FIELD_BYTES, 0, micros, MICROS_FIELD_BYTES*8);
		return ret.getBytes();
	}
	
	public static CCSDSTime parse(byte[] octets) {
		return parse(new ByteBlock(octets));
	}
	
	public static CCSDSTime parse(ByteBlock octets) {
		// The assert runs only when assertions are enabled; otherwise a block of the wrong size
		// goes straight to readInt.
		assert octets.getLength()==DAY_FIELD_BYTES+MILLIS_FIELD_BYTES+MICROS_FIELD_BYTES;
		
		int days = octets.readInt(0, DAY_FIELD_BYTES*8);
		int millis = octets.readInt(DAY_FIELD_BYTES, MILLIS_FIELD_BYTES*8);
		int micros = octets.readInt(DAY_FIELD_BYTES+MILLIS_FIELD_BYTES, MICROS_FIELD_BYTES*8);
		
		return new CCSDSTime(days, millis, micros);
	}
}
