/*
 * Converts dp and sp to pixels with the density of the given context and reports the screen size
 * in pixels. It also prepares values for display or upload: a masked phone number, URL-encoded
 * text and a Base64 image.
 */
package com.welronia.common.utils;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Sizes on the screen and values as screens show or send them.
 */
public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, cast to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float sp2px(float sp, Context context) {
        // Unlike dp2px, this keeps the float and does not round; scaledDensity includes the user's
        // font scale.
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** An 11-digit phone number with its middle hidden: 13800000001 → 138****0001. */
    public static String formatPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            // Returns null, or any length other than 11, unchanged.
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** The text as a URL parameter (UTF-8). */
    public static String encodeUrl(String text) {
        try {
            // Null is encoded as empty text. URLEncoder uses form encoding, so a space becomes +
            // and 张 becomes %E5%BC%A0.
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /** The image file's bytes in Base64 (no line breaks), for upload; "" when it can't be read. */
    public static String encodeImage(String path) {
        File file = new File(path);
        // The buffer is sized from the file length. A missing file has length 0 and then fails to
        // open, which returns "".
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            int n;
            // read may return fewer bytes than asked for, so the loop goes on until the buffer is
            // full or the stream ends. Only the off bytes actually read are encoded.
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
            return Base64.encodeToString(bytes, 0, off, Base64.NO_WRAP);
        } catch (IOException e) {
            LogUtils.e(e);
            return "";
        }
    }
}
