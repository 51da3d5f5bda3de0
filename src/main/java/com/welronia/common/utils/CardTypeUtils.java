/*
 * Translates owner document type codes "1" to "4" to display names and back through one CodeNames
 * table, where codes and names are paired by position.
 */
package com.welronia.common.utils;

import java.util.ArrayList;

/**
 * 业主证件类型
 */
public class CardTypeUtils {

    private static final CodeNames TABLE = new CodeNames(
            new String[]{"1", "2", "3", "4"},
            new String[]{"身份证", "护照", "军官证", "港澳台通行证"});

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
