/*
 * Runs the search screen. Before a search it shows a panel of hot keywords, fetched for the
 * current city on a worker thread, and of past searches read from SharedPreferences as one
 * comma-separated string. Tapping either kind of chip, or the search button, goes through
 * startSearch, which appends new terms to that string and loads the results list in the WebView
 * with the city sent as a header. Typing in the edit box starts a GetAllCollectionTask on each
 * change, whose suggestions fill the AutoCompleteTextView drop-down. changeState keeps exactly one
 * of the panel and the WebView visible, and back from the results rebuilds the panel rather than
 * leaving.
 */
package com.welronia.smartestate.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.smartestate.android.activity.house.SpecialHouseDetailActivity;
import com.welronia.smartestate.android.adapter.AssociationAdapter;
import com.welronia.smartestate.android.api.ApiManager;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.base.Config;
import com.welronia.smartestate.android.base.HouseApplication;
import com.welronia.smartestate.android.data.dto.AssociationSearchBean;
import com.welronia.smartestate.android.data.dto.AssociationSearchBeanDTO;
import com.welronia.smartestate.android.data.dto.HostKeyBean;
import com.welronia.smartestate.android.data.dto.HostKeyDTO;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.utils.AndroidUtil;
import com.welronia.smartestate.android.utils.StringUtil;
import com.welronia.smartestate.android.view.XCFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class SearchAct extends BasicAct implements AdapterView.OnItemClickListener,
        TextWatcher {

    public static final int RECEIVE_TITLE = 0x1001;
    public static final int DATA_SUCCESS = 0x1001;
    public static final int DATA_FAIL = 0x1002;
    public static final int HISTORY_DATA_SUCCESS = 0x1111;
    public static final int COLLECTION_SUCCESS = 0x1011;
    public static final int COLLECTION_FAIL = 0x1012;
    private ImageView mNoNetwork;
    private WebView mWebView;
    private LinearLayout llAllLayout;
    private LinearLayout llHotLayout;
    private LinearLayout llHistoryLayout;
    private AutoCompleteTextView mSearchView;
    private AssociationAdapter arrayAdapter;
    private EditText mEditText;
    private Button searchbtn;
    private TextView tvClearHistory;
    /**
     * Holds this activity for the WebViewClient, which starts detail screens through it.
     */
    private BasicAct mActivity;
    private XCFlowLayout mflowLayout;
    private XCFlowLayout mflowLayout2;

    private List<HostKeyBean> hostList = new ArrayList<HostKeyBean>();
    private List<AssociationSearchBean> arr = new ArrayList<AssociationSearchBean>();
    private ArrayList<String> hotSearchList = new ArrayList<String>();

    /**
     * search keeps the last non-empty text typed. mHistory is the in-memory copy of the stored
     * history string, which startSearch appends to and clear_history empties.
     */
    private String search = "";
    private String mHistory = "";

    @Override
    protected void onHandleMessage(Message msg) {
        // Only DATA_SUCCESS does work: it builds hot keyword chips from hostList, which
        // getHotKey's thread assigned before sending the message. DATA_FAIL falls to default and
        // leaves the hot section as it was.
        switch (msg.what) {

            case DATA_SUCCESS:
                HotViews(hostList);
                break;

            default:
                break;
        }
    }

    @Override
    protected void refreshData(int flag) {

    }

    /**
     * Reads the stored history, an empty string when none was saved, into mHistory so later
     * searches extend it, then builds its chips.
     */
    private void getHistory() {
        SharedPreferences history = getSharedPreferences("SearchHistory", Context.MODE_PRIVATE);
        mHistory = history.getString("history", "");
        HistoryViews(mHistory);
    }

    /**
     * The network call runs on a plain thread, and only a message code goes back through mHandler;
     * the keyword list itself is handed over in the hostList field. A null result, a result code
     * other than "0", or a MessagingException each send DATA_FAIL.
     */
    protected void getHotKey() {
        final Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    ApiManager manager = ((HouseApplication) getApplication())
                            .getApiManager();

                    HostKeyDTO result = manager
                            .getHostKey(HouseApplication.mCurrentCityArea);
                    if (result != null
                            && result.getResultCode().equals("0")) {
                        hostList = result.getInfo();
                        mHandler.sendEmptyMessage(DATA_SUCCESS);
                    } else {
                        mHandler.sendEmptyMessage(DATA_FAIL);
                    }
                } catch (MessagingException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(DATA_FAIL);
                }
            }
        };
        thread.start();
    }

    /**
     * A null or empty list hides the hot section. Otherwise each keyword becomes a chip in
     * mflowLayout whose tag carries the keyword, so a tap searches for exactly that text.
     */
    private void HotViews(List<HostKeyBean> list) {
        LayoutInflater mInflater = LayoutInflater.from(this);
        if (list == null || list.isEmpty()) {
            setHotState(false);
            return;
        }
        setHotState(true);

        for (int i = 0; i < list.size(); i++) {
            final String bean = list.get(i).getValue();
            View v = mInflater.inflate(R.layout.search_host_tv, mflowLayout,
                    false);
            TextView tv = (TextView) v.findViewById(R.id.search_hot);
            tv.setText(bean);
            mflowLayout.addView(v);
            tv.setTag(bean);
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startSearch((String) ((TextView) v).getTag());
                }
            });
        }
    }

    /**
     * Splits the comma-joined history and adds chips from the last entry to the first, so the
     * newest search comes first: "a,b,c" shows c, b, a. Null or empty input hides the section and
     * adds nothing.
     */
    private void HistoryViews(String history) {

        if (history == null || history.isEmpty()) {
            setHistoryState(false);
            return;
        }
        String[] histories;
        if (!history.contains(",")) {
            histories = new String[] { history };
        } else {
            histories = history.split(",");
        }
        setHistoryState(true);

        LayoutInflater mInflater = LayoutInflater.from(this);
        for (int i = histories.length - 1; i >= 0; i--) {
            View v = mInflater.inflate(R.layout.search_host_tv, mflowLayout2,
                    false);
            TextView tv = (TextView) v.findViewById(R.id.search_hot);
            tv.setText("" + histories[i]);
            mflowLayout2.addView(v);
            tv.setTag(histories[i]);
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startSearch((String) ((TextView) v).getTag());
                }
            });
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        searchbtn.setOnClickListener(this);
        llAllLayout.setOnClickListener(this);
        mWebView.setOnClickListener(this);
        mflowLayout.setOnClickListener(this);
        mflowLayout2.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mActivity = this;
        // The layout is set here, so every findViewById below depends on this call coming first.
        setContentView(R.layout.search_activity);
        mEditText = (EditText) findViewById(R.id.edit_AutoCompleteTextView);
        mSearchView = (AutoCompleteTextView) findViewById(R.id.search_view);
        searchbtn = (Button) findViewById(R.id.search_btn);
        tvClearHistory = (TextView) findViewById(R.id.clear_history);
        llAllLayout = (LinearLayout) findViewById(R.id.search_layout);
        llHotLayout = (LinearLayout) findViewById(R.id.search_hot_layout);
        llHistoryLayout = (LinearLayout) findViewById(R.id.search_history_layout);
        mWebView = (WebView) findViewById(R.id.my_webview);
        mNoNetwork = (ImageView) findViewById(R.id.no_network);
        initWebSetting();
        mflowLayout = (XCFlowLayout) findViewById(R.id.flowlayout1);
        mflowLayout2 = (XCFlowLayout) findViewById(R.id.flowlayout2);
        mSearchView.setOnItemClickListener(this);
        mEditText.addTextChangedListener(this);
        tvClearHistory.setOnClickListener(this);

        // Panel loading starts here; initData is left empty.
        initSearchData();

    }

    /**
     * Clearing both flow layouts before reloading keeps chips from piling up when this runs again
     * after back from the results.
     */
    private void initSearchData() {
        changeState(false);
        mflowLayout.removeAllViews();
        mflowLayout2.removeAllViews();
        getHotKey();
        getHistory();
    }

    @Override
    public void onBackPressed() {
        // While results are showing, back returns to a freshly loaded panel instead of closing the
        // screen.
        if (!getWebViewState()) {
            super.onBackPressed();
        } else {
            initSearchData();
        }
    }

    void initWebSetting() {
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and DOM storage are turned on for the results pages; overview mode loads
        // pages zoomed out to fit the width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 排版适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setLoadWithOverviewMode(true);

        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setHorizontalScrollbarOverlay(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                // 设置没有网络时显示的图片
                mNoNetwork.setVisibility(View.VISIBLE);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissNewDialog();
                // The no-network image follows current connectivity each time a page ends, so a
                // later successful load hides it again.
                if (AndroidUtil.isNetworkAvailable(SearchAct.this)) {
                    mNoNetwork.setVisibility(View.GONE);
                } else {
                    mNoNetwork.setVisibility(View.VISIBLE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each page start shows the loading dialog, which onPageFinished dismisses.
                showLoadingDialog("加载中");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens in SpecialHouseDetailActivity with the url in "URI", and
                // returning true keeps the WebView from navigating itself, even when mActivity is
                // null. Special-room detail links add isShow, and new-house detail links add both
                // isNewHouse and isShow, the same flags onItemClick sets.
                if (null != mActivity) {
                    Intent intent = new Intent(mActivity,
                            SpecialHouseDetailActivity.class);
                    intent.putExtra("URI", url);
                    if (url.contains("app/farmhouse/specialroom/detail")) {
                        intent.putExtra("isShow", true);
                    }
                    if (url.contains("merse/newHouseDetail")) {
                        intent.putExtra("isNewHouse", true);
                        intent.putExtra("isShow", true);
                    }
                    mActivity.startActivity(intent);
                }
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    /**
     * Fetches autocomplete suggestions for the text in params[0]. Any exception from the call is
     * swallowed and gives a null result, which onPostExecute treats as no suggestions.
     */
    class GetAllCollectionTask extends
            AsyncTask<String, String, AssociationSearchBeanDTO> {

        /**
         * Taken from app when the task object is created in onTextChanged, before doInBackground
         * runs.
         */
        ApiManager manager = app.getApiManager();

        @Override
        protected AssociationSearchBeanDTO doInBackground(String... params) {
            AssociationSearchBeanDTO dto = null;
            try {
                dto = manager.getAssociationSearch(params[0]);
            } catch (Exception e) {

            }
            return dto;
        }

        @Override
        protected void onPostExecute(AssociationSearchBeanDTO result) {
            // arr mirrors the suggestions only when the code is "0" and is emptied otherwise. The
            // adapter is built from the result's own list, or from an empty list when the result
            // is null, and the drop-down is shown in both cases.
            if (result != null
                    && "0".equals(result.getResultCode())) {
                arr.clear();
                arr.addAll(result.getInfo());
            } else {
                arr.clear();
            }
            arrayAdapter = new AssociationAdapter(SearchAct.this,
                    result != null ? result.getInfo() : new ArrayList<AssociationSearchBean>(), 5);
            mSearchView.setAdapter(arrayAdapter);
            mSearchView.showDropDown();
            dismissDialog();

            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // The dialog shown here is dismissed in onPostExecute, so each task closes the dialog
            // it opened.
            showDialog();
            super.onPreExecute();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                // The typed text is trimmed first, so input of only spaces counts as empty and
                // gets the prompt instead of a search.
                startSearch(mEditText.getText().toString().trim());
                break;
            case R.id.clear_history:
                // Clearing stores an empty string and forgets the loaded history, so getHistory
                // then reads "" and hides the history section, and later searches start afresh.
                mHistory = "";
                saveHistory("");
                HistoryViews("");
                break;
            default:
                break;
        }

    }

    void refreshWebView(String city, String searchKey) {
        // Switches to the WebView before loading, which also makes a later back press return to
        // the panel.
        changeState(true);
        // Builds the list url from the first base URI: a key "abc" gives
        // BASE/merse/newHouse/list?&searchKey=abc, and a key that StringUtil.isEmpty rejects adds
        // no parameter. The city goes in a "city" request header, not in the query.
        StringBuffer sBuffer = new StringBuffer(Config.Uri.BASE_URIS[0]
                + "/merse/newHouse/list?");
        if (!StringUtil.isEmpty(searchKey)) {
            sBuffer.append("&searchKey=" + searchKey);
        }
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("city", city);
        mWebView.loadUrl(sBuffer.toString(), headers);
    }

    private void saveHistory(String content) {
        SharedPreferences history = getSharedPreferences("SearchHistory", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = history.edit();
        editor.putString("history", content);
        // commit writes synchronously, so the stored string matches mHistory as soon as this
        // returns.
        editor.commit();
    }

    private void startSearch(String content) {
        // Empty input gets a prompt and no search. With mHistory "a,b", searching "c" stores
        // "a,b,c". With mHistory "", split gives one empty entry, so the first term is stored on
        // its own as "c".
        if (!StringUtil.isEmpty(content)) {
            // A term already in the history is not appended again; the search still runs.
            if (!java.util.Arrays.asList(mHistory.split(",")).contains(content)) {
                if (mHistory.equals("")) {
                    mHistory += content;
                } else {
                    mHistory += "," + content;
                }
                saveHistory(mHistory);
            }
            // Results always use the city held in HouseApplication at the moment of the search.
            refreshWebView(HouseApplication.mCurrentCityArea, content);
        } else {
            Toast.makeText(this, "请输入搜索关键词", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The adapter's item id is used as the building id in the detail url, and the flags match
        // the new-house case in shouldOverrideUrlLoading.
        long buildingId = parent.getAdapter().getItemId(position);
        Intent intent = new Intent(this, SpecialHouseDetailActivity.class);
        intent.putExtra("URI", Config.Uri.BASE_URIS[0]
                + "/merse/newHouseDetail/" + buildingId);
        intent.putExtra("isNewHouse", true);
        intent.putExtra("isShow", true);
        startActivity(intent);
    }

    /**
     * Exactly one of the panel and the WebView is visible; getWebViewState reads this back for
     * onBackPressed.
     */
    private void changeState(boolean isWeb) {
        llAllLayout.setVisibility(isWeb ? View.GONE : View.VISIBLE);
        mWebView.setVisibility(!isWeb ? View.GONE : View.VISIBLE);
    }

    private void setHotState(boolean show) {
        llHotLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void setHistoryState(boolean show) {
        llHistoryLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private boolean getHotHistorySate() {
        return llHotLayout.getVisibility() == View.VISIBLE
                || llHistoryLayout.getVisibility() == View.VISIBLE;
    }

    private boolean getWebViewState() {
        return mWebView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Clearing the box sends no request and leaves search at its previous text.
        if (s.toString().equals("")) {
            return;
        } else {
            String text = s.toString();
            search = text;
        }
        // Without a network a toast is shown and no task starts; otherwise each text change starts
        // a new suggestion task.
        if (!AndroidUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, "没有网路", Toast.LENGTH_SHORT).show();
            return;
        }
        new GetAllCollectionTask().execute(search);

    }

    /**
     * Required by TextWatcher; only onTextChanged does any work.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
