package com.belnedex.composition;

import android.hardware.Camera;

/**
 * UnexpectedTerminationCameraRelease.java<br />
 * While hooked, a crash of the app releases the camera before the previous handler runs,
 * so that the camera stays usable by other apps.
 */
public class UnexpectedTerminationCameraRelease implements Thread.UncaughtExceptionHandler {

	private Camera m_camera = null;
	private Thread.UncaughtExceptionHandler m_previousHandler = null;

	public void hook(Camera camera) {
		m_camera = camera;
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			m_previousHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	} // hook()

	public void unhook() {
		if (Thread.getDefaultUncaughtExceptionHandler() == this) {
			Thread.setDefaultUncaughtExceptionHandler(m_previousHandler);
		}
		m_camera = null;
	} // unhook()

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		m_camera = AndroidVideoComposition.releaseCamera(m_camera);
		if (m_previousHandler != null) {
			m_previousHandler.uncaughtException(thread, ex);
		}
	} // uncaughtException()
}
