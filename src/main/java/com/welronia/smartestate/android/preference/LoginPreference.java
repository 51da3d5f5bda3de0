/*
 * Persists the logged-in user's profile, passwords and token in the private "login" preferences
 * file and rebuilds a User from them. updateUser writes every field in one commit. getCurrentUser
 * reads them back only when a user id is stored, and onLogout wipes the file so later reads return
 * null. Most key constants are public so other code can refer to single values by name; age and
 * phone stay private.
 */
package com.welronia.smartestate.android.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.welronia.smartestate.android.data.model.User;

public class LoginPreference {

	private static final String SP_LOGIN = "login";

	private static LoginPreference mInstance;

	private SharedPreferences mPreferences;

	private LoginPreference(Context context) {
		mPreferences = context.getSharedPreferences(SP_LOGIN,
				Context.MODE_PRIVATE);
	}

	public static synchronized LoginPreference getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new LoginPreference(context);
		}
		return mInstance;
	}

	public static final String APPUSERID = "appUserId";
	public static final String NAME = "name";
	public static final String NICKNAME = "nickName";
	private static final String AGE = "age";
	private static final String PHONE = "phone";
	public static final String CITY = "city";
	public static final String EMAIL = "email";
	public static final String GENDER = "gender";
	public static final String PUSHTIME = "pushTime";
	public static final String AGREEPUSH = "agreePush";
	public static final String PIC = "pic";
	public static final String DATEOFBIRTH = "dateOfBirth";
	public static final String CONSTELLATION = "constellation";
	public static final String PWD = "pwd";
	public static final String NEWPWD = "newPwd";
	public static final String APPUSER_TOKEN = "appUserToken";

	/** 更新用户信息 */
	public void updateUser(User user) {
		// All fields go into one editor and are committed together. If getUserId returns null,
		// getCurrentUser will return null afterwards, because it depends on the stored id.
		mPreferences
				.edit()
				.putString(APPUSERID, user.getUserId())
				.putString(NAME, user.getUserName())
				.putString(EMAIL, user.getEmail())
				.putString(NICKNAME, user.getNickName())
				.putString(GENDER, user.getGender())
				.putString(PIC, user.getUserPic())
				.putString(CITY, user.getCity())
				.putString(DATEOFBIRTH, user.getBirth())
				.putString(PUSHTIME, user.getPushTime())
				.putString(AGREEPUSH, user.getAgreePush())
				.putString(AGE, user.getAge())
				.putString(PHONE, user.getMobile())
				.putString(PWD, user.getPwd())
				.putString(NEWPWD, user.getNewPwd())
				.putString(APPUSER_TOKEN, user.getAccToken())
				.putString(CONSTELLATION, user.getConstellation()).commit();
	}

	/**
	 * Only the two password keys change; the rest of the stored profile stays as it was.
	 */
	public void updatePwd(String oldPwd, String newPwd) {
		mPreferences.edit().putString(PWD, oldPwd).putString(NEWPWD, newPwd)
				.commit();
	}

	/** 获取用户信息 */
	public User getCurrentUser() {
		// The stored user id decides whether anyone is logged in. Without it the method returns
		// null and reads no other field.
		String userId = mPreferences.getString(APPUSERID, null);
		User user = null;
		if (userId != null) {
			user = new User();
			user.setUserId(userId);
			user.setNickName(mPreferences.getString(NICKNAME, null));
			user.setUserName(mPreferences.getString(NAME, null));
			user.setEmail(mPreferences.getString(EMAIL, null));
			user.setGender(mPreferences.getString(GENDER, null));
			user.setUserPic(mPreferences.getString(PIC, null));
			user.setCity(mPreferences.getString(CITY, null));
			user.setBirth(mPreferences.getString(DATEOFBIRTH, null));
			user.setPushTime(mPreferences.getString(PUSHTIME, null));
			user.setAgreePush(mPreferences.getString(AGREEPUSH, null));
			user.setConstellation(mPreferences.getString(CONSTELLATION, null));
			// Age is the only field with a non-null default, so when the age key is absent the
			// user reads back with age "0".
			user.setAge(mPreferences.getString(AGE, "0"));
			user.setPwd(mPreferences.getString(PWD, null));
			user.setNewPwd(mPreferences.getString(NEWPWD, null));
			user.setAccToken(mPreferences.getString(APPUSER_TOKEN, null));
			user.setMobile(mPreferences.getString(PHONE, null));
		}
		return user;
	}

	/** 清空用户信息 */
	public void onLogout() {
		// Clears every key, including the user id, so getCurrentUser returns null until updateUser
		// runs again.
		mPreferences.edit().clear().commit();
	}
}
