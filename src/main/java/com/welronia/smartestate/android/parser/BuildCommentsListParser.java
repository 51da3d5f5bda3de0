/*
 * Binds the whole response object to BuildCommentListBean2 through fastjson, from the top level
 * rather than from a nested part.
 */
package com.welronia.smartestate.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.smartestate.android.data.dto.BuildCommentListBean2;
import com.welronia.smartestate.android.exception.JSONParserException;

import org.json.JSONObject;

public class BuildCommentsListParser extends AbstractParser<BuildCommentListBean2> {
    @Override
    public BuildCommentListBean2 parse(JSONObject json) throws JSONParserException {
        // json must be non-null, since toString() is called on it.
        return JSON.parseObject(json.toString(), BuildCommentListBean2.class);
    }
}
