/*
 * Connects UserFragment's view fields and click handler to an inflated layout. The constructor
 * looks up each id in the source view, casts it to the field's type and stores it on the target,
 * and for clickable ids it also attaches a listener that forwards to target.onClick. unbind
 * reverses this: it nulls every injected field, removes each stored listener and drops the target,
 * so a second unbind call throws. The constructor needs the inflated layout as its source because
 * every lookup is required.
 */
package com.welronia.smartestate.android.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.widget.CirclePageIndicator;
import com.welronia.smartestate.android.widget.CustomCircleImageView;
import com.welronia.smartestate.android.widget.CustomViewPage;

public class UserFragment_ViewBinding implements Unbinder {
	/**
	 * Held until unbind and null afterwards, which is how unbind detects a repeated call.
	 */
	private UserFragment target;

	/**
	 * Each of these fields keeps a clickable view so that unbind can remove its listener after the
	 * target's own fields are nulled.
	 */
	private View viewUserHeadImage;

	private View viewUserHeadTx;

	private View viewUserHeadSettings;

	private View viewMyPublish;

	private View viewMyAgent;

	private View viewMyEvaluationReport;

	private View viewUserMyNew;

	private View viewUserMySecond;

	private View viewUserMyRental;

	private View viewUserMyOrder;

	private View viewUserMySeeHouse;

	private View viewUserMyScanHistory;

	private View viewUserMyTools1;

	private View viewUserMyTools2;

	private View viewUserMyTools4;

	private View viewTvAddProperty;

