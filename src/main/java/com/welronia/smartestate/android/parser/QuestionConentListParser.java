/*
 * Reads a question content response in the QuestionContentMessageDTO envelope and returns only the
 * QuestionContentResultDTO obtained from its getInfo().
 */
package com.welronia.smartestate.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.smartestate.android.data.dto.QuestionContentMessageDTO;
import com.welronia.smartestate.android.data.dto.QuestionContentResultDTO;
import com.welronia.smartestate.android.exception.JSONParserException;

import org.json.JSONObject;

/**
 * 提问内容
 */
public class QuestionConentListParser extends AbstractParser<QuestionContentResultDTO> {
    @Override
    public QuestionContentResultDTO parse(JSONObject json) throws JSONParserException {
        // The envelope is bound first; if it is null, the following getInfo() call throws
        // NullPointerException.
        QuestionContentMessageDTO mSearchDTO = JSON.parseObject(json.toString(), QuestionContentMessageDTO.class);
        return mSearchDTO.getInfo();
    }
}
