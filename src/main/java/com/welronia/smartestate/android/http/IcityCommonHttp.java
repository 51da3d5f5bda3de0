/*
 * Concrete client that passes the shared DefaultHttpClient and context to IcityAbstractHttp. Its
 * own builders for list-based POST and for DELETE both return null, so only the inherited varargs
 * builders and doHttpRequest produce usable requests.
 */
package com.welronia.smartestate.android.http;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class IcityCommonHttp extends IcityAbstractHttp {

	public IcityCommonHttp(DefaultHttpClient httpClient, Context context) {
		super(httpClient, context);
	}

	@Override
	public HttpPost createHttpPost(String url, List<NameValuePair> parameters) {
		return null;
	}

	@Override
	public HttpDelete createHttpDelete(String url) {
		return null;
	}

	
	
}
