/*
 * Turns an asynchronous ApiClient Observable into a synchronous result for tests. of subscribes
 * the app's ApiCallback, whose hooks store either the data or the ApiException and set done, then
 * blocks in Device.waitUntil until one hook has run. Callers read data or error directly, or call
 * ok.
 */
package com.welronia.common.retrofit.api;

import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;

import io.reactivex.Observable;
import stubserver.Device;

/** What one ApiClient call answered, through the app's ApiCallback: data, or the error hook's exception. */
public class Answer<T> {

    public T data;
    public ApiError.ApiException error;
    /**
     * Set by whichever hook runs; waitUntil polls it, so neither hook may be skipped.
     */
    private boolean done;

    public static <T> Answer<T> of(Observable<T> call) {
        final Answer<T> answer = new Answer<>();
        call.subscribe(new ApiCallback<T>() {
            @Override
            public void onSuccess(T data) {
                answer.data = data;
                answer.done = true;
            }

            @Override
            public void onError(ApiError.ApiException e) {
                answer.error = e;
                answer.done = true;
            }
        });
        Device.waitUntil("the server's answer", () -> answer.done);
        return answer;
    }

    /** The data; fails with the server's message when the error hook was called. */
    public T ok() {
        if (error != null) {
            throw new AssertionError("error " + error.code + ": " + error.message, error.getCause());
        }
        return data;
    }
}
