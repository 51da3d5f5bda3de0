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
import android.widget.ImageView;
import android.widget.TextView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.house.CooperationHouseBuildActivity;
import com.welronia.smartestate.android.base.BaseListAdapter;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.data.dto.MyMessBean1;
import com.welronia.smartestate.android.data.dto.MyMessBean3;
import com.welronia.smartestate.android.data.dto.PageInfo;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.message.NetworkMessage;
import com.welronia.smartestate.android.utils.ImageLoadUtil;
import com.welronia.smartestate.android.utils.LogUtil;
import com.welronia.smartestate.android.utils.StringUtil;
import com.welronia.smartestate.android.view.MySwipeRefreshListview;
import com.welronia.smartestate.android.view.TitleBar;

import java.util.List;

/**
 * 新消息界面
 */
public class MyMessageActivity extends BasicAct {
    /**
     * 页面Tag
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
     * 页码
     */
    private int mCurrPage = 1;

    /**
     * 消息列表控件
     */
    private MySwipeRefreshListview<MyMessBean1> irDataListview;

    /**
     * 数据集
     */
    private List<MyMessBean1> mList;

    /**
     * 分页信息
     */
    private PageInfo mPageInfo;

    /**
     * 暂无数据的提示TextView
     */
    private TextView tvNodatat;

    /**
     * 数据展示的适配器
     */
    private MessageAdapter adapter;

    /**
     * 跳转我的新消息界面的方法
     * 
     * @param context
     */
    public static final void actionMyMessAct(Context context) {
        Intent mIntent = new Intent(context, MyMessageActivity.class);

        context.startActivity(mIntent);
    }

    private boolean isFirstIn = true;

    @SuppressWarnings("unchecked")
    @Override
    protected void onHandleMessage(Message msg) {

        LogUtil.i(TAG, "handler controll: " + msg.what);

        switch (msg.what) {

        case NetworkMessage.DATA_FINISH_SUCCESS_MESSAGE:

            MyMessBean3 dto = (MyMessBean3) msg.obj;

            // The message call returns no paging data, so page info is built here with the total
            // set to the number of items received. For example, 7 messages give total 7, and a
            // null list gives 0.
            mList = dto.getInfo().getMyInformationDtoList();

            // 页码信息
            mPageInfo = new PageInfo();

            if (null != mList) {
                mPageInfo.setTotal(mList.size());
            } else {
                mPageInfo.setTotal(0);
            }

            LogUtil.i(TAG, "消息个数: " + (null != mList ? mList.size() : 0));

            // 初始化数据列表
            irDataListview.onFinishLoading(mList, mPageInfo);

            // Unlike a missing list elsewhere, a null list here also shows the no-data hint.
            if (null != mList) {
                if (mList.size() <= 0) {
                    // 隐藏列表展示暂无数据提示
                    setViewState(false);
                } else {
                    // 展示列表，隐藏暂无数据的提示
                    setViewState(true);
                }
            } else {
                setViewState(false);
            }

            break;
        case NetworkMessage.DATA_FINISH_FAIL_MESSAGE:

            // 隐藏列表展示暂无数据提示
            setViewState(false);

            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_left:
        case R.id.title_img_left:

            // 点击返回按钮，关闭该页面
            this.finish();

            break;
        }
    }

