/*
 * Android tests for NSNumber, a wrapper that records which primitive kind it holds in a datatype
 * field, which these tests read directly. For each kind (boolean, char, double, float, int, long
 * and short), values are created two ways: through a static numberWith factory, and through
 * initWith on a default-constructed instance. The tests then check that the matching accessor
 * returns the same primitive and that datatype names the right kind. Limit tests pass each kind's
 * MIN_VALUE and MAX_VALUE through to check that nothing is narrowed or rounded, and the last tests
 * cover isEqualToNumber and toString.
 */
package com.welteno.mocha.test;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSNumber;
import com.welteno.mocha.NSNumber.NSNumberDatatype;

public class NSNumberTests extends AndroidTestCase {


    public void testNSNumber() throws Throwable {
        // The no-argument constructor is expected to default to the Double kind.
        NSNumber number = new NSNumber();
        assertTrue("NSNumber should not be null.", number != null);
        assertTrue("datatype value should be Double", NSNumberDatatype.Double == number.datatype);
    }


    public void testNSNumberDefaultValue() throws Throwable {
        NSNumber number = new NSNumber();
        // An unset number reads back as 0.0 through doubleValue, and its kind stays Double.
        double defaultValue = number.doubleValue();
        assertTrue("Default value should return 0.0", 0.0 == defaultValue);
        assertTrue("datatype value should be Double", NSNumberDatatype.Double == number.datatype);
    }


    public void testNSNumberWithBoolTrue() throws Throwable {
        // numberWithBool must keep the boolean and record the Boolean kind; the false case
        // follows.
        NSNumber number = NSNumber.numberWithBool(true);
        assertTrue("numberWithBool should return true", true == number.boolValue());
        assertTrue("datatype value should be Boolean", NSNumberDatatype.Boolean == number.datatype);
    }


    public void testNSNumberWithBoolFalse() throws Throwable {
        NSNumber number = NSNumber.numberWithBool(false);
        assertTrue("numberWithBool should return false", false == number.boolValue());
        assertTrue("datatype value should be Boolean", NSNumberDatatype.Boolean == number.datatype);
    }


    public void testNSNumberInitWithBoolFalse() throws Throwable {
        NSNumber number = new NSNumber();
        // initWithBool returns an NSNumber, so the result is reassigned and the checks run on the
        // returned instance.
        number = number.initWithBool(false);
        assertTrue("initWithBool should return false", false == number.boolValue());
        assertTrue("datatype value should be Boolean", NSNumberDatatype.Boolean == number.datatype);
    }


    public void testNSNumberInitWithBoolTrue() throws Throwable {
        NSNumber number = new NSNumber();
        number = number.initWithBool(true);
        assertTrue("initWithBool should return true", true == number.boolValue());
        assertTrue("datatype value should be Boolean", NSNumberDatatype.Boolean == number.datatype);
    }


    public void testNSNumberWithChar() throws Throwable {
        // Only the kind is checked for '5' here; stored char values are compared in the limits
        // test below.
        NSNumber number = NSNumber.numberWithChar('5');
        assertTrue("numberWithChar should not be null", number != null);
        assertTrue("datatype value should be Char", NSNumberDatatype.Char == number.datatype);
    }


    public void testNSNumberInitWithChar() throws Throwable {
        NSNumber number = new NSNumber();
        number = number.initWithChar('5');
        assertTrue("initWithChar should not be null", number != null);
        assertTrue("datatype value should be Char", NSNumberDatatype.Char == number.datatype);
    }


