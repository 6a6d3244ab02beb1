/*
 * Static helpers for the Android camera and for media files. The camera methods find a back-facing
 * camera id, reconnect or open a Camera for an id such as that one, log its current picture,
 * preview and frame-rate settings, and apply a preview fps range; all of them except
 * getBackFacingCamera need a non-null Camera or return early. The media methods each open a JavaCV
 * FFmpegFrameGrabber on a file, read one length value and release the grabber, starting from -1
 * and keeping it if the read throws. No state is kept between calls, and most failures are caught
 * and printed instead of rethrown.
 */
package com.belnedex.composition;

import android.hardware.Camera;
import android.util.Log;

import com.googlecode.javacv.FFmpegFrameGrabber;
import com.googlecode.javacv.FrameGrabber;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class VideoUtils {

    /**
     * Tag passed with the log messages from this class.
     */
    private static final String TAG = "VideoUtils";

    /**
     * getBackFacingCamera
     *
     * @return <code>int</code> containing the id of the back facing camera (0 if none is found)
     */
    public static int getBackFacingCamera() {
        // Stays 0 unless a back-facing camera is found, so 0 is returned both when the back camera
        // is id 0 and when there is no back camera at all.
        int cameraId = 0;
        // Search for the back facing camera
        // get the number of cameras
        int camCount = Camera.getNumberOfCameras();
        // With a single camera the search is skipped and id 0 is returned whichever way it faces;
        // with two cameras, front at 0 and back at 1, the result is 1.
        if (camCount > 1)
        {
            // One CameraInfo is reused, refilled by each getCameraInfo call.
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < camCount; i++)
            {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                {
                    cameraId = i;
                    // Stops at the first match, so the lowest back-facing id wins.
                    break;
                }
            }
        }
        return cameraId;
    }

    /**
     * getCameraInstance. Reconnects the given camera if there is one, otherwise uses the code based on Camera.open().
     *
     * @return <code>Camera</code> (a Camera object that keeps track of the device camera)
     */
    public static Camera getCameraInstance(Camera mCamera, int cameraId) {
        AndroidVideoComposition.verbose(TAG, "getCameraInstance()...");
        Camera camera = null;
        if (mCamera != null) {
            AndroidVideoComposition.verbose(TAG, "getCameraInstance(): m_camera != null => return m_camera");
            try {
                // If reconnect throws, camera stays null and the block below falls back to opening
                // cameraId afresh.
                mCamera.reconnect();
                camera = mCamera;
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        if (camera == null) {
            AndroidVideoComposition.verbose(TAG, "getCameraInstance(): m_camera == null: using the code based on Camera.open()...");
            try {
                // Throws when the camera is in use or the id does not exist; the catch turns that
                // into a null return.
                camera = Camera.open(cameraId);
            }
            catch (Exception e) {
                // Camera is not available (in use or does not exist)
                AndroidVideoComposition.verbose(TAG, "getCameraInstance(): Camera is not available (" + e.toString() + ")");
            }
        }
        return camera; // returns null if camera is unavailable
    }

    /**
     * getCameraInformation. Logs the picture, preview and frame rate settings of the camera.
     *
     */
    public static Camera.Parameters getCameraInformation(Camera camera) {
        // Stays null when camera is null or getParameters throws, and that null is what the caller
        // gets back.
        Camera.Parameters cameraParameters = null;
        if (camera != null) {
            AndroidVideoComposition.verbose(TAG, "THIS CAMERA SUPPORTS THE FOLLOWING PICTURE SIZES (width x height):");
            try {
                cameraParameters = camera.getParameters();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (cameraParameters != null) {
                Camera.Size size = cameraParameters.getPictureSize();


                if (size != null) {
                    AndroidVideoComposition.verbose(TAG, "THIS CAMERA DIMENSION SETTING FOR PICTURES IS " + size.width + " x " + size.height);
                }

                size = cameraParameters.getPreviewSize();
                if (size != null) {
                    AndroidVideoComposition.verbose(TAG, "THIS CAMERA DIMENSION SETTING FOR PREVIEW PICTURES IS " + size.width + " x " + size.height);
                }


                List<int[]> ranges = cameraParameters.getSupportedPreviewFpsRange();
                if (ranges != null) {
                    // Only the first supported range is logged. Values are frames per second times
                    // 1000, so integer division turns 15000 to 30000 into "15 TO 30".
                    int[] range = ranges.get(0);
                    if (range[0] == range[1]) {
                        AndroidVideoComposition.verbose(TAG, "THIS CAMERA SUPPORTS A FIXED FRAME RATE OF " + (range[0]/1000) + " FRAMES PER SECOND");
                    } else {
                        AndroidVideoComposition.verbose(TAG, "THIS CAMERA SUPPORTS FROM " + (range[0]/1000) +  " TO " + (range[1]/1000) + " FRAMES PER SECOND");
                    }

                }

                // A null answer is logged as a normal case, not treated as an error.
                Camera.Size preferredPreviewSize = cameraParameters.getPreferredPreviewSizeForVideo();
                if (preferredPreviewSize == null) {
                    AndroidVideoComposition.verbose(TAG, "THIS CAMERA HAS NO PREVIEW SIZE (width and height) IN PIXELS FOR VIDEO RECORDING.");
                } else {
                    AndroidVideoComposition.verbose(TAG, "preferredPreviewSize.width = " + preferredPreviewSize.width);
                    AndroidVideoComposition.verbose(TAG, "preferredPreviewSize.height = " + preferredPreviewSize.height);
                }

            }

        }
        return cameraParameters;
    }

    /**
     * Writes back a supported preview fps range containing fps; does nothing if camera is null or
     * its parameters cannot be read.
     */
    public static void setCameraFps(Camera camera, int fps) {
        Camera.Parameters cameraParameters = null;
        if (camera != null) {
            try {
                cameraParameters = camera.getParameters();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cameraParameters != null) {
                List<int[]> ranges = cameraParameters.getSupportedPreviewFpsRange();
                // Defaults to the first supported range, which is applied when no range contains
                // fps.
                int minFps = ranges.get(0)[0];
                int maxFps = ranges.get(0)[1];
                for (int[] range : ranges) {
                    // fps is compared directly with the range bounds. There is no break, so the
                    // last containing range wins; with 15000-15000 and 15000-30000 and fps 15000,
                    // the second is used.
                    if (fps >= range[0] && fps <= range[1]) {
                        Log.w(TAG, String.format("selecting range fps %d-%d", range[0], range[1]));
                        minFps = range[0];
                        maxFps = range[1];
                    } else {
                        AndroidVideoComposition.verbose(TAG, String.format("supporting fps %d-%d", range[0], range[1]));
                    }
                }
                cameraParameters.setPreviewFpsRange(minFps, maxFps);
                // The chosen range takes effect only once the changed parameters are set back on
                // the camera.
                camera.setParameters(cameraParameters);
            }
        }
    }

    /**
     * Opens the file with FFmpeg, reads its length in frames and releases the grabber.
     */
    public static int retrieveNumberOfFrames(File mediaFile) {
        AndroidVideoComposition.verbose(TAG, "retrieveNumberOfFrames()...");
        int result = -1;
        FFmpegFrameGrabber frameGrabber = new FFmpegFrameGrabber(mediaFile.getPath());
        // Output image size is set to the 480p width and height constants before start.
        frameGrabber.setImageWidth(AndroidVideoComposition.QUALITY_480P_WIDTH);
        frameGrabber.setImageHeight(AndroidVideoComposition.QUALITY_480P_HEIGHT);
        // Each step has its own catch, so a failed start still lets the length be read and the
        // grabber be released.
        try {
            frameGrabber.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            result = frameGrabber.getLengthInFrames();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Reached on every path, so the grabber's resources are always freed before returning.
            frameGrabber.release();
        } catch (FrameGrabber.Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same open, read and release sequence as retrieveNumberOfFrames, but reads the duration.
     */
    public static long retrieveMillisecondLength(File mediaFile) {
        AndroidVideoComposition.verbose(TAG, "retrieveMillisecondLength()...");
        long result = -1;
        FFmpegFrameGrabber frameGrabber = new FFmpegFrameGrabber(mediaFile.getPath());
        frameGrabber.setImageWidth(AndroidVideoComposition.QUALITY_480P_WIDTH);
        frameGrabber.setImageHeight(AndroidVideoComposition.QUALITY_480P_HEIGHT);
        try {
            frameGrabber.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The grabber reports time in microseconds; dividing by 1000 gives milliseconds, so
            // 2,500,000 becomes 2500.
            result = frameGrabber.getLengthInTime()/1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            frameGrabber.release();
        } catch (FrameGrabber.Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
