package com.welronia.smartestate.android.entry;

import java.util.List;

/** The building structure types. */
public class ConstructTypeResponse {
    public List<OptionItem> constructTypeList;
}
