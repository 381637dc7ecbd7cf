package com.quatevia.sle.user.util;

import com.quatevia.sle.user.util.impl.TimeUtils;

import java.text.ParseException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * TimeTag implementation that uses Java8 Time.
 */
public class JavaTimeTag {

	/**
	 * Difference respect to Unix Epoch in milliseconds for GPS Epoch.
	 */
	protected static long gpsEpochMillisDiff = (((3657l * 24/*hours*/* 60/* minutes */* 60/* seconds */* 1000/* milliseconds */)));

	/**
	 * Difference respect to Unix Epoch in milliseconds for ESA Epoch.
	 */
	protected static long esaEpochMillisDiff = (-((4383l * 24/*hours*/* 60/* minutes */* 60/* seconds */* 1000/* milliseconds */)));

	/**
	 * Picoseconds per millisecond, so the picosecond fraction stays within 0..999,999,999 and fits
	 * in an int.
	 */
	public final static int MILLIS_TO_PICO = 1000000000;
	public final static int MILLIS_TO_NANO = 1000000;
	public final static int MILLIS_TO_MICRO = 1000;
	public final static int MICRO_TO_PICO = 1000000;
	public final static int MICRO_TO_NANO = 1000;
	public final static int NANO_TO_PICO = 1000;

	/**
	 * Both formats print in UTC and stop at milliseconds, so any sub-millisecond fraction is not
	 * shown.
	 */
	static final DateTimeFormatter DEFAULT_FORMAT_MILLIS = DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm:ss.SSS").withZone(ZoneOffset.UTC);

	static final DateTimeFormatter DEFAULT_FORMAT_SECONDS = DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm:ss").withZone(ZoneOffset.UTC);

	/**
	 * Milliseconds from Unix Epoch
	 */
	long milliseconds;

	/**
	 * Picosecond to trim and refine the time to picosecond precision.
	 */
	int picoseconds;

	/**
	 * Builds a {@link JavaTimeTag} with millisecond precision from an epoch in
	 * millis.
	 * 
	 * @param millis
	 * @return
	 */
	public static JavaTimeTag ofEpochMilli(long millis) {
		JavaTimeTag tt = new JavaTimeTag();
		tt.picoseconds = 0;
		tt.milliseconds = millis;
		return tt;
	}

	/**
	 * Builds a {@link JavaTimeTag} with millisecond precision holding the
	 * current time.
	 * 
	 * @return
	 */
	public static JavaTimeTag now() {
		JavaTimeTag tt = new JavaTimeTag();
		tt.picoseconds = 0;
		tt.milliseconds = System.currentTimeMillis();
		return tt;
	}

	/**
	 * Gets a TimeTag with nanosecond precision
	 * 
	 * @return
	 */
	public static JavaTimeTag getNanosecondsTime() {
		JavaTimeTag tt = new JavaTimeTag();
		// Elapsed nanoTime since class load is added to the wall clock taken at that same moment,
		// so later wall-clock changes are not picked up. Example: 2,500,000 ns elapsed gives
		// milliseconds +2 and picoseconds 500,000,000.
		long nanoseconds = System.nanoTime() - startNanosecondsTimeStamperDate;
		tt.milliseconds = startTimeStamperDate + nanoseconds / MILLIS_TO_NANO; 
		tt.picoseconds = (int) ((nanoseconds % MILLIS_TO_NANO) * NANO_TO_PICO);
		return tt;
	}

	/**
	 * Retrieves millisecond portion of this object.
	 * 
	 * @return the ms portion of this object.
	 */
	public long getMilliseconds() {
		return milliseconds;
	}




	/**
	 * Sets millisecond portion of this object.
	 * 
	 * @param milliseconds
	 */
	public void setMilliseconds(long milliseconds) {
		this.milliseconds = milliseconds;
	}


	/**
	 * Retrieve fraction as microseconds from picosecond field. 
	 * 
	 * @return the fraction of this object in microseconds.
	 */
	public int getMicroseconds() { 
		// Gives 0..999 microseconds within the current millisecond.
		return picoseconds / MICRO_TO_PICO;
	}

