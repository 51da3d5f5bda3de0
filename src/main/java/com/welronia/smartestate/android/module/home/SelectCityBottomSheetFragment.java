/*
 * Bottom sheet that lists cities for the user to pick one. newInstance keeps the current city name
 * in the arguments, and the caller attaches a listener with setOnCitySelectedListener, which
 * returns the fragment so the calls can be chained. onCreateView shows the current city, sets up
 * an adapter that starts empty, and asks the server for the city list. A successful reply fills
 * the list, and an error is shown as a toast.
 */
package com.welronia.smartestate.android.module.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.toast.ToastUtils;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.CityInfo;

import java.util.List;

/**
 * The open cities of the server; a tap reports the city's name and code, then closes the sheet.
 */
public class SelectCityBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Called with the tapped city's name and code, just before the sheet closes.
     */
    public interface OnCitySelectedListener {
        void onCitySelected(String cityName, String code);
    }

    /**
     * Held only as a field on this instance; it is not placed in the arguments.
     */
    private OnCitySelectedListener listener;

    /**
     * currentCity may be null; the header then shows just its label.
     */
    public static SelectCityBottomSheetFragment newInstance(String currentCity) {
        SelectCityBottomSheetFragment fragment = new SelectCityBottomSheetFragment();
        Bundle args = new Bundle();
        args.putString("CURRENT_CITY", currentCity);
        fragment.setArguments(args);
        return fragment;
    }

    public SelectCityBottomSheetFragment setOnCitySelectedListener(OnCitySelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_city, container, false);
        // Tolerates both a missing arguments bundle and a missing key; in both cases the city name
        // is blank.
        String current = getArguments() == null ? null : getArguments().getString("CURRENT_CITY");
        ((TextView) view.findViewById(R.id.select_city_current)).setText("当前城市：" + (current == null ? "" : current));
        RecyclerView list = view.findViewById(R.id.select_city_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each row shows only the city name, reusing the search-area item layout and its single
        // text view.
        final BaseQuickAdapter<CityInfo, BaseViewHolder> adapter = new BaseQuickAdapter<CityInfo, BaseViewHolder>(R.layout.item_search_area_tv) {
            @Override
            protected void convert(BaseViewHolder helper, CityInfo item) {
                helper.setText(R.id.item_search_area_tv, item.getCityName());
            }
        };
        list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View v, int position) {
                // getItem returns null for a position outside the current data, and that null is
                // checked below.
                CityInfo city = adapter.getItem(position);
                // Without a listener the tap still closes the sheet but reports nothing.
                if (city != null && listener != null) {
                    listener.onCitySelected(city.getCityName(), city.getCityCode());
                }
                // Runs on every tap, so the sheet always closes after a choice.
                dismiss();
            }
        });
        // The request starts every time the view is created. Until it answers, the list stays
        // empty.
        ApiClient.getInstance().getCityList().subscribe(new ApiCallback<List<CityInfo>>() {
            @Override
            public void onSuccess(List<CityInfo> cities) {
                // Replaces the whole list with the server's order. An empty reply leaves an empty
                // list.
                adapter.setNewData(cities);
            }

            @Override
            public void onError(ApiError.ApiException e) {
                // The sheet stays open on error, and the user can only close it.
                ToastUtils.show(getActivity(), e.message);
            }
        });
        return view;
    }
}
