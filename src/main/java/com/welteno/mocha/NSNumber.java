/*
 * Wraps a numeric value and records which kind it was made from. Every constructor and numberWith
 * factory goes through one init that sets the public datatype tag and the boxed value together.
 * The value accessors convert the stored box with Number's narrowing rules. isEqualToNumber
 * chooses integer or floating comparison from the box's class, not from the tag.
 */
package com.welteno.mocha;

/** A boxed value that remembers its type; booleans are held as 1/0 and chars as their code, as in Foundation. */
public class NSNumber extends Number {
	public enum NSNumberDatatype { Boolean, Char, Double, Float, Integer, Long, Short }

	/**
	 * Public and mutable; NSNumberFormatter switches on this field to choose how to print the
	 * number.
	 */
	public NSNumberDatatype datatype;
	private Number m_value;

	/**
	 * Starts as a Double 0.0, which each numberWith factory then overwrites through its initWith
	 * call.
	 */
	public NSNumber() {
		initWithDouble(0.0);
	}

	public NSNumber(boolean value) {
		initWithBool(value);
	}

	public NSNumber(char value) {
		initWithChar(value);
	}

	public NSNumber(double value) {
		initWithDouble(value);
	}

	public NSNumber(long value) {
		initWithLong(value);
	}

	/**
	 * Returns this so constructors and factories can chain the initWith calls.
	 */
	private NSNumber init(NSNumberDatatype type, Number value) {
		datatype = type;
		m_value = value;
		return this;
	}

	public NSNumber initWithBool(boolean value) {
		// Stored as Integer 1 or 0, so intValue of true is 1 and doubleValue of false is 0.0.
		return init(NSNumberDatatype.Boolean, value ? 1 : 0);
	}

	public NSNumber initWithChar(char value) {
		// The char is widened to its code and boxed as an Integer, so 'A' holds 65.
		return init(NSNumberDatatype.Char, (int) value);
	}

	public NSNumber initWithDouble(double value) {
		return init(NSNumberDatatype.Double, value);
	}

	public NSNumber initWithFloat(float value) {
		return init(NSNumberDatatype.Float, value);
	}

	public NSNumber initWithInt(int value) {
		return init(NSNumberDatatype.Integer, value);
	}

	public NSNumber initWithInteger(int value) {
		return initWithInt(value);
	}

	public NSNumber initWithLong(long value) {
		return init(NSNumberDatatype.Long, value);
	}

	public NSNumber initWithShort(short value) {
		return init(NSNumberDatatype.Short, value);
	}

	public static NSNumber numberWithBool(boolean value) {
		return new NSNumber().initWithBool(value);
	}

	public static NSNumber numberWithChar(char value) {
		return new NSNumber().initWithChar(value);
	}

	public static NSNumber numberWithDouble(double value) {
		return new NSNumber().initWithDouble(value);
	}

	public static NSNumber numberWithFloat(float value) {
		return new NSNumber().initWithFloat(value);
	}

	public static NSNumber numberWithInt(int value) {
		return new NSNumber().initWithInt(value);
	}

	public static NSNumber numberWithInteger(int value) {
		return new NSNumber().initWithInteger(value);
	}

	public static NSNumber numberWithLong(long value) {
		return new NSNumber().initWithLong(value);
	}

	public static NSNumber numberWithShort(short value) {
		return new NSNumber().initWithShort(value);
	}

	public boolean boolValue() {
		// Any nonzero value is true, including 0.5 and NaN.
		return m_value.doubleValue() != 0;
	}

	public char charValue() {
		// Narrows the int to 16 bits, so 65601 gives 65, which is 'A'.
		return (char) m_value.intValue();
	}

	@Override
	public double doubleValue() {
		return m_value.doubleValue();
	}

	@Override
	public float floatValue() {
		return m_value.floatValue();
	}

	@Override
	public int intValue() {
		return m_value.intValue();
	}

	public int integerValue() {
		return m_value.intValue();
	}

	@Override
	public long longValue() {
		return m_value.longValue();
	}

	@Override
	public short shortValue() {
		return m_value.shortValue();
	}

	/** Compares values, not types: whole numbers exactly, others as doubles. */
	public boolean isEqualToNumber(NSNumber number) {
		// A Float box counts as fractional, so 1.0f equals Integer 1 through doubles. Two
		// whole-number boxes compare as longs, which avoids double rounding above 2^53.
		return isFraction() || number.isFraction() ? doubleValue() == number.doubleValue() : longValue() == number.longValue();
	}

	private boolean isFraction() {
		return m_value instanceof Double || m_value instanceof Float;
	}

	@Override
	public String toString() {
		// Prints the box itself, so a boolean shows as 1 or 0 and a char as its numeric code.
		return m_value.toString();
	}
}