    public void testNSNumberWithCharLimits() throws Throwable {
        {
            char min = Character.MIN_VALUE;
            // Character.MIN_VALUE is the char with code 0, so the stored value must compare equal
            // to (char)0.
            assertTrue("numberWithChar MIN_VALUE should return 0", NSNumber.numberWithChar(min).charValue() == (char)0);
        }

        {
            char max = Character.MAX_VALUE;
            NSNumber number = NSNumber.numberWithChar(max);
            // Character.MAX_VALUE is 65535, the top of the unsigned 16-bit char range, and it must
            // come back unchanged rather than negative or truncated.
            assertTrue("numberWithChar MAX_VALUE should return 65535", Character.MAX_VALUE == number.charValue());
            assertTrue("datatype value should be Char", NSNumberDatatype.Char == number.datatype);
        }
    }


    public void testNSNumberWithDouble() throws Throwable {
        NSNumber number = NSNumber.numberWithDouble(235.7);
        // Exact == on doubles works here because the same literal 235.7 is stored and compared,
        // with no arithmetic in between that could add rounding.
        assertTrue("numberWithDouble should return 235.70", 235.7 == number.doubleValue());
        assertTrue("datatype value should be Double", NSNumberDatatype.Double == number.datatype);
    }


    public void testNSNumberInitWithDouble() throws Throwable {
        NSNumber number = new NSNumber();
        number = number.initWithDouble(235.7);
        assertTrue("initWithDouble should return 235.70", 235.7 == number.doubleValue());
        assertTrue("datatype value should be Double", NSNumberDatatype.Double == number.datatype);
    }


    public void testNSNumberWithDoubleLimits() throws Throwable {
        {
            // Double.MIN_VALUE is the smallest positive double, about 4.9E-324, not the most
            // negative one, so this checks that a tiny subnormal value is kept rather than flushed
            // to zero.
            double min = Double.MIN_VALUE;
            assertTrue("numberWithDouble MIN_VALUE should return 4.9E-324", Double.MIN_VALUE == NSNumber.numberWithDouble(min).doubleValue());
        }

        {
            double max = Double.MAX_VALUE;
            // Double.MAX_VALUE must survive storage exactly; passing it through a float, for
            // example, would turn it into infinity.
            NSNumber number = NSNumber.numberWithDouble(max);
            assertTrue("numberWithDouble MAX_VALUE should return 1.7976931348623157E308", Double.MAX_VALUE == number.doubleValue());
            assertTrue("datatype value should be Double", NSNumberDatatype.Double == number.datatype);
        }
    }


    public void testNSNumberWithFloat() throws Throwable {
        NSNumber number = NSNumber.numberWithFloat(235.7f);
        // 235.7f is compared against floatValue, not doubleValue; the nearest float and nearest
        // double to 235.7 differ, so the float accessor must return the stored float.
        assertTrue("numberWithFloat should return 235.70", 235.7f == number.floatValue());
        assertTrue("datatype value should be Float", NSNumberDatatype.Float == number.datatype);
    }


    public void testNSNumberInitWithFloat() throws Throwable {
        NSNumber number = new NSNumber();
        number = number.initWithFloat(235.7f);
        assertTrue("initWithFloat should return 235.70", 235.7f == number.floatValue());
        assertTrue("datatype value should be Float", NSNumberDatatype.Float == number.datatype);
    }


    public void testNSNumberWithFloatLimits() throws Throwable {
        {
            // Float.MIN_VALUE is the smallest positive float, about 1.4E-45, so this checks that a
            // subnormal float is kept.
            float min = Float.MIN_VALUE;
            assertTrue("numberWithFloat MIN_VALUE should return 1.4E-45", Float.MIN_VALUE == NSNumber.numberWithFloat(min).floatValue());
        }

        {
            float max = Float.MAX_VALUE;
            NSNumber number = NSNumber.numberWithFloat(max);
            assertTrue("numberWithFloat MAX_VALUE should return 3.4028235E38", Float.MAX_VALUE == number.floatValue());
            assertTrue("datatype value should be Float", NSNumberDatatype.Float == number.datatype);
        }
    }


