/*
 * Pairs each server code with the shown name at the same index of two parallel arrays, which must
 * have equal length. Each lookup scans one array and reads the other; with duplicates, the first
 * match wins.
 */
package com.welronia.common.utils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A fixed list of server codes and the names screens show for them.
 */
class CodeNames {

    private final String[] codes;
    private final String[] names;

    CodeNames(String[] codes, String[] names) {
        this.codes = codes;
        this.names = names;
    }

    ArrayList<String> names() {
        // Returns a new list on each call, so callers may change it without touching the table.
        return new ArrayList<>(Arrays.asList(names));
    }

    /** The code of the name, "" when unknown. */
    String code(String name) {
        int i = Arrays.asList(names).indexOf(name);
        return i < 0 ? "" : codes[i];
    }

    /** The name of the code, "" when unknown. */
    String name(String code) {
        int i = Arrays.asList(codes).indexOf(code);
        return i < 0 ? "" : names[i];
    }
}
