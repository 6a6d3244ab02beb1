// Stand-in for the old JavaCV API (com.googlecode.javacv, not served): the grabber base, handing on to
// org.bytedeco javacv.
package com.googlecode.javacv;

public abstract class FrameGrabber {
	public abstract void stop() throws Exception;

	public static class Exception extends java.lang.Exception {
		public Exception(Throwable cause) {
			super(cause);
		}
	}
}
