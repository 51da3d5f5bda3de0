// Stand-in for the Hyphenate (Easemob) chat SDK's PathUtil (com.hyphenate; served, but it needs the vendor's chat server): where chat images are kept on the device.
package com.hyphenate.util;

import android.os.Environment;

import java.io.File;

public class PathUtil {

    private static final PathUtil instance = new PathUtil();

    public static PathUtil getInstance() {
        return instance;
    }

    /**
     * A fixed folder on shared storage in this stub; in the Hyphenate SDK the folder is set up for
     * each app key and user when the SDK prepares its directories.
     */
    public File getImagePath() {
        return new File(Environment.getExternalStorageDirectory(), "hyphenate/image");
    }
}
