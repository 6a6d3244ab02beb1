package com.welteno.mocha;

import java.text.NumberFormat;
import java.util.Locale;

public class NSNumberFormatter {
	private final NumberFormat m_format;

	private NSNumberFormatter(NumberFormat format) {
		m_format = format;
	}

	/** Groups thousands with commas and keeps every fraction digit. */
	public static NSNumberFormatter commaFormatter() {
		NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
		format.setGroupingUsed(true);
		format.setMaximumFractionDigits(340);
		return new NSNumberFormatter(format);
	}

	/** "" for null, booleans and chars. */
	public String stringFromNumber(NSNumber number) {
		if (number == null) {
			return "";
		}
		switch (number.datatype) {
		case Boolean:
		case Char:
			return "";
		case Double:
		case Float:
			// A float goes through its own shortest decimal form, not through its wider double value.
			return m_format.format(Double.parseDouble(number.toString()));
		default:
			return m_format.format(number.longValue());
		}
	}
}
