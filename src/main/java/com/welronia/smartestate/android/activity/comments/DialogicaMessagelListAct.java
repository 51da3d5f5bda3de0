/*
 * Shows a paged list of question messages, fetching pages of 15 from the API manager on background
 * AsyncTasks. onCreate loads page 1, pull-to-refresh runs RefreshTask from page 1, and load-more
 * requests mCurrentPage while mHasMorePage is true. Both tasks share mCurrentPage and
 * mHasMorePage. After a full page that is not the last one, mCurrentPage is advanced so it already
 * names the next page to fetch. If the first page fails, cached JSON is parsed and shown instead;
 * tapping a row or an avatar opens other question screens.
 */
package com.welronia.smartestate.android.activity.comments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.data.dto.QuestionMSGInfoDTO;
import com.welronia.smartestate.android.data.dto.QuestionMsgBean;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.parser.QuestionMsgParser;
import com.welronia.smartestate.android.data.ApiPreference;
import com.welronia.smartestate.android.utils.ImageLoadUtil;
import com.welronia.smartestate.android.utils.LogUtil;
import com.welronia.smartestate.android.view.PullRefreshListView;
import com.welronia.smartestate.android.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * @类功能说明: 问题消息列表
 */
public class DialogicaMessagelListAct extends BasicAct implements PullRefreshListView.OnRefreshListener,
        AdapterView.OnItemClickListener, PullRefreshListView.OnLoadMoreListener, View.OnClickListener {

    private PullRefreshListView mListView;
    private DialogMsgListAdapter mDialogMsgListAdapter;
    private DialogMsgListTask mDialogListTaskTask;
    private RefreshTask mRefreshTask;
    /**
     * Page number sent for the initial load and for every refresh; questDataTask also parses it
     * into mCurrentPage.
     */
    private String mFirstPageNo = "1";
    /**
     * One-based page counter; after a successful full page it points at the next page to request,
     * which is the value onLoadMore sends.
     */
    private int mCurrentPage = 1;
    /**
     * True only when the last response held exactly 15 items and the current page was not the
     * reported last page number.
     */
    private boolean mHasMorePage;

    /**
     * Started with request code 0; the screen returns RESULT_OK with its own launching intent when
     * closed through the left title image or the back key.
     */
    public static void actionDialogicaMessagelListAct(Activity act) {
        Intent intent = new Intent(act, DialogicaMessagelListAct.class);
        act.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_msg_activity);
        mTitleBar = (TitleBar) findViewById(R.id.title);
        mListView = (PullRefreshListView) findViewById(R.id.question_msg_list_refresh);
        mTitleBar.setOnClickListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadMoreListener(this);
        mListView.setOnItemClickListener(this);
        mDialogMsgListAdapter = new DialogMsgListAdapter(this);
        mListView.setAdapter(mDialogMsgListAdapter);

        // Page size is passed as a string; the literal 15 used in the paging checks below must
        // stay equal to it.
        questDataTask(mFirstPageNo, "15");
        // 把Load更多效果更改为显示状态
        mListView.mLoadMoreState = 1;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void refreshData(int flag) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both task references go to the base class helper; mRefreshTask is still null if the user
        // never pulled to refresh.
        cancelAsyncTask(mDialogListTaskTask);
        cancelAsyncTask(mRefreshTask);
    }

    @Override
    public void onClick(View v) {
        // Only the left title image is handled: it sets RESULT_OK with the launching intent and
        // finishes; any other id is ignored.
        switch (v.getId()) {
        case R.id.title_img_left:
            setResult(RESULT_OK, getIntent());
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isOk = false;
        // Back behaves like the left title image, and returning true consumes the key so the
        // default back handling does not run too.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.setResult(RESULT_OK, getIntent());
            isOk = true;
            finish();
        } else {
            isOk = super.onKeyDown(keyCode, event);
        }
        return isOk;
    }

    @Override
    public boolean onSearchRequested() {
        // Opens search with an empty initial query, no text preselection, no app data and local
        // rather than global search.
        startSearch("", false, null, false);
        return true;
    }

    public class DialogMsgListAdapter extends BaseAdapter {

        private List<QuestionMsgBean> dataList = new ArrayList<QuestionMsgBean>();
        private Context mContext;
        private LayoutInflater inflater;

        public DialogMsgListAdapter(Context context) {
            mContext = context;
            inflater = LayoutInflater.from(mContext);
        }

        /**
         * Replaces the list reference only for a non-empty list; null or empty input keeps the old
         * rows but still invalidates the views.
         */
        public void initData(List<QuestionMsgBean> newDataList) {
            if (newDataList != null && newDataList.size() > 0) {
                dataList = newDataList;
            }
            notifyDataSetInvalidated();
        }

        /**
         * Appends a later page to the current rows; null or empty input just triggers a change
         * notification.
         */
        public void addData(List<QuestionMsgBean> newDataList) {
            if (newDataList != null && newDataList.size() > 0) {
                dataList.addAll(newDataList);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself, so ids are not stable across refresh.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            QuestionMsgItemView itemView = null;
            final QuestionMsgBean item = dataList.get(position);
            // View-holder reuse: a fresh row is inflated and its views cached in the tag, a
            // recycled row reads them back.
            if (convertView == null) {
                itemView = new QuestionMsgItemView();
                convertView = inflater.inflate(R.layout.dialog_msg_list_item, null);
                itemView.userPicImg = (ImageView) convertView.findViewById(R.id.dialog_msg_icon);
                itemView.mameTxt = (TextView) convertView.findViewById(R.id.dialog_msg_name);
                itemView.contentTxt = (TextView) convertView.findViewById(R.id.dialog_msg_content);
                itemView.pastTimeTxt = (TextView) convertView.findViewById(R.id.dialog_msg_time);
                itemView.contentBodyTxt = (TextView) convertView.findViewById(R.id.dialog_msg_content_body);
                convertView.setTag(itemView);
            } else {
                itemView = (QuestionMsgItemView) convertView.getTag();
            }
            // The avatar listener is rebound on every call because a recycled row shows a
            // different item and the closure captures that item.
            itemView.userPicImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	DialogicalQuesionListAct.actionDialogicalQuesionListAct(DialogicaMessagelListAct.this, item.getQuestionNickName(), item.getQuestionUserId());
                }
            });
            // An image load failure is only logged, so the text fields below are still filled for
            // that row.
            try {
                ImageLoadUtil.getInstance().load(item.getUserPicUrl(), itemView.userPicImg, R.drawable.default_header);
            } catch (Exception e) {
                LogUtil.e("BasicAct", "获取头像路径出错");
            }

            itemView.mameTxt.setText(item.getNickName());
            itemView.contentTxt.setText(item.getContent());
            itemView.pastTimeTxt.setText(item.getPastTime());
            itemView.contentBodyTxt.setText(item.getQuestionContent());
            return convertView;
        }

    }

    public class QuestionMsgItemView {
        public ImageView userPicImg;
        public TextView mameTxt;
        public TextView contentTxt;
        public TextView pastTimeTxt;
        public TextView contentBodyTxt;
    }

    private class DialogMsgListTask extends AsyncTask<String, Void, QuestionMSGInfoDTO> {

        @Override
        protected QuestionMSGInfoDTO doInBackground(String... params) {
            isFirstPage();
            String pageNo = params[0];
            String pageSize = params[1];
            QuestionMSGInfoDTO dto = null;
            try {
                dto = app.getApiManager().getQuestionMsgList(pageNo, pageSize);
            } catch (MessagingException e) {

            }
            return dto;
        }

        @Override
        protected void onPostExecute(QuestionMSGInfoDTO dto) {
            isFirstPage();
            if (null != dto) {
                // Example: 15 items on page 2 with last page 5 gives true; 15 items on page 5 of
                // 5, or 12 items on any page, gives false.
                mHasMorePage = dto.getResult().getCommentItems().size() == 15
                        && mCurrentPage != dto.getPageInfo().getLastPageNumber();

                // 加载更多完成
                mListView.onLoadMoreComplete(true);

                // Page 1 replaces the rows, which also happens after a cache fallback; later pages
                // append.
                if (mCurrentPage == 1) {
                    mDialogMsgListAdapter.initData(dto.getResult().getCommentItems());
                } else {
                    mDialogMsgListAdapter.addData(dto.getResult().getCommentItems());
                }

                if (mHasMorePage) {
                    mListView.resetFooter();
                    // Advancing here makes mCurrentPage the page onLoadMore asks for next, e.g. 1
                    // becomes 2 after the first full page.
                    mCurrentPage++;
                }
            } else {
                // A null dto means the request failed, because its exception is swallowed. On the
                // first page the list then falls back to cached JSON; a later page only completes
                // the load-more footer.
                if (mCurrentPage == 1) {
                    getAroundCacheData();
                } else {
                    mListView.onLoadMoreComplete(true);
                }
            }
        }

    }

    /**
     * True while on page 1 and the base class hasCache flag is false.
     */
    private boolean isFirstPage() {
        return mCurrentPage == 1 && !hasCache;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The cast relies on every adapter item being a QuestionMsgBean; the row opens the
        // question detail with the question's fields, not the reply's.
        QuestionMsgBean qusMsgBean = (QuestionMsgBean) parent.getItemAtPosition(position);
        QuestionContentAct.actionQuestionContentAct(this, qusMsgBean.getQuestionId(), qusMsgBean.getQuestionContent(),
                qusMsgBean.getQuestionUserPicUrl(), qusMsgBean.getQuestionNickName(), qusMsgBean.getQuestionPastTime(),
                qusMsgBean.getQuestionUserId());
    }

    private void getAroundCacheData() {
        // With no cached JSON (null) the list and the cache flag stay unchanged.
        String json = ApiPreference.getInstance(app).getCache("app/estate/qaMsg/", "QUESTION_MESSAGE");
        if (json != null) {
            try {
                QuestionMSGInfoDTO dto = new QuestionMsgParser().parse(json);
                mDialogMsgListAdapter.initData(dto.getResult().getCommentItems());
                // The cache flag is set only after the cached JSON parses; any parse or access
                // failure clears it.
                setHasCache(true);
            } catch (Exception e) {
                setHasCache(false);
            }
        }
    }

    /**
     * Reloads page 1 for pull-to-refresh and rebuilds the paging state from that response.
     */
    private class RefreshTask extends AsyncTask<String, Void, QuestionMSGInfoDTO> {

        @Override
        protected QuestionMSGInfoDTO doInBackground(String... params) {

            String pageNo = params[0];
            String pageSize = params[1];
            QuestionMSGInfoDTO dto = null;
            try {
                dto = app.getApiManager().getQuestionMsgList(pageNo, pageSize);
            } catch (MessagingException e) {

            }
            return dto;
        }

        @Override
        protected void onPostExecute(QuestionMSGInfoDTO result) {
            // The refresh indicator is completed first, so it stops even when the request failed.
            mListView.onRefreshComplete();
            if (null != result) {
                // Paging restarts at 1 before the has-more check, so a full first page that is not
                // the last moves the counter to 2.
                mCurrentPage = 1;
                mHasMorePage = result.getResult().getCommentItems().size() == 15
                        && mCurrentPage != result.getPageInfo().getLastPageNumber();

                if (mHasMorePage) {
                    mListView.resetFooter();
                    mCurrentPage++;
                    // 把Load更多效果更改为显示状态
                    mListView.mLoadMoreState = 1;
                }
                // Refreshed rows replace the list; a null result leaves rows and paging exactly as
                // before.
                mDialogMsgListAdapter.initData(result.getResult().getCommentItems());
            }
        }
    }

    private void questDataTask(String pageNo, String pageSize) {
        // parseInt throws NumberFormatException on a non-numeric page; callers pass "1" or
        // String.valueOf of an int.
        mCurrentPage = Integer.parseInt(pageNo);
        // The reference is kept for onDestroy; a later call overwrites it with the newer task.
        mDialogListTaskTask = (DialogMsgListTask) new DialogMsgListTask().execute(pageNo, pageSize);
    }

    @Override
    public void onRefresh() {
        mRefreshTask = (RefreshTask) new RefreshTask().execute(mFirstPageNo, String.valueOf(15));
    }

    @Override
    public void onLoadMore() {
        // Load-more acts only once at least 14 rows are shown; e.g. a short first page of 10 rows
        // makes it do nothing. Otherwise, with no further page, the footer is removed.
        if (mDialogMsgListAdapter.getCount() + 1 >= 15) {
            if (mHasMorePage) {
                questDataTask(String.valueOf(mCurrentPage), String.valueOf(15));
            } else {
                mListView.removeFooter();
            }
        }
    }

}
