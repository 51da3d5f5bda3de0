/*
 * A form for adding or editing a property the user has bought. It collects community name,
 * building/unit/door, layout and floor area, and submits them to the API as a string map. start
 * passes an edit flag and, optionally, the existing property. initView picks the title and button
 * text, fills the form when editing, and wires a debounced community search; picking a result sets
 * buildingId. The building number returns from SelectBuildingNoActivity as an event. If buildingId
 * is set, that event fetches price info, which can overwrite area and layout. A successful save or
 * delete posts a REFRESH event and closes the screen.
 */
package com.welronia.smartestate.android.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.welronia.common.base.BaseTitleBarActivity;
import com.welronia.common.event.EventBus;
import com.welronia.common.event.EventMessage;
import com.welronia.common.toast.ToastUtils;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError.ApiException;
import com.welronia.common.session.SharedPrefs;
import com.welronia.common.utils.LogUtils;
import com.welronia.common.utils.PickerDialog;
import com.welronia.common.utils.StringUtils;
import com.welronia.common.utils.ClickUtils;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.AreaItem;
import com.welronia.smartestate.android.entry.HousePriceInfo;
import com.welronia.smartestate.android.entry.MyPropertyBean;
import com.welronia.smartestate.android.module.home.SearchAreaAdapter;
import com.welronia.smartestate.android.module.home.SelectBuildingNoActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

public class AddBoughtPropertyActivity extends BaseTitleBarActivity {
    @BindView(R.id.add_property_community_name_et)
    EditText communityNameEt;
    @BindView(R.id.add_property_building_no_tv)
    TextView buildingNoTv;
    @BindView(R.id.add_property_model_tv)
    TextView modelTv;
    @BindView(R.id.add_property_area_et)
    EditText areaEt;
    @BindView(R.id.add_property_submit_btn)
    Button submitBtn;
    /**
     * textColor and color_1a1a1a bind to the same colour resource.
     */
    @BindColor(R.color.color_1a1a1a)
    int textColor;
    @BindColor(R.color.color_1a1a1a)
    int color_1a1a1a;
    @BindView(R.id.add_property_search_area_recycler)
    RecyclerView searchAreaRecycler;
    /**
     * Name of the last pick from the search list; a text change equal to it does not start a new
     * search.
     */
    private String communityName;
    /**
     * 0 means no known community. It is set by a search pick or by an edited property, reset when
     * the user types a different name, and sent only when positive.
     */
    private int buildingId;
    /**
     * buildingNo, unit and doorNo are parsed from the picked building-number text or copied from
     * the edited property. They stay null until one of those happens.
     */
    private String buildingNo;
    private String unit;
    private String doorNo;
    /**
     * Layout counts are kept as strings. Only an empty bedroom blocks submit; hall and toilet are
     * not checked.
     */
    private String bedroom;
    private String hall;
    private String toilet;
    private boolean isEdit;
    private SearchAreaAdapter searchAreaAdapter;
    private List<AreaItem> searchResults = new ArrayList<>();
    /**
     * Created on first need and reused by both the first-open prompt and the title bar's right
     * button.
     */
    private BoughtPropertyDialog boughtPropertyDialog;

    /**
     * Reused across submits, so keys from an earlier attempt persist. This is why buildingId is
     * removed explicitly when it no longer applies.
     */
    private Map<String, String> submitParams = new HashMap<>();
    /**
     * Non-null only in edit mode with a parcel supplied. Its id marks the submit as an update and
     * is the target of delete.
     */
    private MyPropertyBean.Val property = null;

    public static void start(Activity activity, boolean isEdit, MyPropertyBean.Val property) {
        Intent intent = new Intent(activity, AddBoughtPropertyActivity.class);
        intent.putExtra("isEdit", isEdit);
        // property may be null when adding; initView then reads null back.
        intent.putExtra("property_item", property);
        activity.startActivity(intent);
    }

    @Override
    public boolean isTitleBarEnabled() {
        return true;
    }

