/*
 * Lets an agent publish a second-hand house for sale, or edit one when opened with a house id. The
 * form gathers the community (picked from a live search that records its building id), the
 * building, unit and door numbers (typed in or filled from an EventBus message), the price (which
 * can be fetched for a known building), a contact phone with an SMS code when it is not the
 * logged-in user's own number, and optional property-verification data chosen through pickers.
 * submitHouse validates the fields in a fixed order, builds one parameter map and calls
 * createHouse. On success it opens MyProperty3Activity after a delay; if verification fails, it
 * offers to switch verification off.
 */
package com.welronia.smartestate.android.module.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welronia.common.base.BaseTitleBarActivity;
import com.welronia.common.event.EventBus;
import com.welronia.common.event.EventMessage;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.session.SharedPrefs;
import com.welronia.common.toast.ToastUtils;
import com.welronia.common.utils.ClickUtils;
import com.welronia.common.utils.CardTypeUtils;
import com.welronia.common.utils.LogUtils;
import com.welronia.common.utils.PhoneUtils;
import com.welronia.common.utils.PickerDialog;
import com.welronia.common.utils.PropertyCertTypeUtils;
import com.welronia.common.utils.RegionUtils;
import com.welronia.common.utils.StringUtils;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.AreaItem;
import com.welronia.smartestate.android.entry.CreateHouseResponse;
import com.welronia.smartestate.android.entry.HousePriceInfo;
import com.welronia.smartestate.android.entry.HouseVerifyInfo;
import com.welronia.smartestate.android.entry.SecondHouseDetail;
import com.welronia.smartestate.android.module.mine.MyProperty3Activity;
import com.welronia.smartestate.android.widget.CountDownButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class PublishSecondHouseByAgencyActivity extends BaseTitleBarActivity {
    /**
     * Used only to delay the navigation that follows a successful submit.
     */
    private static Handler handler = new Handler();

    /**
     * Building id of the community picked from search results or loaded for an edit; 0 means none
     * is known, so it is left out of the request and no price lookup runs.
     */
    private int buildingId;
    /**
     * Read from the SECOND_HOUSE_ID extra in initView; when non-empty, the screen loads that house
     * and sends its id so createHouse edits it.
     */
    private String secondHouseId;
    private String verifyCode;
    /**
     * Shared by submitHouse, fillHouseData and onEventMainThread; submitHouse re-reads them from
     * the three building fields before it validates.
     */
    private String unit, doorNo, buildingNo;

    @BindView(R.id.agency_pub_community_name_et)
    EditText communityEt;
    @BindView(R.id.agency_pub_price_et)
    EditText priceEt;
    @BindView(R.id.agency_pub_user_name_et)
    EditText nameEt;
    @BindView(R.id.agency_pub_user_mobile_et)
    EditText phoneEt;
    @BindView(R.id.agency_pub_submit_btn)
    Button submitBtn;
    @BindView(R.id.agency_pub_user_code_ll)
    LinearLayout codeLl;
    @BindView(R.id.agency_pub_user_code_et)
    EditText codeEt;
    @BindView(R.id.agency_pub_get_code_tv)
    CountDownButton codeBtn;
    @BindView(R.id.agency_pub_search_area_recycler)
    RecyclerView searchAreaRecycler;
    @BindView(R.id.pub_building1_et)
    EditText buildEt1;
    @BindView(R.id.pub_building2_et)
    EditText buildEt2;
    @BindView(R.id.pub_building3_et)
    EditText buildEt3;

    /**
     * Applied to a picker's text view once a value is chosen.
     */
    @BindColor(R.color.color_1a1a1a)
    int color_1a1a1a;

    SearchAreaAdapter searchAdapter;

    private RadioButton trueRadio, falseRadio;

    private LinearLayout verifyLayout, certTypeLayout, cardTypeLayout,
            regionLayout;

    private TextView certTypeText, cardTypeText, regionText;

    private EditText certNumEt, cardNumEt, certNameEt;

    /**
     * certType and cardType hold the codes from PropertyCertTypeUtils and CardTypeUtils, not the
     * display names; they stay empty until a picker choice or a loaded detail sets them.
     */
    private String certType = "" ;
    private String cardType = "" ;
    /**
     * Starts true and only changes in trueRadio's checked listener; it decides whether the five
     * verification fields are checked and sent.
     */
    private boolean needVerify = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering with EventBus here is what lets onEventMainThread receive building-number
        // messages.
        super.onCreate(savedInstanceState);
        //注册
        EventBus.getInstance().register(this);
    }

    /**
     * Pass an empty or null id to publish a new house; a non-empty id opens the screen in edit
     * mode.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, PublishSecondHouseByAgencyActivity.class);
        intent.putExtra("SECOND_HOUSE_ID", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_second_house_by_agency;
    }

    @Override
    public boolean isTitleBarEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agency_pub_get_code_tv:
                sendVerifyCode();
                break;
            case R.id.agency_pub_submit_btn:
                // Submission goes ahead only when ClickUtils.isValidClick() allows it for this
                // tap.
                if (ClickUtils.isValidClick())
                    submitHouse();
                break;
            case R.id.layout_titlebar_base_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 推送二手房
     */
    private void submitHouse() {
        String estateName = communityEt.getText().toString().trim();
        String salePrice = priceEt.getText().toString().trim();
        String agencyPubUserName = nameEt.getText().toString().trim();
        String agencyPubUserPhone = phoneEt.getText().toString().trim();
        verifyCode = codeEt.getText().toString().trim();

        // The building fields are read without trim(), unlike the fields above, and they replace
        // any values set earlier by an event or a loaded detail.
        buildingNo = buildEt1.getText().toString();
        unit = buildEt2.getText().toString();
        doorNo = buildEt3.getText().toString();


        // Checks run top to bottom and stop at the first empty field with one toast; the landlord
        // name is never required.
        if (checkFieldEmpty(estateName, "小区名称", false)) {
            return;
        } else if (checkFieldEmpty(buildingNo, "楼栋号", false)) {
            return;
        } else if (checkFieldEmpty(unit, "单元号", false)) {
            return;
        } else if (checkFieldEmpty(doorNo, "门牌号", false)) {
            return;
        } else if (checkFieldEmpty(salePrice, "售价", false)) {
            return;
        } else if (checkFieldEmpty(agencyPubUserPhone, "您的联系方式", false)) {
            return;
        }

        // A verification code is needed only when the contact phone differs from the logged-in
        // user's mobile, which matches phoneWatcher hiding the code row for the user's own number.
        if (!agencyPubUserPhone.equals(SharedPrefs.getUser().getMobile()) && checkFieldEmpty(verifyCode, "验证码", false)) {
            return;
        }

        // With verification on, text fields are checked before picker choices, so a form missing
        // both shows the certificate-number toast first.
        if (needVerify) {
            if (certNumEt.getText().toString() == null || certNumEt.getText().toString().length() == 0) {
                Toast.makeText(PublishSecondHouseByAgencyActivity.this, "请填写产权证编号", Toast.LENGTH_SHORT).show();
                return;
            }

            if (cardNumEt.getText().toString() == null || cardNumEt.getText().toString().length() == 0) {
                Toast.makeText(PublishSecondHouseByAgencyActivity.this, "请填写产权人证件编号", Toast.LENGTH_SHORT).show();
                return;
            }

            if (certNameEt.getText().toString() == null || certNameEt.getText().toString().length() == 0) {
                Toast.makeText(PublishSecondHouseByAgencyActivity.this, "请填写产权人姓名", Toast.LENGTH_SHORT).show();
                return;
            }

            // An empty certType means no certificate type was picked from the list or loaded from
            // the house detail.
            if (certType == null || certType.length() == 0) {
                Toast.makeText(PublishSecondHouseByAgencyActivity.this, "请选择产权证类型", Toast.LENGTH_SHORT).show();
                return;
            }

            if (cardType == null || cardType.length() == 0) {
                Toast.makeText(PublishSecondHouseByAgencyActivity.this, "请选择产权人证件类型", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("estateName", estateName);
        // buildingId is sent only when it is positive, that is, when a search result or a loaded
        // house supplied it.
        if (buildingId > 0) {
            params.put("buildingId", buildingId + "");
        }
        params.put("buildingNo", buildingNo);
        params.put("unit", unit);
        params.put("doorNo", doorNo);
        params.put("salePrice", salePrice);
        params.put("landlordName", agencyPubUserName);
        params.put("landlordPhone", agencyPubUserPhone);
        // Sent even when empty, which happens when the user's own number skips the code check.
        params.put("verifyCode", verifyCode);
        params.put("pushAgent", "true");// 代理推送
        params.put("houseSource", "AGENT_SELLING_HOUSE");// 代理推送
        // an edit names the house it changes
        if (!StringUtils.isEmpty(secondHouseId)) {
            params.put("id", secondHouseId);
        }


        // The verification fields are added only while needVerify is true, so turning verification
        // off drops them from the request.
        if (needVerify) {
            params.put("cqzlx", certType);// 产权证类型
            params.put("cqzbh", certNumEt.getText().toString());// 产权证编号
            params.put("cqrzjlx", cardType);// 产权人证件类型
            params.put("cqrzjhm", cardNumEt.getText().toString());// 产权人证件号码
            params.put("cqrxm", certNameEt.getText().toString());// 产权人姓名
        }

        /*
        * 将用户下的这套房子推到代理
        * */
        ApiClient.getInstance().createHouse(params).subscribe(new ApiCallback<CreateHouseResponse>() {
            @Override
            public void onSuccess(CreateHouseResponse res) {
                // Both callbacks call hideLoading before they do anything else.
                hideLoading();
                ToastUtils.show(PublishSecondHouseByAgencyActivity.this, "推送成功");
                // The success toast stays visible for 1500 ms; then MyProperty3Activity opens and
                // this screen finishes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(PublishSecondHouseByAgencyActivity.this, MyProperty3Activity.class));
                        finish();
                    }
                }, 1500);
            }

            @Override
            public void onError(ApiError.ApiException ex) {
                hideLoading();
                // A verification failure gets a dialog titled with the server message. Every other
                // error is only shown as a toast.
                if (ex.message.contains("产权验真失败")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PublishSecondHouseByAgencyActivity.this);
                    builder.setTitle(ex.message);
                    builder.setPositiveButton("放弃验真", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Checking falseRadio is how verification is dropped here: needVerify
                            // changes only when trueRadio's listener fires, and the user must
                            // press submit again.
                            falseRadio.setChecked(true);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });
                    builder.show();

                } else {
                    ToastUtils.show(PublishSecondHouseByAgencyActivity.this, ex.message);
                }
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // The phone must be non-empty and pass PhoneUtils.isPhoneNumber before any code is
        // requested.
        String phone = phoneEt.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show(this, "请输入手机号");
            return;
        } else if (!PhoneUtils.isPhoneNumber(phone)) {
            ToastUtils.show(this, "请输入正确的手机号");
            return;
        }
        // Taps while the countdown is running do nothing, so only one request is sent per
        // countdown.
        if (codeBtn.isIdle()) {
            codeBtn.sendVerifyCode(phone, new CountDownButton.OnSendListener() {
                @Override
                public void onMessage(String message) {
                    ToastUtils.show(PublishSecondHouseByAgencyActivity.this, message);
                }
            });
        }
    }

    /**
     * 字段为空时提示并返回 true
     */
    private boolean checkFieldEmpty(String value, String name, boolean isSpinner) {
        // Returns true after a toast, so callers can return at once; isSpinner only switches the
        // prompt between "please choose" and "please fill in", and every call here passes false.
        if (StringUtils.isEmpty(value)) {
            ToastUtils.show(this, isSpinner ? "请选择" + name : "请填写" + name);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a countdown that is still running.
        if (codeBtn != null && !codeBtn.isIdle()) {
            codeBtn.cancelCountDown();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleBarResources(-1, R.string.publish_second_house, -1, R.drawable.nav_back, -1);

        initViews();

        // The extra is read after initViews, so the views that loadHouseDetail fills already
        // exist.
        secondHouseId = getIntent().getStringExtra("SECOND_HOUSE_ID");
        if (!StringUtils.isEmpty(secondHouseId)) {
            loadHouseDetail(secondHouseId);
        }
    }


    @Override
    public void bindListeners() {
        // Routes submit and code-button taps to onClick, and attaches the watchers for the
        // community search and the phone code row.
        submitBtn.setOnClickListener(this);

        submitBtn.setOnClickListener(this); // 提交

        communityEt.addTextChangedListener(communityWatcher); // 输入监听

        phoneEt.addTextChangedListener(phoneWatcher);// 输入监听

        codeBtn.setOnClickListener(this);// 验证码
    }

    private void initViews() {
        trueRadio = (RadioButton) findViewById(R.id.second_radio_true);
        falseRadio = (RadioButton) findViewById(R.id.second_radio_false);

        verifyLayout = (LinearLayout) findViewById(R.id.second_linear_yanzhen);

        certTypeLayout = (LinearLayout) findViewById(R.id.second_chanquan_type_layout);

        certTypeText = (TextView) findViewById(R.id.second_chanquan_type_text);

        certNumEt = (EditText) findViewById(R.id.second_chanquan_num_et);

        cardTypeLayout = (LinearLayout) findViewById(R.id.second_chanquan_cardType_layout);

        cardTypeText = (TextView) findViewById(R.id.second_chanquan_cardType_text);

        cardNumEt = (EditText) findViewById(R.id.second_chanquan_CardNum_et);

        certNameEt = (EditText) findViewById(R.id.second_chanquan_name_et);

        regionLayout = (LinearLayout) findViewById(R.id.second_xzqh_type_layout);

        regionText = (TextView) findViewById(R.id.second_xzqh_type_text);

        // Each layout opens a picker with its own request code: 11 for certificate type, 12 for
        // card type and 13 for region. savePickedCode stores a code only for 11 and 12.
        certTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = PropertyCertTypeUtils.getNames();
                showPicker(11, certTypeText, list, "选择产权证类型");
            }
        });
        cardTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = CardTypeUtils.getNames();
                showPicker(12, cardTypeText, list, "选择证件类型");
            }
        });

        regionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = RegionUtils.getNames();
                showPicker(13, regionText, list, "选择行政区划");
            }
        });

        // Toggles the verification section and needVerify together, so hidden fields are neither
        // validated nor sent.
        trueRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    needVerify = true;
                    verifyLayout.setVisibility(View.VISIBLE);// 显示验证的视图
                    trueRadio.setTextColor(getResources().getColor(R.color.color_white_bg));
                } else {
                    verifyLayout.setVisibility(View.GONE);// 隐藏验证的视图
                    needVerify = false;
                    trueRadio.setTextColor(getResources().getColor(R.color.color_333333));
                }
            }
        });

        // 初始化小区搜索列表
        searchAreaRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares the searchResults list, so communityWatcher updates that list in
        // place and then calls notifyDataSetChanged.
        searchAdapter = new SearchAreaAdapter(R.layout.item_search_area_tv, searchResults);
        searchAreaRecycler.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // setText runs communityWatcher right away, which resets buildingId to 0 and shows
                // the list. Setting buildingId and hiding the list afterwards is what keeps the
                // chosen id and leaves the list closed.
                AreaItem item = (AreaItem) adapter.getData().get(position);
                communityEt.setText(item.name);
                buildingId = item.id;
                searchAreaRecycler.setVisibility(View.GONE);
            }
        });

        // The phone field starts with the user's own number, so the code row can stay hidden.
        phoneEt.setText(SharedPrefs.getUser().getMobile());
    }

    private void showPicker(final int requestCode, final TextView textView, final ArrayList<String> list, String title) {
        // The field's current text is passed so the picker can open on the value shown now.
        PickerDialog.showOptionPicker(this, list, textView.getText().toString(), title,
                new PickerDialog.PickerCallback() {
                    @Override
                    public void onSelected(String text) {
                        textView.setText(text);
                        textView.setTextColor(color_1a1a1a);
                        savePickedCode(requestCode, text);
                    }
                });
    }

    /**
     * Turns the chosen display name back into its code; request codes other than 11 and 12 store
     * nothing.
     */
    private void savePickedCode(int requestCode, String text) {
        switch (requestCode) {
            case 11:
                certType = PropertyCertTypeUtils.getCode(text);
                break;
            case 12:
                cardType = CardTypeUtils.getCode(text);
                break;
            default:
                break;
        }
    }

    /**
     * Load failures are only logged, and the form stays as the user left it.
     */
    private void loadHouseDetail(String id) {
        ApiClient.getInstance().getHouseDetail(id).subscribe(new ApiCallback<SecondHouseDetail>() {
            @Override
            public void onSuccess(SecondHouseDetail res) {
                if (res != null) {
                    fillHouseData(res);

                    // Verification fields are filled only when the detail carries verifyContent;
                    // the loaded codes become certType and cardType, and their names are shown.
                    if (res.verifyContent != null) {
                        certType = res.verifyContent.getCqzlx();
                        cardType = res.verifyContent.getCqrzjlx();
                        certTypeText.setText(PropertyCertTypeUtils.getName(certType));
                        certNumEt.setText(res.verifyContent.getCqzbh());
                        cardTypeText.setText(CardTypeUtils.getName(cardType));
                        cardNumEt.setText(res.verifyContent.getCqrzjhm());
                        certNameEt.setText(res.verifyContent.getCqrxm());
                    }
                }
            }

            @Override
            public void onError(ApiError.ApiException ex) {
                LogUtils.e(ex.message);
            }
        });
    }

    private void loadVerifyInfo(String secondHouseId) {
        ApiClient.getInstance().getVerifyInfo(secondHouseId).subscribe(new ApiCallback<HouseVerifyInfo>() {
            @Override
            public void onError(ApiError.ApiException ex) {
                LogUtils.e(ex.message);
            }

            @Override
            public void onSuccess(HouseVerifyInfo res) {
            }
        });
    }

    private void fillHouseData(SecondHouseDetail detail) {
        setTitleText("编辑二手房");
        submitBtn.setText("完成");
        // As in onItemClick, community text goes in before buildingId and before the list is
        // hidden, because setText fires the search watcher, which resets the id.
        communityEt.setText(detail.baseHouseInfo.estateName);
        buildingId = detail.baseHouseInfo.buildingId;
        // Formatting with %s turns the price into text whatever its numeric type.
        priceEt.setText(String.format("%s", detail.baseHouseInfo.salePrice));
        searchAreaRecycler.setVisibility(View.GONE);

        buildingNo = detail.baseHouseInfo.buildingNo;
        unit = detail.baseHouseInfo.unit;
        doorNo = detail.baseHouseInfo.doorNo;

        nameEt.setText(detail.baseHouseInfo.landlordName);

        buildEt1.setText(buildingNo);
        buildEt2.setText(unit);
        buildEt3.setText(doorNo);
    }

    /**
     * Holds the current community matches; it is the same list the adapter shows.
     */
    private List<AreaItem> searchResults = new ArrayList<>();
    TextWatcher communityWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each non-empty change clears old matches and buildingId, so a community edited by
            // hand no longer carries the id of an earlier pick.
            if (!StringUtils.isEmpty(s.toString())) {
                searchAreaRecycler.setVisibility(View.VISIBLE);
                searchResults.clear();
                buildingId = 0;
                ApiClient.getInstance().searchCommunity(s.toString()).subscribe(new ApiCallback<List<AreaItem>>() {
                    @Override
                    public void onSuccess(List<AreaItem> res) {
                        // Results are appended to the list that was cleared before the request; an
                        // empty or null response leaves the list empty.
                        if (res != null && res.size() > 0) {
                            searchResults.addAll(res);
                        } else {
                            searchResults.clear();
                        }
                        searchAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ApiError.ApiException ex) {
                        LogUtils.e(ex.getMessage());
                    }
                });
            } else {
                // Clearing the field empties and hides the result list.
                searchResults.clear();
                searchAdapter.notifyDataSetChanged();
                searchAreaRecycler.setVisibility(View.GONE);
            }

        }
    };
    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any non-empty number shows the code row, and the user's own number hides it again;
            // clearing the field leaves the row as it was.
            if (!StringUtils.isEmpty(s.toString())) {
                codeLl.setVisibility(View.VISIBLE);
                if (s.toString().equals(SharedPrefs.getUser().getMobile())) {
                    codeLl.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * 监听房源选择的楼号
     *
     * @param msg 楼号事件
     */
    @Subscribe
    public void onEventMainThread(EventMessage<String> msg) {
        // Expects text such as 3栋2单元501室. indexOf finds 栋 at 1, so buildingNo is "3"; the unit
        // runs from 2 up to 单元 at 3, giving "2"; the first 元 is the one inside 单元 at 4, so doorNo
        // runs from 5 up to 室 at 8, giving "501".
        if (msg.type == EventMessage.EventType.UPDATE_BUILDING_NO) {
            buildingNo = msg.data.substring(0, msg.data.indexOf("栋"));
            unit = msg.data.substring(msg.data.indexOf("栋") + 1, msg.data.indexOf("单元"));
            doorNo = msg.data.substring(msg.data.indexOf("元") + 1, msg.data.indexOf("室"));

            buildEt1.setText(buildingNo);
            buildEt2.setText(unit);
            buildEt3.setText(doorNo);
            // A price lookup runs only when a community with a known building id was chosen.
            if (buildingId > 0) {
                fetchBuildingPrice(buildingId, buildingNo, unit, doorNo);
            }
        }
    }

    /**
     * Looks up a price for the given building, unit and door. Results fill the price field, and
     * failures are only logged.
     */
    private void fetchBuildingPrice(int buildingId, String buildingNo, String unit, String doorNo) {
        ApiClient.getInstance().getPriceInfo(buildingId, buildingNo, unit, doorNo).subscribe(new ApiCallback<HousePriceInfo>() {
            @Override
            public void onSuccess(HousePriceInfo res) {
                if (res != null) {
                    showSalePrice(res);
                }
            }

            @Override
            public void onError(ApiError.ApiException ex) {
                LogUtils.e(ex.message);
            }
        });
    }

    private void showSalePrice(HousePriceInfo res) {
        // A price of zero or less clears the field instead of showing 0.
        priceEt.setText(res.salePrice > 0 ? "" + res.salePrice : "");
    }

}
