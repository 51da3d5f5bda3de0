/*
 * Dialog fragment that shows the details of one room fetched from the server. The caller sets
 * roomId and buildingName through the setters before showing it. initViews widens the window to
 * the screen width less a margin on each side, and postInit requests the room by roomId. A
 * successful reply fills the text views in showHouseInfo, using "--" or the R.string.empty text
 * where a value is missing; an error is shown as a toast.
 */
package com.welronia.smartestate.android.module.home;

import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welronia.common.base.BaseCompatDialogFragment;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.toast.ToastUtils;
import com.welronia.common.utils.DisplayUtils;
import com.welronia.common.utils.StringUtils;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.HouseInfo;

public class HouseInfoDialog extends BaseCompatDialogFragment {
    public static final String TAG = "HouseInfoDialog";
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
     * Read only by postInit, so setRoomId has to be called before the dialog is shown. If it is
     * never set, it stays 0 and that id is requested.
     */
    private int roomId;
    /**
     * Used only as the title prefix in showHouseInfo.
     */
    private String buildingName;
    @Override
    protected int getStyleResId() {
        return R.style.style_dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_house_info;
    }

    @Override
    protected void initViews() {
        // 获取Dialog的Window
        Window window = getDialog().getWindow();
        // 获取Window的Attributes参数
        WindowManager.LayoutParams params = window.getAttributes();
        // 让Custom Dialog的宽度与整个屏幕的宽度-40dp一致
        WindowManager manager = getActivity().getWindowManager();
        // Worked example: on a 1080 px wide display where dp2px returns 60 for 20 dp, the width
        // becomes 1080 - 60 * 2 = 960 px.
        params.width = manager.getDefaultDisplay().getWidth() - DisplayUtils.dp2px(getContext(), 20.0f) * 2;
        // 设置生效
        window.setAttributes(params);
    }

    @Override
    protected void postInit() {
        super.postInit();
        // Loading starts here with whatever value setRoomId left on the instance.
        loadHouseInfo(roomId);
    }

    @OnClick(R.id.iv_close)
    public void onClick(View view) {
        // Only R.id.iv_close is bound to this handler; the id check makes any other view a no-op.
        if (view.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    public void loadHouseInfo(int roomId) {
        // The callback can arrive after the dialog is gone. onSuccess guards with isAdded, and
        // onError shows the server message as a toast with getActivity as context.
        ApiClient.getInstance().getHouseInfo(roomId).subscribe(new ApiCallback<HouseInfo>() {
            @Override
            public void onSuccess(HouseInfo houseInfo) {
                // A dialog closed before the answer came has no context left to fill in.
                if (!isAdded()) {
                    return;
                }
                showHouseInfo(houseInfo);
            }

            @Override
            public void onError(ApiError.ApiException exception) {
                ToastUtils.show(getActivity(), exception.message);
            }
        });
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    private void showHouseInfo(HouseInfo houseInfo) {
        // A null body leaves the views with their layout defaults.
        if (houseInfo == null) {
            return;
        }
        // Building name and room name are joined with no separator; for example, "2#" and "101"
        // give "2#101".
        titleTv.setText(buildingName + houseInfo.getRoomName());

        String houseType = houseInfo.getHouseType();
        // Type and balcony type fall back to the literal "--". Fields passed through textOrEmpty
        // fall back to the R.string.empty resource instead, so the two placeholders can differ.
        houseType = TextUtils.isEmpty(houseType) ? "--" : houseType;
        houseTypeTv.setText(houseType);


        houseStatusTv.setText(houseInfo.getHouseStatus());

        // The sealed flag picks one of two string resources, so this line always shows a value.
        String isClose = houseInfo.isSealUp() ? getResources().getString(R.string.sealed) :
                getResources().getString(R.string.unblocked);
        houseCloseTv.setText(isClose);


        houseStructureTv.setText(houseInfo.getHouseStructure());
        // The result of appendUnit goes through textOrEmpty, so a null or empty result shows the
        // R.string.empty text.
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
     * TextUtils.isEmpty treats null and "" alike, so both map to the same resource string. Any
     * other text, including whitespace, is returned unchanged.
     */
    private String textOrEmpty(String text) {
        return TextUtils.isEmpty(text) ? getResources().getString(R.string.empty) : text;
    }
}
