/*
 * Runs the form for publishing a new second-hand house listing or editing an existing one.
 * Pickers, dialogs, text watchers and server lookups write the user's choices into string fields
 * of the activity. publish() later reads those fields together with the edit texts, validates
 * them, and sends one parameter map through createHouse. A submit goes through compressAndSubmit()
 * first, which compresses new pictures on an io thread and calls publish() only after compression
 * completes. In edit mode, initView() fetches the detail and fillForm() prefills the same fields;
 * the building-number event and the price lookup can overwrite them again later.
 */
package com.welronia.smartestate.android.module.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;


import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.welronia.common.base.BaseTitleBarActivity;
import com.welronia.common.event.EventBus;
import com.welronia.common.event.EventMessage;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError.ApiException;
import com.welronia.common.session.SharedPrefs;
import com.welronia.common.session.UserManager;
import com.welronia.common.toast.ToastUtils;
import com.welronia.common.utils.ClickUtils;
import com.welronia.common.utils.CardTypeUtils;
import com.welronia.common.utils.DisplayUtils;
import com.welronia.common.utils.FitmentUtils;
import com.welronia.common.utils.OrientationUtils;
import com.welronia.common.utils.PhoneUtils;
import com.welronia.common.utils.PickerDialog;
import com.welronia.common.utils.PropertyCertTypeUtils;
import com.welronia.common.utils.RegionUtils;
import com.welronia.common.utils.StringUtils;
import com.welronia.common.utils.LogUtils;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.HousePicBean;
import com.welronia.smartestate.android.entry.LabelImageBean;
import com.welronia.smartestate.android.entry.CreateHouseResponse;
import com.welronia.smartestate.android.entry.HousePriceInfo;
import com.welronia.smartestate.android.entry.SecondHouseDetail;
import com.welronia.smartestate.android.entry.FeatureItem;
import com.welronia.smartestate.android.entry.OptionItem;
import com.welronia.smartestate.android.entry.AreaItem;
import com.welronia.smartestate.android.module.mine.LabelImageSelectorActivity;
import com.welronia.smartestate.android.module.mine.MyProperty3Activity;
import com.welronia.smartestate.android.widget.CountDownButton;
import com.youth.a.AddressPicker;
import com.youth.a.b.AddressPickerConfig;
import com.youth.a.c.OnPickerClickListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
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
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

/**
 * getLayoutId() and isTitleBarEnabled() give the base class its layout and title bar. initView()
 * is the override that looks up the views not bound by annotation and wires their listeners.
 */
public class PublishSecondHouseActivity extends BaseTitleBarActivity {

    /**
     * Static and created with the no-argument Handler constructor, so it posts to the looper of
     * the thread that first loads this class. It is used for one thing: delaying the jump to
     * MyProperty3Activity after a successful publish.
     */
    private static Handler sHandler = new Handler();
    @BindView(R.id.pub_source_title_et)
    EditText houseTitleEt;
    @BindView(R.id.pub_source_tuijianliyou_et)
    EditText tuijainliyou;
    @BindView(R.id.pub_community_name_et)
    EditText communityNameEt;

    @BindView(R.id.pub_price_et)
    EditText priceEt;

    @BindView(R.id.pub_user_code_ll)
    LinearLayout codeLl;

    @BindView(R.id.pub_user_et)
    EditText userEt;

    @BindView(R.id.pub_louceng_tv)
    TextView louceng;

    @BindView(R.id.pub_area_et)
    EditText areaEt;
    @BindView(R.id.pub_toward_tv)
    TextView towardTv;
    @BindView(R.id.pub_tingchechang_tv)
    TextView carTv;
    @BindView(R.id.pub_dixiashi_tv)
    TextView dixiashi;
    @BindView(R.id.pub_gongnuan_tv)
    TextView gongnuan;
    @BindView(R.id.pub_dianti_tv)
    TextView elevatorTv;
    @BindView(R.id.pub_search_area_recycler)
    RecyclerView searchAreaRecycler;

    @BindView(R.id.pub_building_time_tv)
    TextView buildingTimeTv;
    @BindView(R.id.pub_building_type_tv)
    TextView buildingTypeTv;
    @BindView(R.id.pub_property_tv)
    TextView propertyTv;

    @BindView(R.id.pub_suozaidiqu_tv)
    TextView suozaidiqu;

    @BindView(R.id.pub_biaoqiantezheng_tv)
    TextView tezheng;//房源特征

    @BindView(R.id.pub_mortgage_tv)
    TextView mortgageTv;
    @BindView(R.id.pub_model_tv)
    TextView modelTv;
    @BindView(R.id.pub_decorate_tv)
    TextView decorateTv;

    @BindView(R.id.pub_user_code_et)
    EditText codeET;

    @BindView(R.id.pub_submit_btn)
    Button submitBtn;

    @BindView(R.id.pub_user_mobile_et)
    EditText userMobileEt;

    @BindView(R.id.pub_user_delete_mobile_btn)
    ImageButton deleteBtn;

    @BindView(R.id.pub_get_code_tv)
    CountDownButton countDownButton;

    @BindView(R.id.pub_edit_image_tv)
    TextView mEditImageTv;

    @BindView(R.id.pub_select_image)
    ImageView mSelectImage;

    @BindColor(R.color.color_676d76)
    int colorBlack;

    @BindColor(R.color.color_babdc1)
    int colorGray;

    /**
     * Text colour set on a display view once it holds a value that was picked or loaded, so filled
     * rows look different from the layout's default hint colour.
     */
    @BindColor(R.color.color_1a1a1a)
    int color_1a1a1a;

    @BindView(R.id.pub_building1_et)
    EditText buildEt1;
    @BindView(R.id.pub_building2_et)
    EditText buildEt2;
    @BindView(R.id.pub_building3_et)
    EditText buildEt3;

    //真房源标签
    @BindView(R.id.pub_zhenfangyuan_tv)
    TextView zhenfangyuan;

    @BindView(R.id.pub_zengsong_tv)
    TextView zengsongTv;
    @BindView(R.id.pub_zengsong_mi)
    TextView zengsongMi;

    //验真开关、相关布局
    private RadioButton secondRadioTrue;
    private RadioButton secondRadioFalse;
    /**
     * Shown while property verification is on. buildInfoLayout is shown instead when verification
     * is off; the secondRadioTrue listener in initView switches between them.
     */
    private LinearLayout yanzhenLayout;
    private LinearLayout buildInfoLayout;

    //行政区划、产权信息
    private LinearLayout xzqhTypeLayout;
    private TextView xzqhTypeText;
    private LinearLayout chanquanTypeLayout;
    private TextView chanquanTypeText;
    private EditText chanquanNumEt;
    private LinearLayout chanquanCardTypeLayout;
    private TextView chanquanCardTypeText;
    private EditText chanquanCardNumEt;
    private EditText chanquanNameEt;
    private EditText giftAreaEt;
    /**
     * Stays null until the gift-area option is picked or a detail is loaded. "1" means a gift area
     * exists, which makes giftAreaEt required in publish; "0" means there is none. publish runs
     * checkRequired on it before comparing it with "1".
     */
    private  String giftFlag;

    /**
     * The first entry "有" is the text that applyOption and fillForm compare against to produce
     * "true" or HAS_GUARANTY. Any other picked text maps to the negative value.
     */
    String[] yesNoOptions = new String[]{"有", "无"};

    /**
     * Each entry ends in the one character 年. publish removes the last character so only the
     * number is sent; for example, "70年" is sent as "70".
     */
    String[] equityYearOptions = new String[]{"40年", "50年", "70年"};
    /**
     * Filled asynchronously by loadOptions() and stays null until getFeatures succeeds with a
     * non-empty list. Whatever it holds at click time is handed to the feature picker.
     */
    List<OptionItem> features;

    /**
     * Holds the subscription of the community-name search stream, captured in its onSubscribe.
     */
    Disposable searchDisposable;

    //数据
    List<OptionItem> constructTypes; //建筑类型
    /**
     * Starts as the four fixed tag options built in loadOptions(). When editing, fillForm()
     * replaces its contents with the server's tag list, including each tag's checked flag.
     */
    List<OptionItem> realHouseTags;
    /**
     * Holds the name last put into communityNameEt by a search pick or by fillForm. When the
     * debounced text equals this name, no search runs, so setting the text from code does not
     * reopen the result list.
     */
    private String lastSelectedCommunity;

    /**
     * Labelled picture groups returned by LabelImageSelectorActivity. compressAndSubmit uploads
     * only the pictures inside them whose id is -1.
     */
    private ArrayList<LabelImageBean> labelImages = new ArrayList<>();

    /**
     * Stored pictures copied from the house detail. onActivityResult clears it once the selector
     * returns. compressAndSubmit accepts a non-empty list as proof that at least one picture
     * exists.
     */
    private ArrayList<HousePicBean> housePics = new ArrayList<>();