	/**
	 * Retrieve fraction as nanoseconds from picosecond field. 
	 * 
	 * @return nanoseconds fraction 
	 */
	public int getNanoseconds() { 
		// MICRO_TO_NANO and NANO_TO_PICO are both 1000, so this gives nanoseconds within the
		// millisecond, 0..999,999.
		return picoseconds / MICRO_TO_NANO;
	}

	/**
	 * Retrieves the fraction part of the real time with picosecond precision.
	 * 
	 * @return the picoseconds fraction
	 */
	public int getPicoseconds() { 
		return picoseconds; 
	}


	/**
	 * Sets the fraction part of the real time with picosecond precision.
	 * 
	 * Negative values are not allowed. 
	 * 
	 * @param picoseconds 
	 */
	public void setPicoseconds(int picoseconds) {
		if (picoseconds < 0) {
			throw new IllegalArgumentException("Negative values are not allowed.");
		}
		// The value is reduced modulo one millisecond without carrying into milliseconds. Example:
		// 1,500,000,000 is stored as 500,000,000.
		this.picoseconds = (int) (Math.abs(picoseconds) % MILLIS_TO_PICO);
	}

	/**
	 * Sets the fraction part of the real time with nanosecond precision.
	 * 
	 * Only the part below one millisecond is kept.
	 * 
	 * @param nanoseconds 
	 */
	public void setNanoseconds(long nanoseconds) {
		this.picoseconds = (int) ((nanoseconds % MILLIS_TO_NANO) * NANO_TO_PICO);
	}

	/**
	 * Sets the fraction part of the real time with microsecond precision.
	 * 
	 * Only the part below one millisecond is kept.
	 * 
	 * @param microseconds
	 */
	public void setMicroseconds(long microseconds) {
		// Milliseconds are left untouched. Example: 1,234 µs keeps 234 µs, stored as 234,000,000
		// ps.
		this.picoseconds = (int) ((microseconds % MILLIS_TO_MICRO) * MICRO_TO_PICO);
	}

	/**
	 * Adds the given number of picoseconds.
	 * 
	 * Negative picoseconds are removed through
	 * {@link #removePicoseconds(long)}.
	 * 
	 * @param picoseconds
	 */
	public JavaTimeTag addPicoseconds(long picoseconds) {
		if (picoseconds < 0) {
			return removePicoseconds(Math.abs(picoseconds));
		}

		// Whole milliseconds are carried first. Then the remainder plus the current fraction is
		// carried, since that sum can reach up to 2 ms. Example: fraction 800,000,000 plus
		// 2,300,000,000 gives +2 ms, then 1,100,000,000 gives +1 ms with 100,000,000 left.
		milliseconds += picoseconds / MILLIS_TO_PICO;
		long actualPicoseconds = (picoseconds % MILLIS_TO_PICO) + this.picoseconds;
		milliseconds += actualPicoseconds / MILLIS_TO_PICO;
		this.picoseconds = (int) (actualPicoseconds % MILLIS_TO_PICO);

		return this;
	}

	/**
	 * Removes the given number of picoseconds.
	 * 
	 * @param picoseconds
	 */
	public JavaTimeTag removePicoseconds(long picoseconds) {
		// The amount must be non-negative. A fraction that drops below zero borrows one
		// millisecond. Example: fraction 100,000,000 minus 300,000,000 gives -200,000,000, so
		// milliseconds -1 and fraction 800,000,000.
		milliseconds = milliseconds - (picoseconds / MILLIS_TO_PICO);
		long leftPicoseconds = this.picoseconds - (picoseconds % MILLIS_TO_PICO);
		if (leftPicoseconds < 0) {
			milliseconds--;
			this.picoseconds = (int) (MILLIS_TO_PICO + leftPicoseconds);
		} else {
			this.picoseconds = (int) leftPicoseconds;
		}
		return this;
	}