	@UiThread
	public UserFragment_ViewBinding(final UserFragment target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.user_head_image, "field 'mUserHeadImage' and method 'onClick'");
		target.mUserHeadImage = Utils.castView(view, R.id.user_head_image, "field 'mUserHeadImage'", CustomCircleImageView.class);
		viewUserHeadImage = view;
		// DebouncingOnClickListener filters clicks that arrive in quick succession, so a rapid
		// double tap reaches onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// Passes the clicked view itself, so onClick can switch on its id.
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.user_head_tx, "field 'mUserHeadTx' and method 'onClick'");
		target.mUserHeadTx = Utils.castView(view, R.id.user_head_tx, "field 'mUserHeadTx'", TextView.class);
		viewUserHeadTx = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.user_head_settings, "field 'mUserHeadSettings' and method 'onClick'");
		target.mUserHeadSettings = Utils.castView(view, R.id.user_head_settings, "field 'mUserHeadSettings'", ImageView.class);
		viewUserHeadSettings = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.my_publish, "field 'mMyPublish' and method 'onClick'");
		target.mMyPublish = Utils.castView(view, R.id.my_publish, "field 'mMyPublish'", LinearLayout.class);
		viewMyPublish = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.my_agent, "field 'mMyAgent' and method 'onClick'");
		target.mMyAgent = Utils.castView(view, R.id.my_agent, "field 'mMyAgent'", LinearLayout.class);
		viewMyAgent = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.my_evaluation_report, "field 'mMyEvaluationReport' and method 'onClick'");
		target.mMyEvaluationReport = Utils.castView(view, R.id.my_evaluation_report, "field 'mMyEvaluationReport'", LinearLayout.class);
		viewMyEvaluationReport = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// Display-only views are fetched with findRequiredViewAsType, which looks up and casts in
		// one step and attaches no listener.
		target.mMyPublishTx = Utils.findRequiredViewAsType(source, R.id.my_publish_tx, "field 'mMyPublishTx'", TextView.class);
		target.mMyAgentTx = Utils.findRequiredViewAsType(source, R.id.my_agent_tx, "field 'mMyAgentTx'", TextView.class);
		target.mMyEvaluationReportTx = Utils.findRequiredViewAsType(source, R.id.my_evaluation_report_tx, "field 'mMyEvaluationReportTx'", TextView.class);
		target.mMyAttention = Utils.findRequiredViewAsType(source, R.id.my_attention, "field 'mMyAttention'", RelativeLayout.class);
		view = Utils.findRequiredView(source, R.id.user_my_new, "field 'mUserMyNew' and method 'onClick'");
		target.mUserMyNew = Utils.castView(view, R.id.user_my_new, "field 'mUserMyNew'", TextView.class);
		viewUserMyNew = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.user_my_second, "field 'mUserMySecond' and method 'onClick'");
		target.mUserMySecond = Utils.castView(view, R.id.user_my_second, "field 'mUserMySecond'", TextView.class);
		viewUserMySecond = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.user_my_rental, "field 'mUserMyRental' and method 'onClick'");
		target.mUserMyRental = Utils.castView(view, R.id.user_my_rental, "field 'mUserMyRental'", TextView.class);
		viewUserMyRental = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.user_my_order, "field 'mUserMyOrder' and method 'onClick'");
		target.mUserMyOrder = Utils.castView(view, R.id.user_my_order, "field 'mUserMyOrder'", TextView.class);
		viewUserMyOrder = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.user_my_see_house, "field 'mUserMySeeHouse' and method 'onClick'");
		target.mUserMySeeHouse = Utils.castView(view, R.id.user_my_see_house, "field 'mUserMySeeHouse'", TextView.class);
		viewUserMySeeHouse = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.user_my_scan_history, "field 'mUserMyScanHistory' and method 'onClick'");
		target.mUserMyScanHistory = Utils.castView(view, R.id.user_my_scan_history, "field 'mUserMyScanHistory'", RelativeLayout.class);
		viewUserMyScanHistory = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.mUserMyScanHistoryTx = Utils.findRequiredViewAsType(source, R.id.user_my_scan_history_tx, "field 'mUserMyScanHistoryTx'", TextView.class);
		view = Utils.findRequiredView(source, R.id.user_my_tools1, "field 'mUserMyTools1' and method 'onClick'");
		target.mUserMyTools1 = Utils.castView(view, R.id.user_my_tools1, "field 'mUserMyTools1'", TextView.class);
		viewUserMyTools1 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// The user_my_tools2 view is stored in the mUserMyTools3 field, and its listener view is
		// kept in viewUserMyTools2.
		view = Utils.findRequiredView(source, R.id.user_my_tools2, "field 'mUserMyTools3' and method 'onClick'");
		target.mUserMyTools3 = Utils.castView(view, R.id.user_my_tools2, "field 'mUserMyTools3'", TextView.class);
		viewUserMyTools2 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.user_my_tools4, "field 'mUserMyTools4' and method 'onClick'");
		target.mUserMyTools4 = Utils.castView(view, R.id.user_my_tools4, "field 'mUserMyTools4'", TextView.class);
		viewUserMyTools4 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.mMyHeadRL = Utils.findRequiredViewAsType(source, R.id.my_head_rl, "field 'mMyHeadRL'", RelativeLayout.class);
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.user_scan_history_view_pager, "field 'viewPager'", CustomViewPage.class);
		target.indicator = Utils.findRequiredViewAsType(source, R.id.user_scan_history_indicator, "field 'indicator'", CirclePageIndicator.class);
		// statusBarFix is taken as a plain View, so no cast is needed.
		target.statusBarFix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'statusBarFix'");
		// tv_add_property has no field on the target; only its listener is attached, and the view
		// is kept in viewTvAddProperty so unbind can detach it.
		viewTvAddProperty = Utils.findRequiredView(source, R.id.tv_add_property, "method 'onClick'");
		viewTvAddProperty.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		UserFragment target = this.target;
		// A second call throws, because the first call cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared right away; the local copy keeps the target reachable for the rest of this
		// method.
		this.target = null;

		// Nulling the target's fields stops the fragment from holding views after unbind.
		target.mUserHeadImage = null;
		target.mUserHeadTx = null;
		target.mUserHeadSettings = null;
		target.mMyPublish = null;
		target.mMyAgent = null;
		target.mMyEvaluationReport = null;
		target.mMyPublishTx = null;
		target.mMyAgentTx = null;
		target.mMyEvaluationReportTx = null;
		target.mMyAttention = null;
		target.mUserMyNew = null;
		target.mUserMySecond = null;
		target.mUserMyRental = null;
		target.mUserMyOrder = null;
		target.mUserMySeeHouse = null;
		target.mUserMyScanHistory = null;
		target.mUserMyScanHistoryTx = null;
		target.mUserMyTools1 = null;
		target.mUserMyTools3 = null;
		target.mUserMyTools4 = null;
		target.mMyHeadRL = null;
		target.viewPager = null;
		target.indicator = null;
		target.statusBarFix = null;

		// Removing the listeners stops the views from referencing the anonymous listeners that
		// capture target.
		viewUserHeadImage.setOnClickListener(null);
		viewUserHeadImage = null;
		viewUserHeadTx.setOnClickListener(null);
		viewUserHeadTx = null;
		viewUserHeadSettings.setOnClickListener(null);
		viewUserHeadSettings = null;
		viewMyPublish.setOnClickListener(null);
		viewMyPublish = null;
		viewMyAgent.setOnClickListener(null);
		viewMyAgent = null;
		viewMyEvaluationReport.setOnClickListener(null);
		viewMyEvaluationReport = null;
		viewUserMyNew.setOnClickListener(null);
		viewUserMyNew = null;
		viewUserMySecond.setOnClickListener(null);
		viewUserMySecond = null;
		viewUserMyRental.setOnClickListener(null);
		viewUserMyRental = null;
		viewUserMyOrder.setOnClickListener(null);
		viewUserMyOrder = null;
		viewUserMySeeHouse.setOnClickListener(null);
		viewUserMySeeHouse = null;
		viewUserMyScanHistory.setOnClickListener(null);
		viewUserMyScanHistory = null;
		viewUserMyTools1.setOnClickListener(null);
		viewUserMyTools1 = null;
		viewUserMyTools2.setOnClickListener(null);
		viewUserMyTools2 = null;
		viewUserMyTools4.setOnClickListener(null);
		viewUserMyTools4 = null;
		// Detached last; it has no target field to clear above.
		viewTvAddProperty.setOnClickListener(null);
		viewTvAddProperty = null;
	}
}
