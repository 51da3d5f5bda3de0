/*
 * Contract for turning a response, given as text or as an org.json object, into a typed IcdType
 * result; both forms report failure as JSONParserException.
 */
package com.welronia.smartestate.android.parser;

import com.welronia.smartestate.android.data.dto.IcdType;
import com.welronia.smartestate.android.exception.JSONParserException;

import org.json.JSONObject;

public interface Parser<T extends IcdType> {

    T parse(String jsonStr) throws JSONParserException;

    T parse(JSONObject json) throws JSONParserException;
}
