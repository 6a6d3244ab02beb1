package com.belnedex.composition;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * FileUtils.java<br />
 * File helpers of the movie maker: copies, extension removal and folder clean-up.
 */
public class FileUtils {

	private static final String TAG = "FileUtils";

	/**
	 * removeExtension(String fileName)
	 * @return the file name without its last extension ("a_CV.mp4" -> "a_CV")
	 */
	public static String removeExtension(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot == -1 ? fileName : fileName.substring(0, dot);
	} // removeExtension()

	/**
	 * copy(File from, File to)
	 * @return true when the file was copied
	 */
	public static boolean copy(File from, File to) {
		try {
			copyFileFromStream(new FileInputStream(from), to);
			return true;
		}
		catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
			return false;
		}
	} // copy()

	/**
	 * deleteAllFiles(File folder)
	 * deletes the files in the folder
	 */
	public static void deleteAllFiles(File folder) {
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					file.delete();
				}
			}
		}
	} // deleteAllFiles()

	/**
	 * copyFileFromStream(InputStream in, File to)
	 * writes the stream into the file, then closes the stream
	 */
	public static void copyFileFromStream(InputStream in, File to) throws IOException {
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			}
			finally {
				out.close();
			}
		}
		finally {
			in.close();
		}
	} // copyFileFromStream()
}
