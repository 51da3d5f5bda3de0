/*
 * Reads a discount search configuration response in the SpecialConfigsMessageDTO envelope and
 * returns only the SpecialConfigsDTO from its getInfo().
 */
package com.welronia.smartestate.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.smartestate.android.data.dto.SpecialConfigsDTO;
import com.welronia.smartestate.android.data.dto.SpecialConfigsMessageDTO;
import com.welronia.smartestate.android.exception.JSONParserException;

import org.json.JSONObject;

/**
 * 特价仓库 搜索配置 数据  parser
 */
public class SpecialSearchTypeConfigParser extends AbstractParser<SpecialConfigsDTO> {
    @Override
    public SpecialConfigsDTO parse(JSONObject json) throws JSONParserException {
        // The envelope is bound first; a null envelope makes the getInfo() call on the next line
        // throw NullPointerException.
        SpecialConfigsMessageDTO mConfigDTO = JSON.parseObject(json.toString(), SpecialConfigsMessageDTO.class);
        return mConfigDTO.getInfo();
    }
}
