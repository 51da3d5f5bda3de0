/*
 * Maps the five fitment codes, ROUGH to LUXURY, to their shown names through a CodeNames table.
 * Unknown codes or names give "", and getNames keeps the listed order.
 */
package com.welronia.common.utils;

import java.util.ArrayList;

/**
 * 装修类型
 */
public class FitmentUtils {

    private static final CodeNames TABLE = new CodeNames(
            new String[]{"ROUGH", "SIMPLE", "MEDIUM", "FINE", "LUXURY"},
            new String[]{"毛坯", "简装", "中装", "精装", "豪装"});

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
