/*
 * Starts a camera's preview once both a camera and a live surface exist, whichever arrives second,
 * and stops it when the surface is destroyed. The view registers itself as its own holder's
 * callback. The m_surfaceExists flag carries between callbacks whether a preview may be attached.
 */
package com.belnedex.composition;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * CameraSurfaceView.java<br />
 * Shows the preview of a camera on its surface, from the surface's creation to its end.
 */
@SuppressWarnings("deprecation")
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = "CameraSurfaceView";

	private Camera m_camera = null;
	private boolean m_surfaceExists = false;

	public CameraSurfaceView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public void setCamera(Camera camera) {
		m_camera = camera;
		// A camera given before the surface exists is only stored here; surfaceCreated starts its
		// preview later.
		if (m_surfaceExists) {
			startPreview(getHolder());
		}
	} // setCamera()

	private void startPreview(SurfaceHolder holder) {
		if (m_camera != null) {
			try {
				m_camera.setPreviewDisplay(holder);
				m_camera.startPreview();
			}
			catch (IOException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	} // startPreview()

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		AndroidVideoComposition.verbose(TAG, "surfaceCreated()...");
		m_surfaceExists = true;
		startPreview(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		AndroidVideoComposition.verbose(TAG, "surfaceDestroyed()...");
		// Cleared before stopping, so a later setCamera does not bind a preview to a surface that
		// is gone.
		m_surfaceExists = false;
		if (m_camera != null) {
			m_camera.stopPreview();
		}
	}
}
