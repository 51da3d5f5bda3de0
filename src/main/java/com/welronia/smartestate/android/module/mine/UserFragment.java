/*
 * Builds the "mine" tab screen. At view creation, and each time the tab is shown again, it asks
 * the API for the user's counters and for browsing history, then fills the header, the counters
 * and a paged history strip. The login flag in UserManager picks between the logged-in and
 * logged-out header, and an EventBus login-refresh message redraws the header without recreating
 * the fragment. Every bound click goes to one onClick switch, which checks login before most
 * entries and then opens settings, web pages, activities, a phone call or the add-property dialog.
 */
package com.welronia.smartestate.android.module.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.chat.EMClient;
import com.welronia.common.base.BaseFragment;
import com.welronia.common.event.EventMessage;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.session.SharedPrefs;
import com.welronia.common.session.UserManager;
import com.welronia.common.toast.ToastUtils;
import com.welronia.common.utils.ChatHelper;
import com.welronia.common.utils.DisplayUtils;
import com.welronia.common.utils.LogUtils;
import com.welronia.common.utils.PhoneUtils;
import com.welronia.common.utils.StringUtils;
import com.welronia.common.utils.ViewUtils;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.ImageLoader;
import com.welronia.smartestate.android.common.CommonWebViewActivity;
import com.welronia.smartestate.android.entry.OwnerIdType;
import com.welronia.smartestate.android.entry.ScanHistory;
import com.welronia.smartestate.android.widget.CirclePageIndicator;
import com.welronia.smartestate.android.widget.CustomCircleImageView;
import com.welronia.smartestate.android.widget.CustomViewPage;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

public class UserFragment extends BaseFragment implements View.OnClickListener {
	@BindView(R.id.user_head_image)
	CustomCircleImageView mUserHeadImage;
	@BindView(R.id.user_head_tx)
	TextView mUserHeadTx;
	@BindView(R.id.user_head_settings)
	ImageView mUserHeadSettings;
	@BindView(R.id.my_publish)
	LinearLayout mMyPublish;
	@BindView(R.id.my_agent)
	LinearLayout mMyAgent;
	@BindView(R.id.my_evaluation_report)
	LinearLayout mMyEvaluationReport;
	@BindView(R.id.user_my_new)
	TextView mUserMyNew;
	@BindView(R.id.user_my_second)
	TextView mUserMySecond;
	@BindView(R.id.user_my_rental)
	TextView mUserMyRental;
	@BindView(R.id.user_my_order)
	TextView mUserMyOrder;
	@BindView(R.id.user_my_see_house)
	TextView mUserMySeeHouse;
	@BindView(R.id.user_my_scan_history)
	RelativeLayout mUserMyScanHistory;
	@BindView(R.id.user_my_tools1)
	TextView mUserMyTools1;
	/**
	 * Bound to the user_my_tools2 view despite the digit in its name; onClick handles that view
	 * under the user_my_tools2 case.
	 */
	@BindView(R.id.user_my_tools2)
	TextView mUserMyTools3;
	@BindView(R.id.user_my_tools4)
	TextView mUserMyTools4;
	@BindView(R.id.my_publish_tx)
	TextView mMyPublishTx;
	@BindView(R.id.my_agent_tx)
	TextView mMyAgentTx;
	@BindView(R.id.my_evaluation_report_tx)
	TextView mMyEvaluationReportTx;
	@BindView(R.id.user_my_scan_history_tx)
	TextView mUserMyScanHistoryTx;
	@BindView(R.id.my_head_rl)
	RelativeLayout mMyHeadRL;
	@BindView(R.id.user_scan_history_view_pager)
	CustomViewPage viewPager;
	@BindView(R.id.user_scan_history_indicator)
	CirclePageIndicator indicator;
	@BindView(R.id.status_bar_fix)
	View statusBarFix;
	@BindView(R.id.my_attention)
	RelativeLayout mMyAttention;
	/**
	 * Created on the first add-property click and reused after that, so repeated clicks show the
	 * same dialog instance.
	 */
	private SelectAddHouseFragment addHouseDialog;
	/**
	 * Replaced on every history result, success or error; the pager and indicator are pointed at
	 * each new instance.
	 */
	HistoryViewPagerAdapter historyAdapter;
	//history 记录

