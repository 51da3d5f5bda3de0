/*
 * Activity that shows a room's details: the fields HouseInfoDialog fills, plus mortgage and
 * storey-height lines, a room picture and an optional estate consultant panel with a call button.
 * start packs roomId, buildingPosition and projectId into the intent. initView reads them back and
 * fires three independent requests whose callbacks fill separate views in whatever order they
 * return. The consultant panel appears only when the server enables it and is hidden on a
 * consultant error. The close and back icons both finish the activity.
 */
package com.welronia.smartestate.android.module.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.welronia.common.base.BaseActivity;
import com.welronia.common.config.AppConfig;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.toast.ToastUtils;
import com.welronia.common.utils.StringUtils;
import com.welronia.smartestate.android.ImageLoader;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.BannerItem;
import com.welronia.smartestate.android.entry.ConsultantInfo;
import com.welronia.smartestate.android.entry.HouseInfo;

public class HouseInfoDialog2 extends BaseActivity {
    public static final String TAG = "HouseInfoDialog2";
    @BindView(R.id.text_title)
    TextView titleTv;
    @BindView(R.id.tv_house_type)
    TextView houseTypeTv;
    @BindView(R.id.tv_house_status)
    TextView houseStatusTv;
    @BindView(R.id.tv_house_is_close)
    TextView houseCloseTv;
    @BindView(R.id.tv_house_engineering_structure)
    TextView houseStructureTv;
    @BindView(R.id.tv_house_price)
    TextView housePriceTv;
    @BindView(R.id.tv_house_area)
    TextView houseAreaTv;
    @BindView(R.id.tv_house_area_all)
    TextView houseAreaAllTv;
    @BindView(R.id.tv_house_area_share)
    TextView houseAreaShareTv;
    @BindView(R.id.tv_balcony_type)
    TextView balconyTypeTv;
    @BindView(R.id.tv_balcony_area)
    TextView balconyAreaTv;
    @BindView(R.id.tv_house_purpose)
    TextView housePurposeTv;
    @BindView(R.id.tv_house_application)
    TextView houseApplicationTv;
    /**
     * Taken from the intent in initView, or 0 when the extra is absent. It is used for both the
     * details request and the picture request.
     */
    private int roomId;
    private String buildingPosition;//楼栋名称
    /**
     * Passed to the consultant request together with an empty area string.
     */
    private String projectId;
    private Button formPhoneBtn;
    private TextView formNameTv;
    private ImageView formImageView;
    private TextView shifoudiyaTv;//是否抵押
    private TextView shejicenggaoTv;//设计层高
    private LinearLayout formBottomLayout;
    private ImageView roomPicView;
    private ImageView backIv;



    /**
     * The extra keys written here are the same literals initView reads. Renaming one side alone
     * loses the value: roomId falls back to 0 and the strings to null.
     */
    public static void start(Context context, int roomId, String buildingPosition, String projectId) {
        Intent intent = new Intent(context, HouseInfoDialog2.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("buildingPosition", buildingPosition);
        intent.putExtra("projectId", projectId);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_house_info2;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        formPhoneBtn = findViewById(R.id.form_phone);
        formImageView = findViewById(R.id.form_img);
        formNameTv = findViewById(R.id.form_name);
        formBottomLayout = findViewById(R.id.form_bottom_layout);
        roomPicView = findViewById(R.id.room_pic);
        shifoudiyaTv = findViewById(R.id.tv_shifoudiya);
        shejicenggaoTv = findViewById(R.id.tv_shejicenggao);
        backIv = findViewById(R.id.iv_back);
        Intent intent = getIntent();
        roomId = intent.getIntExtra("roomId", 0);
        buildingPosition = intent.getStringExtra("buildingPosition");
        projectId = intent.getStringExtra("projectId");
        // The three requests run independently. No callback depends on another, and each writes
        // only its own views.
        loadHouseInfo(roomId);
        loadConsultant("",projectId);
        loadRoomPic(roomId);

        // Both the back arrow and the close icon end the activity. The back arrow is wired by hand
        // because it is not in the @OnClick list.
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    @OnClick(R.id.iv_close)
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            finish();
        }
    }

