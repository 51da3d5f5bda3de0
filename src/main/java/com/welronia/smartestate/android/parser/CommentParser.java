/*
 * Reads a response in the CommentInfoDTO envelope and returns just the CommentListDTO held by its
 * getInfo().
 */
package com.welronia.smartestate.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.smartestate.android.data.dto.CommentInfoDTO;
import com.welronia.smartestate.android.data.dto.CommentListDTO;
import com.welronia.smartestate.android.exception.JSONParserException;

import org.json.JSONObject;

/**
 * 发表点评  parser
 */
public class CommentParser extends AbstractParser<CommentListDTO> {
    @Override
    public CommentListDTO parse(JSONObject json) throws JSONParserException {
        // The outer object is bound first; a null result makes the getInfo() call throw
        // NullPointerException.
        CommentInfoDTO  infoDTO= JSON.parseObject(json.toString(), CommentInfoDTO.class);
        return infoDTO.getInfo();
    }
}
