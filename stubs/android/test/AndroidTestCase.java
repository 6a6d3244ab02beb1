// Stand-in for Android's test base library (android.test), which android-all does not hold.
package android.test;

import junit.framework.TestCase;

public class AndroidTestCase extends TestCase {
}
