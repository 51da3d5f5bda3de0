/*
 * Lists either second-hand house notices or system notices in one paged RecyclerView, chosen by
 * the type extra. System notices are converted into house notice objects, so a single adapter and
 * click handler serve both. pageIndex drives paging. Resume, pull-to-refresh and a
 * REFRESH_TAB_CHOSEN event reset it to 1 and replace the list, load-more raises it and appends,
 * and a failed later page lowers it again. Tapping a house notice first marks it read and then
 * opens a screen picked by its notice type, while tapping a system notice opens its detail
 * directly.
 */
package com.welronia.smartestate.android.module.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welronia.common.base.BaseTitleBarActivity;
import com.welronia.common.event.EventMessage;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.session.UserManager;
import com.welronia.common.toast.ToastUtils;
import com.welronia.common.utils.HousePicUtils;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.common.CommonWebViewActivity;
import com.welronia.smartestate.android.entry.HouseNoticeResponse;
import com.welronia.smartestate.android.entry.SysNoticeResponse;
import com.welronia.smartestate.android.module.mine.MyProperty3Activity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HouseOrSystemMsgActivity extends BaseTitleBarActivity {

    /**
     * Values of the type extra; any other value gives no title, and loadNotices then requests
     * nothing.
     */
    public static final int TYPE_SECOND_HAND = 2;
    public static final int TYPE_SYSTEM = 1;
    private static final String TYPE_KEY = "type";
    @BindView(R.id.second_house_source_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.second_house_source_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private HouseOrSystemMsgAdapter adapter;

    private int noticeType;
    private List<HouseNoticeResponse.HouseNotice> notices = new ArrayList<>();
    private List<SysNoticeResponse.SysNotice> sysNotices = new ArrayList<>();
    private int pageIndex = 1;
    /**
     * Sent as strings along with the 1-based page number.
     */
    private int pageSize = 20;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, HouseOrSystemMsgActivity.class);
        intent.putExtra(TYPE_KEY, type);
        // NEW_TASK allows this to be started from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_titlebar_base_left:
                finish();
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(EventMessage<Object> event) {
        // Only data that is Boolean.TRUE triggers a reload from page 1.
        if (event.type == EventMessage.EventType.REFRESH_TAB_CHOSEN && event.data == Boolean.TRUE) {
            pageIndex = 1;
            loadNotices();
        }
    }


    private void loadNotices() {
        if (noticeType == TYPE_SECOND_HAND) {
            loadHouseNotices();
        }
        if (noticeType == TYPE_SYSTEM) {
            loadSysNotices();
        }
    }

    private void loadHouseNotices() {
        showLoading();
        ApiClient.getInstance().getHouseNotices("" + pageIndex, "" + pageSize)
                .subscribe(new ApiCallback<HouseNoticeResponse>() {

                    @Override
                    public void onError(ApiError.ApiException error) {
                        hideLoading();
                        // Only later pages roll back: if page 3 fails, pageIndex returns to 2, so
                        // the next load-more asks for page 3 again; a failed page 1 keeps its
                        // index.
                        if (pageIndex > 1) {
                            pageIndex--;
                            adapter.loadMoreFail();
                        }
                        ToastUtils.show(HouseOrSystemMsgActivity.this, error.message);
                    }

                    @Override
                    public void onSuccess(HouseNoticeResponse response) {
                        hideLoading();
                        // A null or empty page ends load-more; on page 1 the rows already shown
                        // are left as they are.
                        if (null == response || null == response.val || response.val.size() <= 0) {
                            adapter.loadMoreEnd();
                        } else {
                            // Page 1 replaces the list and hands it to the adapter; later pages
                            // append to that same list, relying on setNewData keeping the
                            // reference, and notifyDataSetChanged redraws it.
                            if (pageIndex == 1) {
                                notices = response.val;
                                adapter.setNewData(notices);
                            } else {
                                notices.addAll(response.val);
                            }
                            adapter.notifyDataSetChanged();
                            adapter.loadMoreComplete();
                        }
                        // Re-enables load-more, which the refresh listener turned off before
                        // sending its request.
                        adapter.setEnableLoadMore(true);
                    }
                });
    }

    private void loadSysNotices() {
        showLoading();
        ApiClient.getInstance().getSysNotices("" + pageIndex, "" + pageSize, UserManager.getInstance().getUserId())
                .subscribe(new ApiCallback<SysNoticeResponse>() {
                    @Override
                    public void onSuccess(SysNoticeResponse response) {
                        hideLoading();
                        if (null == response || null == response.val || response.val.size() <= 0) {
                            adapter.loadMoreEnd();
                        } else {
                            if (pageIndex == 1) {
                                // Converted so that the house-notice adapter and click handler can
                                // show system notices as well.
                                notices = HousePicUtils.toHouseNotices(response.val);
                                adapter.setNewData(notices);
                            } else {
                                notices.addAll(HousePicUtils.toHouseNotices(response.val));
                            }
                            adapter.notifyDataSetChanged();
                            adapter.loadMoreComplete();
                        }
                        adapter.setEnableLoadMore(true);
                    }

                    @Override
                    public void onError(ApiError.ApiException error) {
                        hideLoading();
                        if (pageIndex > 1) {
                            pageIndex--;
                            adapter.loadMoreFail();
                        }
                        ToastUtils.show(HouseOrSystemMsgActivity.this, error.message);
                    }
                });
    }

    /**
     * Unregisters the event bus subscription that onEventMainThread relies on.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A missing extra defaults to the system type.
        noticeType = getIntent().getIntExtra(TYPE_KEY, TYPE_SYSTEM);
        if (TYPE_SECOND_HAND == noticeType) {
            setTitleBarContent("", "二手房源动态", "", getResources().getDrawable(R.drawable.nav_back), null);
        }
        if (TYPE_SYSTEM == noticeType) {
            setTitleBarContent("", "系统消息", "", getResources().getDrawable(R.drawable.nav_back), null);
        }
        initList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads from page 1, so a notice marked read before a detail
        // screen opened shows as read on return.
        pageIndex = 1;
        loadNotices();
    }

    private void initList() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HouseOrSystemMsgAdapter(R.layout.item_guest_source_msg, notices);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Both types are HouseNotice here because system notices were converted when
                // loaded.
                final HouseNoticeResponse.HouseNotice notice = (HouseNoticeResponse.HouseNotice) adapter.getData().get(position);

                if (TYPE_SECOND_HAND == noticeType) {
                    // Navigation waits for the mark-read call and happens only when it returns
                    // true; errors are ignored, so the tap then does nothing.
                    ApiClient.getInstance().markHouseNoticeRead("" + notice.id).subscribe(new ApiCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean response) {
                            if (response) {
                                // AUDITING_REFUSED opens the property screen, owner invite and
                                // visit notices open the message detail, complaint, takedown and
                                // report results show their content text, and any other type opens
                                // the house page for secondHouseId.
                                if (notice.noticeType.equals("AUDITING_REFUSED")) {
                                        startActivity(new Intent(HouseOrSystemMsgActivity.this,
                                                MyProperty3Activity.class));
                                } else if (notice.noticeType.equals("INVITE_OWNER") || notice.noticeType.equals("VISIT_OWNER")) {
                                        MessageDetailActivity.start(HouseOrSystemMsgActivity.this, notice.id,
                                                notice.noticeType);
                                } else if (notice.noticeType.equals("COMPLAIN_REJECT") || notice.noticeType.equals("COMPLAIN_SURE")
                                        || notice.noticeType.equals("DOWNLINE_SECONDHAND_HOUSE") || notice.noticeType.equals("REPORT_TRUE")) {
                                    MessageShowActivity.start(HouseOrSystemMsgActivity.this,
                                            notice.content);
                                } else {
                                    CommonWebViewActivity.startWithUrl(HouseOrSystemMsgActivity.this,
                                            "/secondHandHouse/detail/" + notice.secondHouseId);
                                }
                            }
                        }

                        @Override
                        public void onError(ApiError.ApiException error) {

                        }
                    });
                } else if (TYPE_SYSTEM == noticeType) {
                    // System notices open their detail with no mark-read call from this screen.
                    SysMsgDetailActivity.start(HouseOrSystemMsgActivity.this, notice.id);
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before loading; onError lowers it again if this page fails.
                pageIndex++;
                loadNotices();
            }
        }, mRecyclerView);

        adapter.setEmptyView(R.layout.item_house_source_empty);


        mRefreshLayout.setOnRefreshListener(() -> {
            // Load-more stays off until the page-1 response turns it back on, so a scroll cannot
            // request page 2 in the middle of a refresh.
            adapter.setEnableLoadMore(false);
            pageIndex = 1;
            loadNotices();
            // The pull spinner stops at once, and showLoading covers the request itself.
            mRefreshLayout.setRefreshing(false);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_house_source_msg;
    }

    @Override
    public boolean isTitleBarEnabled() {
        return true;
    }

    /** The push receiver's REFRESH_TAB_CHOSEN reaches onEventMainThread. */
    @Override
    public boolean isEventBusEnabled() {
        return true;
    }


    /**
     * Inner adapter that binds title, content and date, and shows an unread marker while isRead is
     * false.
     */
    class HouseOrSystemMsgAdapter extends BaseQuickAdapter<HouseNoticeResponse.HouseNotice, BaseViewHolder> {

        public HouseOrSystemMsgAdapter(int layoutResId, @Nullable List<HouseNoticeResponse.HouseNotice> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HouseNoticeResponse.HouseNotice item) {
            helper.setText(R.id.item_guest_msg_title, item.title)
                    .setText(R.id.item_guest_msg_content, item.content)
                    .setText(R.id.item_guest_msg_time, item.createDate)
                    .setVisible(R.id.item_guest_is_unread, !item.isRead);
        }
    }
}
