/*
 * Shows the details of one house notice. start puts the notice id and type into the intent.
 * initView hides the four tag views and two state views, sets the two captions from the type, then
 * requests the detail from the server. On success bindHouseInfo fills the text, image and tag
 * views, building a summary line whose parts each drop out when missing. On failure the error
 * message is shown as a toast.
 */
package com.welronia.smartestate.android.module.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.welronia.common.base.BaseTitleBarActivity;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.toast.ToastUtils;
import com.welronia.smartestate.android.ImageLoader;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.HouseNoticeInfo;
import com.welronia.smartestate.android.widget.CustomTextView;

public class MessageDetailActivity extends BaseTitleBarActivity {


    @BindView(R.id.look_time_tv)
    TextView lookTimeTv;

    @BindView(R.id.look_company_tv)
    TextView lookCompanyTv;

    @BindView(R.id.look_agent_tv)
    TextView lookAgentTv;

    @BindView(R.id.new_rl_img)
    ImageView iv;

    @BindView(R.id.new_rl_house_name)
    TextView houseTitleTv;

    @BindView(R.id.rec_rl_attention)
    TextView houseConfigTv;

    @BindView(R.id.text1)
    TextView text1;

    @BindView(R.id.text2)
    TextView text2;

    @BindView(R.id.new_rl_state)
    CustomTextView tv1;

    @BindView(R.id.new_rl_house_type)
    CustomTextView tv2;

    @BindView(R.id.new_rl_room_price1)
    TextView housePriceTv1;

    @BindView(R.id.new_rl_room_price2)
    TextView housePriceTv2;

    @BindViews({R.id.new_rl_room_type1, R.id.new_rl_room_type2, R.id.new_rl_room_type3, R.id.new_rl_room_type4})
    CustomTextView[] houseTagTvs;
    /**
     * Read from the intent in initView; it defaults to 0 when the extra is missing.
     */
    private int noticeId;
    /**
     * Selects the captions and is sent with the request; it may be null.
     */
    private String noticeType;

    /**
     * The id and type given here are the only inputs initView reads back.
     */
    public static void start(Activity activity, int id, String type) {
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        intent.putExtra("NOTICE_ID", id);
        intent.putExtra("NOTICE_TYPE", type);
        activity.startActivity(intent);
    }

    @Override
    public void initView(Bundle bundle) {
        setTitleBarResources(-1, R.string.message_detail, -1, R.drawable.nav_back, -1);
        // Tags start hidden so any the response does not fill stay out of view.
        for (CustomTextView tv : houseTagTvs) {
            tv.setVisibility(View.GONE);
        }
        tv1.setVisibility(View.GONE);
        tv2.setVisibility(View.GONE);
        if (getIntent() != null) {
            noticeId = getIntent().getIntExtra("NOTICE_ID", 0);
            noticeType = getIntent().getStringExtra("NOTICE_TYPE");
            // Other types, or a null type, keep the captions set in the layout.
            if (noticeType != null) {
                if ("INVITE_OWNER".equals(noticeType)) {
                    text1.setText("约看时间");
                    text2.setText("约看经纪人");
                } else if ("VISIT_OWNER".equals(noticeType)) {
                    text1.setText("带看时间");
                    text2.setText("带看经纪人");
                }
            }
        }
        loadNoticeDetail();
    }

    private void loadNoticeDetail() {
        // The id is sent as its decimal string, with the type passed through unchanged.
        ApiClient.getInstance().getNoticeDetail(String.valueOf(noticeId), noticeType)
                .subscribe(new ApiCallback<HouseNoticeInfo>() {
                    @Override
                    public void onSuccess(HouseNoticeInfo houseNoticeInfo) {
                        if (houseNoticeInfo != null) {
                            bindHouseInfo(houseNoticeInfo);
                        }
                    }

                    @Override
                    public void onError(ApiError.ApiException e) {
                        ToastUtils.show(MessageDetailActivity.this, e.message);
                    }
                });
    }

    /**
     * Maps the response fields onto the bound views; a null response never reaches this method.
     */
    private void bindHouseInfo(HouseNoticeInfo info) {
        lookTimeTv.setText(info.LookAroundTime);
        lookAgentTv.setText(info.agentName);
        lookCompanyTv.setText(info.companyName);

        ImageLoader.with(this)
                .placeholder(R.drawable.home_house_default)
                .load(info.houseImageUrl)
                .into(iv);
        houseTitleTv.setText(info.houseName);
        // With bedroom 3, hall 2, area 89, canton "A" and estate "B", this builds "3室2厅/89㎡/A/B".
        // Each empty or non-positive part adds nothing.
        String houseConfig = formatRoomText(info.bedroom, info.hall, "室", "厅");
        houseConfig += formatWithUnit(info.houseArea, "㎡/");
        houseConfig += appendIfPresent(info.cantonName, "/");
        houseConfig += appendIfPresent(info.estateName, "");
        houseConfigTv.setText(houseConfig);
        // A zero or negative price gives empty text rather than "0万".
        housePriceTv1.setText(formatWithUnit(info.salePrice, "万"));
        housePriceTv2.setText(formatWithUnit(info.houseUnitPrice, "元/㎡"));
        if (info.features != null && info.features.size() > 0) {
            // only as many features as there are tag views
            for (int i = 0; i < info.features.size() && i < houseTagTvs.length; i++) {
                houseTagTvs[i].setVisibility(View.VISIBLE);
                houseTagTvs[i].setText(info.features.get(i));
                houseTagTvs[i].setBgColor(ContextCompat.getColor(this, R.color.color_tag1_bg));
                houseTagTvs[i].setTextColor(ContextCompat.getColor(this, R.color.color_base));
            }
        }
    }

    /**
     * Each present count adds its suffix, ending with "/". For example, room 0 and hall 1 give
     * "1厅/", and room 0 and hall 0 give "".
     */
    private String formatRoomText(int room, int hall, String roomSuffix, String hallSuffix) {
        if (room > 0) {
            if (hall > 0) {
                return room + roomSuffix + hall + hallSuffix + "/";
            }
            return room + roomSuffix + "/";
        }

        if (hall > 0) {
            return hall + hallSuffix + "/";
        }

        return "";
    }

    /**
     * Returns the value with its unit only when positive, otherwise "".
     */
    private String formatWithUnit(int value, String unit) {
        if (value > 0) {
            return value + unit;
        }

        return "";
    }

    /**
     * Null or empty input yields "" so no stray separator appears.
     */
    private String appendIfPresent(String s, String append) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return s + append;
    }

    /**
     * Only the title bar's left view is handled, and it closes the screen.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.layout_titlebar_base_left) {
            finish();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_message_detail;
    }
}