    public void testNSNumberWithInt() throws Throwable {
        // numberWithInt records the Integer kind, the same kind that numberWithInteger is expected
        // to record further down.
        NSNumber number = NSNumber.numberWithInt(235);
        assertTrue("numberWithInt should return 235", 235 == number.intValue());
        assertTrue("datatype value should be Integer", NSNumberDatatype.Integer == number.datatype);
    }


    public void testNSNumberInitWithInt() throws Throwable {
        NSNumber number = new NSNumber();
        number = number.initWithInt(235);
        assertTrue("initWithInt should return 235", 235 == number.intValue());
        assertTrue("datatype value should be Integer", NSNumberDatatype.Integer == number.datatype);
    }


    public void testNSNumberWithIntLimits() throws Throwable {
        {
            int min = Integer.MIN_VALUE;
            // Integer.MIN_VALUE is -2147483648, which has no positive counterpart in int, so a
            // sign change or a narrower store would alter it.
            assertTrue("numberWithInt MIN_VALUE should return -2147483648", Integer.MIN_VALUE == NSNumber.numberWithInt(min).intValue());
        }

        {
            int max = Integer.MAX_VALUE;
            NSNumber number = NSNumber.numberWithInt(max);
            assertTrue("numberWithInt MAX_VALUE should return 2147483647", Integer.MAX_VALUE == number.intValue());
            assertTrue("datatype value should be Integer", NSNumberDatatype.Integer == number.datatype);
        }
    }


    public void testNSNumberWithInteger() throws Throwable {
        // numberWithInteger and integerValue form a second pair for the same int range, checked
        // separately from numberWithInt and intValue.
        NSNumber number = NSNumber.numberWithInteger(235);
        assertTrue("numberWithInteger should return 235", 235 == number.integerValue());
        assertTrue("datatype value should be Integer", NSNumberDatatype.Integer == number.datatype);
    }


    public void testNSNumberInitWithInteger() throws Throwable {
        NSNumber number = new NSNumber();
        number = number.initWithInteger(235);
        assertTrue("initWithInteger should return 235", 235 == number.integerValue());
        assertTrue("datatype value should be Integer", NSNumberDatatype.Integer == number.datatype);
    }


    public void testNSNumberWithIntegerLimits() throws Throwable {
        {
            int min = Integer.MIN_VALUE;
            assertTrue("numberWithInteger MIN_VALUE should return -2147483648", Integer.MIN_VALUE == NSNumber.numberWithInteger(min).integerValue());
        }

        {
            int max = Integer.MAX_VALUE;
            NSNumber number = NSNumber.numberWithInteger(max);
            assertTrue("numberWithInteger MAX_VALUE should return 2147483647", Integer.MAX_VALUE == number.integerValue());
            assertTrue("datatype value should be Integer", NSNumberDatatype.Integer == number.datatype);
        }
    }


    public void testNSNumberWithLong() throws Throwable {
        // 2357000 would fit in an int, but the L suffix keeps it a long, so the long factory is
        // exercised and the Long kind is expected.
        NSNumber number = NSNumber.numberWithLong(2357000L);
        assertTrue("numberWithLong should return 2357000", 2357000L == number.longValue());
        assertTrue("datatype value should be Long", NSNumberDatatype.Long == number.datatype);
    }


    public void testNSNumberInitWithLong() throws Throwable {
        NSNumber number = new NSNumber();
        number = number.initWithLong(2357000L);
        assertTrue("initWithLong should return 2357000", 2357000L == number.longValue());
        assertTrue("datatype value should be Long", NSNumberDatatype.Long == number.datatype);
    }


