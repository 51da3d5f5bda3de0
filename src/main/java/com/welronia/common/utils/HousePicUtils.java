/*
 * Converts server responses into the list screens' models. Filter choices always start with a 不限
 * entry, which indexOfValue treats as the default position 0. The region filter groups four kinds
 * under request keys, and FilterPickerUtils.showMultiSelect later hides any kind without items.
 * Notices and pictures are copied field by field into new objects, and a null input list gives an
 * empty result.
 */
package com.welronia.common.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welronia.smartestate.android.entry.FilterGroup;
import com.welronia.smartestate.android.entry.FilterItem;
import com.welronia.smartestate.android.entry.FilterOptionsResponse;
import com.welronia.smartestate.android.entry.HouseDetailBean;
import com.welronia.smartestate.android.entry.HouseNoticeResponse;
import com.welronia.smartestate.android.entry.HousePicBean;
import com.welronia.smartestate.android.entry.SecondHandFilterGroup;
import com.welronia.smartestate.android.entry.SysNoticeResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the server's house data into what the list screens show: filter choices, notices,
 * pictures.
 */
public class HousePicUtils {

    /** The notice type of system messages shown in the notice list. */
    public static final String NOTICE_TYPE_SYSTEM = "SYSTEM";

    /** The choices of a list filter, "不限" (no filter, value "") first. */
    public static List<FilterItem> toFilterItems(List<FilterItem> items) {
        // The new list holds the caller's item objects themselves, not copies; a null list gives
        // just 不限.
        List<FilterItem> out = new ArrayList<>();
        FilterItem any = new FilterItem();
        any.value = "";
        any.text = "不限";
        out.add(any);
        if (items != null) {
            out.addAll(items);
        }
        return out;
    }

    /**
     * The choices of a JSON array of {text}, numbered by position: "不限" is "0", the first choice
     * "1"… (the special-offer list asks by these numbers).
     */
    public static List<FilterItem> parseFilterItems(String json) {
        List<FilterItem> items = null;
        try {
            items = new Gson().fromJson(json, new TypeToken<List<FilterItem>>() {
            }.getType());
        } catch (RuntimeException e) {
            LogUtils.e(e);
        }
        List<FilterItem> out = toFilterItems(items);
        // Every value is overwritten by position, including any value the JSON carried:
        // [{text:A},{text:B}] gives 不限=0, A=1, B=2.
        for (int i = 0; i < out.size(); i++) {
            out.get(i).value = String.valueOf(i);
        }
        return out;
    }

    /** Where the choice with this value (or shown text) stands, 0 ("不限") when none. */
    public static int indexOfValue(List<FilterItem> items, String value) {
        // Null items or an empty value give 0, the 不限 position.
        if (items == null || StringUtils.isEmpty(value)) {
            return 0;
        }
        for (int i = 0; i < items.size(); i++) {
            // Returns the first item whose value or text equals the argument, so either form finds
            // the same choice.
            if (value.equals(items.get(i).value) || value.equals(items.get(i).text)) {
                return i;
            }
        }
        return 0;
    }

    /** The region filter of the second-hand list: 区域, 地铁, 附近, 环线. */
    public static FilterGroup.FilterOptions toFilterOptions(SecondHandFilterGroup group) {
        // group must not be null; its four lists may be.
        return regionOptions(group.cantons, group.metros, group.nearBy, group.loopLines);
    }

    /** The region filter of the new-house list: 区域, 地铁, 附近, 环线. */
    public static FilterGroup.FilterOptions toFilterOptions(FilterOptionsResponse response) {
        return regionOptions(response.cantons, response.metros, response.nearBy, response.loopLines);
    }

    private static FilterGroup.FilterOptions regionOptions(List<FilterItem> cantons, List<FilterItem> metros,
                                                           List<FilterItem> nearBy, List<FilterItem> loopLines) {
        FilterGroup.FilterOptions options = new FilterGroup.FilterOptions();
        options.options = new ArrayList<>();
        // All four kinds are always added, in this order, even when empty. Their keys are the
        // request parameters that showMultiSelect hands back to its listener.
        options.options.add(option("cantons", "区域", cantons));
        options.options.add(option("metros", "地铁", metros));
        options.options.add(option("nearBy", "附近", nearBy));
        options.options.add(option("loopLines", "环线", loopLines));
        return options;
    }

    private static FilterGroup.FilterOptions.Option option(String key, String name, List<FilterItem> items) {
        FilterGroup.FilterOptions.Option option = new FilterGroup.FilterOptions.Option();
        option.key = key;
        option.name = name;
        // A null list becomes an empty one, so callers can test items without a null check. A
        // non-null list is used as is, not copied.
        option.items = items == null ? new ArrayList<FilterItem>() : items;
        return option;
    }

    /** System messages as entries of the notice list (type SYSTEM). */
    public static List<HouseNoticeResponse.HouseNotice> toHouseNotices(List<SysNoticeResponse.SysNotice> notices) {
        List<HouseNoticeResponse.HouseNotice> out = new ArrayList<>();
        if (notices == null) {
            return out;
        }
        for (SysNoticeResponse.SysNotice n : notices) {
            HouseNoticeResponse.HouseNotice notice = new HouseNoticeResponse.HouseNotice();
            notice.id = n.id;
            // Every entry is marked SYSTEM. The notice's theme becomes the title and its startTime
            // the creation date.
            notice.noticeType = NOTICE_TYPE_SYSTEM;
            notice.title = n.theme;
            notice.content = n.content;
            notice.createDate = n.startTime;
            notice.isRead = n.isRead;
            out.add(notice);
        }
        return out;
    }

    /** A published rental's pictures as the photo screens hold them. */
    public static List<HousePicBean> toHousePicBeans(List<HouseDetailBean.HousePic> pics) {
        List<HousePicBean> out = new ArrayList<>();
        if (pics == null) {
            return out;
        }
        for (HouseDetailBean.HousePic pic : pics) {
            // Keeps id, path and sortType, in the given order.
            out.add(new HousePicBean(pic.id, pic.path, pic.sortType));
        }
        return out;
    }
}
