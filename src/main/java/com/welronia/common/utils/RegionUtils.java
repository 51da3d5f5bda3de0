/*
 * Supplies the fixed list of district names for a picker.
 */
package com.welronia.common.utils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 行政区划
 */
public class RegionUtils {

    private static final String[] NAMES = {"南关区", "宽城区", "朝阳区", "二道区", "绿园区", "双阳区", "九台区"};

    public static ArrayList<String> getNames() {
        // Returns a fresh ArrayList on each call, so a caller may add to or sort it without
        // changing NAMES.
        return new ArrayList<>(Arrays.asList(NAMES));
    }
}
