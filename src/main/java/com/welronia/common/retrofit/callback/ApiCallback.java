/*
 * Adapts an RxJava Observer to two callbacks: onNext passes the value to onSuccess, and every
 * failure goes through ApiError.handle before reaching onError(ApiException), which subclasses
 * implement. onSubscribe records the session the request started with, so the final
 * onError(Throwable) can tell a rejection of the current session from a stale one. Unknown-host
 * failures are posted on the EventBus before the subclass hears of them.
 */
package com.welronia.common.retrofit.callback;

import android.content.Intent;

import com.welronia.common.event.EventBus;
import com.welronia.common.event.EventMessage;
import com.welronia.common.retrofit.client.RetrofitClient;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.session.SharedPrefs;
import com.welronia.common.session.UserManager;
import com.welronia.smartestate.android.App;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives the answer of one ApiClient call on the main thread: onSuccess with the data, or
 * onError with the failure as one ApiException. A session the server no longer knows (the one the
 * request carried, still the current one) marks the user offline and tells the screens; a host
 * that can't be found is reported for the host switch.
 */
public abstract class ApiCallback<T> implements Observer<T> {

    public static final String ACTION_USER_OFFLINE = "com.welronia.smartestate.android.app.BROADCAST_USER_OFFLINE";

    /** The session the request went out with ("" when logged out). */
    private String session = "";

    public abstract void onSuccess(T data);

    public abstract void onError(ApiError.ApiException e);

    @Override
    public void onSubscribe(Disposable d) {
        // Captured before any answer can arrive; a subclass that overrides onSubscribe without
        // calling super leaves it "", and the offline branch below can then never fire.
        session = SharedPrefs.get(SharedPrefs.KEY_SESSION);
    }

    @Override
    public void onNext(T data) {
        onSuccess(data);
    }

    @Override
    public final void onError(Throwable e) {
        ApiError.ApiException exception = ApiError.handle(e);
        // Example: a request leaves with session A, the user logs in again and B is stored, then
        // A's 401 arrives; A differs from B, so the new login is not marked offline.
        if (exception.code == ApiError.CODE_SESSION_INVALID && UserManager.getInstance().isLoggedIn
                && !session.isEmpty() && session.equals(SharedPrefs.get(SharedPrefs.KEY_SESSION))) {
            UserManager.getInstance().userOffline = true;
            // setPackage delivers the broadcast only to receivers in this app's own package.
            App.getInstance().sendBroadcast(new Intent(ACTION_USER_OFFLINE).setPackage(App.getInstance().getPackageName()));
        } else if (exception.code == ApiError.CODE_UNKNOWN_HOST) {
            EventBus.getInstance().post(new EventMessage<>(EventMessage.EventType.CURRENT_HOST, RetrofitClient.getInstance().getBaseUrl()));
            EventBus.getInstance().post(new EventMessage<>(EventMessage.EventType.UNKNOWN_HOST, exception.message));
        }
        onError(exception);
    }

    @Override
    public void onComplete() {
    }
}
