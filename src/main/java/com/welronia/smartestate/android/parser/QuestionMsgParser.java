/*
 * Reads a question list response in the QuestionMsgMessageDTO envelope and hands back only the
 * QuestionMSGInfoDTO from its getInfo().
 */
package com.welronia.smartestate.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.smartestate.android.data.dto.QuestionMSGInfoDTO;
import com.welronia.smartestate.android.data.dto.QuestionMsgMessageDTO;
import com.welronia.smartestate.android.exception.JSONParserException;

import org.json.JSONObject;

/**
 * 我的延桌提问 列表 parser
 */
public class QuestionMsgParser extends AbstractParser<QuestionMSGInfoDTO> {
    @Override
    public QuestionMSGInfoDTO parse(JSONObject json) throws JSONParserException {
        // The envelope is bound first; a null envelope would make the getInfo() call throw
        // NullPointerException.
        QuestionMsgMessageDTO  myQuestionMSGInfoDTO= JSON.parseObject(json.toString(), QuestionMsgMessageDTO.class);
        return myQuestionMSGInfoDTO.getInfo();
    }
}