    /**
     * 初始化界面
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void initView() {
        // 设置layout
        setContentView(R.layout.my_message_main_layout);

        initSystemBar();

        // 初始化头部控件
        mTitleBar = (TitleBar) findViewById(R.id.title);

        // 暂无数据提示
        tvNodatat = (TextView) findViewById(R.id.mymess_nodata);
        // 消息列表控件初始化
        irDataListview = (MySwipeRefreshListview<MyMessBean1>) findViewById(R.id.mymess_refresh_listview);

        // 设置数据页
        irDataListview.setDataAdapter(null, adapter);

        // listview 条目点击事件
        irDataListview.getListView().setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

                        MyMessBean1 messBean1 = (MyMessBean1) ((Adapter) parent
                                .getAdapter()).getItem(position);

                        // After opening the detail page, that consultant's unread count is cleared
                        // locally so the badge disappears without a reload.
                        if (null != messBean1) {

                            // 跳转到消息详情界面
                            CooperationHouseBuildActivity.actionToCooperAct(
                                    MyMessageActivity.this,
                                    messBean1.getInformationUrl(), "我的新消息",
                                    "", false, null,
                                    3);

                            // 更新当前条目
                            updateCountState(messBean1.getConsultantId());
                        }

                    }
                });

        // 设置刷新监听器
        irDataListview
                .setOnMyRefreshListener(new MySwipeRefreshListview.OnMyRefreshListener() {

                    @Override
                    public void onMyRefresh(int pCurrPage) {
                        refreshData(pCurrPage);
                    }
                });

        // 加载数据
        refreshData(mCurrPage);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first resume is skipped because initView already started a load. Later resumes, such
        // as returning from a message detail, reload from page one.
        if (!isFirstIn) {
            refreshList(mCurrPage);
        }

        // Cleared after the first resume, so every later resume reloads.
        isFirstIn = false;
    }

    /**
     * 更新数据
     */
    @SuppressWarnings("unchecked")
    private void updateCountState(String consultId) {
        // Every item with a matching consultant id gets noRead "0", which the adapter treats as no
        // badge. consultId must be non-null because equals is called on it. A null mList changes
        // nothing.
        if (null != mList) {
            for (int i = 0; i < mList.size(); i++) {
                if (consultId.equals(mList.get(i).getConsultantId())) {
                    mList.get(i).setNoRead("0");

                    // The adapter is notified once for each matching item.
                    irDataListview.getDataAdapter().notifyDataSetChanged();
                }

            }
        } else {
            return;
        }
    }

    /**
     * 初始化事件监听器
     */
    @Override
    protected void initListener() {
        // 添加返回按钮事件监听
        mTitleBar.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        // 初始化adapter
        adapter = new MessageAdapter(ctx);
    }

    /**
     * 刷新列表
     */
    @Override
    protected void refreshData(int flag) {
        // The request runs off the main thread, and results are handed to mHandler. getMyMess
        // takes no page arguments.
        new Thread() {
            public void run() {
                try {
                    MyMessBean3 dto = app.getApiManager().getMyMess();

                    if (null != dto) {

                        // Only result code "0" counts as success. Any other code, a null response
                        // or a MessagingException sends DATA_FINISH_FAIL_MESSAGE.
                        if (dto.getResultCode().equals("0")) {
                            LogUtil.i(TAG, "成功1： ");
                            Message msg = Message.obtain();
                            msg.what = NetworkMessage.DATA_FINISH_SUCCESS_MESSAGE;
                            msg.obj = dto;
                            mHandler.sendMessage(msg);

                        } else {
                            mHandler.sendEmptyMessage(NetworkMessage.DATA_FINISH_FAIL_MESSAGE);
                        }

                    } else {
                        mHandler.sendEmptyMessage(NetworkMessage.DATA_FINISH_FAIL_MESSAGE);
                    }
                } catch (MessagingException e) {
                    mHandler.sendEmptyMessage(NetworkMessage.DATA_FINISH_FAIL_MESSAGE);
                    e.printStackTrace();
                }
            };
        }.start();
    }

    /**
     * Asks the list view to reload and supplies the callback that performs the request.
     */
    private void refreshList(final int currPage) {
        irDataListview
                .reLoadData(new MySwipeRefreshListview.OnReloadDataListener() {
                    @Override
                    public void onReload() {
                        // The page counter is reset to the first page before the request is sent.
                        mCurrPage = PAGE_ONE;
                        refreshData(currPage);
                    }
                });
    }

    /**
     * 适配器
     */
    @SuppressWarnings("unchecked")
    private class MessageAdapter extends BaseListAdapter<MyMessBean1> {

