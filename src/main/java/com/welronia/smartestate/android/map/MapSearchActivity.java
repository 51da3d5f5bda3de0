/*
 * Searches houses by the text typed into the search box and returns the picked item to the caller.
 * An IME search action with non-empty text puts the text under "searchValue" next to the city code
 * and calls ApiClient.searchHouses. The results replace the adapter list, and a null or empty
 * answer empties it. Tapping a row finishes the screen with RESULT_OK and the item under
 * "searchResult", the key MapFindHouseActivity reads. The bound views and the cancel click are
 * wired by MapSearchActivity_ViewBinding.
 */
package com.welronia.smartestate.android.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welronia.common.adapter.HouseSearchAdapter;
import com.welronia.common.base.BaseActivity;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.session.UserManager;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.map.model.HouseSearchResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapSearchActivity extends BaseActivity {
    @BindView(R.id.edit_search)
    EditText searchEt;
    @BindView(R.id.house_recycler)
    RecyclerView houseRecycler;
    /**
     * cityCode is set once. searchValue is overwritten on each search, so only the latest text is
     * sent.
     */
    private HashMap<String, String> searchParams;
    private HouseSearchAdapter houseAdapter;

    @Override
    public void setupViews(Bundle savedInstanceState) {
        searchParams = new HashMap<>();
        searchParams.put("cityCode", "" + UserManager.getInstance().getCityCode());

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action is consumed even when the box is empty, in which case no
                // request is made. Other actions return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(searchEt.getText())) {
                        searchParams.put("searchValue", searchEt.getText().toString());
                        searchHouses();
                    }
                    return true;
                }
                return false;
            }
        });
        houseRecycler.setLayoutManager(new LinearLayoutManager(this));
        houseAdapter = new HouseSearchAdapter(R.layout.item_house_search);
        houseAdapter.bindToRecyclerView(houseRecycler);
        houseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows hold HouseSearchResult items. The item goes into the intent as a
                // Serializable extra, which is how the map screen reads it.
                HouseSearchResult result = (HouseSearchResult) adapter.getData().get(position);
                if (result != null) {
                    Intent intent = new Intent();
                    intent.putExtra("searchResult", result);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void searchHouses() {
        ApiClient.getInstance().searchHouses(searchParams).subscribe(new ApiCallback<List<HouseSearchResult>>() {
            @Override
            public void onSuccess(List<HouseSearchResult> results) {
                // A fresh empty list clears rows left from an earlier search.
                if (results == null || results.size() == 0) {
                    houseAdapter.setNewData(new ArrayList<HouseSearchResult>());
                    return;
                }
                houseAdapter.setNewData(results);
            }

            @Override
            public void onError(ApiError.ApiException error) {
            }
        });
    }

    @OnClick({R.id.text_cancel})
    public void actionClick(View view) {
        int id = view.getId();
        if (id == R.id.text_cancel) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_house;
    }
}
