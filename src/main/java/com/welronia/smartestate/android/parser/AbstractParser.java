/*
 * Base for the parsers: parse(String) builds a JSONObject from the text and passes it to the
 * abstract parse(JSONObject) that each subclass implements.
 */
package com.welronia.smartestate.android.parser;

import com.welronia.smartestate.android.data.dto.IcdType;
import com.welronia.smartestate.android.exception.JSONParserException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractParser<T extends IcdType> implements Parser<T> {

    @Override
    public T parse(String jsonStr) throws JSONParserException {
        try {
            return parse(new JSONObject(jsonStr));
        } catch (JSONException e) {
            // Malformed text becomes a JSONParserException.
            throw new JSONParserException();
        }
    }

    @Override
    public abstract T parse(JSONObject json) throws JSONParserException;
}
