/*
 * Each getInstanceFileUtil call makes a new FileCache for a folder under the external storage root
 * and creates that folder when constructed; getFile only names a file in the folder and creates
 * nothing.
 */
package com.welronia.smartestate.android.utils;

import android.os.Environment;

import java.io.File;

/**
 * A folder of cached files on the external storage (e.g. "welronia/cache/xms/main"), made when
 * first used.
 */
public class FileCache {

	private final File mDir;

	private FileCache(String dir) {
		mDir = new File(Environment.getExternalStorageDirectory(), dir);
		// Creates any missing parent folders as well; an existing folder is left as it is.
		mDir.mkdirs();
	}

	public static FileCache getInstanceFileUtil(String dir) {
		return new FileCache(dir);
	}

	/** The file of that name in the folder. */
	public File getFile(String fileName) {
		return new File(mDir, fileName);
	}
}
