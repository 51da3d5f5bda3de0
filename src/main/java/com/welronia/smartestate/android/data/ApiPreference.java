/*
 * Caches strings in the private "api" SharedPreferences file under MD5 keys built from a URL
 * joined with a sub-key. getInstance creates one shared instance from the first Context it
 * receives. The url/subKey methods hash their arguments and then hand off to the raw-key methods.
 */
package com.welronia.smartestate.android.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.welronia.smartestate.android.utils.Md5;

public class ApiPreference {

    public static final String NAME = "api";

    private static ApiPreference mInstance;

    private SharedPreferences mPreferences;

    private ApiPreference(Context context) {

        mPreferences = context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE);

    }

    public static synchronized ApiPreference getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ApiPreference(context);
        }

        return mInstance;
    }

    public static String getCacheKey(String url, String subKey) {

        // Plain concatenation, so the key depends only on the joined text: url "a/b" with subKey
        // "c" and url "a/" with subKey "bc" give the same key.
        return Md5.MD5Encode(new StringBuffer().append(url).append(subKey)
                .toString());
    }

    public void putCache(String url, String subKey, String value) {
        String key = getCacheKey(url, subKey);
        putCache(key, value);
    }

    public void putCache(String key, String value) {
        // commit writes to storage before it returns.
        mPreferences.edit().putString(key, value).commit();
    }

    public String getCache(String url, String subKey) {
        String key = getCacheKey(url, subKey);
        return getCache(key);
    }

    public String getCache(String key) {
        // Returns null when nothing is stored under the key.
        return mPreferences.getString(key, null);
    }

    public void clearCache() {
        mPreferences.edit().clear().commit();
    }
}
