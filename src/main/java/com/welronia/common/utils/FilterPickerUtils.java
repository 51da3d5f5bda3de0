/*
 * Builds AlertDialog single-choice pickers for the list screens' filters. showSingleSelect copies
 * the items, may sort them, and reports the chosen value and text. showMultiSelect first lists the
 * region kinds that have items, then reuses showSingleSelect for the chosen kind and adds that
 * kind's key and name to the result. Each tap dismisses its dialog before calling back.
 */
package com.welronia.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.welronia.smartestate.android.entry.FilterGroup;
import com.welronia.smartestate.android.entry.FilterItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The list screens' filter pickers: one choice of a list, or a region kind (区域, 地铁…) then one of
 * its choices. The tab's text is the picker's title.
 */
public class FilterPickerUtils {

    public interface OnSingleSelectListener {
        void onSelected(String value, String text);
    }

    public interface OnMultiSelectListener {
        /** keys: the kind's request parameter and its label. */
        void onSelected(String[] keys, String value, String text);
    }

    /** One choice of the items; sort orders them by the first number of their text ("不限" stays first). */
    public static void showSingleSelect(Activity activity, TextView tab, List<FilterItem> items, int selected,
                                        boolean sort, final OnSingleSelectListener listener) {
        // Works on a copy, so sorting never reorders the caller's list.
        final List<FilterItem> shown = new ArrayList<>(items);
        if (sort && shown.size() > 1) {
            // Only the sublist from index 1 is sorted, so the first item keeps its place;
            // toFilterItems puts 不限 there. Texts without a number get Double.MAX_VALUE and go
            // last: "100万", "50万" and a text with no digits order as 50万, 100万, then the text.
            Collections.sort(shown.subList(1, shown.size()), new Comparator<FilterItem>() {
                @Override
                public int compare(FilterItem a, FilterItem b) {
                    return Double.compare(firstNumber(a.text), firstNumber(b.text));
                }
            });
        }
        String[] texts = new String[shown.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = shown.get(i).text;
        }
        // selected indexes the unsorted items, so the same object is looked up in the sorted copy.
        // An index out of range, such as the -1 that showMultiSelect passes, checks the first row.
        int checked = selected >= 0 && selected < items.size() ? shown.indexOf(items.get(selected)) : 0;
        new AlertDialog.Builder(activity)
                .setTitle(tab.getText())
                .setSingleChoiceItems(texts, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // which is a position in the possibly sorted copy, so shown is read, not
                        // items.
                        listener.onSelected(shown.get(which).value, shown.get(which).text);
                    }
                })
                .show();
    }

    /** A region kind, then one of its choices; the kind last picked (its label) comes first. */
    public static void showMultiSelect(final Activity activity, final TextView tab, FilterGroup.FilterOptions options,
                                       String current, String currentKind, final OnMultiSelectListener listener) {
        final List<FilterGroup.FilterOptions.Option> kinds = new ArrayList<>();
        // Kinds with null or empty items are left out, so names, checked and which all index the
        // filtered kinds, not options.options.
        for (FilterGroup.FilterOptions.Option option : options.options) {
            if (option.items != null && !option.items.isEmpty()) {
                kinds.add(option);
            }
        }
        String[] names = new String[kinds.size()];
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = kinds.get(i).name;
            // checked stays -1, meaning no row is checked, when currentKind matches no shown kind.
            // Each kind's name must be non-null here.
            if (names[i].equals(currentKind)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle(current)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        final FilterGroup.FilterOptions.Option kind = kinds.get(which);
                        // The second dialog is unsorted, and its -1 checks its first row. Its
                        // result is wrapped with the kind's key and name for the caller's
                        // listener.
                        showSingleSelect(activity, tab, kind.items, -1, false, new OnSingleSelectListener() {
                            @Override
                            public void onSelected(String value, String text) {
                                listener.onSelected(new String[]{kind.key, kind.name}, value, text);
                            }
                        });
                    }
                })
                .show();
    }

    private static double firstNumber(String text) {
        // Finds the first integer or decimal in the text: "3.5万" gives 3.5 and "90-120㎡" gives 90.
        Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(text == null ? "" : text);
        return m.find() ? Double.parseDouble(m.group()) : Double.MAX_VALUE;
    }
}
