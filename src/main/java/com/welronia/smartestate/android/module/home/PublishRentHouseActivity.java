/*
 * A form for publishing a new rental listing or editing an existing one. initView builds the two
 * lists and loads the equipment options; when a house id is passed, it also loads that house's
 * detail and fills every field from it. The picker dialogs, the community search and the image
 * selector store their results in fields. Tapping submit compresses the newly added pictures off
 * the UI thread, then publish validates the form, builds a string map and sends it. On success a
 * refresh event is posted and the screen moves on to MyProperty3Activity.
 */
package com.welronia.smartestate.android.module.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welronia.common.base.BaseTitleBarActivity;
import com.welronia.common.event.EventBus;
import com.welronia.common.event.EventMessage;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError.ApiException;
import com.welronia.common.session.SharedPrefs;
import com.welronia.common.session.UserManager;
import com.welronia.common.toast.ToastUtils;
import com.welronia.common.utils.DisplayUtils;
import com.welronia.common.utils.FitmentUtils;
import com.welronia.common.utils.HousePicUtils;
import com.welronia.common.utils.LeaseUtils;
import com.welronia.common.utils.LogUtils;
import com.welronia.common.utils.OrientationUtils;
import com.welronia.common.utils.PaymentUtils;
import com.welronia.common.utils.PhoneUtils;
import com.welronia.common.utils.PickerDialog;
import com.welronia.common.utils.StringUtils;
import com.welronia.smartestate.android.ImageLoader;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.AreaItem;
import com.welronia.smartestate.android.entry.CreateHouseResponse;
import com.welronia.smartestate.android.entry.HouseConfigItem;
import com.welronia.smartestate.android.entry.HouseDetailBean;
import com.welronia.smartestate.android.entry.HousePicBean;
import com.welronia.smartestate.android.entry.LabelImageBean;
import com.welronia.smartestate.android.module.mine.LabelImageSelectorActivity;
import com.welronia.smartestate.android.module.mine.MyProperty3Activity;
import com.welronia.smartestate.android.widget.CountDownButton;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import top.zibin.luban.Luban;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 发布出租房
 */
public class PublishRentHouseActivity extends BaseTitleBarActivity {

    @BindView(R.id.pub_rent_area_et)
    EditText areaEt;
    @BindView(R.id.pub_rent_user_code_et)
    EditText checkCodeEt;
    @BindView(R.id.pub_rent_user_code_ll)
    LinearLayout checkCodeLl;
    /**
     * Text color for unselected equipment cells in EquipmentAdapter; selected cells use
     * colorWhite.
     */
    @BindColor(R.color.color_babdc1)
    int colorGray;
    @BindView(R.id.pub_rent_community_name_et)
    EditText communityEt;
    @BindView(R.id.pub_rent_decorate_tv)
    TextView decorateTv;
    @BindView(R.id.pub_rent_user_delete_mobile_btn)
    ImageButton deleteBtn;
    @BindView(R.id.pub_rent_describe_et)
    EditText describeEt;
    @BindView(R.id.pub_rent_equipment_recycler)
    RecyclerView equipmentRecycler;
    @BindView(R.id.pub_rent_floor1_et)
    EditText floor1Et;
    @BindView(R.id.pub_rent_floor2_et)
    EditText floor2Et;
    /**
     * Sends the verification code and runs the countdown; isIdle is false while the countdown is
     * running, which gates both sending and cancelling.
     */
    @BindView(R.id.pub_rent_get_code_tv)
    CountDownButton getCheckCodeTv;
    @BindView(R.id.pub_rent_edit_image_tv)
    TextView mEditImageTv;
    @BindView(R.id.pub_rent_select_image)
    ImageView mSelectImage;
    @BindView(R.id.pub_rent_user_mobile_et)
    EditText mobileEt;
    @BindView(R.id.pub_rent_model_tv)
    TextView modelTv;
    @BindView(R.id.pub_rent_money_et)
    EditText moneyEt;
    @BindView(R.id.pub_rent_payment_tv)
    TextView paymentTv;
    @BindView(R.id.pub_rent_search_area_recycler)
    RecyclerView searchRecycler;
    @BindView(R.id.pub_rent_source_title_et)
    EditText sourceTitleEt;
    @BindView(R.id.pub_rent_submit_btn)
    Button submitBtn;
    @BindView(R.id.pub_rent_toward_tv)
    TextView towardTv;
    @BindView(R.id.pub_rent_lease_tv)
    TextView leaseTv;