    private List<AreaItem> searchResults = new ArrayList<>();
    SearchAreaAdapter searchAdapter;
    /**
     * Form values are held as strings in the form the request map needs. An empty value makes
     * checkRequired show its prompt in publish.
     */
    private String buildingNo = "";
    private String unit = "";
    private String doorNo = "";
    /**
     * Room counts come from the layout picker, the detail or the price lookup. Only bedroom is
     * validated, and it serves as the marker that a layout was chosen.
     */
    private String bedroom = "";
    private String hall = "";
    private String toilet = "";
    private String kitchen = "";
    private String balcony = "";
    private String decoration = "";
    private String orientation = "";
    /**
     * Stored as the text "true" or "false" rather than a boolean, because it goes straight into
     * the string parameter map. The same applies to hasParkingLot, hasBasement and heating.
     */
    private String hasElevator = "";
    private String hasParkingLot = "";
    /**
     * Holds HAS_GUARANTY or NONE_GUARANTY. It is required and sent only when verification is off.
     */
    private String guarantyType = "";
    /**
     * Kept with the 年 suffix as it is displayed, for example "70年". publish strips the suffix
     * before sending.
     */
    private String equityYears = "";
    private String constructionTime = "";
    /**
     * Structure-type codes joined with "#". Set by the building-type picker or as a side effect of
     * buildStructureTypes.
     */
    private String constructTypeCode = "";
    /**
     * Server id of the chosen community; 0 means none is chosen. Typing a new search resets it to
     * 0. publish and the building-number event use it only when it is positive.
     */
    private int buildingId;

    /**
     * Set from the selector result. It is sent as delHousePicIds only when it is not empty.
     */
    private String deletedPicIds;//删除的图片id
    /**
     * Read from the SECOND_HOUSE_ID extra. When it is not empty, it triggers the detail load and
     * is sent as id.
     */
    private String houseId;
    private String propertyCertType = "";//产权证类型
    private String ownerIdType = "";//证件类型
    /**
     * Mirrors the verification radio and defaults to true. It decides which extra fields publish
     * requires and sends: certificate fields when true, building area and mortgage when false.
     */
    private boolean isCertified = true;

    /**
     * Tag keys joined with "#", for example "RT_EXIST#RT_PIC" when fillForm finds those two
     * checked. The tag picker replaces it with the value its callback returns.
     */
    private String realHouseTagCodes = "";

    private String featureCodes = "";

    /**
     * Floor values come from the floor picker, the detail or the price lookup. publish parses both
     * with Integer.parseInt, so they must be numeric text by the time it runs.
     */
    private String currentFloor = "";
    private String totalFloor = "";

    private String hasBasement = "";//地下室
    private String heating = "";//供暖
    private AddressPicker addressPicker;
    /**
     * Province and city codes set by the address picker or by fillForm. publish joins them as
     * province#city, or sends only the province when the city code is empty.
     */
    private String addressProvinceCode = "";
    private String addressCityCode = "";

    /**
     * Registering with EventBus here is what lets onEventMainThread receive UPDATE_BUILDING_NO
     * messages. The region list is requested once per screen creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this);
        loadAddressList();
    }

    /**
     * Pass a house id to open the screen in edit mode. Pass null or an empty id to publish a new
     * listing, because initView loads details only when the extra is not empty.
     */
    public static void start(Context context, String houseId) {
        Intent starter = new Intent(context, PublishSecondHouseActivity.class);
        starter.putExtra("SECOND_HOUSE_ID", houseId);
        context.startActivity(starter);
    }

