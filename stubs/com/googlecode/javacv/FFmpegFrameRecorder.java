// Stand-in for the old JavaCV API (com.googlecode.javacv, not served): hands on to org.bytedeco javacv's
// FFmpegFrameRecorder, keeping the old codec numbering; times in microseconds.
package com.googlecode.javacv;

import static org.bytedeco.ffmpeg.global.avcodec.AV_CODEC_ID_MPEG4;
import static org.bytedeco.ffmpeg.global.avutil.AV_PIX_FMT_BGR24;
import static org.bytedeco.ffmpeg.global.avutil.AV_PIX_FMT_RGBA;

import com.googlecode.javacv.cpp.opencv_core.IplImage;

import org.bytedeco.javacv.OpenCVFrameConverter;

import java.nio.Buffer;

public class FFmpegFrameRecorder extends FrameRecorder {
	// old numbering: video codec 13 was MPEG4 (13 is RAWVIDEO in FFmpeg 8); AAC 86018 and
	// pixel format 0 (YUV420P) are unchanged
	private static final int OLD_CODEC_ID_MPEG4 = 13;

	private final org.bytedeco.javacv.FFmpegFrameRecorder m_recorder;
	private final OpenCVFrameConverter.ToIplImage m_converter = new OpenCVFrameConverter.ToIplImage();

	public FFmpegFrameRecorder(String path, int width, int height, int audioChannels) {
		m_recorder = new org.bytedeco.javacv.FFmpegFrameRecorder(path, width, height, audioChannels);
	}
	public void setAudioCodec(int codec) {
		m_recorder.setAudioCodec(codec);
	}
	public void setSampleFormat(int format) {
		m_recorder.setSampleFormat(format);
	}
	public void setSampleRate(int rate) {
		m_recorder.setSampleRate(rate);
	}
	public void setAudioQuality(double quality) {
		m_recorder.setAudioQuality(quality);
	}
	public void setAudioBitrate(int bitrate) {
		m_recorder.setAudioBitrate(bitrate);
	}
	public void setVideoCodec(int codec) {
		m_recorder.setVideoCodec(codec == OLD_CODEC_ID_MPEG4 ? AV_CODEC_ID_MPEG4 : codec);
	}
	public void setPixelFormat(int format) {
		m_recorder.setPixelFormat(format);
	}
	public void setFrameRate(double rate) {
		m_recorder.setFrameRate(rate);
	}
	public void setVideoBitrate(int bitrate) {
		m_recorder.setVideoBitrate(bitrate);
	}
	public void setFormat(String format) {
		m_recorder.setFormat(format);
	}
	public void start() throws Exception {
		try {
			m_recorder.start();
		} catch (org.bytedeco.javacv.FrameRecorder.Exception e) {
			throw new Exception(e);
		}
	}
	public void stop() throws Exception {
		try {
			m_recorder.stop();
		} catch (org.bytedeco.javacv.FrameRecorder.Exception e) {
			throw new Exception(e);
		}
	}
	/** Records a video frame: 3 channels are BGR, 4 channels RGBA. */
	public void record(IplImage image) throws Exception {
		try {
			m_recorder.record(m_converter.convert(image),
					image.nChannels() == 4 ? AV_PIX_FMT_RGBA : AV_PIX_FMT_BGR24);
		} catch (org.bytedeco.javacv.FrameRecorder.Exception e) {
			throw new Exception(e);
		}
	}
	/** Records audio samples in the set sample format. */
	public void record(Buffer... samples) throws Exception {
		try {
			m_recorder.recordSamples(samples);
		} catch (org.bytedeco.javacv.FrameRecorder.Exception e) {
			throw new Exception(e);
		}
	}
}
