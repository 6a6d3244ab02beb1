// Stand-in for the old JavaCV API (com.googlecode.javacv.cpp.opencv_core, not served): hands on to
// org.bytedeco opencv.
package com.googlecode.javacv.cpp;

import org.bytedeco.javacpp.Pointer;
import org.bytedeco.opencv.opencv_core.CvSize;

public class opencv_core {
	public static final int IPL_DEPTH_8U = org.bytedeco.opencv.global.opencv_core.IPL_DEPTH_8U;

	public static class IplImage extends org.bytedeco.opencv.opencv_core.IplImage {
		private boolean m_created;
		private org.bytedeco.opencv.opencv_core.IplROI m_roi;

		public IplImage(Pointer p) {
			super(p);
		}
		public static IplImage create(int width, int height, int depth, int channels) {
			return create(org.bytedeco.opencv.global.opencv_core.cvSize(width, height), depth, channels);
		}
		/** cvCreateImage; cvReleaseImage on release() or once unreachable. */
		public static IplImage create(CvSize size, int depth, int channels) {
			IplImage image = new IplImage(org.bytedeco.opencv.opencv_core.IplImage.create(size, depth, channels));
			image.m_created = true;
			return image;
		}
		/** Frees only what create() made: the images a grabber hands out stay the grabber's. */
		@Override
		public void release() {
			if (m_created) {
				super.roi(null); // cvReleaseImage would free a Java-allocated ROI
				super.release();
			}
		}
		@Override
		public IplImage roi(org.bytedeco.opencv.opencv_core.IplROI roi) {
			m_roi = roi; // kept alive while the image points at it
			super.roi(roi);
			return this;
		}
	}

	public static class IplROI extends org.bytedeco.opencv.opencv_core.IplROI {
	}

	/** Copies src into dst where mask is not zero; OpenCV 4 takes a 1-channel mask or one of the images' channels. */
	public static void cvCopy(IplImage src, IplImage dst, IplImage mask) {
		org.bytedeco.opencv.global.opencv_core.cvCopy(src, dst, mask);
	}
	public static CvSize cvGetSize(IplImage image) {
		return org.bytedeco.opencv.global.opencv_core.cvGetSize(image);
	}
}
