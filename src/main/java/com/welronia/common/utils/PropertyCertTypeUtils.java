/*
 * Converts between the three property certificate codes "1" to "3" and their display names in both
 * directions, and lists the names for a picker, all through one shared CodeNames table.
 */
package com.welronia.common.utils;

import java.util.ArrayList;

/**
 * 产权证类型
 */
public class PropertyCertTypeUtils {

    /**
     * Codes and names pair up by array index, so both arrays must keep the same length and order.
     */
    private static final CodeNames TABLE = new CodeNames(
            new String[]{"1", "2", "3"},
            new String[]{"房屋所有权证", "不动产权证书", "购房合同"});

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