        public MessageAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = inflate(R.layout.my_newmsg_new_item_layout);
                holder.tvName = (TextView) convertView
                        .findViewById(R.id.mess_name);
                holder.tvPrice = (TextView) convertView
                        .findViewById(R.id.mess_price);
                holder.tvlocation = (TextView) convertView
                        .findViewById(R.id.mess_location);
                holder.tvNewMess = (TextView) convertView
                        .findViewById(R.id.mess_content);
                holder.tvTime = (TextView) convertView
                        .findViewById(R.id.mess_time);
                holder.tvCount = (TextView) convertView
                        .findViewById(R.id.mess_new_count);
                holder.ivHeader = (ImageView) convertView
                        .findViewById(R.id.mess_header_img);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MyMessBean1 item = getItem(position);

            // 顾问名称
            holder.tvName.setText(item.getConsultantName());

            // 新消息
            String tempContent = item.getLastContent();

            if (!StringUtil.isEmpty(tempContent)) {
                // 新消息啊内容
                holder.tvNewMess.setText(tempContent);
                holder.tvNewMess.setVisibility(View.VISIBLE);
            } else {
                holder.tvNewMess.setVisibility(View.GONE);
            }

            // 最后通知时间
            holder.tvTime.setText(item.getLastDate());

            // 未读数
            String count = item.getNoRead();

            // The badge shows only for a non-empty count other than "0". For example, "3" shows 3,
            // while "" and "0" hide it.
            if (!StringUtil.isEmpty(count) && !"0".equals(count)) {
                holder.tvCount.setVisibility(View.VISIBLE);
                holder.tvCount.setText(count);
            } else {
                holder.tvCount.setVisibility(View.GONE);
            }

            // 楼盘名
            String mcName = item.getMerchantName();

            // A null name becomes "", so the concatenation in getColorString never writes the text
            // "null" for it.
            if (StringUtil.isEmpty(mcName)) {
                mcName = "";
            }

            // 价格
            String price = item.getPrice();

            // The name and price line is hidden only when both are empty.
            if (StringUtil.isEmpty(mcName) && StringUtil.isEmpty(price)) {
                holder.tvPrice.setVisibility(View.GONE);
            } else {
                holder.tvPrice.setVisibility(View.VISIBLE);
                holder.tvPrice.setText(getColorString(mcName, price));
            }

            // 楼盘位置
            String location = item.getPosition();

            // A location is shown as "[ location ]". Null or empty hides the view so a recycled
            // row does not keep old text.
            if (StringUtil.isEmpty(location)) {
                location = "";
            } else {
                location = "[ " + location + " ]";
            }

            if (StringUtil.isEmpty(location)) {
                holder.tvlocation.setVisibility(View.GONE);
            } else {
                holder.tvlocation.setVisibility(View.VISIBLE);
                holder.tvlocation.setText(location);
            }

            // 头像图片的显示
            try {
                // A failure while loading the avatar is only logged, and the row is still
                // returned.
                ImageLoadUtil.getInstance().load(item.getConsultantPic(),
                        holder.ivHeader, R.drawable.default_header);
            } catch (Exception e) {
                LogUtil.e(TAG, "获取头像地址出错");
            }

            return convertView;
        }

        class ViewHolder {

            // 顾问名称
            TextView tvName;

            // 楼盘名称与价格
            TextView tvPrice;

            // 楼盘位置
            TextView tvlocation;

            // 最新消息内容
            TextView tvNewMess;

            // 最新消息时间
            TextView tvTime;

            // 最新消息条数
            TextView tvCount;

            // 顾问头像
            ImageView ivHeader;
        }

    }

    /**
     * Name in #333333 with a trailing space, then price in #F5553C. For example ("B", "5") gives
     * "<font color='#333333'>B </font><font color='#F5553C'>5</font>".
     */
    private Spanned getColorString(String name, String price) {

        String tempString = "<font color='#333333'>" + name
                + " </font><font color='#F5553C'>" + price + "</font>";

        return Html.fromHtml(tempString);
    }

    /**
     * 改变界面的显示状态
     */
    private void setViewState(boolean tag) {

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

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

}
