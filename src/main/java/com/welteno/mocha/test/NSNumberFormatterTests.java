/*
 * Android tests for the comma-grouping NSNumberFormatter obtained from the static commaFormatter
 * factory. Each test gets a formatter, formats one NSNumber with stringFromNumber and compares the
 * resulting string exactly. Together they pin down three behaviours: null input gives an empty
 * string, boolean and char numbers also give an empty string, and integer and floating values are
 * grouped by thousands with commas while any fraction is kept as written.
 */
package com.welteno.mocha.test;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSNumber;
import com.welteno.mocha.NSNumberFormatter;

public class NSNumberFormatterTests extends AndroidTestCase {
    public NSNumberFormatterTests() {
        super();
    }

    public void testNSNumberFormatterCommaFormatterStatic() throws Throwable {
        // commaFormatter is a static factory, and each test calls it again, so no formatter state
        // is shared between tests.
        NSNumberFormatter formatter = NSNumberFormatter.commaFormatter();
        assertTrue("formatter should not be null.", formatter != null);
    }

    public void testNSNumberFormatterStringFromNumberNull() throws Throwable {
        NSNumberFormatter formatter = NSNumberFormatter.commaFormatter();
        assertTrue("formatter should not be null.", formatter != null);

        // A null number must produce an empty string rather than null or an exception, because
        // value.equals is then called on the result.
        String value = formatter.stringFromNumber(null);
        assertTrue("string value should be an empty string.", true == value.equals(""));
    }

    public void testNSNumberFormatterStringFromNumberBooleanTrue() throws Throwable {
        NSNumberFormatter formatter = NSNumberFormatter.commaFormatter();
        assertTrue("formatter should not be null.", formatter != null);

        // Boolean-backed numbers are not formatted, so both true and false are expected to give an
        // empty string.
        String value = formatter.stringFromNumber(new NSNumber(true));
        assertTrue("string value should be an empty string.", true == value.equals(""));
    }

    public void testNSNumberFormatterStringFromNumberBooleanFalse() throws Throwable {
        NSNumberFormatter formatter = NSNumberFormatter.commaFormatter();
        assertTrue("formatter should not be null.", formatter != null);

        String value = formatter.stringFromNumber(new NSNumber(false));
        assertTrue("string value should be an empty string.", true == value.equals(""));
    }

    public void testNSNumberFormatterStringFromNumberChar() throws Throwable {
        NSNumberFormatter formatter = NSNumberFormatter.commaFormatter();
        assertTrue("formatter should not be null.", formatter != null);

        // The char literal '5' is also expected to give an empty string, so a char is formatted
        // neither as the digit 5 nor as its character code.
        String value = formatter.stringFromNumber(new NSNumber('5'));
        assertTrue("string value should be an empty string.", true == value.equals(""));
    }

    public void testNSNumberFormatterStringFromNumberDoubleNoComma() throws Throwable {
        NSNumberFormatter formatter = NSNumberFormatter.commaFormatter();
        assertTrue("formatter should not be null.", formatter != null);

        // 23.5 has fewer than four integer digits, so no comma is added and the fraction is kept,
        // giving "23.5".
        String value = formatter.stringFromNumber(new NSNumber(23.5));
        assertTrue("string value should equal '23.5'.", true == value.equals("23.5"));
    }

    public void testNSNumberFormatterStringFromNumberDoubleOneComma() throws Throwable {
        NSNumberFormatter formatter = NSNumberFormatter.commaFormatter();
        assertTrue("formatter should not be null.", formatter != null);

        // Grouping counts three digits leftward from the decimal point: 14863 becomes 14,863, and
        // .234 is kept unchanged, giving 14,863.234.
        String value = formatter.stringFromNumber(new NSNumber(14863.234));
        assertTrue("string value should equal '14,863.234'.", true == value.equals("14,863.234"));
    }

    public void testNSNumberFormatterStringFromNumberDoubleTwoCommas() throws Throwable {
        NSNumberFormatter formatter = NSNumberFormatter.commaFormatter();
        assertTrue("formatter should not be null.", formatter != null);

        // 2314863 splits as 2, 314 and 863, giving two commas; the fraction .234 must still appear
        // in full, so the formatter must not round it to fewer places.
        String value = formatter.stringFromNumber(new NSNumber(2314863.234));
        assertTrue("string value should equal '2,314,863.234'.", true == value.equals("2,314,863.234"));
    }

    public void testNSNumberFormatterStringFromNumberLongNoComma() throws Throwable {
        NSNumberFormatter formatter = NSNumberFormatter.commaFormatter();
        assertTrue("formatter should not be null.", formatter != null);

        // Whole-number input must format as "23", without a decimal point or trailing zero such as
        // "23.0".
        String value = formatter.stringFromNumber(new NSNumber(23));
        assertTrue("string value should equal '23'.", true == value.equals("23"));
    }

    public void testNSNumberFormatterStringFromNumberLongOneComma() throws Throwable {
        NSNumberFormatter formatter = NSNumberFormatter.commaFormatter();
        assertTrue("formatter should not be null.", formatter != null);

        String value = formatter.stringFromNumber(new NSNumber(14863));
        assertTrue("string value should equal '14,863'.", true == value.equals("14,863"));
    }

    public void testNSNumberFormatterStringFromNumberLongTwoCommas() throws Throwable {
        NSNumberFormatter formatter = NSNumberFormatter.commaFormatter();
        assertTrue("formatter should not be null.", formatter != null);

        // Seven integer digits need two separators: 2314863 becomes 2,314,863.
        String value = formatter.stringFromNumber(new NSNumber(2314863));
        assertTrue("string value should equal '2,314,863'.", true == value.equals("2,314,863"));
    }

}