	/**
	 * Adds the given number of nanoseconds.
	 * 
	 * Negative nanoseconds are removed through
	 * {@link #removePicoseconds(long)}.
	 * 
	 * @param nanoseconds
	 */
	public JavaTimeTag addNanoseconds(long nanoseconds) {
		// The picosecond product must fit in a long, which limits the argument to about 9.2e15 ns
		// (about 106 days). The same limit holds for the microsecond variants.
		return addPicoseconds(nanoseconds * NANO_TO_PICO);
	}

	/**
	 * Removes the given number of nanoseconds.
	 * 
	 * @param nanoseconds
	 */
	public JavaTimeTag removeNanoseconds(long nanoseconds) {
		return removePicoseconds(nanoseconds * NANO_TO_PICO);
	}

	/**
	 * Adds the given microseconds to the current value.
	 * 
	 * Negative microseconds are permitted.
	 * 
	 * @param microseconds
	 */
	public JavaTimeTag addMicroseconds(long microseconds) {
		return addPicoseconds(microseconds * MICRO_TO_PICO);
	}

	/**
	 * Removes the given microseconds from the current value.
	 * 
	 * @param microseconds
	 */
	public JavaTimeTag removeMicroseconds(long microseconds) {
		return removePicoseconds(microseconds * MICRO_TO_PICO);
	}	

	/**
	 * Adds the given milliseconds to the total time.
	 * 
	 * Negative values are permitted.
	 * 
	 * @param milliseconds
	 */
	public JavaTimeTag addMilliseconds(long milliseconds) {
		this.milliseconds += milliseconds;
		return this;
	}

	/**
	 * Adds the given seconds to the current value.
	 * 
	 * @param seconds
	 */
	public JavaTimeTag addSeconds(int seconds) {
		milliseconds += seconds * TimeUtils.millisPerSecond;
		return this;
	}

	/**
	 * Adds the given minutes to the current time.
	 * 
	 * @param minutes
	 */
	public JavaTimeTag addMinutes(int minutes) {
		milliseconds += minutes * TimeUtils.millisPerMinute;
		return this;
	}

	/**
	 * Adds hours to the current value.
	 * 
	 * @param hours
	 */
	public JavaTimeTag addHours(int hours) {
		milliseconds += hours * TimeUtils.millisPerHour;
		return this;
	}

	/**
	 * Adds days to the current value.
	 * 
	 * @param days
	 */
	public JavaTimeTag addDays(int days) {
		milliseconds += days * TimeUtils.millisPerDay;
		return this;
	}

	/**
	 * Compares milliseconds first, then the fraction. Equal times are neither before nor after.
	 */
	public boolean before(JavaTimeTag when) {
		if (milliseconds < when.getMilliseconds()) {
			return true;
		} else if (milliseconds == when.getMilliseconds() && picoseconds < when.getPicoseconds()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean after(JavaTimeTag tt) {
		if (milliseconds > tt.getMilliseconds()) {
			return true;
		} else if (milliseconds == tt.getMilliseconds() && picoseconds > tt.getPicoseconds()) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof JavaTimeTag)) {
			return false;
		}
		JavaTimeTag tt = (JavaTimeTag) obj;
		return milliseconds == tt.milliseconds && picoseconds == tt.picoseconds;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds both halves of the long into the hash, so it stays consistent with equals over
		// both fields.
		result = prime * result + (int) (milliseconds ^ (milliseconds >>> 32));
		result = prime * result + picoseconds;
		return result;
	}

	@Override
	public Object clone() {
		JavaTimeTag tt = new JavaTimeTag();
		// Builds a new instance instead of calling super.clone(). The fraction goes through
		// setPicoseconds and its non-negative check.
		tt.setPicoseconds(picoseconds);
		tt.setMilliseconds(milliseconds);		
		return tt;
	}

	@Override
	public String toString() {
		return toString(DEFAULT_FORMAT_MILLIS);
	}

	public String toString(DateTimeFormatter df) {
		return df.format(Instant.ofEpochMilli(milliseconds));
	}
	
	public String toStringWithNano() {
		// Example: fraction 123,456,000 ps appends " 123456'nano".
		return toString() + " " + getNanoseconds() + "'nano";
	}

