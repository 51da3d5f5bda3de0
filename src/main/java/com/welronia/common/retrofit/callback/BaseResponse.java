/*
 * Read-only holder of the server's reply envelope: it has only getters and no setters.
 */
package com.welronia.common.retrofit.callback;

/**
 * The envelope of every answer of the server: {"code": 0, "message": "...", "data": ...}; code 0
 * is success.
 */
public class BaseResponse<T> {

    public static final int CODE_SUCCESS = 0;

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * A response whose code was never filled keeps the int default 0 and so counts as success.
     */
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
