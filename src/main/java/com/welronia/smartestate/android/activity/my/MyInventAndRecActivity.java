/*
 * Shows a paged, pull-to-refresh list of InventRecBean1 rows loaded from the API manager on a
 * background thread. A no-data hint replaces the list when the first page comes back empty or
 * fails. initData creates the row adapter, initView hands it to the list view and asks for page 1,
 * and refreshData reports back to mHandler with the requested page in arg1. onHandleMessage then
 * passes the page to the list view and switches between list and hint. Tapping a row opens
 * CooperationHouseBuildActivity with that row's influence info url.
 */
package com.welronia.smartestate.android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.house.CooperationHouseBuildActivity;
import com.welronia.smartestate.android.base.BaseListAdapter;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.data.dto.InventRecBean1;
import com.welronia.smartestate.android.data.dto.InventRecBean3;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.message.NetworkMessage;
import com.welronia.smartestate.android.utils.LogUtil;
import com.welronia.smartestate.android.utils.StringUtil;
import com.welronia.smartestate.android.view.MySwipeRefreshListview;
import com.welronia.smartestate.android.view.TitleBar;

import java.util.ArrayList;

/**
 * 影响与推荐界面
 */
public class MyInventAndRecActivity extends BasicAct {
    /**
     * 页面tag
     */
    private static final String TAG = MyInventAndRecActivity.class
            .getSimpleName();

    /**
     * 默认每页显示15条
     */
    public static final int DEFAULT_PAGE_SIZE = 15;

    /**
     * 第一页
     */
    private static final int PAGE_ONE = 1;

    /**
     * 当前页数
     */
    private int mCurrPage = 1;

    /**
     * 影响与推荐的列表控件
     */
    private MySwipeRefreshListview<InventRecBean1> irDataListview;

    /**
     * 数据展示的适配器
     */
    private CoinListAdapter adapter;

    /**
     * 数据集
     */
    private ArrayList<InventRecBean1> mList;

    /**
     * 暂无数据的提示
     */
    private TextView tvNodatat;

    /**
     * 影响与推荐界面跳转方法
     * 
     * @param context
     */
    public static final void actionInventRecAct(Context context) {
        // The intent carries no extras, because the screen needs no arguments to build its list.
        Intent mIntent = new Intent(context, MyInventAndRecActivity.class);

        context.startActivity(mIntent);
    }

    /**
     * 处理完成数据加载后的数据
     */
    @Override
    protected void onHandleMessage(Message msg) {
        // DATA_FINISH_SUCCESS_MESSAGE carries an InventRecBean3 from a successful load; DATA_FINISH_FAIL_MESSAGE signals a failed or empty
        // load. Both carry the requested page in arg1.
        switch (msg.what) {
        case NetworkMessage.DATA_FINISH_SUCCESS_MESSAGE:
            InventRecBean3 dto = (InventRecBean3) msg.obj;

            // mList holds only the page just received. Paging info goes to the list view alongside
            // it, and the list view decides how to show the page.
            mList = dto.getInfo().getResult();

            // 初始化数据列表
            irDataListview.onFinishLoading(mList, dto.getInfo().getPageInfo());

            if (null != mList) {
                // Only an empty first page shows the hint. An empty page 2 keeps earlier rows
                // visible, and a null result leaves visibility as it was.
                if (mList.size() <= 0 && msg.arg1 <= PAGE_ONE) {
                    // 隐藏列表展示暂无数据提示
                    setViewState(false);
                } else {
                    // 展示列表，隐藏暂无数据的提示
                    setViewState(true);
                }
            }
            break;
        case NetworkMessage.DATA_FINISH_FAIL_MESSAGE:
            // 隐藏列表展示暂无数据提示
            if (msg.arg1 <= PAGE_ONE) {
                // A failed later page leaves the list and any rows already loaded on screen.
                setViewState(false);
            }

            break;
        }
    }

