/*
 * Reads a question list response in the QuestionMessageDTO envelope and returns only the
 * QuestionResultDTO from its getInfo().
 */
package com.welronia.smartestate.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.smartestate.android.data.dto.QuestionMessageDTO;
import com.welronia.smartestate.android.data.dto.QuestionResultDTO;
import com.welronia.smartestate.android.exception.JSONParserException;

import org.json.JSONObject;

/**
 *  提问 问题列表 parser
 */
public class QuestionListParser extends AbstractParser<QuestionResultDTO> {
    @Override
    public QuestionResultDTO parse(JSONObject json) throws JSONParserException {
        // The outer object is bound first; a null result here makes the next line throw
        // NullPointerException.
        QuestionMessageDTO mSearchDTO = JSON.parseObject(json.toString(), QuestionMessageDTO.class);
        return mSearchDTO.getInfo();
    }
}
