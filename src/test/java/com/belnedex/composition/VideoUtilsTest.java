/*
 * Tests VideoUtils camera lookup, camera opening and preview fps setup, its media length and frame
 * count readers, the masked blend in AndroidVideoComposition, and AnimationConfigFile defaults,
 * all under Robolectric. Each test registers its own cameras through addCamera. The temporary
 * folder supplies both absent and freshly written files.
 */
package com.belnedex.composition;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;

import com.googlecode.javacv.Frame;
import com.googlecode.javacv.cpp.opencv_core;
import com.googlecode.javacv.cpp.opencv_core.IplImage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VideoUtilsTest {
	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();

	/**
	 * Registers a camera with this facing under id in ShadowCamera, so VideoUtils sees it as one
	 * of the device's cameras.
	 */
	private static void addCamera(int id, int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		ShadowCamera.addCameraInfo(id, info);
	}

	@Test
	public void camerasAndMediaFiles() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_FRONT);
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_BACK);
		// Camera 0 faces front, so the back-facing lookup has to skip it and return id 1.
		assertEquals(1, VideoUtils.getBackFacingCamera());

		// With no camera held, the given id is opened. Passing an already open camera returns that
		// same instance, even when the id differs.
		Camera opened = VideoUtils.getCameraInstance(null, 1);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertSame(opened, VideoUtils.getCameraInstance(opened, 0));
		assertNull(VideoUtils.getCameraInformation(null));
		Camera.Parameters parameters = VideoUtils.getCameraInformation(opened);
		// Ranges are in thousandths of a frame per second. Asking for 30000 has to pick
		// (15000,30000), the only listed range that reaches it.
		parameters.set("preview-fps-range-values", "(15000,15000),(15000,30000)");
		opened.setParameters(parameters);
		VideoUtils.setCameraFps(opened, 30000);
		int[] range = new int[2];
		opened.getParameters().getPreviewFpsRange(range);
		assertArrayEquals(new int[] {15000, 30000}, range);

		// The path is relative to the working directory. Both 3000 ms and 90 frames fit 30 frames
		// per second.
		File color = new File("src/main/assets/animations/box/color.mov");
		assertEquals(3000, VideoUtils.retrieveMillisecondLength(color));
		assertEquals(90, VideoUtils.retrieveNumberOfFrames(color));
		// A file that does not exist gives -1 rather than an exception.
		assertEquals(-1, VideoUtils.retrieveMillisecondLength(new File(m_folder.getRoot(), "missing.mov")));
	}

	@Test
	public void oneCameraIsTheBackOne() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_FRONT);
		assertEquals(0, VideoUtils.getBackFacingCamera());
	}

	// fills a 3-channel image, left half with one BGR colour, right half with another
	private static Frame frame(int w, int h, int[] left, int[] right) {
		Frame frame = new Frame();
		frame.image = IplImage.create(w, h, opencv_core.IPL_DEPTH_8U, 3);
		ByteBuffer buffer = frame.image.getByteBuffer();
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				for (int c = 0; c < 3; c++) {
					// The offset is y * widthStep + x * 3 + c, where widthStep is the row stride
					// in bytes, which can exceed w * 3 when rows are padded. The (byte) cast turns
					// 255 into -1. With w 8, columns 0 to 3 take left and columns 4 to 7 take
					// right.
					buffer.put(y * frame.image.widthStep() + x * 3 + c, (byte) (x < w / 2 ? left : right)[c]);
				}
			}
		}
		return frame;
	}

	@Test
	public void frameOutputCopiesTheAnimationThroughTheMask() {
		int w = 8, h = 4;
		int[] blue = {255, 0, 0}, red = {0, 0, 255};
		Frame orig = frame(w, h, blue, blue), anim = frame(w, h, red, red);
		Frame mask = frame(w, h, new int[] {255, 255, 255}, new int[] {0, 0, 0});
		// The mask is white on the left half and black on the right. The result must be orig's own
		// image, changed in place: red where the mask is white, still blue where it is black.
		IplImage result = AndroidVideoComposition.getFrameOutputCV(orig, anim, mask);
		assertSame(orig.image, result);
		ByteBuffer buffer = result.getByteBuffer();
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				for (int c = 0; c < 3; c++) {
					// & 0xff undoes the sign of the stored byte, so a 255 channel compares as 255
					// and not as -1.
					assertEquals((x < w / 2 ? red : blue)[c], buffer.get(y * result.widthStep() + x * 3 + c) & 0xff);
				}
			}
		}
		// IplImage.create allocates native memory, so each image is released explicitly.
		orig.image.release();
		anim.image.release();
		mask.image.release();
	}

	@Test
	public void configDefaults() throws Exception {
		AnimationConfigFile config = new AnimationConfigFile();
		// Parsing a path that does not exist leaves cue time at 0 and cropStart false.
		config.parse(new File(m_folder.getRoot(), "none").getPath());
		assertEquals(0, config.getCueTime(), 0);
		assertFalse(config.isCropStart());
		File file = m_folder.newFile("config");
		Files.writeString(file.toPath(), "cropStart=true\n");
		// The same object is parsed again, so a file that sets only cropStart must leave the cue
		// time at its default.
		config.parse(file.getPath());
		assertEquals(0, config.getCueTime(), 0);
		assertTrue(config.isCropStart());
		// After this file, only the cue time is asserted. Whether cropStart goes back to false is
		// not checked.
		Files.writeString(file.toPath(), "cueTime=1.5\n");
		config.parse(file.getPath());
		assertEquals(1.5, config.getCueTime(), 0);
	}
}
