/*
 * Maps the numeric payment codes "1" to "5" to the shown payment terms through CodeNames. For
 * example, getName("2") gives 押一付三, and getCode of an unknown name gives "".
 */
package com.welronia.common.utils;

import java.util.ArrayList;

/**
 * 租金支付方式
 */
public class PaymentUtils {

    private static final CodeNames TABLE = new CodeNames(
            new String[]{"1", "2", "3", "4", "5"},
            new String[]{"押一付一", "押一付三", "押二付一", "半年付", "年付"});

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
