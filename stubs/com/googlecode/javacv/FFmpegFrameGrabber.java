// Stand-in for the old JavaCV API (com.googlecode.javacv, not served): hands on to org.bytedeco javacv's
// FFmpegFrameGrabber. Images are 3-channel BGR IplImages that stay the grabber's; times in microseconds.
package com.googlecode.javacv;

import com.googlecode.javacv.cpp.opencv_core.IplImage;

import org.bytedeco.javacv.OpenCVFrameConverter;

public class FFmpegFrameGrabber extends FrameGrabber {
	private final org.bytedeco.javacv.FFmpegFrameGrabber m_grabber;
	private final OpenCVFrameConverter.ToIplImage m_converter = new OpenCVFrameConverter.ToIplImage();
	private IplImage m_image;

	static {
		// FFmpeg's notes on each file opened stay out of the output, as they did on the device
		org.bytedeco.ffmpeg.global.avutil.av_log_set_level(org.bytedeco.ffmpeg.global.avutil.AV_LOG_ERROR);
	}

	public FFmpegFrameGrabber(String path) {
		m_grabber = new org.bytedeco.javacv.FFmpegFrameGrabber(path);
		// samples as decoded, in the format getSampleFormat() gives, as the old grabber handed them out
		m_grabber.setSampleMode(org.bytedeco.javacv.FrameGrabber.SampleMode.RAW);
	}
	public void setImageWidth(int width) {
		m_grabber.setImageWidth(width);
	}
	public void setImageHeight(int height) {
		m_grabber.setImageHeight(height);
	}
	public void start() throws Exception {
		try {
			m_grabber.start();
		} catch (org.bytedeco.javacv.FrameGrabber.Exception e) {
			throw new Exception(e);
		}
	}
	@Override
	public void stop() throws Exception {
		try {
			m_grabber.stop();
		} catch (org.bytedeco.javacv.FrameGrabber.Exception e) {
			throw new Exception(e);
		}
	}
	public void release() throws Exception {
		try {
			m_grabber.release();
		} catch (org.bytedeco.javacv.FrameGrabber.Exception e) {
			throw new Exception(e);
		}
	}
	/** The next video frame's image, null at the end. */
	public IplImage grab() throws Exception {
		try {
			org.bytedeco.javacv.Frame frame = m_grabber.grabImage();
			return frame == null ? null : image(frame);
		} catch (org.bytedeco.javacv.FrameGrabber.Exception e) {
			throw new Exception(e);
		}
	}
	/** The next frame of any kind (image for video, samples for audio), null at the end. */
	public Frame grabFrame() throws Exception {
		try {
			org.bytedeco.javacv.Frame frame = m_grabber.grabFrame();
			if (frame == null) {
				return null;
			}
			Frame result = new Frame();
			result.image = frame.image == null ? null : image(frame);
			result.samples = frame.samples;
			return result;
		} catch (org.bytedeco.javacv.FrameGrabber.Exception e) {
			throw new Exception(e);
		}
	}
	// one image per grabber buffer, as the old grabber handed out
	private IplImage image(org.bytedeco.javacv.Frame frame) {
		org.bytedeco.opencv.opencv_core.IplImage image = m_converter.convert(frame);
		if (m_image == null || m_image.address() != image.address()) {
			m_image = new IplImage(image);
		}
		return m_image;
	}
	public long getTimestamp() {
		return m_grabber.getTimestamp();
	}
	public void setTimestamp(long timestamp) throws Exception {
		try {
			m_grabber.setTimestamp(timestamp);
		} catch (org.bytedeco.javacv.FrameGrabber.Exception e) {
			throw new Exception(e);
		}
	}
	public long getLengthInTime() {
		return m_grabber.getLengthInTime();
	}
	public int getLengthInFrames() {
		return m_grabber.getLengthInFrames();
	}
	public double getFrameRate() {
		return m_grabber.getFrameRate();
	}
	public int getSampleRate() {
		return m_grabber.getSampleRate();
	}
	public int getSampleFormat() {
		return m_grabber.getSampleFormat();
	}
	public int getAudioChannels() {
		return m_grabber.getAudioChannels();
	}
}