    /**
     * Dark color given to each picker TextView once it holds a real value, whether chosen in a
     * dialog or filled from a loaded detail.
     */
    @BindColor(R.color.color_1a1a1a)
    int color_1a1a1a;
    @BindColor(R.color.color_white_bg)
    int colorWhite;
    @BindColor(R.color.color_ff3b80)
    int colorPink;

    /**
     * Static, so it is created once when the class loads; its only use here is the delayed move to
     * MyProperty3Activity after a successful publish.
     */
    private static Handler uiHandler = new Handler();
    /**
     * Each of these codes holds what the matching utility's getCode returns for the picked name,
     * or the raw value from a loaded detail, while the TextView shows the name; publish sends the
     * codes and stops while any of them is empty.
     */
    private String leaseCode;
    private String fitmentCode;
    private String towardCode;
    /**
     * The house-type counts are kept as the strings the picker returns; only roomCount is
     * validated in publish, but all three are sent.
     */
    private String hallCount;
    private String paymentCode;
    private String roomCount;
    private String toiletCount;
    /**
     * Null or empty means a new listing; otherwise the form is in edit mode and the id is sent as
     * "id".
     */
    private String houseId; //房屋详情id
    /**
     * Passes the house id under "RENT_HOUSE_ID"; pass null or an empty string to open the form for
     * a new listing.
     */
    public static void start(Activity ctx, String houseId) {
        Intent intent = new Intent(ctx, PublishRentHouseActivity.class);
        intent.putExtra("RENT_HOUSE_ID", houseId);
        ctx.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a countdown still running when the screen closes; an idle button needs nothing.
        if (null != getCheckCodeTv && !getCheckCodeTv.isIdle()) {
            getCheckCodeTv.cancelCountDown();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleBarContent("", "发布出租房", "",
                getResources().getDrawable(R.drawable.nav_back), null);
        // initRecyclers has to run before loadEquipments and loadHouseDetail, because their
        // success callbacks call notifyDataSetChanged on the adapters it creates.
        initRecyclers();
        loadEquipments();
        houseId = getIntent().getStringExtra("RENT_HOUSE_ID");
        // Only a non-empty id triggers the detail request, and that request switches the screen
        // into edit mode through fillForm.
        if (!StringUtils.isEmpty(houseId)) {
            loadHouseDetail(houseId);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_rent_house;
    }

    @Override
    public void bindListeners() {
        // The community watcher drives the search list, and the mobile watcher toggles the delete
        // button and the verification code row; onClick has a case for each view registered below.
        communityEt.addTextChangedListener(communityWatcher);
        mobileEt.addTextChangedListener(mobileWatcher);
        submitBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        getCheckCodeTv.setOnClickListener(this);
        mSelectImage.setOnClickListener(this);
        setOnRippleClickListener(mEditImageTv);
        setOnRippleClickListener(modelTv);
        setOnRippleClickListener(decorateTv);
        setOnRippleClickListener(towardTv);
        setOnRippleClickListener(paymentTv);
        setOnRippleClickListener(leaseTv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE with RESULT_OK is handled. A cancelled selection leaves the current
        // pictures and deletePicIds unchanged.
        if (requestCode == LabelImageSelectorActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // labelImages is replaced wholesale by the selector's result. housePics is then
            // cleared, so from here the picture check in submit and the upload rely on labelImages
            // alone.
            labelImages.clear();
            ArrayList<LabelImageBean> da = data.getParcelableArrayListExtra("label_image_data");
            // A '#'-separated id string that publish turns into a JSON list; it is kept until the
            // next confirmed selection overwrites it.
            deletePicIds = data.getStringExtra("delete_pic_id");
            labelImages.addAll(da);
            housePics.clear();
            // The thumbnail comes from the first picture of the first non-empty group: an "http"
            // prefix is loaded as a remote URL, any other value as a local file path, and an empty
            // result restores the default picker image.
            String imagePath = getFirstImageUrl();
            if (!StringUtils.isEmpty(imagePath)) {
                if (imagePath.startsWith("http")) {
                    ImageLoader.with(this).asBitmap().placeholder(R.drawable.home_house_default)
                            .centerCrop().load(imagePath).into(mSelectImage);
                } else {
                    mSelectImage.setImageURI(Uri.fromFile(new File(imagePath)));
                    mSelectImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mEditImageTv.setVisibility(View.VISIBLE);
                }
            } else {
                mEditImageTv.setVisibility(View.GONE);
                mSelectImage.setImageResource(R.drawable.select_label_image);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_titlebar_base_left:
                finish();
                break;
            case R.id.pub_rent_submit_btn:
                // submitting is raised in publish while the request runs, so taps during that time
                // do nothing.
                if (!submitting) {
                    submit();
                }
                break;
            case R.id.pub_rent_user_delete_mobile_btn:
                // Clearing the number also fires mobileWatcher with empty text, which hides the
                // delete button; the code row is shown because a number other than the user's own
                // needs a code.
                deleteBtn.setVisibility(View.GONE);
                mobileEt.setText("");
                checkCodeLl.setVisibility(View.VISIBLE);
                break;
            case R.id.pub_rent_get_code_tv:
                requestVerifyCode();
                break;
            case R.id.pub_rent_select_image:
            case R.id.pub_rent_edit_image_tv:
                // The selector receives both the grouped pictures and the pictures loaded from a
                // detail, and returns its result through onActivityResult.
                LabelImageSelectorActivity.start(this, labelImages, housePics);
                break;
            case R.id.pub_rent_model_tv:
                // The current text is passed as the preselection; the callback builds the label,
                // e.g. room "2", hall "1", toilet "1" gives "2室1厅1卫".
                PickerDialog.showHouseTypePicker(this, modelTv.getText().toString(), new PickerDialog.TripleChoiceListener() {
                    @Override
                    public void onSelected(String room, String hall, String toilet) {
                        modelTv.setText(room + "室" + hall + "厅" + toilet + "卫");
                        modelTv.setTextColor(color_1a1a1a);
                        roomCount = room;
                        hallCount = hall;
                        toiletCount = toilet;
                    }
                });
                break;
            case R.id.pub_rent_decorate_tv:
                // Each option picker follows one pattern: the names list, the current text and a
                // title go in, and the callback stores the chosen name in the TextView and its
                // code from getCode in the matching field.
                PickerDialog.showOptionPicker(this, FitmentUtils.getNames(), decorateTv.getText().toString(),
                        "选择装修类型", new PickerDialog.PickerCallback() {
                            @Override
                            public void onSelected(String item) {
                                decorateTv.setText(item);
                                decorateTv.setTextColor(color_1a1a1a);
                                fitmentCode = FitmentUtils.getCode(item);
                            }
                        });
                break;
            case R.id.pub_rent_toward_tv:
                PickerDialog.showOptionPicker(this, OrientationUtils.getNames(), towardTv.getText().toString(),
                        "选择朝向", new PickerDialog.PickerCallback() {
                            @Override
                            public void onSelected(String item) {
                                towardTv.setText(item);
                                towardTv.setTextColor(color_1a1a1a);
                                towardCode = OrientationUtils.getCode(item);
                            }
                        });
                break;
            case R.id.pub_rent_payment_tv:
                PickerDialog.showOptionPicker(this, PaymentUtils.getNames(), paymentTv.getText().toString(),
                        "选择支付方式", new PickerDialog.PickerCallback() {
                            @Override
                            public void onSelected(String item) {
                                paymentTv.setText(item);
                                paymentTv.setTextColor(color_1a1a1a);
                                paymentCode = PaymentUtils.getCode(item);
                            }
                        });
                break;
            case R.id.pub_rent_lease_tv:
                PickerDialog.showOptionPicker(this, LeaseUtils.getNames(), leaseTv.getText().toString(),
                        "选择租赁方式", new PickerDialog.PickerCallback() {
                            @Override
                            public void onSelected(String item) {
                                leaseTv.setText(item);
                                leaseTv.setTextColor(color_1a1a1a);
                                leaseCode = LeaseUtils.getCode(item);
                            }
                        });
                break;
        }
    }

    private void requestVerifyCode() {
        // The number is trimmed, then checked first for emptiness and then for format, with a
        // separate toast for each; a send only happens while the button is idle, so repeated taps
        // during a countdown are ignored.
        String mobile = mobileEt.getText().toString().trim();
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.show(this, "请输入手机号");
            return;
        }
        if (!PhoneUtils.isPhoneNumber(mobile)) {
            ToastUtils.show(this, "请输入正确的手机号");
            return;
        }
        if (getCheckCodeTv.isIdle()) {
            getCheckCodeTv.sendVerifyCode(mobile, new CountDownButton.OnSendListener() {
                @Override
                public void onMessage(String message) {
                    ToastUtils.show(PublishRentHouseActivity.this, message);
                }
            });
        }
    }

    TextWatcher mobileWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any non-empty text shows the delete button and the code row; the row is hidden again
            // only for an exact match with the user's number, so typing it digit by digit keeps
            // the row visible until the last digit.
            if (!StringUtils.isEmpty(s.toString())) {
                deleteBtn.setVisibility(View.VISIBLE);
                checkCodeLl.setVisibility(View.VISIBLE);
                // 登录用户本人的手机号无需验证码
                if (s.toString().equals(SharedPrefs.getUser().getMobile())) {
                    checkCodeLl.setVisibility(View.GONE);
                }
            } else {
                deleteBtn.setVisibility(View.GONE);
            }
        }
    };

    /**
     * labelImages holds the selector's groups, each with its own imageList; housePics holds
     * pictures converted from a loaded detail, and it is emptied when a selection result arrives.
     */
    private ArrayList<LabelImageBean> labelImages = new ArrayList<>();
    private ArrayList<HousePicBean> housePics = new ArrayList<>();

    private void submit() {
        String firstImageUrl = getFirstImageUrl();
        // At least one picture is required from either source, so an edited listing with detail
        // pictures can be submitted without opening the selector.
        if (StringUtils.isEmpty(firstImageUrl) && housePics.size() == 0) {
            ToastUtils.show(this, "请至少选择一张房源图片");
            return;
        }
        showLoading( "图片压缩中");
        // Filled on the main thread by onNext and handed to publish only from onComplete.
        final List<Map<String, String>> images = new ArrayList<>();
        // fromArray emits the whole list once; the first flatMap splits it into groups, the second
        // into single pictures, then each new picture is compressed, encoded and wrapped in a map.
        Observable.fromArray(labelImages).observeOn(Schedulers.io())
                .flatMap(new Function<ArrayList<LabelImageBean>, ObservableSource<LabelImageBean>>() {
                    @Override
                    public ObservableSource<LabelImageBean> apply(ArrayList<LabelImageBean> labelImageBeans) throws Exception {
                        return Observable.fromIterable(labelImageBeans);
                    }
                })
                .flatMap(new Function<LabelImageBean, ObservableSource<HousePicBean>>() {
                    @Override
                    public ObservableSource<HousePicBean> apply(LabelImageBean it) throws Exception {
                        return Observable.fromIterable(it.imageList);
                    }
                })
                .filter(new Predicate<HousePicBean>() {  // 过滤已有图片
                    @Override
                    public boolean test(HousePicBean it) throws Exception {
                        // id -1 marks a picture that has not been uploaded yet, so editing without
                        // adding photos produces an empty list and publish sends "[]".
                        return it.id == -1;
                    }
                })
                .map(new Function<HousePicBean, Map<String, String>>() {
                    @Override
                    public Map<String, String> apply(HousePicBean it) throws Exception {
                        Map<String, String> map = new HashMap<>();
                        // Luban's get runs the compression synchronously and returns the output
                        // file; ignoreBy(100) leaves files under 100 KB uncompressed.
                        File file = Luban.with(PublishRentHouseActivity.this)
                                .load(it.imageUrl).ignoreBy(100).get(it.imageUrl);
                        // One map per picture, keyed by its sortType as text: sortType 3 gives
                        // {"3": <encoded string>}, so equal sort types stay apart because each
                        // lands in its own map.
                        map.put("" + it.sortType, DisplayUtils.encodeImage(file.getAbsolutePath()));
                        return map;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<String, String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(Map<String, String> it) {
                        addImage(it);
                    }

                    private void addImage(Map<String, String> image) {
                        images.add(image);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed compression or encoding ends the pipeline here: loading is
                        // hidden and the message is logged, and publish is not called.
                        hideLoading();
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        publish(images);
                    }
                });
    }

    /**
     * The first group with any pictures decides the result: groups [[], [a, b]] give a's imageUrl,
     * and no pictures at all gives "".
     */
    private String getFirstImageUrl() {
        for (LabelImageBean it : labelImages) {
            if (it.imageList.size() > 0) {
                return it.imageList.get(0).imageUrl;
            }
        }
        return "";
    }

    /**
     * Values are read trimmed and checked in form order; the first empty one shows its toast and
     * stops, so only one message appears per attempt.
     */
    private void publish(List<Map<String, String>> pics) {
        String community = communityEt.getText().toString().trim();
        String title = sourceTitleEt.getText().toString().trim();
        String area = areaEt.getText().toString().trim();
        String floor1 = floor1Et.getText().toString().trim();
        String floor2 = floor2Et.getText().toString().trim();
        String money = moneyEt.getText().toString().trim();
        String desc = describeEt.getText().toString().trim();
        String mobile = mobileEt.getText().toString().trim();
        String code = checkCodeEt.getText().toString().trim();
        if (validateField(community, "小区名称", false)) return;
        if (validateField(title, "房源标题", false)) return;
        if (validateField(area, "建筑面积", false)) return;
        if (validateField(roomCount, "户型", true)) return;
        if (validateField(floor1, "当前楼层", false)) return;
        if (validateField(floor2, "总楼层", false)) return;
        if (validateField(fitmentCode, "装修类型", true)) return;
        if (validateField(towardCode, "朝向", true)) return;
        if (validateField(money, "租金", false)) return;
        if (validateField(paymentCode, "支付方式", true)) return;
        if (validateField(leaseCode, "租赁方式", true)) return;
        if (validateField(desc, "房源描述", false)) return;
        if (validateField(mobile, "房东电话", false)) return;
        // The code is required only when the number differs from the user's own, matching the row
        // that mobileWatcher hides; it is still sent, empty or not.
        if (!mobile.equals(SharedPrefs.getUser().getMobile())) {
            if (validateField(code, "验证码", false)) return;
        }
        // Raised before the request so onClick ignores further taps; only onError lowers it, since
        // on success the activity finishes.
        submitting = true;
        showLoading( "正在发布房源");
        JSONArray houseConfigs = new JSONArray();
        // Only checked equipment keys are sent; keys "1" and "4" checked would give the string
        // ["1","4"].
        for (HouseConfigItem it : equipments) {
            if (it.checked) {
                houseConfigs.put(it.key);
            }
        }
        Map<String, String> dto = new HashMap<>();
        dto.put("housingName", community);
        dto.put("houseName", title);
        // Stays "-1" unless a search result was tapped or a detail was loaded.
        dto.put("buildingId", "" + buildingId);
        dto.put("area", area);
        dto.put("houseTypeRoom", roomCount);
        dto.put("houseTypeHall", hallCount);
        dto.put("houseTypeWei", toiletCount);
        dto.put("floor", floor1);
        dto.put("totalFloor", floor2);
        dto.put("fitment", fitmentCode);
        dto.put("orientation", towardCode);
        dto.put("houseConfigs", houseConfigs.toString());
        dto.put("rentPrice", money);
        dto.put("payMode", paymentCode);
        dto.put("rentalMode", leaseCode);
        dto.put("description", desc);
        dto.put("linkmanWay", mobile);
        dto.put("verifyCode", code);
        // Serialized as a JSON array of single-entry maps, e.g. [{"3":"..."}], or [] when no new
        // picture was added.
        String picsJson = UserManager.getInstance().gson.toJson(pics, List.class);
        dto.put("housePics2", picsJson);
        // The id is added only in edit mode, and delHousePics only after the selector reported
        // deletions.
        if (!StringUtils.isEmpty(houseId)) {
            dto.put("id", houseId);
        }
        if (!StringUtils.isEmpty(deletePicIds)) {
            dto.put("delHousePics", toJsonList(deletePicIds));
        }
        ApiClient.getInstance().publishHouse(dto)
                .subscribe(new ApiCallback<CreateHouseResponse>() {
                    @Override
                    public void onSuccess(CreateHouseResponse it) {
                        hideLoading();
                        ToastUtils.show(PublishRentHouseActivity.this, "发布成功");
                        EventBus.getInstance().post(new EventMessage(EventMessage.EventType.REFRESH, null));
                        // After 1.5 s the form opens MyProperty3Activity and finishes itself; the
                        // refresh event is posted right away, before that delay.
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(PublishRentHouseActivity.this, MyProperty3Activity.class));
                                finish();
                            }
                        }, 1500);
                    }
                    @Override
                    public void onError(ApiException e) {
                        hideLoading();
                        // The server message is shown and submitting is lowered so the user can
                        // try again with the same form.
                        ToastUtils.show(PublishRentHouseActivity.this, e.message);
                        submitting = false;
                    }
                });
    }

    /**
     * Returns true when the field is empty, meaning stop; choose selects the prompt, so
     * validateField(null, "户型", true) shows "请选择户型" and a typed field gets "请输入" instead.
     */
    private boolean validateField(String field, String name, boolean choose) {
        if (StringUtils.isEmpty(field)) {
            ToastUtils.show(this, (choose ? "请选择" : "请输入") + name);
            return true;
        }
        return false;
    }

    private String toJsonList(String deleteIds) {
        final String separator = "#";
        // Java's split drops trailing empty strings, so "12#34#" becomes ["12","34"]; a string
        // without '#' gives a one-element list.
        List<String> list = Arrays.asList(deleteIds.split(separator));
        return UserManager.getInstance().gson.toJson(list);
    }

    TextWatcher communityWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every non-empty change shows the list, clears the old results and starts a new
            // search; on success the results are appended and redrawn, and an error is only
            // logged.
            if (!StringUtils.isEmpty(s.toString())) {
                searchRecycler.setVisibility(View.VISIBLE);
                searchResults.clear();
                ApiClient.getInstance().searchCommunity(s.toString())
                        .subscribe(new ApiCallback<List<AreaItem>>() {
                            @Override
                            public void onSuccess(List<AreaItem> areaItems) {
                                // A null or empty response leaves the list empty, while the list
                                // itself stays visible.
                                if (null != areaItems && areaItems.size() > 0) {
                                    searchResults.addAll(areaItems);
                                } else {
                                    searchResults.clear();
                                }
                                searchAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(ApiException e) {
                                LogUtils.e(e.getMessage());
                            }
                        });
            } else {
                // Clearing the field empties and hides the suggestion list.
                searchResults.clear();
                searchAdapter.notifyDataSetChanged();
                searchRecycler.setVisibility(View.GONE);
            }
        }
    };

    /**
     * searchResults is the same list object the adapter displays, so the watcher edits it in place
     * and only needs notifyDataSetChanged; buildingId stays -1 until a suggestion or a detail sets
     * it.
     */
    private SearchAreaAdapter searchAdapter;
    private List<AreaItem> searchResults = new ArrayList<>();
    private int buildingId = -1;
    private void initRecyclers() {
        searchRecycler.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new SearchAreaAdapter(R.layout.item_search_area_tv, searchResults);
        searchRecycler.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AreaItem house = (AreaItem) adapter.getData().get(position);
                // setText fires communityWatcher, which shows the list and starts another search;
                // hiding the list right after keeps it closed once a choice is made.
                communityEt.setText(house.name);
                buildingId = house.id;
                searchRecycler.setVisibility(View.GONE);
            }
        });

        // Equipment options appear as a four-column grid backed directly by the equipments list.
        equipmentRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        equipmentAdapter = new EquipmentAdapter(R.layout.item_grid_equipment_tv, equipments);
        equipmentRecycler.setAdapter(equipmentAdapter);
        equipmentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Both branches flip checked, so each tap toggles the item and redraws the grid.
                HouseConfigItem item = (HouseConfigItem) adapter.getData().get(position);
                if (item.checked) {
                    equipments.get(position).checked = !item.checked;
                    adapter.notifyDataSetChanged();
                } else {
                    equipments.get(position).checked = !item.checked;
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // labelImages is still empty when initView runs, so the edit label starts hidden.
        mEditImageTv.setVisibility(labelImages.size() > 0 ? View.VISIBLE : View.GONE);
        // The field is prefilled with the logged-in user's number, which on its own needs no
        // verification code at publish.
        mobileEt.setText(SharedPrefs.getUser().getMobile());
    }

    /**
     * Shared by loadEquipments and fillForm; whichever response arrives first fills it, and the
     * other is merged in through mergeEquipments.
     */
    private List<HouseConfigItem> equipments = new ArrayList<>();
    private EquipmentAdapter equipmentAdapter;

    private void loadEquipments() {
        // Options are merged rather than replaced, so checks already set from a detail that
        // arrived first are kept.
        ApiClient.getInstance().getHouseConfigs(null)
                .subscribe(new ApiCallback<List<HouseConfigItem>>() {
                    @Override
                    public void onSuccess(List<HouseConfigItem> equipmentItems) {
                        if (null != equipmentItems && equipmentItems.size() > 0) {
                            mergeEquipments(equipmentItems);
                            equipmentAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        LogUtils.e(e);
                    }
                });
    }

    private void loadHouseDetail(String houseId) {
        ApiClient.getInstance().getRentHouseDetail(houseId).subscribe(new ApiCallback<HouseDetailBean>() {
            @Override
            public void onSuccess(HouseDetailBean detail) {
                // A null detail leaves the form as a new listing, and so does an error, which is
                // only logged.
                if (null != detail) {
                    fillForm(detail);
                }
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.e(e.message);
            }
        });
    }

    private void fillForm(HouseDetailBean detail) {
        setTitleText("编辑出租房");
        submitBtn.setText("完成");
        // Like a tapped suggestion, this setText fires communityWatcher, so the suggestion list is
        // hidden a few lines below.
        communityEt.setText(detail.buildingName);
        buildingId = detail.buildingId;
        sourceTitleEt.setText(detail.houseName);
        // Concatenating with "" turns area into text, and rentPrice below as well, whatever their
        // types are.
        areaEt.setText(detail.area + "");
        searchRecycler.setVisibility(View.GONE);

        roomCount = detail.houseTypeRoom;
        hallCount = detail.houseTypeHall;
        toiletCount = detail.houseTypeWei;
        // Same label format as the picker, e.g. "3", "2", "1" give "3室2厅1卫".
        modelTv.setText(roomCount + "室" + hallCount + "厅" + toiletCount + "卫");
        modelTv.setTextColor(color_1a1a1a);
        floor1Et.setText(detail.floor);
        floor2Et.setText(detail.totalFloor);
        fitmentCode = detail.fitment;
        // The TextViews show the names the utilities map from the stored codes, so a later publish
        // sends the codes unchanged unless the user picks again.
        decorateTv.setText(FitmentUtils.getName(fitmentCode));
        decorateTv.setTextColor(color_1a1a1a);
        towardCode = detail.orientation;
        towardTv.setText(OrientationUtils.getName(towardCode));
        towardTv.setTextColor(color_1a1a1a);
        moneyEt.setText(detail.rentPrice + "");
        describeEt.setText(detail.description);
        // 设备配置
        if (detail.houseConfigs.size() > 0) {
            mergeEquipments(detail.houseConfigs);
            equipmentAdapter.notifyDataSetChanged();
        }
        paymentCode = detail.payMode;
        paymentTv.setText(PaymentUtils.getName(paymentCode));
        paymentTv.setTextColor(color_1a1a1a);
        leaseCode = detail.rentalMode;
        leaseTv.setText(LeaseUtils.getName(leaseCode));
        leaseTv.setTextColor(color_1a1a1a);

        if (detail.housePics.size() > 0) {
            // The first detail picture becomes the thumbnail, and housePics is filled so submit
            // accepts the form without a new selection.
            ImageLoader.with(this).asBitmap().placeholder(R.drawable.home_house_default)
                    .centerCrop().load(detail.housePics.get(0).path).into(mSelectImage);
            mEditImageTv.setVisibility(View.VISIBLE);
            housePics.addAll(HousePicUtils.toHousePicBeans(detail.housePics));
            LogUtils.e("编辑照片数量：" + housePics.size());
        }
    }

    /**
     * submitting blocks repeated taps while a publish request runs; deletePicIds is filled only by
     * a confirmed selector result.
     */
    private boolean submitting = false;
    private String deletePicIds;

    /**
     * The config list and the detail's chosen configs may arrive in either order: each key is
     * listed once, checked when either list checks it.
     */
    private void mergeEquipments(List<HouseConfigItem> items) {
        // Example: equipments [a unchecked, b unchecked] merged with [b checked, c checked] gives
        // [a unchecked, b checked, c checked]; c is appended as the incoming object itself, and if
        // several entries share a key, the last one found is updated.
        for (HouseConfigItem item : items) {
            HouseConfigItem known = null;
            for (HouseConfigItem it : equipments) {
                if (it.key.equals(item.key)) known = it;
            }
            if (known == null) {
                equipments.add(item);
            } else {
                known.checked |= item.checked;
            }
        }
    }

    class EquipmentAdapter extends BaseQuickAdapter<HouseConfigItem, BaseViewHolder> {

        EquipmentAdapter(int layoutResId, @Nullable List<HouseConfigItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HouseConfigItem item) {
            // Checked items get white text on the pink rounded background, unchecked items get
            // gray text on the edit-box background.
            helper.setText(R.id.item_equipment_tv, item.showvalue);
            helper.setTextColor(R.id.item_equipment_tv, item.checked ? colorWhite : colorGray);
            helper.setBackgroundRes(R.id.item_equipment_tv, item.checked ? R.drawable.shape_pink_corner_bg : R.drawable.pub_edit_box);
        }
    }

}
