/*
 * Lazily built singleton that owns one OkHttpClient and a Retrofit instance tied to the current
 * base URL. create builds Retrofit on first use and reuses it until setBaseUrl changes the URL and
 * drops it, so the next create rebuilds against the new host. The OkHttpClient, with its timeouts
 * and session header, is shared across rebuilds, and all three members lock on the same instance.
 */
package com.welronia.common.retrofit.client;

import android.text.TextUtils;

import com.welronia.common.session.SharedPrefs;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The NEW API's HTTP client. The base URL is a setting (default the primary API host); every
 * request carries the stored session as the "token" header.
 */
public class RetrofitClient {

    public static final String DEFAULT_BASE_URL = "http://api.primary.example";

    private static RetrofitClient instance;

    private String baseUrl = DEFAULT_BASE_URL;
    private Retrofit retrofit;
    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // Read at send time rather than when the client is built, so a login or logout
                    // affects the next request without a rebuild; with no session the header is
                    // left off.
                    String session = SharedPrefs.get(SharedPrefs.KEY_SESSION);
                    if (!TextUtils.isEmpty(session)) {
                        request = request.newBuilder().header("token", session).build();
                    }
                    return chain.proceed(request);
                }
            })
            .build();

    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public synchronized void setBaseUrl(String url) {
        if (!url.equals(baseUrl)) {
            baseUrl = url;
            // Services created before this call keep the old URL; only later create calls see the
            // new one.
            retrofit = null;
        }
    }

    public synchronized String getBaseUrl() {
        return baseUrl;
    }

    /** The service of the current base URL. */
    public synchronized <S> S create(Class<S> service) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
