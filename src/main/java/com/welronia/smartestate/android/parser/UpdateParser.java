/*
 * Uses the type of the info field to decide whether an update is present: only an object value
 * yields an UpdateDto, and every other case returns null.
 */
package com.welronia.smartestate.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.smartestate.android.data.dto.UpdateDto;
import com.welronia.smartestate.android.exception.JSONParserException;
import com.welronia.smartestate.android.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateParser extends AbstractParser<UpdateDto> {

    private static final String TAG = "UpdateParser";

    @Override
    public UpdateDto parse(JSONObject json) throws JSONParserException {
        UpdateDto dto = null;
        if (json != null) {
            Object obj = null;
            try {
                // A missing info key makes get throw; the trace is printed and obj stays null.
                obj = json.get("info");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (obj == null) {
                LogUtil.i(TAG, "Update paser return null!");
            } else if (obj instanceof JSONObject) {
                LogUtil.i(TAG, "obj is not null,exists update apk!");
                // Binds the whole response, not just info.
                dto = JSON.parseObject(json.toString(), UpdateDto.class);
            } else if (obj instanceof String) {
                LogUtil.i(TAG, "no update,return null!");
            }
        }
        // Null also comes back for a null json or an info of another type, with no log.
        return dto;
    }
}
