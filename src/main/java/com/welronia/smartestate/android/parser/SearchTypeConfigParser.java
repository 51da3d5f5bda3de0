/*
 * Reads a search configuration response in the ConfigsMessageDTO envelope and returns only the
 * ConfigsDTO exposed by its getInfo().
 */
package com.welronia.smartestate.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.smartestate.android.data.dto.ConfigsDTO;
import com.welronia.smartestate.android.data.dto.ConfigsMessageDTO;
import com.welronia.smartestate.android.exception.JSONParserException;

import org.json.JSONObject;

/**
 * 新房搜索配置数据  parser
 */
public class SearchTypeConfigParser extends AbstractParser<ConfigsDTO> {
    @Override
    public ConfigsDTO parse(JSONObject json) throws JSONParserException {
        // The envelope is bound first; if it is null, the next line throws NullPointerException.
        ConfigsMessageDTO mConfigDTO = JSON.parseObject(json.toString(), ConfigsMessageDTO.class);
        return mConfigDTO.getInfo();
    }
}
