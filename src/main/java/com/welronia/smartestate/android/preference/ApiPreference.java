/*
 * Caches API response strings in a private SharedPreferences file, keyed by an MD5 digest of the
 * API name joined to its parameter string. One lazily created instance is shared. Callers either
 * pass api and param, which are hashed into the key, or pass a key they built with getCacheKey.
 */
package com.welronia.smartestate.android.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.welronia.smartestate.android.utils.Md5;

/**
 * 缓存接口的SP
 * 
 */
public class ApiPreference {

	public static final String NAME = "api_Preference";

	private static ApiPreference mInstance;

	private SharedPreferences mPreferences;

	private ApiPreference(Context context) {
		mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static synchronized ApiPreference getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ApiPreference(context);
		}
		return mInstance;
	}

	/**
	 * api and param are joined with no separator before hashing, so ("a", "bc") and ("ab", "c")
	 * both hash "abc" and share one cache entry.
	 */
	public static String getCacheKey(String api, String param) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(api);
		buffer.append(param);
		return Md5.MD5Encode(buffer.toString());
	}

	public void putCache(String api, String param, String value) {
		putCache(getCacheKey(api, param), value);
	}

	public void putCache(String key, String value) {
		// commit writes to storage on the calling thread before it returns.
		mPreferences.edit().putString(key, value).commit();
	}

	public String getCache(String api, String param) {
		return getCache(getCacheKey(api, param));
	}

	public String getCache(String key) {
		// Returns null when nothing has been cached under the key, which callers can use to tell a
		// cache miss from a cached value.
		return mPreferences.getString(key, null);
	}

	public void clearCache() {
		mPreferences.edit().clear().commit();
	}

}
