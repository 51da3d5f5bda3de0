/*
 * Validates mobile numbers, reads the logged-in user's number and name from SharedPrefs, checks
 * the SIM state, and hashes text with MD5. Only getNickname builds on another method here: it
 * falls back to getPhoneNumber.
 */
package com.welronia.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.welronia.common.session.SharedPrefs;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The phone: numbers, the logged-in user's number and name, the SIM card, and the MD5 digest the
 * server's signatures use.
 */
public class PhoneUtils {

    /** A mainland mobile number: 11 digits starting 1[3-9]. */
    public static boolean isPhoneNumber(String phone) {
        // matches tests the whole string: 13800000001 passes, while 12800000001, or a number with
        // a leading +86, fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** The logged-in user's phone number, "" when none. */
    public static String getPhoneNumber() {
        // SharedPrefs.getUser() must return a user object; a null mobile becomes "".
        String mobile = SharedPrefs.getUser().getMobile();
        return mobile == null ? "" : mobile;
    }

    /** The logged-in user's name, or the phone number when the user has no name. */
    public static String getNickname() {
        String name = SharedPrefs.getUser().getName();
        // A user with neither a name nor a number gives "".
        return StringUtils.isEmpty(name) ? getPhoneNumber() : name;
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts; an absent, locked or unknown SIM gives false.
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** MD5 of the text (UTF-8) as 32 lower-case hex digits. */
    public static String md5(String text) {
        try {
            // text must not be null.
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // b & 0xff makes the byte unsigned, so %02x prints exactly two digits: -1 becomes
                // ff, not ffffffff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
