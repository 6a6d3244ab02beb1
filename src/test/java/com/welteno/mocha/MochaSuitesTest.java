/*
 * Runs nine JUnit 3 test classes as one suite inside a Robolectric test. A file is placed on the
 * SD card first, and the test then requires that the file survived, that no suite test failed or
 * errored, and that at least one ran.
 */
package com.welteno.mocha;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welteno.mocha.test.NSDateTests;
import com.welteno.mocha.test.NSErrorTests;
import com.welteno.mocha.test.NSFileManagerTests;
import com.welteno.mocha.test.NSHTTPURLResponseTests;
import com.welteno.mocha.test.NSInvocationTests;
import com.welteno.mocha.test.NSMutableURLRequestTests;
import com.welteno.mocha.test.NSNotificationTests;
import com.welteno.mocha.test.NSNumberFormatterTests;
import com.welteno.mocha.test.NSNumberTests;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import junit.framework.TestFailure;
import junit.framework.TestResult;
import junit.framework.TestSuite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs the first commit's JUnit 3 suites of com.welteno.mocha.test inside Robolectric's sandbox. */
@RunWith(RobolectricTestRunner.class)
public class MochaSuitesTest {
	@Test
	public void suitesPass() throws IOException {
		// A class without public test methods adds a failing warning test, so it shows up below as
		// a failure.
		TestSuite suite = new TestSuite(NSDateTests.class, NSErrorTests.class, NSFileManagerTests.class,
			NSHTTPURLResponseTests.class, NSInvocationTests.class, NSMutableURLRequestTests.class,
			NSNotificationTests.class, NSNumberFormatterTests.class, NSNumberTests.class);
		// a file of the user's on the SD card outlives the suites, which clear only their own folders
		File userFile = new File("/sdcard/notes.txt");
		// The return values are ignored: a folder or file that already exists leaves both calls
		// false but the file present.
		userFile.getParentFile().mkdirs();
		userFile.createNewFile();
		// The result collects failures, so one failing test does not stop the rest.
		TestResult result = new TestResult();
		suite.run(result);
		// This is checked before failures are reported, so a deleted file is named even when tests
		// also failed; delete() also removes the file for the next run.
		assertTrue("the suites deleted a file of the user's", userFile.delete());
		StringBuilder problems = new StringBuilder();
		for (TestFailure f : Collections.list(result.failures())) {
			problems.append("\nFAIL ").append(f.failedTest()).append(": ").append(f.trace());
		}
		for (TestFailure f : Collections.list(result.errors())) {
			problems.append("\nERROR ").append(f.failedTest()).append(": ").append(f.trace());
		}
		// For example: "1 failed, 0 errored of 40" followed by one FAIL or ERROR line with a trace
		// per test.
		if (problems.length() > 0) {
			fail(result.failureCount() + " failed, " + result.errorCount() + " errored of " + result.runCount() + problems);
		}
		assertTrue("no suite test ran", result.runCount() > 0);
		System.out.println("MochaSuitesTest: " + result.runCount() + " suite tests passed");
	}
}