    public void testNSNumberWithLongLimits() throws Throwable {
        {
            long minn = Long.MIN_VALUE;
            // Long.MIN_VALUE is -9223372036854775808, the lowest value of the 64-bit kind, and
            // longValue must return it unchanged.
            NSNumber min = NSNumber.numberWithLong(minn);
            min.longValue();
            assertTrue("numberWithLong MIN_VALUE should return -9223372036854775808", Long.MIN_VALUE == min.longValue());
        }

        {
            long maxx = Long.MAX_VALUE;
            // Long.MAX_VALUE is 9223372036854775807; besides the value, the kind must still be
            // Long at the top of the range.
            NSNumber max = NSNumber.numberWithLong(maxx);
            max.longValue();
            assertTrue("numberWithLong MAX_VALUE should return 9223372036854775807", Long.MAX_VALUE == max.longValue());
            assertTrue("datatype value should be Long", NSNumberDatatype.Long == max.datatype);
        }
    }


    public void testNSNumberWithShort() throws Throwable {
        // The (short) cast is needed because 235 is an int literal, and a method call will not
        // narrow an int argument to a short parameter.
        NSNumber number = NSNumber.numberWithShort((short)235);
        // shortValue is widened to int for the comparison with the int literal 235.
        assertTrue("numberWithShort should return 235", 235 == number.shortValue());
        assertTrue("datatype value should be Short", NSNumberDatatype.Short == number.datatype);
    }


    public void testNSNumberInitWithShort() throws Throwable {
        NSNumber number = new NSNumber();
        number = number.initWithShort((short)235);
        assertTrue("initWithShort should return 235", 235 == number.shortValue());
        assertTrue("datatype value should be Short", NSNumberDatatype.Short == number.datatype);
    }


    public void testNSNumberWithShortLimits() throws Throwable {
        {
            short min = Short.MIN_VALUE;
            // Short.MIN_VALUE, -32768, and Short.MAX_VALUE, 32767, bound the signed 16-bit range
            // that shortValue must return unchanged.
            assertTrue("numberWithShort MIN_VALUE should return -32768", Short.MIN_VALUE == NSNumber.numberWithShort(min).shortValue());
        }

        {
            short max = Short.MAX_VALUE;
            NSNumber number = NSNumber.numberWithShort(max);
            assertTrue("numberWithShort MAX_VALUE should return 32767", Short.MAX_VALUE == number.shortValue());
            assertTrue("datatype value should be Short", NSNumberDatatype.Short == number.datatype);
        }
    }


    public void testNSNumberIsEqualToNumberTrue() throws Throwable {
        // Two separately created numbers with the same value and kind are expected to compare
        // equal, so isEqualToNumber must compare values rather than identity.
        NSNumber numberOne = NSNumber.numberWithInteger(Integer.MIN_VALUE);
        NSNumber numberTwo = NSNumber.numberWithInteger(Integer.MIN_VALUE);
        assertTrue("numberOne.isEqualToNumber(numberTwo) should be true", true == numberOne.isEqualToNumber(numberTwo));
    }


    public void testNSNumberIsEqualToNumberFalse() throws Throwable {
        NSNumber numberOne = NSNumber.numberWithInteger(Integer.MIN_VALUE);
        // Both numbers have the same Integer kind but different values, -2147483648 and
        // 2147483647, so isEqualToNumber must return false.
        NSNumber numberTwo = NSNumber.numberWithInteger(Integer.MAX_VALUE);
        assertTrue("numberOne.isEqualToNumber(numberTwo) should be false", false == numberOne.isEqualToNumber(numberTwo));
    }


    public void testNSNumberToString() throws Throwable {
        // toString on the smallest long is expected in plain decimal, with its minus sign and no
        // grouping commas, unlike the comma formatter's output.
        assertTrue("NSNumber.numberWithLong(min).toString() should be equal to -9223372036854775808", NSNumber.numberWithLong(Long.MIN_VALUE).toString().equals("-9223372036854775808"));
    }


    public void testNSNumberDescription() throws Throwable {
        // This calls toString on an Integer-kind number and expects -2147483648 in plain decimal.
        assertTrue("NSNumber.numberWithInteger(min).toString() should be equal to -2147483648", NSNumber.numberWithInteger(Integer.MIN_VALUE).toString().equals("-2147483648"));
    }

}
