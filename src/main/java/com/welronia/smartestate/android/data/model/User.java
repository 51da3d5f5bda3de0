package com.welronia.smartestate.android.data.model;

/**
 * The logged-in user of the OLD screens, as the server returns it and LoginPreference keeps it.
 */
public class User implements java.io.Serializable {
	private String userId;
	private String userName;
	private String nickName;
	private String email;
	private String gender;
	private String userPic;
	private String city;
	/**
	 * birth is free text; no date format is enforced here.
	 */
	private String birth;
	private String pushTime;
	/**
	 * agreePush is a String and not a boolean, so it is checked by comparing text.
	 */
	private String agreePush;
	/**
	 * age is a String; parse it before doing arithmetic, and Integer.parseInt throws
	 * NumberFormatException on empty or non-numeric text.
	 */
	private String age;
	private String mobile;
	/**
	 * pwd and newPwd live on the same bean as the profile, so whatever copies or serializes a User
	 * carries both of them along.
	 */
	private String pwd;
	private String newPwd;
	/**
	 * accToken travels with the profile in the same object, so replacing the stored User replaces
	 * the token too.
	 */
	private String accToken;
	private String constellation;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getUserPic() {
		return userPic;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getPushTime() {
		return pushTime;
	}

	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}

	public String getAgreePush() {
		return agreePush;
	}

	public void setAgreePush(String agreePush) {
		this.agreePush = agreePush;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getNewPwd() {
		return newPwd;
	}

	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}

	public String getAccToken() {
		return accToken;
	}

	public void setAccToken(String accToken) {
		this.accToken = accToken;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}
}
