/*
 * Immutable point in time, held as double seconds since the Unix epoch. The factories and
 * dateByAddingTimeInterval each build a new instance, and description prints the instant in UTC.
 */
package com.welteno.mocha;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** A point in time, held as seconds since 1970-01-01 00:00:00 UTC. */
public class NSDate {
	/** 0001-01-01 00:00:00 UTC. */
	private static final double DISTANT_PAST = -62135596800.0;

	private final double m_interval;

	public NSDate() {
		// Dividing by 1000.0 keeps the sub-second part, so 1500 ms becomes 1.5 s.
		this(System.currentTimeMillis() / 1000.0);
	}

	private NSDate(double interval) {
		m_interval = interval;
	}

	public static NSDate distantPast() {
		return new NSDate(DISTANT_PAST);
	}

	public static NSDate dateWithDate(NSDate date) {
		return new NSDate(date.m_interval);
	}

	public NSDate dateByAddingTimeInterval(double seconds) {
		return new NSDate(m_interval + seconds);
	}

	public double interval() {
		return m_interval;
	}

	public boolean isEqualToDate(NSDate date) {
		// This is an exact double comparison, so two dates differing by any fraction of a second
		// are unequal.
		return m_interval == date.m_interval;
	}

	public String description() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Converts back to whole milliseconds for Date; the cast drops any fraction of a
		// millisecond, and the pattern shows only whole seconds.
		return format.format(new Date((long) (m_interval * 1000)));
	}

	@Override
	public String toString() {
		return description();
	}
}