    @Override
    public void onClick(View v) {
        // The text and image variants of the title bar's left button both close the screen.
        switch (v.getId()) {
        case R.id.title_left:
        case R.id.title_img_left:

            // 点击返回按钮，关闭该页面
            this.finish();

            break;
        }
    }

    /**
     * 初始化界面控件
     */
    @Override
    protected void initView() {

        // 设置layout
        setContentView(R.layout.my_invent_and_rec_layout);

        initSystemBar();

        // 初始化头部控件
        mTitleBar = (TitleBar) findViewById(R.id.title);

        // 暂无数据提示
        tvNodatat = (TextView) findViewById(R.id.collect_nodata);

        // 影响与推荐列表控件初始化
        irDataListview = (MySwipeRefreshListview<InventRecBean1>) findViewById(R.id.lv_re);

        // 隐藏列表控件的默认选中颜色
        irDataListview.getListView().setSelector(
                getResources().getDrawable(
                        R.color.translucent_full_background));

        // 为列表绑定点击事件
        irDataListview.getListView().setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

                        // The item is read through the adapter that the ListView itself holds, not
                        // through the adapter field, so position is resolved against what the view
                        // actually shows.
                        InventRecBean1 mInventRecBean1 = (InventRecBean1) ((Adapter) parent
                                .getAdapter()).getItem(position);

                        if (null != mInventRecBean1) {

                            // 跳转到影响与推荐界面
                            CooperationHouseBuildActivity.actionToCooperAct(
                                    MyInventAndRecActivity.this,
                                    mInventRecBean1.getInfluenceInfoUrl(),
                                    "影响与推荐客户", "", false, null,
                                    2);
                        }

                    }
                });

        // 设置数据页
        irDataListview.setDataAdapter(null, adapter);

        // 设置刷新监听器
        irDataListview
                .setOnMyRefreshListener(new MySwipeRefreshListview.OnMyRefreshListener() {

                    @Override
                    public void onMyRefresh(int pCurrPage) {
                        // The page number the list view asks for goes straight to refreshData,
                        // which puts it in arg1 so onHandleMessage knows which page replied.
                        refreshData(pCurrPage);
                    }
                });

        // 加载数据
        refreshData(mCurrPage);
    }

    /**
     * 初始化事件监听器
     */
    @Override
    protected void initListener() {
        // The activity itself is the title bar's listener, and onClick tells the buttons apart by
        // view id.
        mTitleBar.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // 初始化适配器
        adapter = new CoinListAdapter(ctx);
    }

    /**
     * 刷新列表
     */
    @Override
    protected void refreshData(final int flag) {

        // The request runs off the main thread, and all UI changes happen in onHandleMessage
        // through mHandler. Each refresh starts its own thread, so overlapping requests may reply
        // in any order.
        new Thread() {
            public void run() {
                try {
                    // The page number and size are sent as strings built from the page asked
                    // for and DEFAULT_PAGE_SIZE, for example "1" and "15".
                    InventRecBean3 dto = app
                            .getApiManager()
                            .getInventRecClients(flag + "",
                                    DEFAULT_PAGE_SIZE + "");

                    if (null != dto) {

                        // Only result code "0" counts as success. Any other code, a null response
                        // or a MessagingException all lead to DATA_FINISH_FAIL_MESSAGE.
                        if (dto.getResultCode().equals("0")) {
                            // A success message carries the whole response in obj and the page in
                            // arg1. Failure messages carry only the page.
                            Message msg = Message.obtain();
                            msg.what = NetworkMessage.DATA_FINISH_SUCCESS_MESSAGE;
                            msg.arg1 = flag;
                            msg.obj = dto;
                            mHandler.sendMessage(msg);

                        } else {
                            mHandler.sendMessage(mHandler.obtainMessage(NetworkMessage.DATA_FINISH_FAIL_MESSAGE, flag, 0));
                        }
                    } else {
                        // A null response is logged and then reported as a failure for the same
                        // page.
                        LogUtil.i(TAG, "InventRecBean2 dt0 is null ");

                        mHandler.sendMessage(mHandler.obtainMessage(NetworkMessage.DATA_FINISH_FAIL_MESSAGE, flag, 0));
                    }
                } catch (MessagingException e) {
                    mHandler.sendMessage(mHandler.obtainMessage(NetworkMessage.DATA_FINISH_FAIL_MESSAGE, flag, 0));
                    e.printStackTrace();
                }
            };
        }.start();
    }

    private void refreshList(int currPage) {

    }

    /**
     * 适配器
     */
    private class CoinListAdapter extends BaseListAdapter<InventRecBean1> {

        @SuppressWarnings("unchecked")
        public CoinListAdapter(Context context) {
            super(context);
        }

        /**
         * Rows follow the view-holder pattern. A new row is inflated only when convertView is
         * null, and a recycled row reuses the TextViews stored in its tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = inflate(R.layout.my_invent_rec_item_layout);
                holder.tvHouseName = (TextView) convertView
                        .findViewById(R.id.ir_house_info_housename);
                holder.tvHouseLocation = (TextView) convertView
                        .findViewById(R.id.ir_house_info_location);
                holder.tvHouseCount = (TextView) convertView
                        .findViewById(R.id.ir_house_info_count);
                holder.tvHousePrice = (TextView) convertView
                        .findViewById(R.id.ir_house_info_price);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            InventRecBean1 item = getItem(position);

            // 楼盘名
            holder.tvHouseName.setText(item.getMerchantName());

            // 楼盘位置
            String location = item.getPosition();

            // 价格区间
            String price = item.getPrice();

            // A location is wrapped in brackets, so "Downtown" becomes "[ Downtown ]". An empty or
            // missing location becomes "" and hides the field below.
            if (!StringUtil.isEmpty(location)) {
                location = "[ " + location + " ]";
            } else {
                location = "";
            }

            // Both branches set visibility because rows are recycled. A row that hid its location
            // must show it again when reused for an item that has one.
            if (!StringUtil.isEmpty(location)) {
                holder.tvHouseLocation.setText(location);
                holder.tvHouseLocation.setVisibility(View.VISIBLE);
            } else {
                holder.tvHouseLocation.setVisibility(View.GONE);
            }

            // As with the location, price is shown or hidden per item, so a recycled row never
            // keeps a stale hidden state.
            if (!StringUtil.isEmpty(price)) {
                holder.tvHousePrice.setText(price);
                holder.tvHousePrice.setVisibility(View.VISIBLE);
            } else {
                holder.tvHousePrice.setVisibility(View.GONE);
            }

            // 客户影响数
            String infCount = item.getInfluenceNum();

            // A missing influence count shows "0" instead of leaving the previous row's number in
            // a recycled view.
            if (StringUtil.isEmpty(infCount)) {
                holder.tvHouseCount.setText("0");
            } else {
                holder.tvHouseCount.setText(infCount);
            }

            return convertView;
        }

        /**
         * Holds one row's four TextViews so that findViewById runs only when the row is first
         * inflated.
         */
        class ViewHolder {

            TextView tvHouseName;

            TextView tvHouseLocation;

            TextView tvHouseCount;

            TextView tvHousePrice;
        }

    }

    /**
     * Builds one styled Spanned from Html font tags, with the location in #333333 followed by the
     * price in #F5553C.
     */
    private Spanned getColorString(String location, String price) {

        String tempString = "<font color='#333333'>" + location
                + " </font><font color='#F5553C'>" + price + "</font>";

        return Html.fromHtml(tempString);
    }

    /**
     * 改变界面的显示状态
     */
    private void setViewState(boolean tag) {

        // Exactly one of the list and the no-data hint is visible after each call: true shows the
        // list, false shows the hint.
        if (tag) {
            // 显示列表，隐藏无数据提示信息
            irDataListview.setVisibility(View.VISIBLE);
            tvNodatat.setVisibility(View.GONE);
        } else {
            // 隐藏列表，显示无数据提示信息
            irDataListview.setVisibility(View.GONE);
            tvNodatat.setVisibility(View.VISIBLE);
        }

    }
}
