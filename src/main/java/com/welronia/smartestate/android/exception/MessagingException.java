/*
 * Checked exception of the old API that carries a numeric failure type next to its message.
 */
package com.welronia.smartestate.android.exception;

/**
 * A failed request of the OLD API. The type tells what failed: 0 parse, 1 network or HTTP status,
 * 4 JSON, 5 server error, 6 resultCode -2, 7 resultCode -1.
 */
public class MessagingException extends Exception {

	public static final long serialVersionUID = 1L;

	protected int mExceptionType;

	/**
	 * This constructor and the next one leave mExceptionType at its default 0, so getExceptionType
	 * reports the parse kind for them.
	 */
	public MessagingException(String message) {
		super(message);
	}

	public MessagingException(String message, Throwable throwable) {
		super(message, throwable);
	}

	public MessagingException(int exceptionType, String message) {
		super(message);
		mExceptionType = exceptionType;
	}

	public int getExceptionType() {
		return mExceptionType;
	}
}
