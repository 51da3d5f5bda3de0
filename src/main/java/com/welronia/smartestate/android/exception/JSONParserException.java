/*
 * JSON parse error with exception type 4. Every constructor ends with mExceptionType set to 4.
 */
package com.welronia.smartestate.android.exception;

/**
 *  Json解析错误   type 4
 *
 */
public class JSONParserException extends MessagingException{


	public static final long serialVersionUID = -1L;
	
	public JSONParserException(String message) {
		super(4, message);
	}
	
	public JSONParserException() {
		super(4, "Json解析错误!");
	}
	
	public JSONParserException(String message, Throwable exception) {
		super(message, exception);
		// The (message, cause) superclass constructor takes no type, so type 4 is assigned after
		// it.
		super.mExceptionType = 4;
	}
	
	
}
