/*
 * Maps the lease codes WHOLE and SHARED to their shown names through a CodeNames table. An unknown
 * code or name gives "".
 */
package com.welronia.common.utils;

import java.util.ArrayList;

/**
 * 租赁方式
 */
public class LeaseUtils {

    private static final CodeNames TABLE = new CodeNames(
            new String[]{"WHOLE", "SHARED"},
            new String[]{"整租", "合租"});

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
