/*
 * Stores app settings in the private "config" SharedPreferences file through one lazily created
 * shared instance. The settings are a config version and two boolean flags: one for whether an
 * order is being added for the first time, and one for whether the order-success chat notice still
 * needs to be shown. Each update commits before it returns.
 */
package com.welronia.smartestate.android.data;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPreference {

    public static final String NAME = "config";

    private static ConfigPreference mInstance;

    private SharedPreferences mPreferences;

    private ConfigPreference(Context context) {

        mPreferences = context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE);

    }

    public static synchronized ConfigPreference getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ConfigPreference(context);
        }

        return mInstance;
    }

    public void updateConfigVersion(int version) {
        mPreferences.edit().putInt("version", version).commit();
    }

    public int getConfigVersion() {
        // Stays 0 until a version has been stored.
        return mPreferences.getInt("version", 0);
    }

    public void onClear() {
    	// Removes every entry, so the getters fall back to their defaults: version 0 and both
    	// flags true.
    	mPreferences.edit().clear().commit();
	}

    public void updateFirstAddOrder(boolean flag) {
        mPreferences.edit().putBoolean("flag", flag).commit();
    }
    /**
     * 是否是第一次加单
     * @return
     */
    public boolean getFirstAddOrder(){
    	// Defaults to true, so a fresh install counts as the first order.
    	return mPreferences.getBoolean("flag",true);
    }
    /**
     * 添加加单成功通知（聊天页面对方头像通知）的状态
     * @param isFirst
     */
    public void updateNoticeSendMessState(boolean isFirst){
		mPreferences.edit().putBoolean("sendMessNotice", isFirst).commit();
	}
	/**
	 * 
	 * @return true : 没有通知过当前客户有人已经下单了；         false：当前客户有人已经下单了，无需显示通知
	 */
	public boolean getSendMessState(){
		return mPreferences.getBoolean("sendMessNotice", true);
	}

    
}
