/*
 * Writes a string as a UTF-8 file under the external storage root, replacing any file of that
 * name, and turns any failure, such as no storage, no permission or null content, into a logged
 * false.
 */
package com.welronia.smartestate.android.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtil {

	/**
	 * Writes content to fileName on the external storage; false when it cannot be written.
	 */
	public static boolean writeFileToSDCardFromString(String content, String fileName) {
		try {
			File file = new File(Environment.getExternalStorageDirectory(), fileName);
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(content.getBytes("UTF-8"));
			} finally {
				// Closing in finally releases the stream even when the write throws; that
				// exception still reaches the catch below.
				out.close();
			}
			return true;
		} catch (Exception e) {
			LogUtil.e("FileUtil", "write " + fileName + " failed: " + e);
			return false;
		}
	}
}
