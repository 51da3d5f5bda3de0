// Stand-in for a ShareSDK share platform (not served): sharing shows nothing and reports completion to the listener on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    /** shareType of a web page link. */
    public static final int SHARE_WEBPAGE = 4;

    private static final int ACTION_SHARE = 9;

    /** What is shared; each platform has its own subclass. */
    public static class ShareParams {
        public String title;
        public String text;
        public String url;
        public String imageUrl;
        public int shareType;
    }

    private PlatformActionListener mListener;

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void share(ShareParams params) {
        final PlatformActionListener listener = mListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            });
        }
    }
}
