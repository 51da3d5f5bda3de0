/*
 * Builds the publish screens' pickers as AlertDialogs. Count pickers parse the current text for
 * the number before each unit (counts), build clamped NumberPickers (picker), lay them out
 * (showCounts) and report the values when 确定 is pressed. List pickers report on tap. The
 * OptionItem pickers also write the new checkd state back into the given options. Callbacks
 * receive numbers as strings.
 */
package com.welronia.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.welronia.smartestate.android.entry.OptionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The publish screens' pickers: one option of a list, counts of rooms, floors, and options with
 * their keys.
 */
public class PickerDialog {

    public interface PickerCallback {
        void onSelected(String item);
    }

    public interface TripleChoiceListener {
        void onSelected(String room, String hall, String toilet);
    }

    public interface RoomCallback {
        void onPick(String room, String hall, String toilet, String kitchen, String balcony);
    }

    public interface FloorCallback {
        void onPick(String floor, String totalFloor);
    }

    /** value: the chosen keys, text: their texts; several are joined with "#" ("A#B"). */
    public interface PairCallback {
        void onPick(String value, String text);
    }

    /** One option of the list; the current one is checked. */
    public static void showOptionPicker(Activity activity, final ArrayList<String> options, String current, String title,
                                        final PickerCallback callback) {
        // indexOf gives -1 when current is not in the list, so no row starts checked.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(options.toArray(new String[0]), options.indexOf(current), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The tap both dismisses and reports, so this dialog has no confirm
                        // button.
                        callback.onSelected(options.get(which));
                    }
                })
                .show();
    }

    /** Rooms (1–9), halls and toilets (0–9), starting from the shown "3室2厅1卫". */
    public static void showHouseTypePicker(Activity activity, String current, final TripleChoiceListener listener) {
        final String[] units = {"室", "厅", "卫"};
        // With current "3室2厅1卫" the pickers start at 3, 2 and 1. A unit missing from the text
        // starts at its minimum.
        final NumberPicker[] pickers = counts(activity, current, units);
        showCounts(activity, "选择户型", pickers, units, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Values are read only on 确定, so turning the wheels and then pressing 取消 reports
                // nothing.
                listener.onSelected("" + pickers[0].getValue(), "" + pickers[1].getValue(), "" + pickers[2].getValue());
            }
        });
    }

    /** Rooms (1–9), halls, toilets, kitchens and balconies (0–9), starting from the shown "3室2厅1卫1厨1阳台". */
    public static void show(Activity activity, String current, final RoomCallback callback) {
        final String[] units = {"室", "厅", "卫", "厨", "阳台"};
        // Same parsing as showHouseTypePicker with two more units: "3室2厅1卫1厨1阳台" starts at 3, 2,
        // 1, 1, 1.
        final NumberPicker[] pickers = counts(activity, current, units);
        showCounts(activity, "选择户型", pickers, units, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onPick("" + pickers[0].getValue(), "" + pickers[1].getValue(), "" + pickers[2].getValue(),
                        "" + pickers[3].getValue(), "" + pickers[4].getValue());
            }
        });
    }

    /** The floor and the building's floors (1–99); a floor above the top is taken as the top. */
    public static void show(Activity activity, String floor, String totalFloor, final FloorCallback callback) {
        // Each start value is the first integer in its text, or 1 when there is none, then clamped
        // to 1–99 by picker: "12层" gives 12 and "-1" gives 1.
        final NumberPicker[] pickers = {picker(activity, 1, 99, number(floor, 1)), picker(activity, 1, 99, number(totalFloor, 1))};
        showCounts(activity, "选择楼层", pickers, new String[]{"层", "层(共)"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The floor is capped at the total, so floor 15 with total 10 reports "10" and
                // "10".
                int total = pickers[1].getValue();
                callback.onPick("" + Math.min(pickers[0].getValue(), total), "" + total);
            }
        });
    }

    /** Several options: the checked ones' keys and texts. */
    public static void show(Activity activity, String title, final List<OptionItem> options, final PairCallback callback) {
        String[] texts = new String[options.size()];
        final boolean[] checked = new boolean[options.size()];
        for (int i = 0; i < texts.length; i++) {
            // The shown text is the option's value field; its key is what the callback receives as
            // value.
            texts[i] = options.get(i).value;
            // checked starts from each option's checkd and follows the taps. The options
            // themselves are written only on 确定, so 取消 leaves them as they were.
            checked[i] = options.get(i).checkd;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMultiChoiceItems(texts, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StringBuilder keys = new StringBuilder();
                        StringBuilder names = new StringBuilder();
                        for (int i = 0; i < options.size(); i++) {
                            OptionItem option = options.get(i);
                            option.checkd = checked[i];
                            if (option.checkd) {
                                // A # goes before every entry but the first: with keys A and C
                                // checked, the result is "A#C". With none checked, both strings
                                // are empty.
                                keys.append(keys.length() > 0 ? "#" : "").append(option.key);
                                names.append(names.length() > 0 ? "#" : "").append(option.value);
                            }
                        }
                        callback.onPick(keys.toString(), names.toString());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** One option: its key and text. */
    public static void show(Activity activity, final List<OptionItem> options, final PairCallback callback) {
        String[] texts = new String[options.size()];
        // checked ends at the last option marked checkd, or -1 when none is marked.
        int checked = -1;
        for (int i = 0; i < texts.length; i++) {
            texts[i] = options.get(i).value;
            if (options.get(i).checkd) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(texts, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        for (int i = 0; i < options.size(); i++) {
                            // Afterwards only the tapped option is checked; all the others are
                            // cleared.
                            options.get(i).checkd = i == which;
                        }
                        callback.onPick(options.get(which).key, options.get(which).value);
                    }
                })
                .show();
    }

    /** Pickers 0–9 (rooms 1–9) starting at the number before each unit in current. */
    private static NumberPicker[] counts(Activity activity, String current, String[] units) {
        NumberPicker[] pickers = new NumberPicker[units.length];
        for (int i = 0; i < units.length; i++) {
            // The first unit, rooms, has minimum 1; the others have 0.
            int min = i == 0 ? 1 : 0;
            // The digits must come right before the unit: in "3室2厅1卫" the 厅 pattern finds 2. The
            // units are used as literal regex text.
            Matcher m = Pattern.compile("(\\d+)" + units[i]).matcher(current == null ? "" : current);
            pickers[i] = picker(activity, min, 9, m.find() ? Integer.parseInt(m.group(1)) : min);
        }
        return pickers;
    }

    private static NumberPicker picker(Activity activity, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // The value is clamped here, so a start value out of range, such as 12室, begins at 9.
        picker.setValue(Math.max(min, Math.min(max, value)));
        return picker;
    }

    private static void showCounts(Activity activity, String title, NumberPicker[] pickers, String[] units,
                                   DialogInterface.OnClickListener onConfirm) {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        // Each picker is followed by its unit label, so pickers and units must have the same
        // length.
        for (int i = 0; i < pickers.length; i++) {
            row.addView(pickers[i]);
            TextView unit = new TextView(activity);
            unit.setText(units[i]);
            row.addView(unit);
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(row)
                .setPositiveButton("确定", onConfirm)
                .setNegativeButton("取消", null)
                .show();
    }

    private static int number(String text, int def) {
        // A leading minus is accepted so that negative text parses; picker then lifts the value to
        // its minimum.
        Matcher m = Pattern.compile("-?\\d+").matcher(text == null ? "" : text);
        return m.find() ? Integer.parseInt(m.group()) : def;
    }
}
