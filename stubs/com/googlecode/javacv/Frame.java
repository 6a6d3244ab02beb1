// Stand-in for the old JavaCV API (com.googlecode.javacv, not served): a grabbed frame, filled from
// org.bytedeco javacv's Frame.
package com.googlecode.javacv;

import com.googlecode.javacv.cpp.opencv_core.IplImage;

import java.nio.Buffer;

public class Frame {
	public IplImage image;
	public Buffer[] samples;
}
