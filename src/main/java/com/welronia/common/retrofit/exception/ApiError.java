/*
 * Maps any request failure to an ApiException: an existing ApiException passes through unchanged,
 * known exception types get fixed codes in the 1000 range, and HTTP error answers keep their
 * status as the code.
 */
package com.welronia.common.retrofit.exception;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns whatever failed in a request into one ApiException with a code and a message to show.
 */
public class ApiError {

    /** The server's code for a session that is missing or no longer valid. */
    public static final int CODE_SESSION_INVALID = 401;
    /** The server's host could not be found. */
    public static final int CODE_UNKNOWN_HOST = 1001;
    /** No connection, or the connection broke. */
    public static final int CODE_NETWORK = 1002;
    /** The answer could not be read. */
    public static final int CODE_PARSE = 1003;
    /** The server answered success without data. */
    public static final int CODE_NO_DATA = 1004;
    public static final int CODE_UNKNOWN = 1000;

    public static class ApiException extends Exception {

        /**
         * Either an HTTP status or one of the CODE_ values; HTTP statuses stay below 600, so the
         * two ranges never overlap.
         */
        public final int code;
        public final String message;

        public ApiException(int code, String message, Throwable cause) {
            super(message, cause);
            this.code = code;
            this.message = message;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }

    public static ApiException handle(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        // Must come before the IOException test: UnknownHostException is an IOException and would
        // otherwise get CODE_NETWORK.
        if (e instanceof UnknownHostException) {
            return new ApiException(CODE_UNKNOWN_HOST, "网络连接失败，请检查网络", e);
        }
        if (e instanceof HttpException) {
            // An HTTP 401 answer yields code 401, equal to CODE_SESSION_INVALID, which is what
            // ApiCallback checks for an expired session; a 500 answer gets "500" in parentheses in
            // its message.
            return new ApiException(((HttpException) e).code(), "服务器异常(" + ((HttpException) e).code() + ")", e);
        }
        if (e instanceof JsonParseException || e instanceof IllegalStateException) {
            return new ApiException(CODE_PARSE, "数据解析错误", e);
        }
        if (e instanceof IOException) {
            return new ApiException(CODE_NETWORK, "网络连接失败，请检查网络", e);
        }
        return new ApiException(CODE_UNKNOWN, "未知错误", e);
    }
}
