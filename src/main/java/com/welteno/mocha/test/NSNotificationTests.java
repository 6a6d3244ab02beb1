/*
 * Android tests that construct NSNotification with each of the eight combinations of a null or
 * non-null name, object and userInfo. Each one checks that every accessor returns null exactly
 * where null was passed in. Every test follows the same pattern: build the notification, assert
 * the instance exists, then assert name(), object() and userInfo() in that order. The object
 * argument is an int literal that autoboxes to Integer, and userInfo is an empty HashMap, so the
 * tests check only nullness and never contents.
 */
package com.welteno.mocha.test;

import android.test.AndroidTestCase;

import com.welteno.mocha.NSNotification;

import java.util.HashMap;

public class NSNotificationTests extends AndroidTestCase {
    /**
     * Calls the no-argument AndroidTestCase constructor; the test runner creates the instance and
     * then calls each test method.
     */
    public NSNotificationTests() {
        super();
    }

    /**
     * With all three arguments null, the constructor must accept them without throwing, and every
     * accessor is expected to return null.
     */
    public void testNSNotificationAllNull() throws Throwable {
        NSNotification notification = new NSNotification(null, null, null);
        assertTrue("notification should not be null.", notification != null);

        assertTrue("name should not be null.", notification.name() == null);
        assertTrue("object should not be null.", notification.object() == null);
        assertTrue("userInfo should not be null.", notification.userInfo() == null);
    }

    /**
     * Only the name is given, so name() is expected to be non-null while object() and userInfo()
     * stay null.
     */
    public void testNSNotificationWithString() throws Throwable {
        NSNotification notification = new NSNotification("foo", null, null);
        assertTrue("notification should not be null.", notification != null);

        assertTrue("name should not be null.", notification.name() != null);
        assertTrue("object should not be null.", notification.object() == null);
        assertTrue("userInfo should not be null.", notification.userInfo() == null);
    }

    public void testNSNotificationWithObject() throws Throwable {
        // 235 autoboxes to an Integer, so it is expected back as a non-null object(), with name
        // and userInfo still null.
        NSNotification notification = new NSNotification(null, 235, null);
        assertTrue("notification should not be null.", notification != null);

        assertTrue("name should not be null.", notification.name() == null);
        assertTrue("object should not be null.", notification.object() != null);
        assertTrue("userInfo should not be null.", notification.userInfo() == null);
    }

    public void testNSNotificationWithInfo() throws Throwable {
        // An empty map still counts as a non-null userInfo; nothing here looks at its entries.
        NSNotification notification = new NSNotification(null, null, new HashMap<>());
        assertTrue("notification should not be null.", notification != null);

        assertTrue("name should not be null.", notification.name() == null);
        assertTrue("object should not be null.", notification.object() == null);
        assertTrue("userInfo should not be null.", notification.userInfo() != null);
    }

    public void testNSNotificationWithStringAndObject() throws Throwable {
        // Name and object are set and userInfo is null, so only the last accessor is expected to
        // return null.
        NSNotification notification = new NSNotification("foo", 235, null);
        assertTrue("notification should not be null.", notification != null);

        assertTrue("name should not be null.", notification.name() != null);
        assertTrue("object should not be null.", notification.object() != null);
        assertTrue("userInfo should not be null.", notification.userInfo() == null);
    }

    public void testNSNotificationWithStringAndInfo() throws Throwable {
        // Name and userInfo are set while object is null, checking that a null in the middle
        // argument does not affect the other two.
        NSNotification notification = new NSNotification("foo", null, new HashMap<>());
        assertTrue("notification should not be null.", notification != null);

        assertTrue("name should not be null.", notification.name() != null);
        assertTrue("object should not be null.", notification.object() == null);
        assertTrue("userInfo should not be null.", notification.userInfo() != null);
    }

    public void testNSNotificationWithObjectAndInfo() throws Throwable {
        // Only the name is null here, so name() alone is expected to return null.
        NSNotification notification = new NSNotification(null, 235, new HashMap<>());
        assertTrue("notification should not be null.", notification != null);

        assertTrue("name should not be null.", notification.name() == null);
        assertTrue("object should not be null.", notification.object() != null);
        assertTrue("userInfo should not be null.", notification.userInfo() != null);
    }

    public void testNSNotificationWithAll() throws Throwable {
        // With all three arguments present, each accessor is expected to return non-null.
        NSNotification notification = new NSNotification("foo", 235, new HashMap<>());
        assertTrue("notification should not be null.", notification != null);

        assertTrue("name should not be null.", notification.name() != null);
        assertTrue("object should not be null.", notification.object() != null);
        assertTrue("userInfo should not be null.", notification.userInfo() != null);
    }

}
