/*
 * Joins title, summary and link into one plain text, each on its own line, and offers it through
 * the system chooser, with the title also sent as the subject.
 */
package com.welronia.common.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 分享: the system's share sheet with the page's title, summary and link.
 */
public class ShareUtils {

    public static void share(Activity activity, String title, String summary, String linkUrl, String imageUrl) {
        StringBuilder text = new StringBuilder();
        if (!StringUtils.isEmpty(title)) {
            text.append(title).append('\n');
        }
        if (!StringUtils.isEmpty(summary)) {
            text.append(summary).append('\n');
        }
        // A null link adds nothing, so with all three missing the shared text is empty; e.g. title
        // "A", no summary and link "u" give "A\nu".
        text.append(linkUrl == null ? "" : linkUrl);
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(send, "分享到"));
    }
}