	/**
	 * Extract a TimeTag from a string using the default format.
	 * 
	 * @param date the date represented as string.
	 * @return TimeTag contained in the date string.
	 * @throws ParseException In case of unexpected input string.
	 */	
	public static JavaTimeTag fromString(final String date) throws ParseException {
		return fromString(date, DEFAULT_FORMAT_MILLIS);
	}

	/**
	 * Extract a TimeTag from a string using a format.
	 * 
	 * @param date The date representing the TimeTag encoded as string.
	 * @param df   the format used by the date parameter.
	 * @return TimeTag contained in the date string.
	 * @throws ParseException In case of unexpected input string.
	 */
	public static JavaTimeTag fromString(final String date, final DateTimeFormatter df) throws ParseException {
		// The formatter must resolve a full instant, which the UTC default formats do. Parse
		// failures from it surface as the unchecked DateTimeParseException.
		final Instant i = df.parse(date, Instant::from);
		JavaTimeTag tt = new JavaTimeTag();		
		tt.milliseconds = i.toEpochMilli();
		// Only the part below one millisecond is kept, since toEpochMilli already holds the rest.
		// Example: nano 123,456,789 keeps 456,789 ns, stored as 456,789,000 ps.
		tt.picoseconds = (i.getNano() % MILLIS_TO_NANO) * NANO_TO_PICO;
		return tt;
	}

	/**
	 * Serialize as string. Picos are represented as the portion of current
	 * millis.
	 * 
	 * @return a serialized representation of this object.
	 */
	public String serializeToString() {
		// Format is "millis:picos", for example "1000:500", which deserializeFromString reads
		// back.
		return milliseconds + ":" + picoseconds;
	}

	/**
	 * Deserialize a {@link JavaTimeTag} from a String.
	 * 
	 * @param date
	 * @return
	 * @throws ParseException Issue while parsing the {@link JavaTimeTag}.
	 */
	public static JavaTimeTag deserializeFromString(final String date) throws ParseException {
		// Exactly two tokens are required. A trailing empty token is dropped by split, so "5:" is
		// rejected.
		final String toks[] = date.split(":");
		if (toks.length != 2) {
			throw new ParseException("cannot parse TimeTag from " + date, 0);
		} else {
			try {
				final long millis = Long.parseLong(toks[0]);
				final int picos = Integer.parseInt(toks[1]);
				final JavaTimeTag tt = new JavaTimeTag();
				tt.setMilliseconds(millis);
				tt.setPicoseconds(picos);
				return tt;
			} catch (NumberFormatException e) {
				throw new ParseException("cannot parse TimeTag from " + date, 0);
			} catch (IllegalArgumentException ex) {
				throw new ParseException("cannot parse TimeTag from " + date, 0);
			}
		}
	}


	/**
	 * Retrieve milliseconds if ESA Epoch is used - milliseconds respect ESA epoch.
	 * 
	 * @return milliseconds from esa epoch
	 */
	public long getEsaMilliseconds() {
		// esaEpochMillisDiff is 4,383 days before the Unix epoch, 378,691,200,000 ms. Unix millis
		// 0 therefore returns 378,691,200,000.
		return milliseconds - esaEpochMillisDiff;
	}

	/**
	 * Sets milliseconds if ESA Epoch is used - milliseconds from ESA Epoch.
	 * 
	 * @param esaMilliseconds milliseconds from ESA Epoch.
	 */
	public void setEsaMilliseconds(long esaMilliseconds) {
		milliseconds = esaMilliseconds + esaEpochMillisDiff;
	}

	/**
	 * Retrieve YEAR portion of this object.
	 * 
	 * @return the YEAR portion of this object.
	 */
	public int getYear() {
		// Uses a UTC calendar so the year does not depend on the default time zone.
		final Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.setTimeInMillis(milliseconds);
		return c.get(Calendar.YEAR);
	}


	/**
	 * Initial Time
	 */
	private static final long startTimeStamperDate = System.currentTimeMillis();
	/**
	 * Captured together at class initialisation as the common base for getNanosecondsTime.
	 */
	private static final long startNanosecondsTimeStamperDate = System.nanoTime();

}
