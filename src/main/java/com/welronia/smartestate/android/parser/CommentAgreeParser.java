/*
 * Reads a response in the CommentAgreeListDTO envelope and returns only the CommentAgreeDTO taken
 * from its getInfo().
 */
package com.welronia.smartestate.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.smartestate.android.data.dto.CommentAgreeDTO;
import com.welronia.smartestate.android.data.dto.CommentAgreeListDTO;
import com.welronia.smartestate.android.exception.JSONParserException;

import org.json.JSONObject;

public class CommentAgreeParser extends AbstractParser<CommentAgreeDTO> {
    @Override
    public CommentAgreeDTO parse(JSONObject json) throws JSONParserException {
        // The envelope is bound first; if it comes back null, the next line throws
        // NullPointerException.
        CommentAgreeListDTO listDTO= JSON.parseObject(json.toString(), CommentAgreeListDTO.class);
        return listDTO.getInfo();
    }
}
