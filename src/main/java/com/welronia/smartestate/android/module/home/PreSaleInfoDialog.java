/*
 * Dialog showing one building's presale licence details. The host sets buildingId and projectId
 * before it is shown. postInit then fetches the detail by buildingId, and showInfo fills the text
 * fields, using the empty-value string where a value is missing. initViews sizes the dialog to the
 * screen width less a 20 dp margin on each side. Both the close icon and the see-details text
 * dismiss the dialog.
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
import com.welronia.smartestate.android.entry.PreSaleDetail;

public class PreSaleInfoDialog extends BaseCompatDialogFragment {
    public static final String TAG = PreSaleInfoDialog.class.getSimpleName();
    @BindView(R.id.tv_building_name)
    TextView tvBuildingName;
    @BindView(R.id.tv_building_address)
    TextView tvBuildingAddress;
    @BindView(R.id.tv_development_company)
    TextView tvDevelopmentCompany;
    @BindView(R.id.tv_license_number)
    TextView tvLicenseNumber;
    @BindView(R.id.tv_date_of_issue)
    TextView tvDateOfIssue;
    @BindView(R.id.tv_floor_area)
    TextView tvFloorArea;
    @BindView(R.id.tv_residential_building_area)
    TextView tvResidentialBuildingArea;
    @BindView(R.id.tv_licensed_house_use)
    TextView tvLicensedHouseUse;
    @BindView(R.id.tv_number_of_housing_units)
    TextView tvNumberOfHouseUnits;
    @BindView(R.id.tv_range)
    TextView tvRange;
    @BindView(R.id.tv_remarks)
    TextView tvRemarks;
    private String projectId;
    private String buildingId;

    @Override
    protected int getStyleResId() {
        return R.style.style_dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pre_sale_info;
    }

    @Override
    protected void initViews() {
        Window window = getDialog().getWindow();
        // The width is the screen width minus twice 20 dp; e.g. if 20 dp is 60 px on a 1080 px
        // wide screen, the dialog is 1080 − 120 = 960 px wide.
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置宽度
        lp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth() -
                (DisplayUtils.dp2px(getContext(), 20.0F) * 2);
        window.setAttributes(lp);
    }

    @Override
    protected void postInit() {
        super.postInit();
        // buildingId is read here, so setBuildingId has to be called before the dialog is shown.
        loadDetail(buildingId);
    }

    @OnClick({R.id.tv_see_details, R.id.iv_close})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_see_details:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    private void loadDetail(String buildingId) {
        ApiClient.getInstance()
                .getPreSaleDetail(buildingId)
                .subscribe(new ApiCallback<PreSaleDetail>() {
                    @Override
                    public void onSuccess(PreSaleDetail response) {
                        // A dialog closed before the answer came has no context left to fill in.
                        if (!isAdded()) {
                            return;
                        }
                        showInfo(response);
                    }

                    @Override
                    public void onError(ApiError.ApiException apiException) {
                        // The server's message is shown as a toast, and the fields keep their
                        // layout text.
                        ToastUtils.show(getActivity(), apiException.message);
                    }
                });
    }

    private void showInfo(PreSaleDetail info) {
        // A null detail leaves every field with its layout text.
        if (info == null) {
            return;
        }
        tvBuildingName.setText(valueOrDash(info.getName()));
        tvBuildingAddress.setText(valueOrDash(info.getAddress()));
        tvDevelopmentCompany.setText(valueOrDash(info.getDeveloperName()));
        tvLicenseNumber.setText(valueOrDash(info.getPresaleLicenseNumber()));
        tvDateOfIssue.setText(valueOrDash(info.getLicenseDate()));
        // Areas get the ㎡ unit appended before the empty-value check is applied.
        tvFloorArea.setText(valueOrDash(StringUtils.appendUnit(info.getTotalArea(), "㎡")));
        tvResidentialBuildingArea.setText(valueOrDash(
                StringUtils.appendUnit(info.getHousingArea(), "㎡")));
        tvLicensedHouseUse.setText(valueOrDash(info.getHouseUsage()));
        // The unit count goes through the set_format string resource and does not use the
        // empty-value fallback.
        tvNumberOfHouseUnits.setText(getResources().getString(R.string.set_format, info.getHousingNumber()));
        tvRange.setText(valueOrDash(info.getPresaleRange()));
        // The remark is typed as Object; a value that is not a String makes the cast throw, and
        // the exception is swallowed, so the remarks field keeps its previous text.
        try {
            String remark = (String) info.getRemark();
            tvRemarks.setText(valueOrDash(remark));
        } catch (Exception e) {
            //ignore
        }
    }

    private String valueOrDash(String value) {
        // TextUtils.isEmpty treats both null and "" as empty, and either one yields the
        // R.string.empty text; any other value is returned unchanged.
        return TextUtils.isEmpty(value) ? getResources().getString(R.string.empty) : value;
    }

    private void openListingForm() {
        ListingFormActivity.start(getActivity(), buildingId, projectId);
    }
}
