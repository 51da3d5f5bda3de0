/*
 * Carries the fields of a WeChat prepay order, all kept as text.
 */
package com.welronia.smartestate.android.entry;

import com.google.gson.annotations.SerializedName;

/** A WeChat prepay order. */
public class PrepayInfo {
    public String partnerid;
    public String prepayid;
    /**
     * The JSON key is package, a Java keyword, so Gson maps it to this field.
     */
    public @SerializedName("package") String packageX;
    public String noncestr;
    public String timestamp;
    public String sign;
}