	@Override
	public int getLayoutId() {
		return R.layout.frag_main_user;
	}

	/**
	 * Only these views get the press effect; the publish, evaluation report, tools and
	 * add-property views are clickable but are not listed here.
	 */
	@Override
	public void setViewsClickEffect() {
		ViewUtils.setClickEffect(mUserHeadTx);
		ViewUtils.setClickEffect(mUserHeadSettings);
		ViewUtils.setClickEffect(mUserMyNew);
		ViewUtils.setClickEffect(mUserMySecond);
		ViewUtils.setClickEffect(mUserMyRental);
		ViewUtils.setClickEffect(mUserMyOrder);
		ViewUtils.setClickEffect(mMyAgent);
		ViewUtils.setClickEffect(mUserMyScanHistory);
		ViewUtils.setClickEffect(mUserMySeeHouse);
		ViewUtils.setClickEffect(mMyAttention);
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void initView(Bundle savedInstanceState) {
		// Sets dark status-bar text over a transparent bar before any header content is filled.
		ImmersionBar.with(this).statusBarDarkFont(true, 0.5F).statusBarColor(R.color.transparent).init();

		// Reads the login flag once, at view creation; later changes arrive through
		// onEventMainThread or onHiddenChanged.
		if( UserManager.getInstance().isLoggedIn ) {
			showLoggedInUser();
		} else {
			showLoggedOutUser();
		}
	}

	public void showLoggedInUser(){
		//user 个人信息
		loadUserStats();
		loadScanHistory();
		// Prefers the formatted phone number when PhoneUtils recognizes one, and falls back to the
		// stored user name otherwise.
		if (PhoneUtils.isPhoneNumber(PhoneUtils.getPhoneNumber())) {
			mUserHeadTx.setText(DisplayUtils.formatPhone(PhoneUtils.getPhoneNumber()));
		} else {
			mUserHeadTx.setText(SharedPrefs.getUser().getName());
		}
		// With no head image URL the current image is left as it is, which after a logout is the
		// default image set by showLoggedOutUser.
		if (SharedPrefs.getUser().getHeadImg()!=null){
			ImageLoader.with(getActivity()).asBitmap().load(SharedPrefs.getUser().getHeadImg()).placeholder(R.drawable.my_defaultimage).into(mUserHeadImage);
		}
	}
	public void showLoggedOutUser(){
		// Stats and history are still requested while logged out; error or empty replies fall back
		// to blank counters and an empty pager.
		loadUserStats();
		loadScanHistory();
		mUserHeadTx.setText("未登录/点击登录");
		mUserHeadImage.setImageResource(R.drawable.my_defaultimage);
	}

	@Subscribe
	public void onEventMainThread(EventMessage<Boolean> msg) {
		// Only REFRESH_USER_LOGIN messages act here: a TRUE payload redraws the logged-in header,
		// FALSE the logged-out one, and any other type or payload is ignored.
		if( msg.type == EventMessage.EventType.REFRESH_USER_LOGIN && msg.data == Boolean.TRUE ) {
			showLoggedInUser();
		} else if( msg.type == EventMessage.EventType.REFRESH_USER_LOGIN && msg.data == Boolean.FALSE ) {
			// 会话断开
			showLoggedOutUser();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		LogUtils.debug("UserFragment:onHiddenChanged:hidden = " + hidden);

		// Work happens only when the tab becomes visible, not when it is hidden.
		if( !hidden ) {
			// 检测聊天服务器是否连接，如没有则重新登陆聊天服务器
			if( UserManager.getInstance().isLoggedIn ) {
				// If the chat client has lost its connection, logs in again with the stored
				// sessionId value.
				if( !EMClient.getInstance().isConnected() ) {
					// 试图自动重连
					ChatHelper.login(SharedPrefs.get("sessionId"));
				}
			}
			// Unlike showLoggedOutUser, this path refreshes stats only when logged in, while
			// history reloads either way.
			if( UserManager.getInstance().isLoggedIn ) {
				loadUserStats();
			}
			loadScanHistory();
		}
	}

	/**
	 * 载入用户信息
	 */
	private void loadUserStats() {

		ApiClient.getInstance().getOwnerIdType()
			.subscribe(new ApiCallback<OwnerIdType>() {
				@SuppressLint("SetTextI18n")
				@Override
				public void onSuccess(OwnerIdType ownerId) {
					// A null body is replaced by a new OwnerIdType, so showUserStats never
					// receives null and the counters show that object's default values.
					OwnerIdType result = ownerId == null ? new OwnerIdType() : ownerId;
					showUserStats(result);
				}

				@Override
				public void onError(ApiError.ApiException e) {
					// On failure the counters are reset from a blank OwnerIdType rather than
					// keeping their previous values.
					showUserStats(new OwnerIdType());
					e.printStackTrace();
				}
			});
	}

	/**
	 * 载入用户浏览历史记录
	 */
	private void loadScanHistory() {
		// The title uses the reply's totalCount, not the number of items returned; for example, a
		// reply with 3 items and totalCount 12 shows 浏览记录(12).
		ApiClient.getInstance().getScanHistory(1, 3)
			.subscribe(new ApiCallback<ScanHistory>() {
				@Override
				public void onSuccess(ScanHistory model) {
					// The indicator is shown only when at least one item came back; a null model,
					// a null list or an empty list shows a zero count and hides it.
					if( model != null && model.val != null && model.val.size() >= 1 ) {
						String title = "浏览记录(" + model.totalCount + ")";
						indicator.setVisibility(View.VISIBLE);
						mUserMyScanHistoryTx.setText(title);
					} else {
						mUserMyScanHistoryTx.setText("浏览记录(0)");
						indicator.setVisibility(View.GONE);
					}
					// A null model is replaced with an empty list; otherwise the model's own list
					// goes to the adapter.
					historyAdapter = new HistoryViewPagerAdapter(model != null ? model.val : new ArrayList<ScanHistory.Item>(), getContext());
					viewPager.setAdapter(historyAdapter);
					// The indicator is attached again after setAdapter so it follows the new
					// adapter's pages.
					indicator.setViewPager(viewPager);
				}

				@Override
				public void onError(ApiError.ApiException e) {
					// Same as the empty branch of onSuccess, so a failed load clears any history
					// shown before.
					mUserMyScanHistoryTx.setText("浏览记录(0)");
					indicator.setVisibility(View.GONE);
					ArrayList<ScanHistory.Item> list = new ArrayList<>();
					historyAdapter = new HistoryViewPagerAdapter(list, getContext());
					viewPager.setAdapter(historyAdapter);
					indicator.setViewPager(viewPager);
				}
			});
	}

	/**
	 * 显示用户信息
	 */
	private void showUserStats(OwnerIdType ownerId) {
		// Each counter is written straight from its OwnerIdType field; the formatted labels put
		// the value in parentheses, so a count of 3 shows as 新房(3).
		mMyPublishTx.setText(String.valueOf(ownerId.myPropertyCount));
		mMyAgentTx.setText(String.valueOf(ownerId.myAgentCount));
		mMyEvaluationReportTx.setText(String.valueOf(ownerId.myEvaluateReportCount));
		mUserMyNew.setText(String.format("新房(%s)",ownerId.myAttentionNewHouseCount));
		mUserMySecond.setText(String.format("二手房(%s)",ownerId.myAttentionSecondHandCount));
		mUserMyRental.setText(String.format("出租(%s)",ownerId.myAttentionRentalHouseCount));
		mUserMyOrder.setText(String.format("我的预约(%s)",ownerId.myAppointmentCount));
		mUserMySeeHouse.setText(String.format("看房记录(%s)",ownerId.myVisitHouseHistoryCount));

	}

	@Override
	public boolean isImmersionEnabled() {
		return true;
	}

	@Override
	public boolean isEventBusEnabled() {
		return true;
	}

	/**
	 * Every bound view's click arrives here through the binding; the switch on the view id picks
	 * the action, and an id without a case does nothing.
	 */
	@Override
	@OnClick({R.id.user_my_see_house, R.id.user_my_order, R.id.user_my_rental,
		R.id.my_evaluation_report, R.id.user_head_image, R.id.user_head_tx,
		R.id.user_my_second, R.id.user_head_settings, R.id.user_my_new, R.id.user_my_scan_history,
		R.id.user_my_tools1, R.id.user_my_tools2, R.id.user_my_tools4, R.id.my_publish, R.id.my_agent, R.id.tv_add_property})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.user_head_settings:
				startActivity(new Intent(getActivity(), UserSettingActivity.class));
				break;
			case R.id.user_my_tools1:
				//房贷计算器
				CommonWebViewActivity.startWithUrl(getContext(), "/tools/page/mortgage-gjj.html");
				break;
			case R.id.user_my_tools2:
				//交易计算器
				CommonWebViewActivity.startWithUrl(getContext(), "/tools/page/taxation-new.html");
				break;
			case R.id.user_my_tools4:
				// Checks for a SIM card first and stops with a toast if there is none, so no call
				// is attempted.
				if (!PhoneUtils.hasSimCard(activity)) {
					ToastUtils.show(activity, "请插入SIM卡!");
					return;
				}
				callPhone("000-00000000");
				break;
			case R.id.user_my_new:
				openWebPage( "/my/collect/newHouse");
				break;
			case R.id.user_my_second:
				openWebPage( "/my/collect/secondHouse");
				break;
			case R.id.user_my_rental:
				openWebPage( "/my/collect/rentalHouse");
				break;
			case R.id.my_evaluation_report:
				// The evaluation report and publish entries open their activities only when logged
				// in; otherwise a toast asks the user to log in.
				if( UserManager.getInstance().isLoggedIn ) {
					startActivity(new Intent(getActivity(), UserAssessReportActivity.class));
				} else {
					ToastUtils.show(getActivity(), "请您先登录");
				}
				break;
			case R.id.my_publish:
				if( UserManager.getInstance().isLoggedIn ) {
					startActivity(new Intent(getActivity(), MyProperty3Activity.class));
				} else {
					ToastUtils.show(getActivity(), "请您先登录");
				}
				break;
			case R.id.user_my_scan_history:
				openWebPage( "/my/history");
				break;
			// The head image opens the user center only when logged in; while logged out, clicking
			// it does nothing.
			case R.id.user_head_image: {
				if( UserManager.getInstance().isLoggedIn ) {
					startActivity(new Intent(getActivity(), UserCenterActivity.class));
				}
			}
			break;
			// The header text opens login only when logged out, matching the prompt text set by
			// showLoggedOutUser.
			case R.id.user_head_tx:
				if( !UserManager.getInstance().isLoggedIn ) {
					startActivity(new Intent(getActivity(), UserLoginActivity.class));
				}

				break;
			case R.id.user_my_order:
				openWebPage( "/my/appoint");
				break;
			case R.id.user_my_see_house:
				openWebPage( "/my/seeHouseHistory");
				break;
			case R.id.my_agent:
				openWebPage( "/my/agent");
				break;
			// Adding a property needs a login and a bound mobile number; login is checked here
			// first, then ensureMobileBound sends the user to BindMobileActivity if the stored
			// mobile is empty.
			case R.id.tv_add_property: {
				if (!UserManager.getInstance().isLoggedIn) {
					startActivity(new Intent(getActivity(), UserLoginActivity.class));
					return;
				}
				if (!ensureMobileBound()) {
					return;
				}

				if( addHouseDialog == null ) {
					addHouseDialog = SelectAddHouseFragment.newInstance();
				}
				// Shown on the child fragment manager under the tag add_way_select.
				addHouseDialog.show(getChildFragmentManager(), "add_way_select");
			}
			break;
		}
	}

	/**
	 * Returns true only for a logged-in user with a non-empty stored mobile; in both false cases
	 * it first starts the activity the user needs next.
	 */
	private boolean ensureMobileBound() {
		if (UserManager.getInstance().isLoggedIn) {
			if (!StringUtils.isEmpty(SharedPrefs.getUser().getMobile())) {
				return true;
			}

			// need to bind mobile
			startActivity(new Intent(getActivity(), BindMobileActivity.class));
			return false;
		}
		// not login
		startActivity(new Intent(getActivity(), UserLoginActivity.class));
		return false;
	}

	/**
	 * Shared login check for the web entries: the relative path goes to CommonWebViewActivity only
	 * when logged in, otherwise a toast is shown.
	 */
	private void openWebPage(String uri) {
		if (UserManager.getInstance().isLoggedIn) {
			CommonWebViewActivity.startWithUrl(getContext(), uri);
		} else {
			ToastUtils.show(getActivity(), "请您先登录");
		}
	}
}
