// Stand-in for the old JavaCV API (com.googlecode.javacv.cpp.opencv_imgproc, not served): hands on to
// org.bytedeco opencv.
package com.googlecode.javacv.cpp;

import com.googlecode.javacv.cpp.opencv_core.IplImage;

public class opencv_imgproc {
	/** The old codes are OpenCV 4's: 2 is CV_BGR2RGBA in both. */
	public static void cvCvtColor(IplImage src, IplImage dst, int code) {
		org.bytedeco.opencv.global.opencv_imgproc.cvCvtColor(src, dst, code);
	}
}
