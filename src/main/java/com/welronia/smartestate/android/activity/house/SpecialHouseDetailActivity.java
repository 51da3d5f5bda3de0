/*
 * Shows a house web page in a WebView, with a native title bar of back, favourite, search and
 * notice buttons around it. Links the page follows are intercepted: phone and mail links go to
 * other apps, group-enrolment pages load in place, and any other link opens a new instance of this
 * screen with the link in the "URI" extra. When a detail page finishes loading, the house id is
 * cut from its URL and compared with the favourite ids kept in SharedPreferences.
 * getCollectionHouse reads those ids into collectionLists and startSaveCollectionHouse writes them
 * back, and isNewHouse picks which stored list both use, so it must be set before either runs.
 * Long-pressing the QR image downloads it into the DCIM folder on a background task.
 */
package com.welronia.smartestate.android.activity.house;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.SearchAct;
import com.welronia.smartestate.android.activity.home.SeeRoomNoticeActivity;
import com.welronia.smartestate.android.api.ApiManager;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.event.CollectionNeedRefreshEvent;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.utils.AndroidUtil;
import com.welronia.smartestate.android.utils.StringUtil;
import com.welronia.smartestate.android.utils.ToastTools;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class SpecialHouseDetailActivity extends BasicAct {

    /**
     * Handler message that copies mTitle into the title bar; the page callbacks set mTitle before
     * sending it.
     */
    public static final int RECEIVE_TITLE = 0x1001;

    /**
     * Sent when the server accepted a favourite toggle, or straight from the like button for new
     * houses, which are toggled only locally; COLLECTION_FAIL follows an API error or a result
     * code other than "0".
     */
    public static final int COLLECTION_SUCCESS = 0x1011;
    public static final int COLLECTION_FAIL = 0x1012;

    private ImageButton btn_back, btn_like;

    private ImageButton btn_title_search;

    private TextView title_text, title_right_text;

    private WebView mWebView;  // WebView控件
    private LinearLayout noNetworkLayout;
    private ImageView reloadWebView;
    /**
     * Latest page title, written by the WebView callbacks and read when RECEIVE_TITLE is handled.
     */
    private String mTitle = "";
    /**
     * URL passed in the "URI" extra; shouldOverrideUrlLoading overwrites it with each intercepted
     * link, and the reload button loads whatever it holds.
     */
    private String uri;
    /**
     * Id of the house on the current page, taken from the tail of its URL; it is what the like
     * button adds to or removes from collectionLists.
     */
    private String specialroomId;

    /**
     * Favourite ids for the current house type, loaded from preferences by getCollectionHouse and
     * kept in step with them by startSaveCollectionHouse.
     */
    private ArrayList<String> collectionLists = new ArrayList<String>();

    /**
     * Set from the "isShow" extra; decides whether the like button is shown when the screen is
     * built or resumed.
     */
    private boolean isShowLike = false;

    /**
     * Selects the "newHouseId" or "specialHouseId" preference key and the event type posted after
     * a toggle; onPageFinished resets it from the loaded URL.
     */
    private boolean isNewHouse = false;

    /**
     * Written by saveQrIamge on the worker thread and read in SaveIamgeTask.onPostExecute to
     * choose the toast; cleared at the start of each save.
     */
    private boolean qrSaveFailed = false;

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case RECEIVE_TITLE:
                title_text.setText(mTitle);
                break;
            case COLLECTION_SUCCESS:

                // Membership before the toggle decides its direction: an id already stored is
                // removed and the empty icon shown, otherwise it is stored and the filled icon
                // shown.
                if (collectionLists.contains(specialroomId)) {
                    btn_like.setImageResource(R.drawable.like);
                    startSaveCollectionHouse(false);
                    ToastTools.show(this, "取消收藏成功", -1);
                } else {
                    startSaveCollectionHouse(true);
                    btn_like.setImageResource(R.drawable.like_pre);
                    ToastTools.show(this, "收藏成功", -1);
                }
                // Tells other screens their favourites changed, with type 0 for new houses and 1
                // for special houses.
                if (isNewHouse) {
                    EventBus.getDefault().post(new CollectionNeedRefreshEvent(0, true));
                } else {
                    EventBus.getDefault().post(new CollectionNeedRefreshEvent(1, true));
                }
                break;
            case COLLECTION_FAIL:
                ToastTools.show(this, "操作失败", -1);
                break;
        }
        super.onHandleMessage(msg);
    }

    @Override
    protected void onPause() {
        // Pauses the WebView while the screen is in the background; onResume resumes it.
        mWebView.onPause();
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // Releases the WebView's resources; the view must not be used after this.
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Refreshes the like icon and its visibility from collectionLists each time the screen
        // returns.
        if (isShowLike) {
            if (collectionLists.contains(specialroomId)) {
                btn_like.setImageResource(R.drawable.like_pre);
            } else {
                btn_like.setImageResource(R.drawable.like);
            }
            btn_like.setVisibility(View.VISIBLE);
        } else {
            btn_like.setVisibility(View.GONE);
        }

        mWebView.onResume();
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            uri = intent.getStringExtra("URI");
            // Only new-house detail links carry the id as the last path segment, e.g.
            // ".../merse/newHouseDetail/123" gives "123"; other links leave specialroomId unset
            // until a page finishes loading.
            if (uri.contains("merse/newHouseDetail")) {

                specialroomId = uri.substring(uri.lastIndexOf("/") + 1, uri.length());
            }
            isNewHouse = intent.getBooleanExtra("isNewHouse", false);

            isShowLike = intent.getBooleanExtra("isShow", false);
        }
        // Reads the stored favourites after isNewHouse is set from the extras, so the matching
        // preference key is used, and before super.onCreate runs.
        getCollectionHouse();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:

                // Back steps through WebView history first and closes the screen only when there
                // is none.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }

                break;

            case R.id.reload_webview:
                // Retries uri only when a network is available; otherwise the no-network layout
                // stays up.
                if (AndroidUtil.isNetworkAvailable(this)) {
                    mWebView.setVisibility(View.VISIBLE);
                    noNetworkLayout.setVisibility(View.GONE);
                    mWebView.loadUrl(uri);
                } else {
                    mWebView.setVisibility(View.GONE);
                    noNetworkLayout.setVisibility(View.VISIBLE);
                    ToastTools.show(this, "网络连接异常，请稍后重试!", -1);
                }
                break;
            case R.id.common_like:
                // New houses are toggled only in local storage; special houses go to the server
                // first, with "minus" to remove and "add" to store, and the local list changes
                // only on COLLECTION_SUCCESS.
                if (isNewHouse) {
                    mHandler.sendEmptyMessage(COLLECTION_SUCCESS);
                } else {
                    if (collectionLists.contains(specialroomId)) {
                        new HouseCollectTask().execute(specialroomId, "minus");
                    } else {
                        new HouseCollectTask().execute(specialroomId, "add");
                    }
                }
                break;
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.special_house_detail_activity);
        btn_back = (ImageButton) findViewById(R.id.common_back);
        btn_like = (ImageButton) findViewById(R.id.common_like);
        title_right_text = (TextView) findViewById(R.id.title_right_text);
        btn_title_search = (ImageButton) findViewById(R.id.title_right_search);
        // The icon follows current membership; collectionLists was filled in onCreate.
        if (isShowLike) {
            btn_like.setVisibility(View.VISIBLE);
            if (collectionLists.contains(specialroomId)) {
                btn_like.setImageResource(R.drawable.like_pre);
            } else {
                btn_like.setImageResource(R.drawable.like);
            }
        } else {
            btn_like.setVisibility(View.GONE);
        }


        title_text = (TextView) findViewById(R.id.title_text);
        mWebView = (WebView) findViewById(R.id.my_webview);

        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network);
        reloadWebView = (ImageView) findViewById(R.id.reload_webview);

        // Settings and the first load happen only when the layout has the WebView and a URL was
        // passed; with no network the retry layout is shown instead.
        if (mWebView != null && !StringUtil.isEmpty(uri)) {
            initWebSetting();
            if (AndroidUtil.isNetworkAvailable(this)) {
                mWebView.setVisibility(View.VISIBLE);
                noNetworkLayout.setVisibility(View.GONE);
                mWebView.loadUrl(uri);
            } else {
                mWebView.setVisibility(View.GONE);
                noNetworkLayout.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    protected void initListener() {
        btn_back.setOnClickListener(this);
        btn_like.setOnClickListener(this);
        reloadWebView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void refreshData(int flag) {
    }


    /**
     * Runs on SaveIamgeTask's worker thread. Downloads the image with a 10-second connect timeout,
     * decodes it only on HTTP 200, and writes it as JPEG at quality 100 to DCIM/hmf_code.jpg,
     * replacing any earlier copy; an IOException sets qrSaveFailed.
     */
    private void saveQrIamge(String uri) {
        HttpURLConnection urlConnection = null;
        boolean flag = false;
        InputStream in = null;
        Bitmap bitmap = null;
        try {
            URL url = new URL(uri);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(10000);
            urlConnection.setRequestMethod("GET");

            // Any other status leaves bitmap null, so no file is written below.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                bitmap = BitmapFactory.decodeStream(urlConnection.getInputStream());
            }
            String ALBUM_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/";


            File dirFile = new File(ALBUM_PATH);
            if (!dirFile.exists()) {
                // mkdir creates only this last directory when it is missing.
                dirFile.mkdir();
            }
            File myCaptureFile = new File(ALBUM_PATH + "hmf_code.jpg");

            // 下载失败时没有可保存的图片
            if (bitmap != null) {
                // Opening the stream truncates any earlier hmf_code.jpg before the new image is
                // written.
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));


                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
            }
        } catch (IOException e) {
            qrSaveFailed = true;
            e.printStackTrace();
        } finally {

            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (flag) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs after success or failure, asking the media scanner to index the fixed file path
            // so gallery apps see the new image.
            MediaScannerConnection.scanFile(
                    this,
                    new String[]{Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/hmf_code.jpg"},
                    null,
                    null);
        }
    }


    /**
     * Enables JavaScript and DOM storage for the pages and installs the long-press, navigation and
     * title handlers; initView calls it before the first load.
     */
    void initWebSetting() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);   //开启DOM存储
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setLoadWithOverviewMode(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setHorizontalScrollbarOverlay(true);

        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only an image hit whose URL contains "hmf_code.jpg" starts a download; returning
                // true consumes every long press on the page.
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {

                    if (result.getExtra().contains("hmf_code.jpg")) {
                        new SaveIamgeTask().execute(result.getExtra());
                    }

                }

                return true;
            }
        });


        mWebView.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Storing the link makes it the target of the reload button.
                uri = url;
                if (url.startsWith("tel:") || url.startsWith("mailto:")) {//处理客户通过app进行电话拨打
                    btn_like.setVisibility(View.GONE);
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call; a mail address goes to a mail app (no dialer takes mailto:).
                    Intent intent = new Intent(url.startsWith("mailto:") ? Intent.ACTION_SENDTO : Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                } else {

                    if (AndroidUtil.isNetworkAvailable(SpecialHouseDetailActivity.this)) {
                        mWebView.setVisibility(View.VISIBLE);
                        noNetworkLayout.setVisibility(View.GONE);
                        // Group enrolment pages load in this WebView; any other link opens a new
                        // SpecialHouseDetailActivity, flagged as a new house with the like button
                        // shown when it is a new-house detail link.
                        if (url.contains("/merse/seeRoomGroup/enrollGroup")) {
                            mWebView.loadUrl(url);
                        } else {


                            Intent intent = new Intent(SpecialHouseDetailActivity.this, SpecialHouseDetailActivity.class);
                            intent.putExtra("URI", url);
                            if (url.contains("merse/newHouseDetail")) {
                                intent.putExtra("isNewHouse", true);
                                intent.putExtra("isShow", true);
                            }
                            startActivity(intent);
                        }
                    } else {
                        mWebView.setVisibility(View.GONE);
                        noNetworkLayout.setVisibility(View.VISIBLE);
                    }

                }
                // Returning true keeps the WebView from loading the link itself in every branch.
                return true;
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error swaps the WebView for the no-network layout.
                mWebView.setVisibility(View.GONE);
                noNetworkLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The loading dialog shown here is closed at the end of onPageFinished.
                showLoadingDialog("加载中");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // Only house detail pages show the like button. The type is new-house when this
                // URL contains "newhouse/detail" or the stored uri contains
                // "merse/newHouseDetail", and getCollectionHouse reruns after that so the list
                // matches the type.
                if (url.contains("merse/specialRoomDetail")
                        || url.contains("newhouse/detail") || url.contains("merse/newHouseDetail")) {

                    if (url.contains("newhouse/detail") || uri.contains("merse/newHouseDetail")) {
                        isNewHouse = true;
                    } else {
                        isNewHouse = false;
                    }
                    getCollectionHouse();
                    btn_like.setVisibility(View.VISIBLE);

                    if (url.contains("newhouse/detail") || uri.contains("merse/newHouseDetail")) {
                        // New-house ids are the last path segment; special-room ids follow the
                        // last "=", e.g. "...specialRoomDetail?id=42#top" gives "42#top", which
                        // the step below cuts to "42".
                        specialroomId = url.substring(url.lastIndexOf("/") + 1, url.length());
                    } else {

                        specialroomId = url.substring(url.lastIndexOf("=") + 1, url.length());
                    }
                    if (specialroomId.contains("#")) {//去除#特殊字段
                        specialroomId = specialroomId.substring(0, specialroomId.indexOf("#"));
                    }
                    if (collectionLists.contains(specialroomId)) {
                        btn_like.setImageResource(R.drawable.like_pre);
                    } else {
                        btn_like.setImageResource(R.drawable.like);
                    }
                } else {
                    btn_like.setVisibility(View.GONE);
                }

                if (url.endsWith("merse/seeRoomGroup/")) {//看房主目录页面
                    title_right_text.setVisibility(View.VISIBLE);
                    title_right_text.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(SpecialHouseDetailActivity.this, SeeRoomNoticeActivity.class));
                        }
                    });
                } else {
                    title_right_text.setVisibility(View.GONE);
                }

                if (url.contains("merse/newHouse/list")
                        || url.contains("merse/specialRoom/list")) {//新盘、特惠房源列表添加搜索项
                    btn_title_search.setVisibility(View.VISIBLE);
                    btn_title_search.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(SpecialHouseDetailActivity.this, SearchAct.class);
                            intent.putExtra("actionType", 1);
                            startActivity(intent);
                        }
                    });
                } else {
                    btn_title_search.setVisibility(View.GONE);
                }

                // Map and facility subpages of a new house share the detail URL prefix, so the
                // like button shown above is hidden again here.
                if (url.contains("merse/newHouseDetail/map/")
                        || url.contains("merse/newHouseDetail/circumfacility/")) {
                    btn_like.setVisibility(View.GONE);
                }
                // Titles containing ".cn" are skipped and the previous title kept; otherwise the
                // handler applies the new one to the title bar.
                if (view.getTitle() != null && !view.getTitle().contains(".cn")) {
                    mTitle = view.getTitle();
                    mHandler.sendEmptyMessage(RECEIVE_TITLE);
                }
                dismissNewDialog();
                super.onPageFinished(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Every title the page reports is applied here, without the ".cn" filter used in
                // onPageFinished.
                mTitle = title;
                mHandler.sendEmptyMessage(RECEIVE_TITLE);
                super.onReceivedTitle(view, title);
            }
        });
    }

    // 设置回退
    // 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && mWebView.canGoBack()) { // 表示按返回键
            mWebView.goBack(); // 后退
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    /**
     * 把data缓冲到sharedPreferance里面
     *
     * @param content 以逗号分隔的房源id
     */
    private void saveCollectionHouse(String content) {
        // Writes the comma-separated ids under the key for the current type; commit writes
        // synchronously on the calling thread.
        SharedPreferences collectionPreferences = getSharedPreferences("saveHouse", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = collectionPreferences.edit();
        if (isNewHouse) {
            editor.putString("newHouseId", content);
        } else {
            editor.putString("specialHouseId", content);
        }
        editor.commit();
    }

    /**
     * 从sharedPreferance中获取到缓冲的data，放入collectionLists
     */
    private void getCollectionHouse() {
        SharedPreferences collectionPreferences = getSharedPreferences("saveHouse", Context.MODE_PRIVATE);
        String specialId;
        if (isNewHouse) {
            specialId = collectionPreferences.getString("newHouseId", "");
        } else {
            specialId = collectionPreferences.getString("specialHouseId", "");
        }


        // An empty or missing stored value leaves collectionLists empty.
        collectionLists.clear();
        if (!StringUtil.isEmpty(specialId)) {
            // Walks the ids from the end and drops repeats, so "1,2,3" gives [3, 2, 1] and "1,2,1"
            // gives [1, 2].
            String[] idArr = specialId.split(",");

            for (int i = idArr.length - 1; i >= 0; i--) {

                if (!collectionLists.contains(idArr[i])) {

                    collectionLists.add(idArr[i]);
                }
            }
        }

    }

    /**
     * 保存选中收藏的房源id
     *
     * @param isAdd 是否添加
     */
    private void startSaveCollectionHouse(boolean isAdd) {
        // Rebuilds the whole stored string from collectionLists; commas inside ids are removed so
        // one id cannot later split into two.
        StringBuffer sb = new StringBuffer();
        if (isAdd) {
            // Adding: each existing id followed by a comma, then the new id, saved before it joins
            // the list, e.g. [3, 2] plus 5 stores "3,2,5".
            for (String str : collectionLists) {
                sb.append(str.replaceAll(",", "") + ",");
            }
            sb.append(specialroomId);
            saveCollectionHouse(sb.toString());
            collectionLists.add(specialroomId);
        } else {
            // Removing: the id leaves the list, the rest are joined and the trailing comma
            // dropped, e.g. [3, 2, 5] minus 5 gives "3,2," then "3,2"; an empty list stores "".
            if (collectionLists.contains(specialroomId)) {
                collectionLists.remove(specialroomId);
            }
            for (String str : collectionLists) {
                sb.append(str.replaceAll(",", "") + ",");
            }
            if (sb.length() >= 1) {
                saveCollectionHouse(sb.toString().substring(0, sb.length() - 1));
            } else {
                saveCollectionHouse("");
            }


        }


    }


    /**
     * 保存长按的二维码图片
     *
     */
    class SaveIamgeTask extends AsyncTask<String, Void, InputStream> {
        /**
         * 任务启动，可以在这里显示一个对话框，这里简单处理
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog covers the whole download and is closed in onPostExecute.
            showDialog();
        }

        @Override
        protected InputStream doInBackground(String... params) {
            // Cleared first so a failure from an earlier save does not carry over; the returned
            // stream is always null.
            qrSaveFailed = false;
            SpecialHouseDetailActivity.this.saveQrIamge(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(InputStream result) {
            super.onPostExecute(result);
            dismissDialog();
            // AsyncTask runs this on the main thread after doInBackground returns, so the flag
            // saveQrIamge set is already final.
            if (qrSaveFailed) {
                Toast.makeText(SpecialHouseDetailActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(SpecialHouseDetailActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * 收藏或取消收藏房源
     *
     */
    class HouseCollectTask extends AsyncTask<String, Void, com.welronia.smartestate.android.data.dto.Result> {
        /**
         * 任务启动，可以在这里显示一个对话框，这里简单处理
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected com.welronia.smartestate.android.data.dto.Result doInBackground(String... params) {
            com.welronia.smartestate.android.data.dto.Result res = null;
            try {
                ApiManager manager = app.getApiManager();
                // params[0] is the house id and params[1] the action, "add" or "minus", as passed
                // from onClick.
                res = manager.attentionSpecialHouse(params[0], params[1]);
            } catch (MessagingException e) {
                // An API error leaves res null.
                mHandler.sendEmptyMessage(COLLECTION_FAIL);
            }
            return res;
        }

        @Override
        protected void onPostExecute(com.welronia.smartestate.android.data.dto.Result result) {
            dismissDialog();

            // Only result code "0" counts as success; COLLECTION_SUCCESS then toggles the local
            // list and icon.
            if (result != null && "0".equals(result.getResultCode())) {
                mHandler.sendEmptyMessage(COLLECTION_SUCCESS);
            } else {
                mHandler.sendEmptyMessage(COLLECTION_FAIL);
            }
            super.onPostExecute(result);
        }
    }

}
