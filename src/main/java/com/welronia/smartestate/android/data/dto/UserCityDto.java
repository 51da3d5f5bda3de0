/*
 * Carries one UserCityBean as info beside the BasicDTO fields.
 */
package com.welronia.smartestate.android.data.dto;

public class UserCityDto extends BasicDTO {

    public UserCityBean info;
}
