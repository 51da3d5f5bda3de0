/*
 * Lists the user's assessment reports in a RecyclerView, fetched PAGE_SIZE at a time from
 * getAssessReports. The reports list is shared: the adapter is built on it, and loadReports
 * appends each page to it before notifying. pageIndex moves forward before a load-more request and
 * back again when that request fails, so a retry asks for the same page. A tap opens the report's
 * detail page in CommonWebViewActivity, using the item's secondHandHouseId.
 */
package com.welronia.smartestate.android.module.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welronia.common.base.BaseTitleBarActivity;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.toast.ToastUtils;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.common.CommonWebViewActivity;
import com.welronia.smartestate.android.entry.AssessReportResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's paid evaluation reports, a page at a time; a tap opens the report's page.
 */
public class UserAssessReportActivity extends BaseTitleBarActivity {

    /**
     * Also serves as the end-of-list test: a page with fewer rows than this means there are no
     * more pages.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Backs the adapter directly, so rows added here show up after notifyDataSetChanged.
     */
    private final List<AssessReportResponse.Report> reports = new ArrayList<>();
    private ReportAdapter adapter;
    private View emptyView;
    /**
     * Counts from 1; page 1 replaces the list instead of appending to it.
     */
    private int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_assess_report;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleBarContent(null, getString(R.string.user_assess_report), null, loadDrawable(R.drawable.nav_back), null);
        emptyView = findViewById(R.id.assess_report_empty);
        RecyclerView recycler = (RecyclerView) findViewById(R.id.assess_report_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReportAdapter();
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // Builds a relative path from secondHandHouseId; no host is added here.
                CommonWebViewActivity.startWithUrl(UserAssessReportActivity.this,
                        "/appraiser/detail/" + adapter.getItem(position).secondHandHouseId);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request goes out; onError undoes it if the request fails.
                pageIndex++;
                loadReports();
            }
        }, recycler);
        // The first load, with pageIndex still 1.
        loadReports();
    }

    private void loadReports() {
        // The page number and page size are sent to the API as strings.
        ApiClient.getInstance().getAssessReports("" + pageIndex, "" + PAGE_SIZE).subscribe(new ApiCallback<AssessReportResponse>() {
            @Override
            public void onSuccess(AssessReportResponse response) {
                // Clearing on page 1 keeps a fresh first page from stacking on top of older rows.
                if (pageIndex == 1) {
                    reports.clear();
                }
                if (response.val != null) {
                    reports.addAll(response.val);
                }
                adapter.notifyDataSetChanged();
                // For example, 20 rows returned means another page may exist, so loadMoreComplete
                // is called. 7 rows, or a null val, calls loadMoreEnd and stops further requests.
                if (response.val == null || response.val.size() < PAGE_SIZE) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
                // The empty view shows only when no rows are held at all, not merely when this
                // page came back empty.
                emptyView.setVisibility(reports.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(ApiError.ApiException e) {
                ToastUtils.show(UserAssessReportActivity.this, e.message);
                // If page 3 fails, pageIndex goes back to 2, so the next load-more asks for 3
                // again. A failed first load stays at 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                adapter.loadMoreFail();
            }
        });
    }

    /**
     * An inner class built on the activity's reports list, so both always see the same rows.
     */
    class ReportAdapter extends BaseQuickAdapter<AssessReportResponse.Report, BaseViewHolder> {

        ReportAdapter() {
            super(R.layout.item_assess_report, reports);
        }

        @Override
        protected void convert(BaseViewHolder helper, AssessReportResponse.Report item) {
            // The price text is shown with 元 appended, for example 300 becomes 300元.
            helper.setText(R.id.assess_report_title, item.houseName)
                    .setText(R.id.assess_report_subject, item.subject)
                    .setText(R.id.assess_report_price, item.price + "元");
        }
    }
}
