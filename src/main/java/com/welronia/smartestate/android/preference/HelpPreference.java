/*
 * Stores a single help string, passed in as html, in the private "help" preferences file through a
 * lazily created shared instance. updateHelp replaces it, and getCurrentHelp returns it or an
 * empty string if nothing has been stored.
 */
package com.welronia.smartestate.android.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class HelpPreference {

	public static final String NAME = "help";

	private static HelpPreference mInstance;

	private SharedPreferences mPreferences;

	private HelpPreference(Context context) {
		mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static synchronized HelpPreference getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new HelpPreference(context);
		}
		return mInstance;
	}

	/** 更新信息 */
	public void updateHelp(String html) {
		mPreferences.edit().putString("help", html).commit();
	}

	/** 获取帮助 */
	public String getCurrentHelp() {
		return mPreferences.getString("help", "");
	}

}
