package com.welronia.smartestate.android.http;

import com.welronia.smartestate.android.data.dto.IcdType;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.parser.Parser;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Request builders and an executor. In the base implementation, parameters with null or empty
 * values are dropped before encoding, and queries and bodies use UTF-8. doHttpRequest returns the
 * parsed result only for status 200, returns null when parsing fails, and throws
 * MessagingException for every other status or on a connection failure.
 */
public interface IcityHttp {
    /**
     * Creates a GET request from a URL and a bunch a params.
     *
     * @param baseUrl    - URL to GET.
     * @param parameters - Query params to include.
     * @return HttpGet
     */
    public abstract HttpGet createHttpGet(String baseUrl, NameValuePair... parameters);

    /**
     * Creates a POST request from a URL and a bunch a params.
     *
     * @param baseUrl    - URL to POST.
     * @param parameters - Params to include in the body.
     * @return HttpPost
     */
    public abstract HttpPost createHttpPost(String baseUrl, NameValuePair... parameters);

    /**
     * Creates a PUT request from a URL and a bunch a params.
     *
     * @param baseUrl    - URL to PUT.
     * @param parameters - Params to include in the body.
     * @return HttpPut
     */
    public abstract HttpPut createHttpPut(String baseUrl, NameValuePair... parameters);

    /**
     * Creates a POST request from a URL and a bunch a params.
     *
     * @param baseUrl    - URL to POST.
     * @param parameters - Params to include in the body.
     * @return HttpPost
     */
    public abstract HttpPost createHttpPost(String baseUrl, List<NameValuePair> parameters);

    /**
     * Creates a DELETE request from a URL.
     *
     * @param baseUrl    - URL to DELETE.
     * @return HttpDelete
     */
    public abstract HttpDelete createHttpDelete(String baseUrl);

    /**
     * 执行请求
     *
     * @param httpRequest
     * @param apiPath 缓存结果所用的键, 为null时不缓存
     * @param parser
     * @throws MessagingException
     */
    public abstract IcdType doHttpRequest(HttpRequestBase httpRequest, String apiPath, Parser<? extends IcdType> parser) throws MessagingException;

}