    /** The building number picked in SelectBuildingNoActivity arrives as an event. */
    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_bought_property;
    }

    @OnClick({R.id.add_property_building_no_tv, R.id.add_property_model_tv, R.id.add_property_submit_btn})
    void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.add_property_building_no_tv:
                // Passes the current buildingId (0 if none); the chosen number comes back through
                // onEventMainThread.
                SelectBuildingNoActivity.start(this, buildingId);
                break;
            case R.id.add_property_model_tv:
                // The picker starts from the current label. Choosing "3", "2", "1" shows "3室2厅1卫"
                // and stores the three counts.
                PickerDialog.showHouseTypePicker(this, modelTv.getText().toString(), new PickerDialog.TripleChoiceListener() {
                    @Override
                    public void onSelected(String bedroom, String hall, String toilet) {
                        modelTv.setText(String.format("%s室%s厅%s卫", bedroom, hall, toilet));
                        modelTv.setTextColor(textColor);
                        AddBoughtPropertyActivity.this.bedroom = bedroom;
                        AddBoughtPropertyActivity.this.hall = hall;
                        AddBoughtPropertyActivity.this.toilet = toilet;
                    }
                });
                break;
            case R.id.add_property_submit_btn:
                // submit runs only when ClickUtils.isValidClick accepts the tap.
                if (ClickUtils.isValidClick()) {
                    submit();
                }
                break;
        }
    }

    private void submit() {
        //提交
        String area = areaEt.getText().toString();
        String name = communityNameEt.getText().toString();
        if (StringUtils.isEmpty(communityNameEt.getText().toString())) {
            ToastUtils.show(this, "请输入小区名称");
            return;
        }
        if (StringUtils.isEmpty(buildingNo)) {
            ToastUtils.show(this, "请输入楼栋门牌号");
            return;
        }
        if (StringUtils.isEmpty(bedroom)) {
            ToastUtils.show(this, "请选择户型");
            return;
        }
        if (StringUtils.isEmpty(area)) {
            ToastUtils.show(this, "请输入建筑面积");
            return;
        }
        submitParams.put("buildingName", name);
        submitParams.put("houseArea", area);
        submitParams.put("bedroom", bedroom);
        submitParams.put("hall", hall);
        submitParams.put("toilet", toilet);
        submitParams.put("buildingNo", buildingNo);
        submitParams.put("unit", unit);
        submitParams.put("doorNo", doorNo);
        // A typed name with no search pick leaves buildingId at 0, so the key is dropped and only
        // buildingName identifies the community.
        if (buildingId > 0) {
            submitParams.put("buildingId", String.valueOf(buildingId));
        } else {
            submitParams.remove("buildingId");
        }
        // The presence of "id" is what separates an edit from a new record in the request.
        if (property != null) {
            submitParams.put("id", String.valueOf(property.id));
        }
        // Loading is hidden in both callbacks. When the server returns false, the screen stays
        // open and shows no message.
        showLoading();
        ApiClient.getInstance().saveBoughtProperty(submitParams).subscribe(new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                hideLoading();
                if (data) {
                    ToastUtils.show(AddBoughtPropertyActivity.this, "请求成功");
                    EventBus.getInstance().post(new EventMessage(EventMessage.EventType.REFRESH, null));
                    finish();
                }
            }

            @Override
            public void onError(ApiException ex) {
                hideLoading();
                ToastUtils.show(AddBoughtPropertyActivity.this, ex.message);
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // This runs before isEdit is read, so the first-open prompt can appear in either add or
        // edit mode.
        showFirstOpenDialog();

        isEdit = getIntent().getBooleanExtra("isEdit", false);
        if (isEdit) {
            // In edit mode the right title-bar slot shows delete text. In add mode it shows an
            // explanation icon that reopens the dialog (see onClick).
            setTitleBarResources(-1, R.string.string_edit_bought_property, R.string.string_delete, R.drawable.nav_back, -1);
            submitBtn.setText(R.string.string_edit_bought_property2);
            property = getIntent().getParcelableExtra("property_item");
            // Without a parcel, the form stays empty and property stays null.
            if (property != null) {
                fillFormFromProperty();
            }
        } else {
            setTitleBarResources(-1, R.string.string_add_bought_property, -1, R.drawable.nav_back, R.drawable.pub_assess_explain);
            submitBtn.setText(R.string.string_edit_bought_property3);
        }
        initSearch();
    }

    private void showFirstOpenDialog() {
        // The flag is written before the dialog is shown, so the dialog appears only while the
        // stored flag is unset, even if the user leaves at once.
        boolean opened = SharedPrefs.getBoolean("field_first_open_add_bought_property");
        if (!opened) {
            SharedPrefs.put("field_first_open_add_bought_property", true);
            if (boughtPropertyDialog == null) {
                boughtPropertyDialog = BoughtPropertyDialog.newInstance();
            }
            boughtPropertyDialog.show(getSupportFragmentManager(), "BOUGHT_PROPERTY_DIALOG");
        }
    }

    private void fillFormFromProperty() {
        communityNameEt.setText(property.buildingName);
        // buildingNo "3", unit "2" and doorNo "501" display as "3栋2单元501室", the same shape
        // onEventMainThread parses.
        buildingNoTv.setText(String.format("%s栋%s单元%s室", property.buildingNo, property.unit, property.doorNo));
        buildingNoTv.setTextColor(textColor);
        modelTv.setText(String.format("%s室%s厅%s卫", property.bedroom, property.hall, property.toilet));
        modelTv.setTextColor(textColor);
        areaEt.setText(property.houseArea);
        buildingNo = property.buildingNo;
        unit = property.unit;
        doorNo = property.doorNo;
        bedroom = property.bedroom;
        hall = property.hall;
        toilet = property.toilet;
        // buildingId is held as text on the property and converted here. When it is null, the
        // field keeps 0.
        if (property.buildingId != null) {
            buildingId = Integer.parseInt(property.buildingId);
        }
    }

    private void initSearch() {
        searchAreaRecycler.setLayoutManager(new LinearLayoutManager(this));
        searchAreaAdapter = new SearchAreaAdapter(R.layout.item_search_area_tv, searchResults);
        searchAreaRecycler.setAdapter(searchAreaAdapter);
        // A pick sets communityName before writing the field. The text change this causes
        // therefore matches communityName and starts no new search.
        searchAreaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AreaItem bean = (AreaItem) adapter.getData().get(position);
                communityName = bean.name;
                communityNameEt.setText(communityName);
                buildingId = bean.id;
                searchAreaRecycler.setVisibility(View.GONE);
            }
        });
        // debounce emits only after typing has paused for one second. skip(1) then drops the first
        // debounced value, normally the field's current text that RxTextView emits on
        // subscription, including text prefilled in edit mode.
        RxTextView.textChanges(communityNameEt)
                .debounce(1, TimeUnit.SECONDS)
                .skip(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CharSequence>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CharSequence s) {
                        // Empty text, or a name equal to the last pick, empties and hides the list
                        // instead of searching.
                        if ((StringUtils.isEmpty(s.toString())) || s.toString().equals(communityName)) {
                            searchResults.clear();
                            searchAreaAdapter.notifyDataSetChanged();
                            searchAreaRecycler.setVisibility(View.GONE);
                            return;
                        }
                        searchAreaRecycler.setVisibility(View.VISIBLE);
                        searchResults.clear();
                        // Reset before the request, so a submit made while the search is running
                        // sends no buildingId.
                        buildingId = 0; // clear buildingId if user input communityName
                        ApiClient.getInstance().searchCommunity(s.toString()).subscribe(new ApiCallback<List<AreaItem>>() {
                            @Override
                            public void onSuccess(List<AreaItem> data) {
                                // Results are appended to the list cleared above. A null or empty
                                // result leaves the list empty, and the adapter is refreshed
                                // either way.
                                if (data != null && data.size() > 0) {
                                    searchResults.addAll(data);
                                } else {
                                    searchResults.clear();
                                }
                                searchAreaAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(ApiException ex) {
                                // A failed search is only logged; the list stays visible but
                                // empty.
                                LogUtils.e(ex.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        searchResults.clear();
                        searchAreaAdapter.notifyDataSetChanged();
                        searchAreaRecycler.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Receives the picked building number as "<building>栋<unit>单元<door>室".
     */
    @Subscribe
    public void onEventMainThread(EventMessage<String> event) {
        // 选择了楼栋门牌号
        if (event.type == EventMessage.EventType.UPDATE_BUILDING_NO) {
            buildingNoTv.setText(event.data);
            buildingNoTv.setTextColor(textColor);
            // The text must contain all three markers in that order. For "3栋2单元501室":
            // lastIndexOf("栋") is 1, giving buildingNo "3". unit runs from 2 up to "单元" at 3,
            // giving "2". doorNo runs from after "元" (5) up to "室" at 8, giving "501".
            buildingNo = event.data.substring(0, event.data.lastIndexOf("栋"));
            unit = event.data.substring(event.data.lastIndexOf("栋") + 1, event.data.lastIndexOf("单元"));
            doorNo = event.data.substring(event.data.lastIndexOf("元") + 1, event.data.lastIndexOf("室"));
            // Price info is fetched only for a community picked from the search, because a typed
            // name has no id.
            if (buildingId > 0) {
                loadBuildingInfo(buildingId, buildingNo, unit, doorNo);
            }
        }
    }

    private void loadBuildingInfo(int buildingId, String buildingNo, String unit, String doorNo) {
        // Failures are only logged and leave the form as it is.
        ApiClient.getInstance().getPriceInfo(buildingId, buildingNo, unit, doorNo).subscribe(new ApiCallback<HousePriceInfo>() {
            @Override
            public void onSuccess(HousePriceInfo data) {
                if (data != null) {
                    fillBuildingInfo(data);
                }
            }

            @Override
            public void onError(ApiException ex) {
                LogUtils.e(ex.message);
            }
        });
    }

    private void fillBuildingInfo(HousePriceInfo info) {
        // A non-positive area empties the field; for example, 0 gives "" and 90 gives "90".
        areaEt.setText(info.buildingArea > 0 ? ("" + info.buildingArea) : "");
        // The layout is used only when all three counts are positive. bedroomNum 3, hallNum 1,
        // bathroomNum 2 shows "3室1厅2卫". Otherwise the label and stored counts are emptied, so
        // submit will ask for a layout again.
        if (info.bedroomNum > 0 && info.bathroomNum > 0 && info.hallNum > 0) {
            modelTv.setText(String.format("%s室%s厅%s卫", info.bedroomNum, info.hallNum, info.bathroomNum));
            modelTv.setTextColor(color_1a1a1a);
            bedroom = info.bedroomNum + "";
            hall = info.hallNum + "";
            toilet = info.bathroomNum + "";
        } else {
            modelTv.setText("");
            bedroom = hall = toilet = "";
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; this override only adds handling for the right button.
        super.onClick(v);
        if (v.getId() == R.id.layout_titlebar_base_right) {
            // In edit mode the right button deletes. In add mode it shows the explanation dialog,
            // creating it on first use.
            if (isEdit) {
                deleteProperty();
            } else {
                if (boughtPropertyDialog == null) {
                    boughtPropertyDialog = BoughtPropertyDialog.newInstance();
                }
                boughtPropertyDialog.show(getSupportFragmentManager(), "BOUGHT_PROPERTY_DIALOG");
            }
        }
    }

    private void deleteProperty() {
        // Uses property.id; initView sets property only in edit mode when a parcel was supplied.
        ApiClient.getInstance().deleteBoughtProperty(property.id).subscribe(new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // A false result leaves the screen open with no message; an error shows the
                // server's message instead.
                if (data) {
                    ToastUtils.show(AddBoughtPropertyActivity.this, "删除房产成功");
                    EventBus.getInstance().post(new EventMessage(EventMessage.EventType.REFRESH, null));
                    finish();
                }
            }

            @Override
            public void onError(ApiException ex) {
                ToastUtils.show(AddBoughtPropertyActivity.this, ex.message);
            }
        });
    }
}
