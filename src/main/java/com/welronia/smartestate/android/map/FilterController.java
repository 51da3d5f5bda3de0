/*
 * Drives the map's three filter tabs and keeps the query parameters in step with them. It loads
 * the tab choices for the current house type from the server into choices, opens a single-select
 * picker when a tab is tapped, writes the chosen value under a key that depends on the house type,
 * and passes the updated map to the listener. The params map belongs to the caller and is changed
 * in place. setFilterView and setParams must be called before init, and init before a tab can
 * open.
 */
package com.welronia.smartestate.android.map;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.session.UserManager;
import com.welronia.common.utils.FilterPickerUtils;
import com.welronia.common.utils.HousePicUtils;
import com.welronia.smartestate.android.entry.FilterItem;
import com.welronia.smartestate.android.entry.FilterOptionsResponse;
import com.welronia.smartestate.android.entry.SecondHandFilterGroup;
import com.welronia.smartestate.android.map.data.MapHouseRepository;
import com.welronia.smartestate.android.map.view.MapFilterView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The map's filter bar: 区域 (canton), 价格, 户型. A tab shows the choices of the current house type
 * (the house list filters of the server); a choice is written into the query parameters and the
 * listener hears the new parameters. "不限" clears that filter.
 */
public class FilterController {

    public interface FilterListener {
        void onFilterChanged(Map<String, String> params);
    }

    /**
     * Tab titles by index; index 0, 1 and 2 also pick the parameter key in paramKey and the list
     * in choices.
     */
    private static final String[] TITLES = {"区域", "价格", "户型"};

    private final Activity activity;
    private final MapHouseRepository repository;
    private MapFilterView filterView;
    /**
     * The caller's query map; resetFilter and onSelected write into it directly, so the caller
     * sees every change.
     */
    private Map<String, String> params;
    private String houseType = "SECOND_HOUSE";
    private FilterListener filterListener;
    /**
     * One list per tab, in TITLES order; empty until the server answers and cleared again whenever
     * loading starts.
     */
    private final List<List<FilterItem>> choices = new ArrayList<>();

    public FilterController(Activity activity, MapHouseRepository repository) {
        this.activity = activity;
        this.repository = repository;
    }

    public FilterController setFilterView(MapFilterView filterView) {
        this.filterView = filterView;
        return this;
    }

    public FilterController setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    /** A new house type has other choices: the filters start over. */
    public FilterController setHouseType(String houseType) {
        boolean changed = !TextUtils.equals(this.houseType, houseType);
        if (changed && filterView != null && params != null) {
            // The reset has to run while houseType still holds the old type, so paramKey removes
            // the old type's keys; for example, going from SECOND_HOUSE to NEW_HOUSE drops
            // pricesId, not unitPriceId.
            for (int i = 0; i < TITLES.length; i++) {
                resetFilter(i);
            }
        }
        this.houseType = houseType;
        // Choices are reloaded only on a real change and only after the view and params are set;
        // otherwise init does the first load.
        if (changed && filterView != null && params != null) {
            loadChoices();
        }
        return this;
    }

    public FilterController setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
        return this;
    }

    public FilterController init() {
        filterView.setOnFilterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < TITLES.length; i++) {
                    // Tabs are matched by identity with the clicked view, so only the tapped tab's
                    // picker opens.
                    if (filterView.getTextView(i) == v) {
                        showChoices(i);
                    }
                }
            }
        });
        filterView.setItems(TITLES);
        loadChoices();
        return this;
    }

    public String getFilterText(int index) {
        TextView tab = filterView == null ? null : filterView.getTextView(index);
        // With no view or tab yet, the tab's title stands in for its text.
        return tab == null ? TITLES[index] : tab.getText().toString();
    }

    public void setFilterText(int index, String text) {
        TextView tab = filterView == null ? null : filterView.getTextView(index);
        if (tab != null) tab.setText(text);
    }

    /** Back to the tab's title, without its parameter. */
    public void resetFilter(int index) {
        setFilterText(index, TITLES[index]);
        params.remove(paramKey(index));
    }

    private String paramKey(int index) {
        // Only NEW_HOUSE uses the new-house keys; any other type, SECOND_HOUSE included, uses
        // pricesId and houseTypeId. Index 0 is canton for both.
        boolean newHouses = "NEW_HOUSE".equals(houseType);
        switch (index) {
            case 0:
                return "canton";
            case 1:
                return newHouses ? "unitPriceId" : "pricesId";
            default:
                return newHouses ? "layoutId" : "houseTypeId";
        }
    }

    private void loadChoices() {
        // Clearing first means taps made while a request is pending open nothing instead of the
        // old type's choices.
        choices.clear();
        String gpsX = UserManager.getInstance().gpsX;
        String gpsY = UserManager.getInstance().gpsY;
        if ("NEW_HOUSE".equals(houseType)) {
            ApiClient.getInstance().getNewHouseFilters(gpsX, gpsY).subscribe(new ApiCallback<FilterOptionsResponse>() {
                @Override
                public void onSuccess(FilterOptionsResponse r) {
                    // The argument order must match TITLES: cantons, prices, then house types.
                    setChoices(r.cantons, r.prices, r.houseTypes);
                }

                @Override
                public void onError(ApiError.ApiException e) {
                }
            });
        } else {
            ApiClient.getInstance().getSecondHandFilters(gpsX, gpsY).subscribe(new ApiCallback<SecondHandFilterGroup>() {
                @Override
                public void onSuccess(SecondHandFilterGroup r) {
                    setChoices(r.cantons, r.pricesList, r.houseTypesList);
                }

                @Override
                public void onError(ApiError.ApiException e) {
                }
            });
        }
    }

    @SafeVarargs
    private final void setChoices(List<FilterItem>... lists) {
        choices.clear();
        for (List<FilterItem> list : lists) {
            // A null list from the server becomes an empty one, so showChoices never meets null.
            choices.add(list == null ? new ArrayList<FilterItem>() : HousePicUtils.toFilterItems(list));
        }
    }

    private void showChoices(final int index) {
        // Does nothing when the lists are not loaded yet or the tab has no choices.
        if (choices.size() <= index || choices.get(index).isEmpty()) return;
        List<FilterItem> items = choices.get(index);
        FilterPickerUtils.showSingleSelect(activity, filterView.getTextView(index), items,
                HousePicUtils.indexOfValue(items, params.get(paramKey(index))), false,
                new FilterPickerUtils.OnSingleSelectListener() {
                    @Override
                    public void onSelected(String value, String text) {
                        // An empty value or the 不限 text clears the tab; any other choice sets both
                        // the tab text and the parameter, e.g. value "3" stored under pricesId.
                        if (TextUtils.isEmpty(value) || "不限".equals(text)) {
                            resetFilter(index);
                        } else {
                            setFilterText(index, text);
                            params.put(paramKey(index), value);
                        }
                        // The listener hears about every choice, clears included, with the same
                        // params map.
                        if (filterListener != null) filterListener.onFilterChanged(params);
                    }
                });
    }
}
