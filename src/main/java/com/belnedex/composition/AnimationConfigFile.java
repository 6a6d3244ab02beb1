package com.belnedex.composition;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * AnimationConfigFile.java<br />
 * Settings of an animation, read from the "config" file of its folder (key=value lines):
 * cueTime, in seconds, and cropStart.
 */
public class AnimationConfigFile {

	private static final String TAG = "AnimationConfigFile";

	private double m_cueTime = 0;
	private boolean m_cropStart = false;

	/**
	 * parse(String path)
	 * a missing file or key leaves its default (0 and false)
	 */
	public void parse(String path) {
		Properties properties = new Properties();
		try {
			InputStream in = new FileInputStream(path);
			try {
				properties.load(in);
			}
			finally {
				in.close();
			}
		}
		catch (IOException e) {
			Log.w(TAG, "no config file " + path);
		}
		m_cueTime = Double.parseDouble(properties.getProperty("cueTime", "0"));
		m_cropStart = Boolean.parseBoolean(properties.getProperty("cropStart", "false"));
		AndroidVideoComposition.verbose(TAG, "cueTime " + m_cueTime + ", cropStart " + m_cropStart);
	} // parse()

	public double getCueTime() {
		return m_cueTime;
	}

	public boolean isCropStart() {
		return m_cropStart;
	}
}
