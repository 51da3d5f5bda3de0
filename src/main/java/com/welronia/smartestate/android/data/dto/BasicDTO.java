/*
 * Base of the reply types: each subclass adds an info field of its own shape and inherits the
 * envelope getters.
 */
package com.welronia.smartestate.android.data.dto;

/**
 * Envelope fields that every reply carries: resultCode "0" is success, resultInfo the server's message.
 */
public class BasicDTO implements IcdType {
	/**
	 * Kept as a String, so check it with "0".equals(code), not ==.
	 */
	private String resultCode;
	private String resultInfo;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(String resultInfo) {
		this.resultInfo = resultInfo;
	}
}
