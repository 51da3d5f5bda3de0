/*
 * Maps the ten facing codes, four single directions and six pairs such as SOUTH_NORTH, to their
 * Chinese names through a CodeNames table. getNames keeps this order for pickers.
 */
package com.welronia.common.utils;

import java.util.ArrayList;

/**
 * 朝向
 */
public class OrientationUtils {

    private static final CodeNames TABLE = new CodeNames(
            new String[]{"EAST", "SOUTH", "WEST", "NORTH", "SOUTH_NORTH", "EAST_WEST", "SOUTH_EAST", "SOUTH_WEST", "NORTH_EAST", "NORTH_WEST"},
            new String[]{"东", "南", "西", "北", "南北", "东西", "东南", "西南", "东北", "西北"});

    public static ArrayList<String> getNames() {
        return TABLE.names();
    }

    public static String getCode(String name) {
        return TABLE.code(name);
    }

    public static String getName(String code) {
        return TABLE.name(code);
    }
}
