// Stands in for the device's recorder (camera and microphone): on stop() it writes at its output path what it
// was set up to record, for as long as it ran: an mp4 of plain frames at the set size and frame rate, or AAC
// sound at the set sampling rate and channels. As on a device, the file is made at prepare(), what is
// recorded into a file deleted meanwhile is lost, and stop() throws when the recorder did not start.
package com.belnedex.composition;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.HashSet;
import java.util.Set;

@Implements(MediaRecorder.class)
public class RecordingMediaRecorder extends ShadowMediaRecorder {
	/** The recorders asked to prepare and not released yet: each holds one of the device's recorders. */
	static final Set<RecordingMediaRecorder> s_unreleased = new HashSet<>();
	private long m_startMillis;

	@Implementation
	@Override
	protected void prepare() {
		s_unreleased.add(this);
		try {
			new File(getOutputPath()).createNewFile();
		}
		catch (IOException e) {
			throw new IllegalStateException(e);
		}
		super.prepare();
	}

	@Implementation
	@Override
	protected void start() {
		super.start();
		m_startMillis = SystemClock.uptimeMillis();
	}

	@Implementation
	@Override
	protected void stop() {
		if (getState() != STATE_RECORDING) {
			throw new IllegalStateException("stop() before start()");
		}
		super.stop();
		long millis = SystemClock.uptimeMillis() - m_startMillis;
		if (!new File(getOutputPath()).exists()) {
			return;
		}
		try {
			if (getVideoWidth() > 0) {
				writeVideo(millis);
			}
			else {
				writeSound(millis);
			}
		}
		catch (FFmpegFrameRecorder.Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Implementation
	@Override
	protected void release() {
		s_unreleased.remove(this);
		super.release();
	}

	private void writeVideo(long millis) throws FFmpegFrameRecorder.Exception {
		FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(getOutputPath(), getVideoWidth(), getVideoHeight(), 0);
		recorder.setFormat("mp4");
		recorder.setVideoCodec(avcodec.AV_CODEC_ID_MPEG4);
		recorder.setFrameRate(getVideoFrameRate());
		recorder.start();
		Frame frame = new Frame(getVideoWidth(), getVideoHeight(), Frame.DEPTH_UBYTE, 3);
		ByteBuffer pixels = (ByteBuffer) frame.image[0];
		pixels.put(0, new byte[pixels.capacity()]);
		for (long i = 0; i < millis * getVideoFrameRate() / 1000; i++) {
			recorder.record(frame);
		}
		recorder.stop();
		recorder.release();
	}

	private void writeSound(long millis) throws FFmpegFrameRecorder.Exception {
		FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(getOutputPath(), getAudioChannels());
		recorder.setFormat("mp4");
		recorder.setAudioCodec(avcodec.AV_CODEC_ID_AAC);
		recorder.setSampleRate(getAudioSamplingRate());
		recorder.start();
		recorder.recordSamples(getAudioSamplingRate(), getAudioChannels(),
				ShortBuffer.allocate((int) (millis * getAudioSamplingRate() / 1000 * getAudioChannels())));
		recorder.stop();
		recorder.release();
	}
}
