/*
 * Helpers for server JSON: consume checks the resultCode of a response envelope and either hands
 * the object to a Parser or turns the code into a MessagingException. The other methods build a
 * JSON list string, copy a JSONArray into a String array, and read an asset or a stream into a
 * String.
 */
package com.welronia.smartestate.android.data;

import android.content.Context;
import android.content.Intent;

import com.welronia.smartestate.android.data.dto.IcdType;
import com.welronia.smartestate.android.exception.JSONParserException;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.parser.Parser;
import com.welronia.smartestate.android.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    private static final String TAG = "JsonUtil";

    public static IcdType consume(Parser<? extends IcdType> parser, String content, Context mContext)
            throws MessagingException {
        try {
            JSONObject json = new JSONObject(content);

            // A response without resultCode, or text that is not valid JSON, ends as a
            // JSONParserException.
            if (json.has("resultCode")) {
                if (json.getInt("resultCode") == 0) {

                    // Code 0 means success; with no parser the caller gets null.
                    return parser != null ? parser.parse(json) : null;
                } else if (json.getInt("resultCode") == -1) {

                    // -1 maps to error type 7 and -2 to type 6, carrying the server's resultInfo;
                    // a missing resultInfo raises JSONException, which is caught below and becomes
                    // JSONParserException.
                    throw new MessagingException(7,
                            json.getString("resultInfo"));
                }else if (json.getInt("resultCode") == -2) {
                	throw new MessagingException(6,
                			json.getString("resultInfo"));
                }  else if (json.getInt("resultCode") == -4) {
                    // 通知关闭页面
                    LogUtil.d(TAG, "resultCode:" + json.getInt("resultCode"));
                    // -4 first broadcasts a close action for any listening screens, then fails as
                    // type 5 like any other code.
                    Intent intent = new Intent("BaseAct.CloseActivity");
                    mContext.sendBroadcast(intent);
                    throw new MessagingException(5,
                    		json.getString("resultInfo") + "...");
				}else {

                    throw new MessagingException(5,
                            json.getString("resultInfo") + "...");
                }
            }

            throw new JSONParserException();
        } catch (JSONException e) {
            e.printStackTrace();
            throw new JSONParserException();
        }
    }

    public static String toJson(String listname, List<JSONObject> jd) {
        StringBuilder json = new StringBuilder();
        // Example: name "items" with objects {"a":1} and {"b":2} gives
        // {"items":[{"a":1},{"b":2}]}; the trailing comma is deleted after the loop.
        if (jd.size() != 0) {

            json.append("{\"" + listname + "\":[");
            for (JSONObject s : jd) {
                json.append(s);
                json.append(',');
            }
            json.deleteCharAt(json.length() - 1);
            json.append("]}");

        } else {
            json.append("{\"" + listname + "\":[]}");
        }

        return json.toString();
    }


    public static String[] convertStringArray(JSONArray array) throws JSONException {

        // Each element is read with getString, so numbers and booleans come back as their text.
        String[] result = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            result[i] = array.getString(i);
        }
        return result;
    }

    public static String getJsonString(Context mContext, String name) {

        String json = null;
        try {
            // Returns null if the asset cannot be opened.
            json = JsonUtil.readStream(mContext.getAssets().open(name));
        } catch (IOException e1) {
            e1.printStackTrace();
        }


        return json;
    }

    public static String readStream(InputStream is) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            // Reads one byte at a time until -1; toString decodes with the platform default
            // charset, and a read error returns an empty string.
            int i = is.read();
            while (i != -1) {
                bo.write(i);
                i = is.read();
            }
            return bo.toString();
        } catch (IOException e) {
            return "";
        }
    }
}
