/*
 * Connects a PublishSecondHouseActivity to the views of its layout. The constructor looks up each
 * view by resource id and stores it in the activity's fields. It sends clicks on twenty-two views
 * to the activity's single onTvClick handler, and it resolves three colours into int fields. The
 * private view fields keep every view that received a listener, so unbind can later detach each
 * listener and drop every reference. Binding must run on the UI thread after the layout is in
 * place, and unbind may run only once; a second call throws.
 */
package com.welronia.smartestate.android.module.home;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.widget.CountDownButton;

public class PublishSecondHouseActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind. A null value here means the bindings
     * were already released, and unbind uses that to reject a repeated call.
     */
    private PublishSecondHouseActivity target;

    /**
     * Each of these twenty-two fields holds a view that received a click listener, kept only so
     * unbind can call setOnClickListener(null) on it. The activity also gets its own typed
     * reference to each of them except viewBuildingNo and viewTitlebarLeft, which are bound for
     * clicks only.
     */
    private View viewZhenfangyuan;
    private View viewTezheng;
    private View viewZengsong;
    private View viewLouceng;
    private View viewDixiashi;
    private View viewGongnuan;
    private View viewModel;
    private View viewDecorate;
    private View viewToward;
    private View viewElevator;
    private View viewCar;
    private View viewMortgage;
    private View viewBuildingType;
    private View viewBuildingTime;
    private View viewProperty;
    private View viewGetCode;
    private View viewDeleteMobile;
    private View viewSubmit;
    private View viewSelectImage;
    private View viewEditImage;
    private View viewBuildingNo;
    private View viewTitlebarLeft;

    @UiThread
    public PublishSecondHouseActivity_ViewBinding(PublishSecondHouseActivity target) {
        // Uses the window's decor view as the search root, so ids are looked up across the whole
        // window. Calling this before the activity's content view is set makes the required
        // lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublishSecondHouseActivity_ViewBinding(final PublishSecondHouseActivity target, View source) {
        this.target = target;

        // Reused for each clickable view in the same order of steps: find it once, cast it into
        // the activity's field, save it in the private field for unbind, then attach the listener.
        View view;
        target.communityNameEt = Utils.findRequiredViewAsType(source, R.id.pub_community_name_et, "field 'communityNameEt'", EditText.class);
        target.houseTitleEt = Utils.findRequiredViewAsType(source, R.id.pub_source_title_et, "field 'houseTitleEt'", EditText.class);
        target.priceEt = Utils.findRequiredViewAsType(source, R.id.pub_price_et, "field 'priceEt'", EditText.class);
        target.areaEt = Utils.findRequiredViewAsType(source, R.id.pub_area_et, "field 'areaEt'", EditText.class);
        target.userMobileEt = Utils.findRequiredViewAsType(source, R.id.pub_user_mobile_et, "field 'userMobileEt'", EditText.class);
        target.codeET = Utils.findRequiredViewAsType(source, R.id.pub_user_code_et, "field 'codeET'", EditText.class);
        target.buildEt1 = Utils.findRequiredViewAsType(source, R.id.pub_building1_et, "field 'buildEt1'", EditText.class);
        target.buildEt2 = Utils.findRequiredViewAsType(source, R.id.pub_building2_et, "field 'buildEt2'", EditText.class);
        target.buildEt3 = Utils.findRequiredViewAsType(source, R.id.pub_building3_et, "field 'buildEt3'", EditText.class);
        target.suozaidiqu = Utils.findRequiredViewAsType(source, R.id.pub_suozaidiqu_tv, "field 'suozaidiqu'", TextView.class);
        target.tuijainliyou = Utils.findRequiredViewAsType(source, R.id.pub_source_tuijianliyou_et, "field 'tuijainliyou'", EditText.class);
        // For views that both fill a field and take clicks, the untyped view is fetched first. The
        // same object can then be cast into the field and also kept as a plain View for unbind.
        view = Utils.findRequiredView(source, R.id.pub_zhenfangyuan_tv, "field 'zhenfangyuan' and method 'onTvClick'");
        target.zhenfangyuan = Utils.castView(view, R.id.pub_zhenfangyuan_tv, "field 'zhenfangyuan'", TextView.class);
        viewZhenfangyuan = view;
        // The anonymous listener captures target, so this view keeps the activity reachable until
        // unbind removes the listener. DebouncingOnClickListener ignores a click that arrives
        // before the main thread has re-enabled clicks after an earlier one, which filters rapid
        // double taps before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view in this binding calls the same method with itself as the
                // argument, so the view passed in, typically its id, is the only way onTvClick can
                // tell the sources apart.
                target.onTvClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pub_biaoqiantezheng_tv, "field 'tezheng' and method 'onTvClick'");
        target.tezheng = Utils.castView(view, R.id.pub_biaoqiantezheng_tv, "field 'tezheng'", TextView.class);
        viewTezheng = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pub_zengsong_tv, "field 'zengsongTv' and method 'onTvClick'");
        target.zengsongTv = Utils.castView(view, R.id.pub_zengsong_tv, "field 'zengsongTv'", TextView.class);
        viewZengsong = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvClick(v);
            }
        });
        // zengsongMi is bound for display only and gets no listener, unlike zengsongTv just above.
        target.zengsongMi = Utils.findRequiredViewAsType(source, R.id.pub_zengsong_mi, "field 'zengsongMi'", TextView.class);
        view = Utils.findRequiredView(source, R.id.pub_louceng_tv, "field 'louceng' and method 'onTvClick'");
        target.louceng = Utils.castView(view, R.id.pub_louceng_tv, "field 'louceng'", TextView.class);
        viewLouceng = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pub_dixiashi_tv, "field 'dixiashi' and method 'onTvClick'");
        target.dixiashi = Utils.castView(view, R.id.pub_dixiashi_tv, "field 'dixiashi'", TextView.class);
        viewDixiashi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pub_gongnuan_tv, "field 'gongnuan' and method 'onTvClick'");
        target.gongnuan = Utils.castView(view, R.id.pub_gongnuan_tv, "field 'gongnuan'", TextView.class);
        viewGongnuan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvClick(v);
            }
        });
        // userEt is a plain field binding with no listener and no private field, so unbind only
        // nulls it on the activity.
        target.userEt = Utils.findRequiredViewAsType(source, R.id.pub_user_et, "field 'userEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.pub_model_tv, "field 'modelTv' and method 'onTvClick'");
        target.modelTv = Utils.castView(view, R.id.pub_model_tv, "field 'modelTv'", TextView.class);
        viewModel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pub_decorate_tv, "field 'decorateTv' and method 'onTvClick'");
        target.decorateTv = Utils.castView(view, R.id.pub_decorate_tv, "field 'decorateTv'", TextView.class);
        viewDecorate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pub_toward_tv, "field 'towardTv' and method 'onTvClick'");
        target.towardTv = Utils.castView(view, R.id.pub_toward_tv, "field 'towardTv'", TextView.class);
        viewToward = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pub_dianti_tv, "field 'elevatorTv' and method 'onTvClick'");
        target.elevatorTv = Utils.castView(view, R.id.pub_dianti_tv, "field 'elevatorTv'", TextView.class);
        viewElevator = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pub_tingchechang_tv, "field 'carTv' and method 'onTvClick'");
        target.carTv = Utils.castView(view, R.id.pub_tingchechang_tv, "field 'carTv'", TextView.class);
        viewCar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pub_mortgage_tv, "field 'mortgageTv' and method 'onTvClick'");
        target.mortgageTv = Utils.castView(view, R.id.pub_mortgage_tv, "field 'mortgageTv'", TextView.class);
        viewMortgage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pub_building_type_tv, "field 'buildingTypeTv' and method 'onTvClick'");
        target.buildingTypeTv = Utils.castView(view, R.id.pub_building_type_tv, "field 'buildingTypeTv'", TextView.class);
        viewBuildingType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pub_building_time_tv, "field 'buildingTimeTv' and method 'onTvClick'");
        target.buildingTimeTv = Utils.castView(view, R.id.pub_building_time_tv, "field 'buildingTimeTv'", TextView.class);
        viewBuildingTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pub_property_tv, "field 'propertyTv' and method 'onTvClick'");
        target.propertyTv = Utils.castView(view, R.id.pub_property_tv, "field 'propertyTv'", TextView.class);
        viewProperty = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pub_get_code_tv, "field 'countDownButton' and method 'onTvClick'");
        // The code button is cast to CountDownButton, so the layout must declare that widget
        // class, or a subclass of it, at this id or the cast throws during binding.
        target.countDownButton = Utils.castView(view, R.id.pub_get_code_tv, "field 'countDownButton'", CountDownButton.class);
        viewGetCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pub_user_delete_mobile_btn, "field 'deleteBtn' and method 'onTvClick'");
        // The delete control is an ImageButton and shares the same onTvClick handler as the text
        // fields above.
        target.deleteBtn = Utils.castView(view, R.id.pub_user_delete_mobile_btn, "field 'deleteBtn'", ImageButton.class);
        viewDeleteMobile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvClick(v);
            }
        });
        // codeLl is a layout container bound without a listener, so it is only reachable as a
        // field.
        target.codeLl = Utils.findRequiredViewAsType(source, R.id.pub_user_code_ll, "field 'codeLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.pub_submit_btn, "field 'submitBtn' and method 'onTvClick'");
        target.submitBtn = Utils.castView(view, R.id.pub_submit_btn, "field 'submitBtn'", Button.class);
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvClick(v);
            }
        });
        // Only the RecyclerView reference is bound here; no adapter or layout manager is set by
        // this binding.
        target.searchAreaRecycler = Utils.findRequiredViewAsType(source, R.id.pub_search_area_recycler, "field 'searchAreaRecycler'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.pub_select_image, "field 'mSelectImage' and method 'onTvClick'");
        target.mSelectImage = Utils.castView(view, R.id.pub_select_image, "field 'mSelectImage'", ImageView.class);
        viewSelectImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pub_edit_image_tv, "field 'mEditImageTv' and method 'onTvClick'");
        target.mEditImageTv = Utils.castView(view, R.id.pub_edit_image_tv, "field 'mEditImageTv'", TextView.class);
        viewEditImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvClick(v);
            }
        });
        // Bound for clicks only: no activity field receives this view, so the private field is its
        // sole reference here. The description passed to Utils names just the method because there
        // is no field to report.
        viewBuildingNo = Utils.findRequiredView(source, R.id.pub_building_no_tv, "method 'onTvClick'");
        viewBuildingNo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvClick(v);
            }
        });
        // The title bar's left view is also routed to onTvClick, so that handler receives its
        // clicks along with those of the form views.
        viewTitlebarLeft = Utils.findRequiredView(source, R.id.layout_titlebar_base_left, "method 'onTvClick'");
        viewTitlebarLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvClick(v);
            }
        });

        // Colours are resolved once from the source view's context, after all views are bound.
        // ContextCompat.getColor is used so the lookup works on API levels with and without
        // Context.getColor. The results are stored as plain ints, so unbind has nothing to clear
        // for them.
        Context context = source.getContext();
        target.colorBlack = ContextCompat.getColor(context, R.color.color_676d76);
        target.colorGray = ContextCompat.getColor(context, R.color.color_babdc1);
        target.color_1a1a1a = ContextCompat.getColor(context, R.color.color_1a1a1a);
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishSecondHouseActivity target = this.target;
        // Checking target makes unbind single-use: a second call throws IllegalStateException
        // instead of repeating the work on null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the rest of the release, so the guard above trips on any later call even
        // if a step below throws part way through.
        this.target = null;

        // Nulling the activity's view fields stops it from holding the view tree after unbinding.
        // Code in the activity that reads these fields afterwards gets null and must not
        // dereference them.
        target.communityNameEt = null;
        target.houseTitleEt = null;
        target.priceEt = null;
        target.areaEt = null;
        target.userMobileEt = null;
        target.codeET = null;
        target.buildEt1 = null;
        target.buildEt2 = null;
        target.buildEt3 = null;
        target.suozaidiqu = null;
        target.tuijainliyou = null;
        target.zhenfangyuan = null;
        target.tezheng = null;
        target.zengsongTv = null;
        target.zengsongMi = null;
        target.louceng = null;
        target.dixiashi = null;
        target.gongnuan = null;
        target.userEt = null;
        target.modelTv = null;
        target.decorateTv = null;
        target.towardTv = null;
        target.elevatorTv = null;
        target.carTv = null;
        target.mortgageTv = null;
        target.buildingTypeTv = null;
        target.buildingTimeTv = null;
        target.propertyTv = null;
        target.countDownButton = null;
        target.deleteBtn = null;
        target.codeLl = null;
        target.submitBtn = null;
        target.searchAreaRecycler = null;
        target.mSelectImage = null;
        target.mEditImageTv = null;

        // Removing each listener breaks the path from the view back to the activity through the
        // captured target, and nulling the private field then releases the view from this binding.
        // None of these fields is null here, because the constructor either assigned every one of
        // them or threw before this object could be used.
        viewZhenfangyuan.setOnClickListener(null);
        viewZhenfangyuan = null;
        viewTezheng.setOnClickListener(null);
        viewTezheng = null;
        viewZengsong.setOnClickListener(null);
        viewZengsong = null;
        viewLouceng.setOnClickListener(null);
        viewLouceng = null;
        viewDixiashi.setOnClickListener(null);
        viewDixiashi = null;
        viewGongnuan.setOnClickListener(null);
        viewGongnuan = null;
        viewModel.setOnClickListener(null);
        viewModel = null;
        viewDecorate.setOnClickListener(null);
        viewDecorate = null;
        viewToward.setOnClickListener(null);
        viewToward = null;
        viewElevator.setOnClickListener(null);
        viewElevator = null;
        viewCar.setOnClickListener(null);
        viewCar = null;
        viewMortgage.setOnClickListener(null);
        viewMortgage = null;
        viewBuildingType.setOnClickListener(null);
        viewBuildingType = null;
        viewBuildingTime.setOnClickListener(null);
        viewBuildingTime = null;
        viewProperty.setOnClickListener(null);
        viewProperty = null;
        viewGetCode.setOnClickListener(null);
        viewGetCode = null;
        viewDeleteMobile.setOnClickListener(null);
        viewDeleteMobile = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
        viewSelectImage.setOnClickListener(null);
        viewSelectImage = null;
        viewEditImage.setOnClickListener(null);
        viewEditImage = null;
        viewBuildingNo.setOnClickListener(null);
        viewBuildingNo = null;
        // The title bar view is released like the rest, even though the activity never had a field
        // for it; the colour ints set by the constructor stay on the activity.
        viewTitlebarLeft.setOnClickListener(null);
        viewTitlebarLeft = null;
    }
}
