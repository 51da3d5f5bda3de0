/*
 * Shared HTTP layer that builds GET, POST and PUT requests from name/value pairs and runs them
 * through one Apache DefaultHttpClient. doHttpRequest executes the request and handles the status
 * code. For 200 it reads the body, decrypts it when it carries the RSA marker, and parses it with
 * the given Parser through JsonUtil. It caches the raw body under apiPath when parsing succeeds.
 * Failures of every kind reach the caller as MessagingException. createHttpClient builds the
 * client that constructors expect: HTTP and HTTPS support, redirects off, a thread-safe connection
 * pool, and fixed timeouts.
 */
package com.welronia.smartestate.android.http;

import android.content.Context;

import com.welronia.smartestate.android.cipher.CipherUtils;
import com.welronia.smartestate.android.cipher.RSACipherHelper;
import com.welronia.smartestate.android.data.ApiPreference;
import com.welronia.smartestate.android.data.JsonUtil;
import com.welronia.smartestate.android.data.dto.IcdType;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.parser.Parser;
import com.welronia.smartestate.android.utils.LogUtil;
import com.welronia.smartestate.android.utils.StringUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Subclasses provide the list-based POST and the DELETE builders; everything else is implemented
 * here.
 */
public abstract class  IcityAbstractHttp implements IcityHttp {

    private final static String TAG = "IcityAbstractHttp";
    private static final String PREFIX_RSA = "RSA:1";
    /**
     * A single client is shared by all requests made through this object. Its connection manager
     * is also used for closing expired connections before each call.
     */
    private DefaultHttpClient mHttpClient;
    private Context mContext;

    public IcityAbstractHttp(DefaultHttpClient httpClient, Context context) {
        this.mContext = context;
        this.mHttpClient = httpClient;
    }

    @Override
    public HttpGet createHttpGet(String url, NameValuePair... parameters) {
        HttpGet httpGet = null;
        // Null pairs and empty values are removed first. When nothing is left, the formatted
        // string is empty and the bare URL is used. For example, (q,"a b") gives url + "?q=a+b".
        String queryString = URLEncodedUtils.format(
                stripNulls(parameters), "UTF-8");
        if (queryString == null || queryString.equals("")) {
            httpGet = new HttpGet(url);
        } else {
            httpGet = new HttpGet(url + "?" + queryString);
        }

        return httpGet;
    }

