/*
 * Carries one UpdateBean as info beside the BasicDTO fields; info may be null.
 */
package com.welronia.smartestate.android.data.dto;

public class UpdateDto extends BasicDTO {

    public UpdateBean info;
}
