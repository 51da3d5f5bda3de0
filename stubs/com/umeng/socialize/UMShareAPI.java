// Stand-in for the Umeng social SDK's UMShareAPI (com.umeng.socialize, not served): plain third-party sign-in that always answers not signed in.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /** No platform app signs the user in here: the listener hears the sign-in fail. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, 2, new IllegalStateException("not signed in"));
    }

    /** The platform apps answer through the activity result; none answers here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