    @Override
    public HttpPost createHttpPost(String url, NameValuePair... parameters) {
        HttpPost httpPost = new HttpPost(url);
        try {
            // The same filtered pairs are form-encoded into the body. An
            // UnsupportedEncodingException is rethrown unchecked, so callers do not have to catch
            // it.
            httpPost.setEntity(new UrlEncodedFormEntity(stripNulls(parameters), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("Unable to encode http parameters.");
        }
        return httpPost;
    }

    @Override
    public HttpPut createHttpPut(String url, NameValuePair... parameters) {
        // Builds the body exactly as createHttpPost does, only with the PUT method.
        HttpPut httpPut = new HttpPut(url);
        try {
            httpPut.setEntity(new UrlEncodedFormEntity(stripNulls(parameters), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("Unable to encode http parameters.");
        }
        return httpPut;
    }

    @Override
    public IcdType doHttpRequest(HttpRequestBase httpRequest, String apiPath, Parser<? extends IcdType> parser) throws MessagingException {

        // Headers and the URI are only logged; the request is sent unchanged.
        Header[] heads = httpRequest.getAllHeaders();
        for (int i = 0; i < heads.length; i++) {
            LogUtil.d(TAG, "heads[" + i + "] :" + heads[i]);
        }
        LogUtil.d(TAG, "Begin  " + httpRequest.getURI());
        // Connection failures have already become a MessagingException here, so the switch only
        // runs when a response was received.
        HttpResponse resp = executeHttpRequest(httpRequest);
        int statusCode = resp.getStatusLine().getStatusCode();
        LogUtil.d(TAG, "statusCode" + statusCode);
        switch (statusCode) {
            case HttpStatus.SC_OK:
                String objectString;
                try {
                    // Reading the body maps a ParseException to type 0 and an IOException to type
                    // 1.
                    objectString = EntityUtils.toString(resp.getEntity());
                } catch (ParseException e) {
                    throw new MessagingException(0,
                            e.getMessage());
                } catch (IOException e) {
                    throw new MessagingException(1,
                            e.getMessage());
                }
                // 如果返回内容含有RSA:1前缀, 去掉后解密
                if (objectString.contains(PREFIX_RSA)) {
                    String rsaResult = objectString.replace(PREFIX_RSA, "");
                    objectString = CipherUtils.decrypt(rsaResult, RSACipherHelper.getInstance());

                }

                IcdType icdType = null;
                try {
                    // A server error (resultCode other than 0) or unreadable JSON reaches the
                    // caller as a MessagingException; other parse failures give null. The cache
                    // is written, keyed by apiPath, only when parsing did not throw.
                    icdType = JsonUtil.consume(parser, objectString, mContext);
                    // 数据正确,保存
                    if (apiPath != null) {
                        ApiPreference apiPreference = ApiPreference.getInstance(mContext);
                        // The decrypted body is cached, not the parsed object, under the apiPath
                        // key.
                        apiPreference.putCache(apiPath, objectString);

                    }
                } catch (MessagingException e) {
                    // MessagingException is rethrown so the generic catch below cannot turn a
                    // server or JSON error into a null result.
                    throw e;
                } catch (Exception e) {
                    // Any other failure is only printed, and the method returns null. In that case
                    // the cache write may not have happened.
                    e.printStackTrace();
                }

                return icdType;

            case HttpStatus.SC_BAD_REQUEST:
                try {
                    // Consuming the body releases the connection back to the pool before the
                    // exception is thrown. The same step is repeated in each error branch.
                    resp.getEntity().consumeContent();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                throw new MessagingException("400");
            case HttpStatus.SC_NOT_FOUND:
                try {
                    resp.getEntity().consumeContent();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                throw new MessagingException("404");
            case HttpStatus.SC_INTERNAL_SERVER_ERROR:
                try {
                    resp.getEntity().consumeContent();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                throw new MessagingException("505");
            // All other codes land here, including redirects such as 302, because createHttpClient
            // turns automatic redirects off. The code is thrown as the message with type 1.
            default:
                LogUtil.d(TAG, "其他网络返回码：" + statusCode);
                try {
                    resp.getEntity().consumeContent();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                throw new MessagingException(1,
                        statusCode
                        + "");
        }
    }

    private HttpResponse executeHttpRequest(HttpRequestBase httpRequest)
            throws MessagingException {
        try {
            // Expired pooled connections are dropped before each call, so that a dead socket is
            // not reused.
            mHttpClient.getConnectionManager().closeExpiredConnections();
            return mHttpClient.execute(httpRequest);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, the request is aborted to free its connection, and the cause is
            // replaced by a fixed type-1 network-error message.
            httpRequest.abort();
            throw new MessagingException(1,
                    "与服务器连接错误, 请检查你的网络状态  ");
        }
    }

    /**
     * Strips out null key/value pairs
     *
     * @param nameValuePairs
     * @return List
     */
    private List<NameValuePair> stripNulls(NameValuePair... nameValuePairs) {
        // Keeps the original order and drops null pairs and pairs whose value is empty. Each
        // dropped pair is logged by name. For example, (a,"1"), null, (b,"") gives [a=1].
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        for (int i = 0; i < nameValuePairs.length; i++) {
            NameValuePair nvp = nameValuePairs[i];
            if (nvp == null || StringUtil.isEmpty(nvp.getValue())) {
                LogUtil.e("IcityAbstractHttp", "为空的参数params: " + (nvp == null ? null : nvp.getName()));
            } else {
                LogUtil.d(TAG, "params : " + nvp);
                params.add(nvp);
            }

        }
        return params;
    }

    /**
     * create http client.
     * <p/>
     * 支持http和https协议.
     */
    public static final DefaultHttpClient createHttpClient() {
        // sets up parameters
        SchemeRegistry supportedSchemes = new SchemeRegistry();
        // for http
        SocketFactory sf = PlainSocketFactory.getSocketFactory();
        // Plain sockets serve port 80 and SSL sockets serve port 443, so the client accepts both
        // http and https URLs.
        supportedSchemes.register(new Scheme("http", sf, 80));
        // for https
        SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
        supportedSchemes.register(new Scheme("https", sslSocketFactory, 443));

        HttpParams params = createHttpParams();
        // With redirects off, a 3xx response reaches doHttpRequest and goes to its default branch.
        HttpClientParams.setRedirecting(params, false); // Don't follow
        // redirects 不自动redirect

        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, supportedSchemes);

        // The thread-safe pool lets the one returned client run requests from several threads at
        // once.
        return new DefaultHttpClient(ccm, params);
    }

    private static final HttpParams createHttpParams() {
        // sets up parameters
        HttpParams params = new BasicHttpParams();
        // Stale checking is off, so doHttpRequest's closeExpiredConnections call is what prunes
        // old connections. Timeouts are 25,000 ms to connect and 60,000 ms between reads, with an
        // 8192-byte socket buffer.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, 25 * 1000);
        HttpConnectionParams.setSoTimeout(params, 60 * 1000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        return params;
    }
}