    private void loadConsultant(String area, String id){
        ApiClient.getInstance().getConsultant(area,id).subscribe(new ApiCallback<ConsultantInfo>() {
            @Override
            public void onSuccess(final ConsultantInfo consultantInfo) {
                // The panel is shown only when config_flag and estate_consultant_flag both equal
                // 1; for example, flags 1 and 0 hide it. Any other combination, and any request
                // error, sets it GONE.
                if (consultantInfo.getConfig_flag() == 1 && consultantInfo.getEstate_consultant_flag() == 1){
                    formBottomLayout.setVisibility(View.VISIBLE);
                    if(consultantInfo.getEstate_consultant_pic() != null){
                        // The portrait URL is AppConfig.IMAGE_HOST, a slash and the returned path.
                        // The image is cropped to a circle with my_defaultimage as placeholder.
                        // With a null path, the image view is left as it was.
                        ImageLoader.with(HouseInfoDialog2.this.activity).asBitmap().apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.my_defaultimage).load(AppConfig.IMAGE_HOST + "/" + consultantInfo.getEstate_consultant_pic()).into(formImageView);
                    }
                    formNameTv.setText(consultantInfo.getEstate_consultant_name());
                    // ACTION_CALL places the call directly rather than opening the dialer, which
                    // Android permits only when the app holds the CALL_PHONE permission. The
                    // number is sales_line prefixed with tel:.
                    formPhoneBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + consultantInfo.getSales_line()));
                            startActivity(intent);
                        }
                    });
                }else{
                    formBottomLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ApiError.ApiException exception) {
                formBottomLayout.setVisibility(View.GONE);
                exception.printStackTrace();
            }
        });
    }

    private void loadRoomPic(int id){
        // The room id is turned into a string by concatenation; for example, 42 becomes "42".
        ApiClient.getInstance().getRoomPic(""+id).subscribe(new ApiCallback<BannerItem>() {
            @Override
            public void onSuccess(BannerItem bannerItem) {
                // Without a picture path, the image view keeps its layout content. A load that
                // fails shows hxt_default instead.
                if(bannerItem.getPic() != null){
                    ImageLoader.with(HouseInfoDialog2.this).asBitmap().error(R.drawable.hxt_default).centerCrop().load(AppConfig.IMAGE_HOST + "/" + bannerItem.getPic()).into(roomPicView);
                }
            }

            @Override
            public void onError(ApiError.ApiException exception) {
                // Picture errors are only logged, and the rest of the screen is filled regardless.
                exception.printStackTrace();
            }
        });
    }
    /**
     * Unlike the consultant and picture requests, a failure here reaches the user as a toast with
     * the server's message.
     */
    public void loadHouseInfo(int roomId) {
        ApiClient.getInstance().getHouseInfo(roomId).subscribe(new ApiCallback<HouseInfo>() {
            @Override
            public void onSuccess(HouseInfo houseInfo) {
                showHouseInfo(houseInfo);
            }

            @Override
            public void onError(ApiError.ApiException exception) {
                ToastUtils.show(HouseInfoDialog2.this, exception.message);
            }
        });
    }

    /**
     * These setters only assign fields. The requests already made in initView used the intent
     * values, so calling the setters afterwards starts no new request.
     */
    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setBuildingPosition(String buildingName) {
        this.buildingPosition = buildingName;
    }

    private void showHouseInfo(HouseInfo houseInfo) {
        if (houseInfo == null) {
            return;
        }
        // A null or empty storey height shows "--".
        if(houseInfo.getStorey_height() != null && houseInfo.getStorey_height().length() != 0){
            shejicenggaoTv.setText(houseInfo.getStorey_height());
        }else{
            shejicenggaoTv.setText("--");
        }
        // Mortgage status always shows one of two fixed labels, chosen by isMortgage.
        if(houseInfo.isMortgage()){
            shifoudiyaTv.setText("已抵押");
        }else{
            shifoudiyaTv.setText("未抵押");
        }
        titleTv.setText(buildingPosition + houseInfo.getRoomName());

        String houseType = houseInfo.getHouseType();
        houseType = TextUtils.isEmpty(houseType) ? "--" : houseType;
        houseTypeTv.setText(houseType);


        houseStatusTv.setText(houseInfo.getHouseStatus());

        String isClose = houseInfo.isSealUp() ? getResources().getString(R.string.sealed) :
                getResources().getString(R.string.unblocked);
        houseCloseTv.setText(isClose);


        houseStructureTv.setText(houseInfo.getHouseStructure());
        // Price, building area, pool area and balcony area append their units through
        // StringUtils.appendUnit and then fall back to the R.string.empty text through
        // textOrEmpty. Room area below is shown as appendUnit returns it.
        housePriceTv.setText(textOrEmpty(StringUtils.appendUnit(houseInfo.getPresalePrice(), "\u5143/\u33a1")));


        houseAreaTv.setText(StringUtils.appendUnit(houseInfo.getRoomArea(), "\u33a1"));


        houseAreaAllTv.setText(textOrEmpty(StringUtils.appendUnit(houseInfo.getBuildingArea(), "\u33a1")));

        houseAreaShareTv.setText(textOrEmpty(StringUtils.appendUnit(houseInfo.getPoolArea(), "\u33a1")));


        String balconyType = houseInfo.getBalconyType();
        balconyType = TextUtils.isEmpty(balconyType) ? "--" : balconyType;
        balconyTypeTv.setText(balconyType);


        balconyAreaTv.setText(textOrEmpty(StringUtils.appendUnit(houseInfo.getBalconyArea(), "\u33a1")));

        housePurposeTv.setText(textOrEmpty(houseInfo.getHouseDeclaredUsage()));

        houseApplicationTv.setText(textOrEmpty(houseInfo.getHousePlannedUsage()));

    }

    /**
     * Null or empty text becomes the R.string.empty resource; other text, including whitespace, is
     * returned unchanged.
     */
    private String textOrEmpty(String text) {
        return TextUtils.isEmpty(text) ? getResources().getString(R.string.empty) : text;
    }

    /**
     * Empty override of the Activity callback for pointer capture changes, so gaining or losing
     * capture has no effect here.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
