/*
 * One-method callback through which MapHouseRepository hands back each query's result.
 */
package com.welronia.smartestate.android.map.data;

/**
 * Receives the result of a MapHouseRepository query on the main thread.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
