/*
 * Starts a version update by queuing the package download with the system DownloadManager. It
 * reports at once, through the listener, whether the download was queued, and does not wait for
 * the download to finish.
 */
package com.welronia.common.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

/**
 * 版本更新: downloads the new version's package through the system's download manager.
 */
public class UpdateUtils {

    /**
     * Queues the download of url as smartestate-version.apk in Downloads. The listener hears
     * BUTTON_POSITIVE when the download was queued, BUTTON_NEGATIVE when it could not be.
     */
    public static void startUpdate(Context context, String url, String version, boolean force,
                                   DialogInterface.OnClickListener listener) {
        // Starts as negative, so a missing download service or an empty URL reports failure.
        int which = DialogInterface.BUTTON_NEGATIVE;
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager != null && !StringUtils.isEmpty(url)) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                    .setTitle(version)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "smartestate-" + version + ".apk");
            manager.enqueue(request);
            which = DialogInterface.BUTTON_POSITIVE;
        }
        if (listener != null) {
            // The listener gets a null dialog, so it must not use its first argument.
            listener.onClick(null, which);
        }
    }
}
