/*
 * Stores four boolean app flags (coin, collect, message and dialog tags) in the private "mark"
 * preferences file and converts between them and a Mark object. updateMark writes all four in one
 * commit. getCurrentMark always builds a new Mark and fills in the stored flags.
 */
package com.welronia.smartestate.android.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.welronia.smartestate.android.data.dto.Mark;

public class MarkPreference {

	public static final String NAME = "mark";

	private static MarkPreference mInstance;

	private SharedPreferences mPreferences;

	private MarkPreference(Context context) {
		mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static synchronized MarkPreference getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new MarkPreference(context);
		}
		return mInstance;
	}

	/** 更新APP标记信息 */
	public void updateMark(Mark mark) {
		mPreferences.edit().putBoolean("coinTag", mark.getCoinTag())
				.putBoolean("collectTag", mark.getCollectTag())
				.putBoolean("msgTag", mark.getMsgTag())
				.putBoolean("dialogTag", mark.getDialogTag()).commit();
	}

	/** 获取APP标记信息 */
	public Mark getCurrentMark() {
		// Each flag defaults to false, so after onClear, or before the first updateMark, all four
		// tags read back as false.
		boolean coinTag = mPreferences.getBoolean("coinTag", false);
		boolean collectTag = mPreferences.getBoolean("collectTag", false);
		boolean msgTag = mPreferences.getBoolean("msgTag", false);
		boolean dialogTag = mPreferences.getBoolean("dialogTag", false);

		Mark mark = new Mark();
		mark.setCoinTag(coinTag);
		mark.setCollectTag(collectTag);
		mark.setMsgTag(msgTag);
		mark.setDialogTag(dialogTag);

		return mark;
	}

	/** 清空APP信息 */
	public void onClear() {
		mPreferences.edit().clear().commit();
	}

}
