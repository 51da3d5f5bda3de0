/*
 * Builds requests against the first base URL and runs them through the IcityHttp client that each
 * Api creates in its constructor. Each call passes a path, a cache key and a parser that turns the
 * response into an IcdType. get and post send name-value parameters, while uploade assembles a
 * multipart body in memory and sends it the same way.
 */
package com.welronia.smartestate.android.api;

import android.content.Context;

import com.welronia.smartestate.android.base.Config;
import com.welronia.smartestate.android.data.dto.IcdType;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.http.IcityAbstractHttp;
import com.welronia.smartestate.android.http.IcityCommonHttp;
import com.welronia.smartestate.android.http.IcityHttp;
import com.welronia.smartestate.android.parser.Parser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

/**
 * Sends the OLD API's requests through one shared http client to the base URL
 * Config.Uri.BASE_URIS[0]; the client keeps the server's session cookie between requests.
 */
public class Api {

    /**
     * Marks where the single part begins and ends; the closing marker adds "--" after it.
     */
    private static final String BOUNDARY = "----SmartEstateFormBoundary";

    protected final Context mContext;
    /**
     * Created once per Api and reused by every request this instance sends.
     */
    private final IcityHttp mHttp;

    public Api(Context context) {
        mContext = context;
        mHttp = new IcityCommonHttp(IcityAbstractHttp.createHttpClient(), context);
    }

    /**
     * The base URL joined with the path, with exactly one '/' between them whichever of the two
     * carries it.
     */
    public static String url(String path) {
        // Only the first configured base is used here.
        String base = Config.Uri.BASE_URIS[0];
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        // e.g. base "api/" with path "list" or "/list" gives "api/list" either way.
        return path.startsWith("/") ? base + path : base + "/" + path;
    }

    protected IcdType get(String path, String cacheKey, Parser<? extends IcdType> parser,
                          NameValuePair... parameters) throws MessagingException {
        // The parsed result comes back as an IcdType, so callers cast it to the type their parser
        // produces.
        return mHttp.doHttpRequest(mHttp.createHttpGet(url(path), parameters), cacheKey, parser);
    }

    protected IcdType post(String path, String cacheKey, Parser<? extends IcdType> parser,
                           NameValuePair... parameters) throws MessagingException {
        return mHttp.doHttpRequest(mHttp.createHttpPost(url(path), parameters), cacheKey, parser);
    }

    /**
     * Posts the file as multipart/form-data under the form field fileField.
     */
    protected IcdType uploade(String path, String fileField, String cacheKey, File file,
                              Parser<? extends IcdType> parser) throws MessagingException {
        HttpPost post = new HttpPost(url(path));
        try {
            // The whole body, file included, is held in memory, so memory use grows with the file
            // size.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The part header carries the quoted field name and file name as given, a generic
            // binary content type, and a blank line before the data.
            body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileField
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
            } finally {
                // Closed in finally, so the file handle is released even when reading fails.
                in.close();
            }
            // The closing boundary starts on a new line and ends with "--", marking the last part.
            body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            ByteArrayEntity entity = new ByteArrayEntity(body.toByteArray());
            entity.setContentType("multipart/form-data; boundary=" + BOUNDARY);
            post.setEntity(entity);
        } catch (IOException e) {
            // Read errors become a MessagingException with code 1 and the IOException's message,
            // the same checked type the request itself throws.
            throw new MessagingException(1, e.getMessage());
        }
        // Sent outside the try, so network errors come from doHttpRequest rather than from this
        // catch.
        return mHttp.doHttpRequest(post, cacheKey, parser);
    }
}