    /**
     * One click handler serves every annotated view. Each picker branch writes both the label text
     * and the matching field that publish later reads, so changing one side without the other
     * desynchronises what is shown and what is sent.
     */
    @OnClick({R.id.pub_louceng_tv,
            R.id.pub_tingchechang_tv,
            R.id.pub_toward_tv, R.id.pub_submit_btn, R.id.pub_dixiashi_tv,
            R.id.pub_dianti_tv, R.id.pub_user_delete_mobile_btn, R.id.pub_biaoqiantezheng_tv, R.id.pub_decorate_tv,
            R.id.pub_property_tv, R.id.pub_get_code_tv, R.id.pub_gongnuan_tv, R.id.pub_zengsong_tv, R.id.pub_building_time_tv,
            R.id.pub_mortgage_tv, R.id.pub_model_tv, R.id.pub_building_type_tv, R.id.pub_select_image, R.id.pub_edit_image_tv,
            R.id.layout_titlebar_base_left, R.id.pub_building_no_tv, R.id.pub_zhenfangyuan_tv})
    void onTvClick(View view) {
        switch (view.getId()) {
            case R.id.pub_model_tv: {//户型
                PickerDialog.show(this, modelTv.getText().toString(), new PickerDialog.RoomCallback() {
                    @Override
                    public void onPick(String roomNum, String hall, String toilet, String kitchen, String balcony) {

                        // Builds a display string such as 2室1厅1卫1厨1阳台. The five counts are also
                        // stored separately so publish can send each as its own parameter.
                        modelTv.setText(String.format("%s室%s厅%s卫%s厨%s阳台", roomNum, hall, toilet, kitchen, balcony));
                        modelTv.setTextColor(color_1a1a1a);

                        bedroom = roomNum;
                        // These fields must be qualified with the outer class because the callback
                        // parameters of the same names shadow them.
                        PublishSecondHouseActivity.this.hall = hall;
                        PublishSecondHouseActivity.this.toilet = toilet;
                        PublishSecondHouseActivity.this.kitchen = kitchen;
                        PublishSecondHouseActivity.this.balcony = balcony;


                    }
                });
                break;
            }

            case R.id.pub_decorate_tv: //装修类型
                pickOption(1, decorateTv, FitmentUtils.getNames(), "选择装修类型");
                break;
            case R.id.pub_dianti_tv: //是否有电梯
                pickOption(3, elevatorTv, new ArrayList<>(Arrays.asList(yesNoOptions)), "选择有无电梯");
                break;
            case R.id.pub_tingchechang_tv: //是否有停车场
                pickOption(4, carTv, new ArrayList<>(Arrays.asList(yesNoOptions)), "选择有无停车场");
                break;
            case R.id.pub_dixiashi_tv:// 是否有地下室
                pickOption(15, dixiashi, new ArrayList<>(Arrays.asList(yesNoOptions)), "选择有无地下室");
                break;
            case R.id.pub_gongnuan_tv:// 是否有供暖
                pickOption(16, gongnuan, new ArrayList<>(Arrays.asList(yesNoOptions)), "选择有无供暖");
                break;
            case R.id.pub_zengsong_tv: //是否有赠送面积
                pickOption(14, zengsongTv, new ArrayList<>(Arrays.asList(yesNoOptions)), "选择有无赠送面积");
                break;
            case R.id.pub_mortgage_tv: {//有无抵押
                pickOption(5, mortgageTv, new ArrayList<>(Arrays.asList(yesNoOptions)), "选择有无抵押");
                break;
            }
            case R.id.pub_toward_tv: {//朝向
                pickOption(2, towardTv, OrientationUtils.getNames(), "选择朝向");
                break;
            }
            case R.id.pub_property_tv: {//产权持有年限
                pickOption(8, propertyTv, new ArrayList<>(Arrays.asList(equityYearOptions)), "选择产权年限");
                break;
            }
            case R.id.pub_louceng_tv:// 楼层选择：当前楼层/总楼层
                // The current floor values are passed in so the dialog can open on them.
                PickerDialog.show(this, currentFloor, totalFloor, new PickerDialog.FloorCallback() {
                    @Override
                    public void onPick(String floor, String totalFloor) {

                        PublishSecondHouseActivity.this.currentFloor = floor;
                        PublishSecondHouseActivity.this.totalFloor = totalFloor;

                        // currentFloor here is the field just assigned; totalFloor must be
                        // qualified because the parameter shadows it. For example, floor 5 of 18
                        // displays 第5层，共18层.
                        if (currentFloor != null && PublishSecondHouseActivity.this.totalFloor != null) {
                            louceng.setText("第" + currentFloor + "层，共" + PublishSecondHouseActivity.this.totalFloor + "层");
                        } else {
                            louceng.setText("");
                        }


                        louceng.setTextColor(color_1a1a1a);

                    }
                });
                break;
            case R.id.pub_biaoqiantezheng_tv: {//房源特征
                // Uses whatever features list loadOptions has produced by the time of the click.
                PickerDialog.show(this, "房源特征", features, new PickerDialog.PairCallback() {
                    @Override
                    public void onPick(String value, String text) {
                        tezheng.setText(text);
                        tezheng.setTextColor(color_1a1a1a);
                        featureCodes = value;
                    }
                });
                break;
            }
            case R.id.pub_building_time_tv:
                // Only the year is kept. The month and day spinners are hidden below, and
                // onDateSet discards month and day, so any date in 2010 stores "2010" and shows
                // 2010年. The dialog opens on 1 January 2016.
                DatePickerDialog constructTimeDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        constructionTime = year + "";
                        buildingTimeTv.setText(String.format("%s年", constructionTime));
                        buildingTimeTv.setTextColor(color_1a1a1a);
                    }
                }, 2016, 0, 1);
                ((ViewGroup) ((ViewGroup) constructTimeDialog.getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
                ((ViewGroup) ((ViewGroup) constructTimeDialog.getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                constructTimeDialog.show();
                break;

            case R.id.pub_building_type_tv:
                PickerDialog.show(this, constructTypes, new PickerDialog.PairCallback() {
                    @Override
                    public void onPick(String value, String text) {
                        buildingTypeTv.setText(text);
                        buildingTypeTv.setTextColor(color_1a1a1a);
                        constructTypeCode = value;
                    }
                });
                break;
            case R.id.pub_get_code_tv: {//发送验证码
                sendCode();
                break;
            }
            case R.id.pub_edit_image_tv:
            case R.id.pub_select_image:

                // Passes both the new label groups and the stored house pictures so the selector
                // can show them together. The result comes back through onActivityResult.
                LabelImageSelectorActivity.start(this, labelImages, housePics);
                break;
            case R.id.layout_titlebar_base_left: {
                finish();
                break;
            }
            case R.id.pub_user_delete_mobile_btn:
                clearMobile();
                break;
            case R.id.pub_submit_btn: {
                if (ClickUtils.isValidClick()) {
                    // compressAndSubmit checks pictures first. publish runs the field checks only
                    // after compression has finished, so a missing field is reported after any
                    // compression work.
                    compressAndSubmit();
                }
                break;
            }
            case R.id.pub_zhenfangyuan_tv: {
                //真房源标签
                PickerDialog.show(this, "真房源标签", realHouseTags, new PickerDialog.PairCallback() {
                    @Override
                    public void onPick(String value, String text) {
                        zhenfangyuan.setText(text);
                        zhenfangyuan.setTextColor(color_1a1a1a);
                        realHouseTagCodes = value;
                    }
                });
                break;
            }
            case R.id.pub_building_no_tv: {//输入楼座、单元和门牌号
                // buildingId may still be 0 here if no community was picked from the search list.
                SelectBuildingNoActivity.start(this, buildingId);
                break;
            }
            default:
                break;

        }
    }

    /**
     * 选择选项
     *
     * @param position
     * @param textView
     * @param options
     * @param title
     */
    private void pickOption(int position, TextView textView, ArrayList<String> options, String title) {
        // position is a key for applyOption's switch, not a list index: 1 is decoration, 2
        // orientation, 3 elevator, 4 parking, 5 mortgage and so on. The label's current text is
        // passed as the preselected value, and the label is updated before applyOption stores the
        // field.
        PickerDialog.showOptionPicker(this, options, textView.getText().toString(), title, new PickerDialog.PickerCallback() {
            @Override
            public void onSelected(String option) {
                textView.setText(option);
                textView.setTextColor(color_1a1a1a);
                applyOption(position, option);
            }
        });
    }

    /**
     * 压缩图片并提交
     */
    private void compressAndSubmit() {

        // At least one picture must exist, either in a label group or among the stored house
        // pictures. For example, an edit that never opens the selector passes this check through
        // housePics alone.
        if (StringUtils.isEmpty(getFirstImageUrl()) && housePics.size() == 0) {
            ToastUtils.show(this, "请至少选择一张房源图片");
            return;
        }

        showLoading("图片压缩中");

        // Filled on the main thread by onNext. Each map holds one entry, from sort type to encoded
        // image.
        final List<Map<String, String>> pics = new ArrayList<>();

        // fromArray with the whole list emits that list once. The first flatMap expands it into
        // groups, the second into single pictures, and the work switches to an io thread before
        // that.
        Observable.fromArray(labelImages)
                .observeOn(Schedulers.io())
                //转换标签图片：ArrayList<LabelImageBean> -> LabelImageBean
                .flatMap(new Function<ArrayList<LabelImageBean>, ObservableSource<LabelImageBean>>() {
                    @Override
                    public ObservableSource<LabelImageBean> apply(ArrayList<LabelImageBean> labelImageBeans) throws Exception {
                        return Observable.fromIterable(labelImageBeans);
                    }
                })
                //转换房源图片：LabelImageBean -> HousePicBean
                .flatMap(new Function<LabelImageBean, ObservableSource<HousePicBean>>() {
                    @Override
                    public ObservableSource<HousePicBean> apply(LabelImageBean labelImageBean) throws Exception {
                        return Observable.fromIterable(labelImageBean.imageList);
                    }
                })
                //过滤：只要id为-1的图片
                .filter(new Predicate<HousePicBean>() {
                    @Override
                    public boolean test(HousePicBean housePicBean) throws Exception {
                        // Only pictures whose id is -1 pass this filter; pictures with any other
                        // id are left out of the upload.
                        return housePicBean.id == -1;
                    }
                })
                //压缩图片，按排序类型放入map
                .map(new Function<HousePicBean, Map<String, String>>() {
                    @Override
                    public Map<String, String> apply(HousePicBean picBean) throws Exception {

                        Map<String, String> map = new HashMap<>();

                        // Luban compresses the file at imageUrl synchronously on the io thread.
                        // ignoreBy(100) tells it to leave files of 100 KB or less uncompressed.
                        File compressedFile = Luban
                                .with(PublishSecondHouseActivity.this)
                                .load(picBean.imageUrl)
                                .ignoreBy(100)
                                .get(picBean.imageUrl);

                        // The encoded image is keyed by its sort type as text; for example, sort
                        // type 2 gives a map of "2" to the encoded data. Each picture gets its own
                        // map, so two pictures with the same sort type stay separate.
                        map.put(picBean.sortType + "", DisplayUtils.encodeImage(compressedFile.getAbsolutePath()));
                        return map;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<String, String>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Map<String, String> value) {
                        pics.add(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On any failure the loading dialog closes and nothing is published. The
                        // error is only logged, with no message shown to the user.
                        hideLoading();
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // Runs only after every picture has passed through the chain, so pics is
                        // complete. If no picture has id -1, pics is empty and publish still
                        // proceeds.
                        hideLoading();
                        publish(pics);
                    }
                });
    }

    /**
     * 清除手机号
     */
    private void clearMobile() {
        // Showing the code row again means a verification code can be entered for whatever number
        // is typed next.
        deleteBtn.setVisibility(View.GONE);
        userMobileEt.setText("");
        codeLl.setVisibility(View.VISIBLE);
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        String mobile = userMobileEt.getText().toString().trim();

        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.show(this, "请输入手机号");
            return;
        }

        if (!PhoneUtils.isPhoneNumber(mobile)) {
            ToastUtils.show(this, "请输入正确的手机号");
            return;
        }

        // A send starts only while the button is idle, so taps during a running countdown do
        // nothing.
        if (countDownButton.isIdle()) {
            countDownButton.sendVerifyCode(mobile, new CountDownButton.OnSendListener() {
                @Override
                public void onMessage(String message) {
                    ToastUtils.show(PublishSecondHouseActivity.this, message);
                }
            });
        }

    }

    /**
     * 选择了选项
     *
     * @param position
     * @param option
     */
    private void applyOption(int position, String option) {
        // Converts picker text into the stored fields. Yes/no options become "true" or "false",
        // except mortgage, which uses HAS_GUARANTY or NONE_GUARANTY. Decoration, orientation and
        // equity years keep their display text and are converted to codes later in publish.
        switch (position) {
            case 1: //装修类型
                decoration = option;
                break;
            case 2: //朝向
                orientation = option;
                break;
            case 3: //有无电梯
                hasElevator = option.equals("有") ? "true" : "false";
                break;
            case 4://有无停车场
                hasParkingLot = option.equals("有") ? "true" : "false";
                break;
            case 5://是否有抵押
                guarantyType = option.equals("有") ? "HAS_GUARANTY" : "NONE_GUARANTY";
                break;
            case 8://产权持有年限
                equityYears = option;
                break;
            case 11://产权证类型
                // Certificate and ID types are converted to codes immediately, because publish
                // sends these fields without further conversion.
                propertyCertType = PropertyCertTypeUtils.getCode(option);
                break;
            case 12://业主证件类型
                ownerIdType = CardTypeUtils.getCode(option);
                break;
            case 14://是否有赠送面积

                // Choosing 有 shows the gift-area input and its unit label. Choosing 无 also clears
                // the input, because publish sends givenArea whenever the input contains text.
                if (option.equals("有")) {
                    giftAreaEt.setVisibility(View.VISIBLE);
                    giftFlag = "1";
                    zengsongMi.setVisibility(View.VISIBLE);

                } else {
                    giftAreaEt.setText("");
                    giftFlag = "0";
                    giftAreaEt.setVisibility(View.GONE);
                    zengsongMi.setVisibility(View.GONE);
                }

                break;
            case 15: {//是否有地下室
                hasBasement = option.equals("有") ? "true" : "false";
                break;
            }
            case 16: {//是否有供暖
                heating = option.equals("有") ? "true" : "false";
                break;
            }
            default:
                break;
        }

    }


    /**
     * 获取第一张图片的url
     */
    private String getFirstImageUrl() {
        // Scans groups in order and returns the first picture of the first non-empty group.
        // Returns "" when no group holds a picture, which compressAndSubmit and onActivityResult
        // treat as having no image.
        for (LabelImageBean imageBean : labelImages) {
            if (imageBean.imageList.size() > 0) {
                return imageBean.imageList.get(0).imageUrl;
            }
        }
        return "";
    }

    /**
     * 发布
     */
    private void publish(List<Map<String, String>> pics) {

        // Text inputs are read at submit time. buildingNo, unit and doorNo are read again from the
        // edit texts here, which replaces values set earlier by the event or by fillForm.
        final String communityName = communityNameEt.getText().toString().trim();
        final String houseName = houseTitleEt.getText().toString().trim();
        final String price = priceEt.getText().toString().trim();
        final String area = areaEt.getText().toString().trim();
        final String mobile = userMobileEt.getText().toString().trim();
        final String code = codeET.getText().toString().trim();
        buildingNo = buildEt1.getText().toString();
        unit = buildEt2.getText().toString();
        doorNo = buildEt3.getText().toString();
        final String landlord = userEt.getText().toString().trim();

        // Checks run in a fixed order and stop at the first missing value, showing one toast. The
        // order therefore decides which prompt the user sees first.
        if (checkRequired(communityName, "小区名称", false)) {
            return;
        }

        if (checkRequired(buildingNo, "楼栋号", false)) {
            return;
        }
        if (checkRequired(unit, "单元号", false)) {
            return;
        }
        if (checkRequired(doorNo, "门牌号", false)) {
            return;
        }

        if (checkRequired(price, "售价", false)) {
            return;
        }
        if (checkRequired(houseName, "房源标题", false)) {
            return;
        }

        if (checkRequired(realHouseTagCodes, "真房源标签", true)) {
            return;
        }
        if (checkRequired(featureCodes, "房源特征", true)) {
            return;
        }
        if (checkRequired(bedroom, "户型", true)) {
            return;
        }
        // A gift-area choice must be made. The typed amount is required only when that choice was
        // 有.
        if (checkRequired(giftFlag, "赠送面积", true)) {
            return;
        }
        if(giftFlag.equals("1")){
            if(checkRequired(giftAreaEt.getText().toString(), "赠送面积", false)){
                return;
            }

        }
        if (checkRequired(orientation, "朝向", true)) {
            return;
        }

        if (checkRequired(currentFloor, "当前楼层", false)) {
            return;
        }
        if (checkRequired(totalFloor, "总楼层", false)) {
            return;
        }
        // Floors are compared as integers; for example, current 12 with total 10 is rejected with
        // 当前楼层大于总楼层.
        if (Integer.parseInt(currentFloor) > Integer.parseInt(totalFloor)) {
            ToastUtils.show(this, "当前楼层大于总楼层");
            return;
        }

        if (checkRequired(decoration, "装修类型", true)) {
            return;
        }

        if (checkRequired(equityYears, "产权年限", true)) {
            return;
        }

        if (checkRequired(landlord, "联系人", false)) {
            return;
        }
        if (checkRequired(mobile, "房东电话", false)) {
            return;
        }
        // A code is required only when the landlord phone differs from the logged-in user's own
        // mobile. The mobile watcher uses the same rule to hide codeLl.
        if (!mobile.equals(SharedPrefs.getUser().getMobile())) {
            //非当前用户手机号需填写验证码
            if (checkRequired(code, "验证码", false)) {
                return;
            }
        }

        // With verification on, five values are required: certificate number, owner ID number,
        // owner name, certificate type and owner ID type. With it off, building area and mortgage
        // are required instead, and a floor of "0" is refused.
        if (isCertified) {

            if (chanquanNumEt.getText().toString() == null || chanquanNumEt.getText().toString().length() == 0) {
                Toast.makeText(this, "请填写产权证编号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (chanquanCardNumEt.getText().toString() == null || chanquanCardNumEt.getText().toString().length() == 0) {
                Toast.makeText(this, "请填写产权人证件编号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (chanquanNameEt.getText().toString() == null || chanquanNameEt.getText().toString().length() == 0) {
                Toast.makeText(this, "请填写产权人姓名", Toast.LENGTH_SHORT).show();
                return;
            }
            if (propertyCertType == null || propertyCertType.length() == 0) {
                Toast.makeText(this, "请选择产权证类型", Toast.LENGTH_SHORT).show();
                return;
            }
            if (ownerIdType == null || ownerIdType.length() == 0) {
                Toast.makeText(this, "请选择产权人证件类型", Toast.LENGTH_SHORT).show();
                return;
            }

        } else {
            if (checkRequired(area, "建筑面积", false)) {
                return;
            }
            if (checkRequired(guarantyType, "有无抵押", true)) {
                return;
            }
            if ("0".equals(currentFloor) || "0".equals(totalFloor)) {
                ToastUtils.show(this, "楼层数不能为0");
                return;
            }
        }


        showLoading("正在发布房源");

        // Every value is sent as a string. The selling point, region, building id, house id and
        // deleted picture ids are added only when present.
        Map<String, String> params = new HashMap<>();
        params.put("estateName", communityName);
        params.put("houseName", houseName);
        params.put("realTypeListJson", realHouseTagCodes);
        params.put("features", featureCodes);
        if(tuijainliyou.getText().toString().length()>0){
            params.put("coreSellingPoint", tuijainliyou.getText().toString());//推荐理由
        }

        params.put("Heating", heating);//是否有供暖
        params.put("hasBasement", hasBasement);//是否有地下室
        params.put("landlordName", landlord);
        if (addressProvinceCode != null && addressProvinceCode.length() > 0) {
            if (addressCityCode != null && addressCityCode.length() > 0) {
                // Province and city codes P and C are sent as "P#C". A province without a city
                // code is sent as "P".
                params.put("belongstoadress", addressProvinceCode + "#" + addressCityCode);
            } else {
                params.put("belongstoadress", addressProvinceCode);
            }

        }

        if (buildingId > 0) {
            params.put("buildingId", buildingId + "");
        }

        params.put("buildingNo", buildingNo);
        params.put("unit", unit);
        params.put("doorNo", doorNo);

        params.put("salePrice", price);

        // decoration and orientation hold display names up to this point and are converted to
        // codes only here.
        params.put("decoration", FitmentUtils.getCode(decoration));

        params.put("hasElevator", hasElevator);

        params.put("hasParkingLot", hasParkingLot);

        params.put("constructionTimeStr", constructionTime);

        // Drops the last character, the 年 suffix, so "70年" becomes "70". equityYears is non-empty
        // at this point because checkRequired checked it above.
        params.put("equityYears", equityYears.substring(0, equityYears.length() - 1));//产权年限
        params.put("landlordPhone", mobile);
        params.put("constructTypeStr", constructTypeCode);//楼房结构(可多选)以#分割

        Gson gson = UserManager.getInstance().gson;
        // The list of single-entry maps is serialised with the shared Gson into a JSON array, for
        // example [{"1":"…"},{"2":"…"}].
        String picJson = gson.toJson(pics, List.class);
        params.put("housePicPaths2", picJson);
        params.put("verifyCode", code);
        params.put("pushAgent", "false");
        params.put("houseSource", "SELF_SELLING_HOUSE");
        params.put("bedroom", bedroom);
        params.put("hall", hall);
        params.put("toilet", toilet);
        params.put("kitchen", kitchen);
        params.put("balcony", balcony);
        params.put("currentFloor", currentFloor);//当前楼层
        params.put("totalFloor", totalFloor);//总楼层
        params.put("orientation", OrientationUtils.getCode(orientation));
        // Sends "0" when no gift area was typed, so the givenArea key is present in every request.
        if(giftAreaEt.getText().toString().length()>0) {
            params.put("givenArea", giftAreaEt.getText().toString());
        }else{
            params.put("givenArea", "0");
        }

        if (isCertified) {
            params.put("cqzlx", propertyCertType);//产权证种类
            params.put("cqzbh", chanquanNumEt.getText().toString());//产权证编号
            params.put("cqrzjlx", ownerIdType);//持证人证件种类
            params.put("cqrzjhm", chanquanCardNumEt.getText().toString());//持证人证件号码
            params.put("cqrxm", chanquanNameEt.getText().toString());//持证人姓名
        } else {
            params.put("houseArea", area);
            params.put("guarantyType", guarantyType);
        }

        if (!StringUtils.isEmpty(houseId)) {
            params.put("id", houseId);
        }
        if (!StringUtils.isEmpty(deletedPicIds)) {
            params.put("delHousePicIds", deletedPicIds);
        }

        // The same createHouse call is used for new and edited listings; what differs is whether
        // id and delHousePicIds are in the map.
        ApiClient.getInstance().createHouse(params).subscribe(new ApiCallback<CreateHouseResponse>() {
            @Override
            public void onSuccess(CreateHouseResponse response) {
                hideLoading();
                ToastUtils.show(PublishSecondHouseActivity.this, "发布成功");
                // REFRESH is posted so that subscribers elsewhere can reload. After 1500 ms, the
                // static handler opens MyProperty3Activity and closes this screen.
                EventBus.getInstance().post(new EventMessage(EventMessage.EventType.REFRESH, null));
                sHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(PublishSecondHouseActivity.this, MyProperty3Activity.class));
                        finish();
                    }
                }, 1500);


            }

            @Override
            public void onError(ApiException error) {
                hideLoading();
                // An error message containing 产权验真失败 opens a dialog instead of a toast. Its
                // positive button checks secondRadioFalse so the user can submit again without
                // verification; the negative button only closes the dialog.
                if (error.message.contains("产权验真失败")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PublishSecondHouseActivity.this);
                    builder.setTitle(error.message);
                    builder.setPositiveButton("放弃验真", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            secondRadioFalse.setChecked(true);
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
                    ToastUtils.show(PublishSecondHouseActivity.this, error.message);
                }
            }
        });
    }

    /**
     * 校验必填项，为空时提示并返回true
     */
    private boolean checkRequired(String input, String label, boolean isSelector) {
        // Callers write "if (checkRequired(...)) return;". isSelector chooses the wording; for
        // example, ("户型", true) shows 请选择户型 and ("售价", false) shows 请填写售价.
        if (StringUtils.isEmpty(input)) {
            ToastUtils.show(this, (isSelector ? "请选择" : "请填写") + label);
            return true;
        }

        return false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels a countdown still running from sendCode so it does not continue after the
        // activity is destroyed.
        if (countDownButton != null && !countDownButton.isIdle()) {
            countDownButton.cancelCountDown();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //开关相关布局
        secondRadioTrue = (RadioButton) findViewById(R.id.second_radio_true);
        secondRadioFalse = (RadioButton) findViewById(R.id.second_radio_false);
        yanzhenLayout = (LinearLayout) findViewById(R.id.second_linear_yanzhen);
        buildInfoLayout = (LinearLayout) findViewById(R.id.build_info);
        xzqhTypeLayout = (LinearLayout) findViewById(R.id.second_xzqh_type_layout);
        xzqhTypeText = (TextView) findViewById(R.id.second_xzqh_type_text);
        chanquanTypeLayout = (LinearLayout) findViewById(R.id.second_chanquan_type_layout);
        chanquanTypeText = (TextView) findViewById(R.id.second_chanquan_type_text);
        chanquanNumEt = (EditText) findViewById(R.id.second_chanquan_num_et);
        chanquanCardTypeLayout = (LinearLayout) findViewById(R.id.second_chanquan_cardType_layout);
        chanquanCardTypeText = (TextView) findViewById(R.id.second_chanquan_cardType_text);
        chanquanCardNumEt = (EditText) findViewById(R.id.second_chanquan_CardNum_et);
        chanquanNameEt = (EditText) findViewById(R.id.second_chanquan_name_et);
        giftAreaEt = (EditText) findViewById(R.id.pub_zengsong_et);

        // The region, certificate type and owner ID type rows open option pickers with keys 13, 11
        // and 12. applyOption turns the picked text for 11 and 12 into codes.
        xzqhTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickOption(13, xzqhTypeText, RegionUtils.getNames(), "选择行政区划");
            }
        });
        chanquanTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickOption(11, chanquanTypeText, PropertyCertTypeUtils.getNames(), "选择产权证类型");
            }
        });
        chanquanCardTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickOption(12, chanquanCardTypeText, CardTypeUtils.getNames(), "选择证件类型");
            }
        });
        // Only secondRadioTrue has a listener. Its checked state alone sets isCertified and
        // chooses whether the verification layout or the building-info layout is visible, and it
        // swaps the two radio text colours.
        secondRadioTrue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {//产权信息验真
                    isCertified = true;
                    yanzhenLayout.setVisibility(View.VISIBLE);
                    buildInfoLayout.setVisibility(View.GONE);
                    secondRadioTrue.setTextColor(getResources().getColor(R.color.color_white_bg));
                    secondRadioFalse.setTextColor(getResources().getColor(R.color.color_333333));
                } else {
                    yanzhenLayout.setVisibility(View.GONE);
                    buildInfoLayout.setVisibility(View.VISIBLE);
                    isCertified = false;
                    secondRadioTrue.setTextColor(getResources().getColor(R.color.color_333333));
                    secondRadioFalse.setTextColor(getResources().getColor(R.color.color_white_bg));
                }
            }
        });

        setTitleBarResources(-1, R.string.publish_second_house, -1, R.drawable.nav_back, -1);

        // setupSearch and loadOptions run before the detail request. This ensures the adapter, the
        // text watchers and realHouseTags exist before fillForm writes into them.
        setupSearch();

        loadOptions();

        //传递过来的id
        houseId = getIntent().getStringExtra("SECOND_HOUSE_ID");
        // A non-empty id switches the screen to edit mode: the detail is fetched, and fillForm
        // renames the title and the submit button.
        if (!StringUtils.isEmpty(houseId)) {
            //获取详情
            loadHouseDetail(houseId);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // REQUEST_CODE is the result from the label image selector. labelImages is
            // replaced, not merged, and the ids of deleted pictures are kept for publish.
            case LabelImageSelectorActivity.REQUEST_CODE: //图片选择完毕
                if (resultCode == RESULT_OK) {

                    labelImages.clear();

                    ArrayList<LabelImageBean> retrievedLabelImages = data.getParcelableArrayListExtra("label_image_data");

                    //删除的图片id
                    deletedPicIds = data.getStringExtra("delete_pic_id");

                    labelImages.addAll(retrievedLabelImages);

                    //清空原有房源图片
                    housePics.clear();

                    // The preview shows the first picture. Values starting with http load through
                    // ImageLoader with a placeholder; any other value is treated as a local file
                    // path.
                    String firstImageUrl = getFirstImageUrl();
                    if (!StringUtils.isEmpty(firstImageUrl)) {

                        if (firstImageUrl.startsWith("http")) { //网络图片
                            com.welronia.smartestate.android.ImageLoader.with(this).asBitmap().placeholder(R.drawable.home_house_default)
                                    .centerCrop()
                                    .load(firstImageUrl)
                                    .into(mSelectImage);
                        } else {
                            mSelectImage.setImageURI(Uri.fromFile(new File(firstImageUrl)));
                            mSelectImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            mEditImageTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // When no pictures remain, the preview goes back to the add-image drawable
                        // and the edit label is hidden. Because housePics was cleared, submitting
                        // now requires a picture in labelImages.
                        mEditImageTv.setVisibility(View.GONE);
                        mSelectImage.setImageResource(R.drawable.select_label_image);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 关键词搜索
     */
    @SuppressLint("CheckResult")
    private void setupSearch() {

        // searchResults is shared with the adapter, so clearing it or adding to it and then
        // calling notifyDataSetChanged is what updates the list.
        searchAreaRecycler.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new SearchAreaAdapter(R.layout.item_search_area_tv, searchResults);
        searchAreaRecycler.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A picked result is stored in lastSelectedCommunity before the text is set, so
                // the text change it causes does not start a new search. Its id becomes
                // buildingId.
                AreaItem areaItem = (AreaItem) adapter.getData().get(position);
                lastSelectedCommunity = areaItem.name;
                communityNameEt.setText(areaItem.name);
                buildingId = areaItem.id;
                searchAreaRecycler.setVisibility(View.GONE);
            }
        });

        // Evaluated once at setup. Later visibility changes come from onActivityResult and
        // fillForm.
        mEditImageTv.setVisibility(labelImages.size() > 0 ? View.VISIBLE : View.GONE);
        // Prefills the logged-in user's mobile. Because it matches the user's own number, the
        // mobile watcher then hides the code row.
        userMobileEt.setText(SharedPrefs.getUser().getMobile());
        // debounce waits for a one-second pause in typing and delivers on a computation thread,
        // hence the switch back to the main thread. skip(1) drops the first debounced value, which
        // is normally the initial text that textChanges emits on subscription.
        RxTextView.textChanges(communityNameEt)
                .debounce(1, TimeUnit.SECONDS)
                .skip(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CharSequence>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        searchDisposable = d;
                    }

                    @Override
                    public void onNext(CharSequence value) {
                        onInput(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a stream error, the list is emptied and hidden.
                        searchResults.clear();
                        searchAdapter.notifyDataSetChanged();
                        searchAreaRecycler.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onInput(final CharSequence charSequence) {

                        //关键词搜索
                        LogUtils.debug("更改communityNameEt---charSequence>" + charSequence.toString());
                        LogUtils.debug("更改communityNameEt---communityNameEt>" + communityNameEt.getText().toString());
                        // A search runs only for non-empty text that differs from the last picked
                        // name. Starting a search also resets buildingId to 0 until a result is
                        // picked again; for example, editing the name after choosing a community
                        // drops its id.
                        if (!StringUtils.isEmpty(charSequence.toString()) && !charSequence.toString().equals(lastSelectedCommunity)) {
                            LogUtils.debug("更改communityNameEt--->");
                            searchAreaRecycler.setVisibility(View.VISIBLE);
                            searchResults.clear();
                            buildingId = 0;
                            ApiClient
                                    .getInstance()
                                    .searchCommunity(charSequence.toString())
                                    .subscribe(new ApiCallback<List<AreaItem>>() {
                                        @Override
                                        public void onSuccess(List<AreaItem> response) {
                                            LogUtils.debug("更改communityNameEt--->获取结果succ" + new Gson().toJson(response));
                                            // The list was already cleared before the request, so
                                            // a null or empty response leaves it empty.
                                            if (response != null && response.size() > 0) {
                                                searchResults.addAll(response);
                                            } else {
                                                searchResults.clear();
                                            }

                                            searchAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onError(ApiException error) {
                                            LogUtils.debug("更改communityNameEt--->获取结果err" + error);
                                            LogUtils.e(error.getMessage());
                                        }
                                    });

                        } else {
                            searchResults.clear();
                            searchAdapter.notifyDataSetChanged();
                            searchAreaRecycler.setVisibility(View.GONE);
                        }
                    }
                });


        // Non-empty text shows the delete button and the code row, then hides the code row if the
        // text equals the user's own mobile. Empty text hides only the delete button and leaves
        // the code row as it was.
        RxTextView.textChanges(userMobileEt)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        onMobileChanged(charSequence);
                    }

                    public void onMobileChanged(CharSequence charSequence) throws Exception {
                        if (!StringUtils.isEmpty(charSequence.toString())) {
                            deleteBtn.setVisibility(View.VISIBLE);
                            codeLl.setVisibility(View.VISIBLE);
                            if (charSequence.toString().equals(SharedPrefs.getUser().getMobile())) {
                                codeLl.setVisibility(View.GONE);
                            }
                        } else {
                            deleteBtn.setVisibility(View.GONE);
                        }

                    }
                });


    }


    /**
     * 真房源标签：
     * RT_EXIST：真实存在
     * RT_SALE：真实在售
     * RT_PRICE：真实价格
     * RT_PIC：真实图片
     */
    private void loadOptions() {
        //真房源标签
        realHouseTags = new ArrayList<OptionItem>();

        // Tags are built locally with fixed keys. Construct types and features come from two
        // separate requests whose results can arrive in either order.
        OptionItem optionItem = new OptionItem("RT_EXIST", "真实存在");
        OptionItem optionItem1 = new OptionItem("RT_SALE", "真实在售");
        OptionItem optionItem2 = new OptionItem("RT_PRICE", "真实价格");
        OptionItem optionItem3 = new OptionItem("RT_PIC", "真实图片");

        realHouseTags.add(optionItem);
        realHouseTags.add(optionItem1);
        realHouseTags.add(optionItem2);
        realHouseTags.add(optionItem3);

        //建筑类型选项
        ApiClient.getInstance().getConstructTypes().subscribe(new ApiCallback<com.welronia.smartestate.android.entry.ConstructTypeResponse>() {

            @Override
            public void onSuccess(com.welronia.smartestate.android.entry.ConstructTypeResponse response) {
                // On an empty response or an error, constructTypes keeps its previous value, so
                // the building-type picker gets null if nothing has loaded yet.
                if (response != null && response.constructTypeList != null && response.constructTypeList.size() > 0) {
                    constructTypes = response.constructTypeList;
                }
            }

            @Override
            public void onError(ApiException error) {
                LogUtils.e(error.message);
            }
        });

        //房源特征
        ApiClient.getInstance().getFeatures().subscribe(new ApiCallback<List<FeatureItem>>() {

            @Override
            public void onSuccess(List<FeatureItem> response) {
                LogUtils.debug("value--->" + new Gson().toJson(response));
                if (response != null && response.size() > 0) {
                    // Each FeatureItem becomes an OptionItem keyed by its id and labelled with its
                    // feature text.
                    features = new ArrayList<OptionItem>();
                    for (int i = 0; i < response.size(); i++) {
                        OptionItem optionItem = new OptionItem(response.get(i).getId(), response.get(i).getFeature());
                        features.add(optionItem);
                    }
                }
            }

            @Override
            public void onError(ApiException error) {
                LogUtils.e(error.message);
            }
        });

    }

    /**
     * 加载详情
     *
     * @param houseId
     */
    private void loadHouseDetail(String houseId) {
        ApiClient.getInstance().getHouseDetail(houseId).subscribe(new ApiCallback<SecondHouseDetail>() {
            @Override
            public void onSuccess(SecondHouseDetail response) {
                if (response != null) {
                    // fillForm runs first. After it, a house whose isVerifyStatus() is false gets
                    // area, three room counts and mortgage set again from the detail, and any
                    // verification content fills the certificate fields.
                    fillForm(response);

                    if (!response.baseHouseInfo.isVerifyStatus()) {
                        areaEt.setText(String.format("%s", response.baseHouseInfo.houseArea));
                        bedroom = response.baseHouseInfo.bedroom + "";
                        hall = response.baseHouseInfo.hall + "";
                        toilet = response.baseHouseInfo.toilet + "";
                        mortgageTv.setText(response.baseHouseInfo.guarantyTypeName);
                        mortgageTv.setTextColor(color_1a1a1a);
                        guarantyType = response.baseHouseInfo.guarantyType;
                    }
                    if (response.verifyContent != null) {
                        // Certificate and owner ID types are kept as codes for publish and shown
                        // as names through the utils lookups.
                        propertyCertType = response.verifyContent.getCqzlx();
                        ownerIdType = response.verifyContent.getCqrzjlx();
                        chanquanTypeText.setText(PropertyCertTypeUtils.getName(propertyCertType));
                        chanquanNumEt.setText(response.verifyContent.getCqzbh());
                        chanquanCardTypeText.setText(CardTypeUtils.getName(ownerIdType));
                        chanquanCardNumEt.setText(response.verifyContent.getCqrzjhm());
                        chanquanNameEt.setText(response.verifyContent.getCqrxm());
                    }

                }
            }

            @Override
            public void onError(ApiException error) {
                LogUtils.e(error.message);
            }
        });
    }

    /**
     * 填充到表单
     *
     * @param detail
     */
    private void fillForm(SecondHouseDetail detail) {
        // Edit mode renames the title and the submit button; the request itself differs only by
        // the id parameter.
        setTitleText("编辑二手房");
        submitBtn.setText("完成");

        // givenArea is parsed as a double, so "12.5" selects 有 and shows the input, while "0"
        // selects 无.
        if (Double.parseDouble(detail.baseHouseInfo.givenArea) > 0) {
            giftFlag = "1";
            giftAreaEt.setVisibility(View.VISIBLE);
            zengsongMi.setVisibility(View.VISIBLE);
            giftAreaEt.setText(detail.baseHouseInfo.givenArea);
            zengsongTv.setText("有");
        } else {
            giftFlag = "0";
            zengsongTv.setText("无");
        }
        //小区名称
        lastSelectedCommunity = detail.baseHouseInfo.estateName;
        // lastSelectedCommunity is set before the text so the debounced search ignores this name.
        communityNameEt.setText(detail.baseHouseInfo.estateName);

        buildingId = detail.baseHouseInfo.buildingId;

        houseTitleEt.setText(detail.baseHouseInfo.houseName);
        priceEt.setText(String.format("%s", detail.baseHouseInfo.salePrice));


        // Replaces the user's own mobile set in setupSearch. The watcher then shows the code row
        // when the landlord phone is a different number.
        userMobileEt.setText(detail.baseHouseInfo.landlordPhone);
        searchAreaRecycler.setVisibility(View.GONE);

        // Stored as display names, the same form the pickers store, because publish converts names
        // to codes.
        decoration = detail.baseHouseInfo.decorationName;
        decorateTv.setText(decoration);
        decorateTv.setTextColor(color_1a1a1a);

        orientation = detail.baseHouseInfo.orientationName;
        towardTv.setText(orientation);
        towardTv.setTextColor(color_1a1a1a);

        // The detail carries 有/无 text. It is shown unchanged and converted to "true" or "false"
        // for the request.
        hasElevator = detail.baseHouseInfo.hasElevator.equals("有") ? "true" : "false";
        elevatorTv.setText(detail.baseHouseInfo.hasElevator);
        elevatorTv.setTextColor(color_1a1a1a);

        hasParkingLot = detail.baseHouseInfo.hasParkingLot.equals("有") ? "true" : "false";
        carTv.setText(detail.baseHouseInfo.hasParkingLot);
        carTv.setTextColor(color_1a1a1a);

        // buildStructureTypes also sets constructTypeCode as a side effect, so this single call
        // fills both the label and the code.
        buildingTypeTv.setText(buildStructureTypes(detail.baseHouseInfo.structureTypeList));
        buildingTypeTv.setTextColor(color_1a1a1a);

        constructionTime = detail.baseHouseInfo.constructionTime;
        buildingTimeTv.setText(constructionTime);
        buildingTimeTv.setTextColor(color_1a1a1a);

        // The suffix is added so the value matches the picker's format, which publish strips
        // again: 70 becomes "70年" and is then sent as "70".
        equityYears = detail.baseHouseInfo.equityYears + "年";
        propertyTv.setText(equityYears);
        propertyTv.setTextColor(color_1a1a1a);

        //楼座等信息
        buildingNo = detail.baseHouseInfo.buildingNo;
        unit = detail.baseHouseInfo.unit;
        doorNo = detail.baseHouseInfo.doorNo;
        buildEt1.setText(buildingNo);
        buildEt2.setText(unit);
        buildEt3.setText(doorNo);

        //图片
        if (detail.housePic.size() > 0) {
            // The first stored picture becomes the preview. All stored pictures go into housePics,
            // which satisfies the picture check in compressAndSubmit without any new upload.
            com.welronia.smartestate.android.ImageLoader.with(this).asBitmap().placeholder(R.drawable.home_house_default)
                    .centerCrop()
                    .load(detail.housePic.get(0).imageUrl)
                    .into(mSelectImage);
            mEditImageTv.setVisibility(View.VISIBLE);
            housePics.addAll(detail.housePic);
        }
        // format("%s") turns the detail's values into text, for example 5 into "5". String.format
        // never returns null, so both fields are non-null after these lines.
        currentFloor = String.format("%s", detail.baseHouseInfo.currentFloor);
        totalFloor = String.format("%s", detail.baseHouseInfo.totalFloor);
        if (currentFloor != null && totalFloor != null) {
            louceng.setText("第" + currentFloor + "层，共" + totalFloor + "层");
        } else {
            louceng.setText("");
        }
        // A value of "--" leaves the basement and heating labels and fields untouched.
        if (!detail.baseHouseInfo.hasBasement.equals("--")) {
            dixiashi.setText(detail.baseHouseInfo.hasBasement);
            dixiashi.setTextColor(color_1a1a1a);
            hasBasement = detail.baseHouseInfo.hasBasement.equals("有") ? "true" : "false";
        }
        if (!detail.baseHouseInfo.Heating.equals("--")) {
            gongnuan.setText(detail.baseHouseInfo.Heating);
            gongnuan.setTextColor(color_1a1a1a);
            heating = detail.baseHouseInfo.Heating.equals("有") ? "true" : "false";
        }

        StringBuffer featureKeyBuffer = new StringBuffer();
        StringBuffer featureNameBuffer = new StringBuffer();
        LogUtils.debug("baseHouseInfo--->" + new Gson().toJson(detail.baseHouseInfo.features));
        // Only the checked features of the detail are added. Ids and names are joined with "#"
        // and the trailing "#" is removed, so checked ids 3 and 7 give "3#7".
        if (detail.baseHouseInfo.features != null && detail.baseHouseInfo.features.size() > 0) {
            for (int i = 0; i < detail.baseHouseInfo.features.size(); i++) {
                OptionItem optionItem = new OptionItem(detail.baseHouseInfo.features.get(i).id + "", detail.baseHouseInfo.features.get(i).feature);
                optionItem.checkd = detail.baseHouseInfo.features.get(i).checked;
                if (!optionItem.checkd) continue;
                featureKeyBuffer.append(detail.baseHouseInfo.features.get(i).id);
                featureNameBuffer.append(detail.baseHouseInfo.features.get(i).feature);
                featureKeyBuffer.append("#");
                featureNameBuffer.append("#");

            }
            if (!StringUtils.isEmpty(featureKeyBuffer.toString())) {
                featureKeyBuffer.deleteCharAt(featureKeyBuffer.length() - 1);
            }
            if (!StringUtils.isEmpty(featureNameBuffer.toString())) {
                featureNameBuffer.deleteCharAt(featureNameBuffer.length() - 1);
            }


        }
        tezheng.setText(featureNameBuffer.toString());
        tezheng.setTextColor(color_1a1a1a);
        featureCodes = featureKeyBuffer.toString();

        // adressName may hold province and city separated by #; the # is removed before display.
        if (detail.baseHouseInfo.adressName != null) {
            if (detail.baseHouseInfo.adressName != null && detail.baseHouseInfo.adressName.contains("#")) {
                suozaidiqu.setText(detail.baseHouseInfo.adressName.replace("#", ""));
            } else {
                suozaidiqu.setText(detail.baseHouseInfo.adressName);
            }

            suozaidiqu.setTextColor(color_1a1a1a);
        }

        if (detail.baseHouseInfo.adressCode != null && detail.baseHouseInfo.adressCode.length() > 0) {
            // "P#C" splits into province P and city C. A code without # is kept whole as the
            // province, and the city code keeps its earlier value.
            String[] codes = detail.baseHouseInfo.adressCode.split("#");
            if (codes != null && codes.length > 1) {
                addressProvinceCode = codes[0];
                addressCityCode = codes[1];
            } else {
                addressProvinceCode = detail.baseHouseInfo.adressCode;
            }
        }

        // The literal text "null" is treated the same as a missing selling point.
        if (detail.baseHouseInfo.coreSellingPoint != null && !detail.baseHouseInfo.coreSellingPoint.equals("null")) {
            tuijainliyou.setText(detail.baseHouseInfo.coreSellingPoint);
            tuijainliyou.setTextColor(color_1a1a1a);
        }

        //真房源标签
        StringBuffer realHouseTagKeyBuffer = new StringBuffer();
        StringBuffer realHouseTagNameBuffer = new StringBuffer();

        if (detail.baseHouseInfo.realHouseTag != null && detail.baseHouseInfo.realHouseTag.size() > 0) {

            // realHouseTags is rebuilt from the server's list so the tag picker offers the
            // detail's options with their checked state. Keys of checked tags are joined into
            // realHouseTagCodes.
            realHouseTags.clear();

            for (int i = 0; i < detail.baseHouseInfo.realHouseTag.size(); i++) {
                OptionItem optionItem = new OptionItem(detail.baseHouseInfo.realHouseTag.get(i).getKey(), detail.baseHouseInfo.realHouseTag.get(i).getValue());
                optionItem.checkd = detail.baseHouseInfo.realHouseTag.get(i).isChecked();
                realHouseTags.add(optionItem);
                if (detail.baseHouseInfo.realHouseTag.get(i).isChecked()) {
                    realHouseTagKeyBuffer.append(detail.baseHouseInfo.realHouseTag.get(i).getKey());
                    realHouseTagNameBuffer.append(detail.baseHouseInfo.realHouseTag.get(i).getValue());
                    realHouseTagKeyBuffer.append("#");
                    realHouseTagNameBuffer.append("#");
                }
            }
            if (!StringUtils.isEmpty(realHouseTagKeyBuffer.toString())) {
                realHouseTagKeyBuffer.deleteCharAt(realHouseTagKeyBuffer.length() - 1);
            }
            if (!StringUtils.isEmpty(realHouseTagNameBuffer.toString())) {
                realHouseTagNameBuffer.deleteCharAt(realHouseTagNameBuffer.length() - 1);
            }


        }
        zhenfangyuan.setText(realHouseTagNameBuffer.toString());
        zhenfangyuan.setTextColor(color_1a1a1a);
        realHouseTagCodes = realHouseTagKeyBuffer.toString();
        userEt.setText(detail.baseHouseInfo.landlordName);
        userEt.setTextColor(color_1a1a1a);

        if (currentFloor != null && totalFloor != null) {
            louceng.setText("第" + currentFloor + "层，共" + totalFloor + "层");
        } else {
            louceng.setText("");
        }
        louceng.setTextColor(color_1a1a1a);

        // Room counts are turned into text, and the layout label uses the same format as the
        // layout picker.
        bedroom = detail.baseHouseInfo.bedroom + "";
        hall = detail.baseHouseInfo.hall + "";
        toilet = detail.baseHouseInfo.toilet + "";
        kitchen = detail.baseHouseInfo.kitchen + "";
        balcony = detail.baseHouseInfo.balcony + "";

        modelTv.setText(String.format("%s室%s厅%s卫%s厨%s阳台", bedroom, hall, toilet, kitchen, balcony));
        modelTv.setTextColor(color_1a1a1a);


    }

    /**
     * Joins the names and keys with "#"; for example, keys A and B named X and Y set
     * constructTypeCode to "A#B" and return "X#Y". An empty list clears constructTypeCode and
     * returns "". The list must not be null, because size() is called on it.
     */
    private String buildStructureTypes(List<SecondHouseDetail.BaseHouseInfo.StructureType> structureTypeList) {
        if (structureTypeList.size() > 0) {

            StringBuilder nameBuilder = new StringBuilder();

            StringBuilder codeBuilder = new StringBuilder();

            for (SecondHouseDetail.BaseHouseInfo.StructureType typeItem : structureTypeList) {
                nameBuilder.append(typeItem.name);
                nameBuilder.append("#");
                codeBuilder.append(typeItem.key);
                codeBuilder.append("#");
            }
            //先删除最后面的#号，再转换为String
            constructTypeCode = codeBuilder.delete(codeBuilder.length() - 1, codeBuilder.length()).toString();
            LogUtils.e("建筑类型code：" + constructTypeCode);
            return nameBuilder.delete(nameBuilder.length() - 1, nameBuilder.length()).toString();
        } else {
            constructTypeCode = "";
        }

        return "";
    }


    /**
     * 更新楼栋号、单元号和门牌号
     *
     * @param message
     */
    @Subscribe
    public void onEventMainThread(EventMessage<String> message) {
        // Parses text such as "3栋2单元501室": the building is the part before the last 栋, the unit
        // lies between it and the last 单元, and the door lies between the last 元 and the last 室,
        // giving 3, 2 and 501. If a marker is missing, lastIndexOf returns -1 and substring
        // throws.
        if (message.type == EventMessage.EventType.UPDATE_BUILDING_NO) {
            buildingNo = message.data.substring(0, message.data.lastIndexOf("栋"));
            unit = message.data.substring(message.data.lastIndexOf("栋") + 1, message.data.lastIndexOf("单元"));
            doorNo = message.data.substring(message.data.lastIndexOf("元") + 1, message.data.lastIndexOf("室"));

            buildEt1.setText(buildingNo);
            buildEt2.setText(unit);
            buildEt3.setText(doorNo);

            // A price lookup is made only when buildingId is positive, which happens after a
            // search pick or a detail load.
            if (buildingId > 0) {
                loadBuildingPrice(buildingId, buildingNo, unit, doorNo);
            }

        }
    }

    /**
     * 获取房屋信息
     *
     * @param buildingId
     * @param buildingNo
     * @param unit
     * @param doorNo
     */
    private void loadBuildingPrice(int buildingId, String buildingNo, String unit, String doorNo) {
        // A successful lookup overwrites price, area, layout, decoration, orientation, elevator,
        // year and floors through fillPriceInfo. An error is only logged.
        ApiClient.getInstance().getPriceInfo(buildingId, buildingNo, unit, doorNo).subscribe(new ApiCallback<HousePriceInfo>() {
            @Override
            public void onSuccess(HousePriceInfo response) {
                if (response != null) {
                    //填价格信息
                    fillPriceInfo(response);
                }
            }

            @Override
            public void onError(ApiException error) {
                LogUtils.e(error.message);
            }
        });

    }

    /**
     * 填写价格信息
     *
     * @param info
     */
    private void fillPriceInfo(HousePriceInfo info) {
        //售价
        priceEt.setText(info.salePrice > 0 ? (info.salePrice + "") : "");

        // Each value from the lookup replaces the form value. A zero or null result clears both
        // the field and its label, so a lookup without data also empties values the user had
        // entered.
        areaEt.setText(info.buildingArea > 0 ? (info.buildingArea + "") : "");

        //户型
        if (info.bedroomNum > 0 && info.bathroomNum > 0 && info.hallNum > 0) {
            // The layout is taken only when bedrooms, baths and halls are all positive; for
            // example, 3, 2 and 1 show 3室1厅2卫. kitchen and balcony keep their earlier values.
            modelTv.setText(String.format("%s室%s厅%s卫", info.bedroomNum, info.hallNum, info.bathroomNum));
            modelTv.setTextColor(color_1a1a1a);
            bedroom = info.bedroomNum + "";
            hall = info.hallNum + "";
            toilet = info.bathroomNum + "";
        } else {
            modelTv.setText("");
            bedroom = "";
            hall = "";
            toilet = "";
        }

        //装修类型
        if (info.decorationName != null) {
            decoration = info.decorationName;
            decorateTv.setText(decoration);
            decorateTv.setTextColor(color_1a1a1a);
        } else {
            decoration = "";
            decorateTv.setText("");
        }

        //朝向
        if (info.orientationName != null) {
            orientation = info.orientationName;
            towardTv.setText(orientation);
            towardTv.setTextColor(color_1a1a1a);
        } else {
            orientation = "";
            towardTv.setText("");
        }

        // 电梯：有，无
        if (info.elevatorNum > 0) {
            // An elevatorNum above zero means 有. Otherwise hasElevator becomes "false" and the
            // label is blanked rather than set to 无.
            hasElevator = "true";
            elevatorTv.setText("有");
            elevatorTv.setTextColor(color_1a1a1a);
        } else {
            hasElevator = "false";
            elevatorTv.setText("");
        }

        // 建筑年代
        if (info.loudongYear != null) {
            constructionTime = info.loudongYear;
            buildingTimeTv.setText(info.loudongYear);
            buildingTimeTv.setTextColor(color_1a1a1a);
        } else {
            constructionTime = "";
            buildingTimeTv.setText("");
        }

        //楼层
        currentFloor = info.floorName;
        // floorName and totalFloor are taken as text exactly as received. publish later parses
        // both as int.
        totalFloor = info.totalFloor;
        if (currentFloor != null && totalFloor != null) {
            louceng.setText("第" + currentFloor + "层，共" + totalFloor + "层");
        } else {
            louceng.setText("");
        }
    }
    //行政区划列表
    public void loadAddressList() {
        // provinces[i] is the name of the i-th server entry, and cityMap maps each province name
        // to its city names. Picker positions therefore line up with positions in
        // response.getAdressList(), which the listeners below use to find codes.
        ApiClient.getInstance().getAddressList("").subscribe(new ApiCallback<com.welronia.smartestate.android.entry.AddressInfo>() {

            @Override
            public void onSuccess(com.welronia.smartestate.android.entry.AddressInfo response) {

                if (response != null) {
                    LogUtils.debug("va---" + new Gson().toJson(response));
                    //首先是省份
                    String[] provinces = new String[response.getAdressList().size()];
                    Map<String, String[]> cityMap = new HashMap<>();
                    try {
                        String[] value = null;
                        for (int i = 0; i < response.getAdressList().size(); i++) {

                            provinces[i] = response.getAdressList().get(i).getName();

                            // A province without children gets an empty city array rather than no
                            // entry in cityMap.
                            value = new String[0];
                            if (response.getAdressList().get(i).getChildren() != null) {

                                List<com.welronia.smartestate.android.entry.AddressInfo.AddressItem.AddressChild> cityList = response.getAdressList().get(i).getChildren();
                                value = new String[cityList.size()];
                                for (int j = 0; j < cityList.size(); j++) {
                                    value[j] = cityList.get(j).getName();
                                }

                            }

                            cityMap.put(response.getAdressList().get(i).getName(), value);

                        }
                    } catch (Exception e) {
                        Log.i("aaa", e.getLocalizedMessage());
                    }
                    AddressPickerConfig config = new AddressPickerConfig();
                    config.setProvinces(provinces);
                    config.setCities(cityMap);
                    config.setHeight(1200);
                    addressPicker = new AddressPicker(PublishSecondHouseActivity.this, config);

                    // The region label becomes clickable only after this list has loaded; before
                    // that, tapping it does nothing.
                    suozaidiqu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addressPicker.show(suozaidiqu);
                        }
                    });
                    addressPicker.setOnPickerClickListener(new OnPickerClickListener() {
                        @Override
                        public void onConfirm(AddressPickerConfig result) {
                            // The province is found by comparing result.getProvince() with each entry of
                            // result.getProvinces(). That index selects the server entry whose value becomes
                            // the province code. When nothing matches, index 0 is used for the
                            // city lookup.
                            if (result.getProvince() != null && result.getProvince().length() > 0) {
                                //未匹配到省份时使用第一个
                                int provinceIndex = 0;
                                for (int i = 0; i < result.getProvinces().length; i++) {
                                    if (result.getProvince().equals(result.getProvinces()[i])) {
                                        provinceIndex = i;
                                        addressProvinceCode = response.getAdressList().get(i).getValue() + "";
                                        addressCityCode = "";
                                        break;
                                    }
                                }

                                // When the province at provinceIndex has no children, the city
                                // code is set to "000". Otherwise the city code is the value of
                                // the child whose name equals the picked city, and it stays ""
                                // when no child matches.
                                if (response.getAdressList().get(provinceIndex).getChildren() != null) {
                                    for (int j = 0; j < response.getAdressList().get(provinceIndex).getChildren().size(); j++) {
                                        if (result.getCity().equals(response.getAdressList().get(provinceIndex).getChildren().get(j).getName())) {
                                            addressCityCode = response.getAdressList().get(provinceIndex).getChildren().get(j).getValue() + "";
                                            break;
                                        }
                                    }
                                } else {
                                    addressCityCode = "000";
                                }

                                // The picker's display text may join province and city with #; the
                                // # is removed before it is shown.
                                if (result.getDisplayText().contains("#")) {
                                    suozaidiqu.setText(result.getDisplayText().replace("#", ""));
                                } else {
                                    suozaidiqu.setText(result.getDisplayText());
                                }

                            }
                            addressPicker.dismiss();
                        }

                        // This handler fills the same codes and label but does not close the
                        // picker. The city is looked up only when result.getCity() is not empty.
                        @Override
                        public void onChange(AddressPickerConfig result) {
                            if (result.getProvince() != null && result.getProvince().length() > 0) {
                                //未匹配到省份时使用第一个
                                int provinceIndex = 0;
                                for (int i = 0; i < result.getProvinces().length; i++) {
                                    if (result.getProvince().equals(result.getProvinces()[i])) {
                                        provinceIndex = i;
                                        addressProvinceCode = response.getAdressList().get(i).getValue() + "";
                                        addressCityCode = "";
                                        break;
                                    }
                                }

                                if (result.getCity() != null && result.getCity().length() > 0) {
                                    for (int j = 0; j < response.getAdressList().get(provinceIndex).getChildren().size(); j++) {
                                        if (result.getCity().equals(response.getAdressList().get(provinceIndex).getChildren().get(j).getName())) {
                                            addressCityCode = response.getAdressList().get(provinceIndex).getChildren().get(j).getValue() + "";
                                            break;
                                        }
                                    }
                                }


                            }


                            if (result.getDisplayText().contains("#")) {
                                suozaidiqu.setText(result.getDisplayText().replace("#", ""));
                            } else {
                                suozaidiqu.setText(result.getDisplayText());
                            }

                        }
                    });
                }
            }

            @Override
            public void onError(ApiException error) {
                LogUtils.e(error.getMessage());

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_second_house;
    }

    @Override
    public boolean isTitleBarEnabled() {
        return true;
    }
}
