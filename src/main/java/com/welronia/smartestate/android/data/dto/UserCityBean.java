/*
 * Serializable key/value pair of public strings, both null until assigned.
 */
package com.welronia.smartestate.android.data.dto;

import java.io.Serializable;

public class UserCityBean implements Serializable {

    public String key;
    public String value;
}
