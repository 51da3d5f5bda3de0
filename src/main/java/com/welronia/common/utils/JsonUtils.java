/*
 * Parses JSON with one shared Gson instance and returns null, instead of throwing, for empty or
 * malformed text.
 */
package com.welronia.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * JSON 解析
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    /** The object the JSON text describes; null for empty or unreadable text. */
    public static <T> T fromJson(String json, Class<T> type) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            LogUtils.e(e);
            return null;
        }
    }
}
