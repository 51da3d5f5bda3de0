/*
 * Holds app-wide settings in the private "config" SharedPreferences file behind one lazily created
 * instance. These are the config version, first-launch flag, dismissed-update version, service
 * list, current city code and name, guide version, and string counters stored under keys the
 * caller chooses. Every setter commits on the spot, and every getter supplies a default (0, true
 * or an empty string), so reads before any write never return null.
 */
package com.welronia.smartestate.android.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPreference {

	public static final String NAME = "config";

	private static ConfigPreference mInstance;

	private SharedPreferences mPreferences;
	private Context mContext;

	private ConfigPreference(Context context) {
		mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static synchronized ConfigPreference getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ConfigPreference(context);
		}
		return mInstance;
	}

	/**
	 * 更新版本
	 * 
	 */
	public void updateConfigVersion(int version) {
		mPreferences.edit().putInt("version", version).commit();
	}

	/**
	 * 获取版本
	 * 
	 */
	public int getConfigVersion() {
		int version;
		// Returns 0 when no version has been stored, for example on first run or after onClear.
		version = mPreferences.getInt("version", 0);
		return version;
	}

	/**
	 * 添加回调接口次数
	 */
	public void updateSuggestCallBackTimes(String key, String value) {
		// The key comes from the caller and shares this file with the fixed keys used below, so
		// passing a key such as "cityArea" would overwrite that setting.
		mPreferences.edit().putString(key, value).commit();
	}

	/**
	 * 获取回调接口次数
	 */
	public String getSuggestCallBackTimes(String key) {
		return mPreferences.getString(key, "");
	}

	/**
	 * 是否是初次启动app
	 */
	public boolean isFiristLauncApp() {
		// Defaults to true, so a fresh install or a cleared file reports a first launch until
		// updateLauncherState(false) has been stored.
		return mPreferences.getBoolean("isFirstLaunch", true);
	}

	/**
	 * 更改启动状态
	 */
	public void updateLauncherState(boolean isFirst) {
		mPreferences.edit().putBoolean("isFirstLaunch", isFirst).commit();
	}

	/**
	 * 保存不再提示的版本
	 */
	public void putNoPromptVersion(String key) {
		mPreferences.edit().putString("versionnoprompt", key).commit();
	}

	/**
	 * 获得上次不再提示的版本
	 */
	public String getNoPromptVersion() {
		// Returns an empty string when the user has not dismissed any version yet.
		return mPreferences.getString("versionnoprompt", "");
	}

	/**
	 * 存储远端服务列表
	 */
	public void setConfigsInterface(String value) {
		mPreferences.edit().putString("configsInterface", value).commit();
	}

	/**
	 * 获取远端服务列表
	 */
	public String getConfigsInterface() {
		return mPreferences.getString("configsInterface", "");
	}
	
	/**
	 * 存储当前使用的城市编码
	 */
	public void setCityArea(String value) {
		mPreferences.edit().putString("cityArea", value).commit();
	}

	/**
	 * 获取当前使用的城市编码
	 */
	public String getCityArea() {
		return mPreferences.getString("cityArea", "");
	}
	/**
	 * 存储当前使用的城市名称
	 */
	public void setCityName(String value) {
		mPreferences.edit().putString("cityName", value).commit();
	}
	
	/**
	 * 获取当前使用的城市名称
	 */
	public String getCityName() {
		return mPreferences.getString("cityName", "");
	}
	/**
	 *存储guide版本
	 */
	public void setGuidePage(String value) {
		mPreferences.edit().putString("guidePage", value).commit();
	}
	
	/**
	 *获取guide版本
	 */
	public String getGuidePage() {
		return mPreferences.getString("guidePage", "");
	}

	/**
	 * 清空数据
	 */
	public void onClear() {
		// Removes every key, including the launch flag and city, so afterwards isFiristLauncApp
		// reports true again and the city getters return empty strings.
		mPreferences.edit().clear().commit();
	}
	

}
