/*
 * Shows the message tab: two header rows that summarise the latest system and house messages
 * fetched through ApiClient, above a list holding the last chat message of each EMClient
 * conversation. The data is refreshed on creation, on resume, whenever the fragment is unhidden,
 * and whenever ChatNotifyReceiver reports incoming messages through the registered listener. The
 * shared messages field is cleared and refilled by loadConversations before the adapter is
 * notified, and the row delete and open actions index back into that same list. Each header row
 * opens HouseOrSystemMsgActivity with its own mode number, and the house row is visible only for a
 * logged-in user.
 */
package com.welronia.smartestate.android.module.message;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.welronia.common.adapter.PositionClickListener;
import com.welronia.common.base.BaseFragment;
import com.welronia.common.event.EventMessage;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.callback.BaseResponse;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.session.SharedPrefs;
import com.welronia.common.session.UserManager;
import com.welronia.common.toast.ToastUtils;
import com.welronia.common.utils.ChatHelper;
import com.welronia.common.utils.DateUtils;
import com.welronia.common.utils.LogUtils;
import com.welronia.common.utils.StringUtils;
import com.welronia.smartestate.android.ImageLoader;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.ConversationExt;
import com.welronia.smartestate.android.entry.HouseMessage;
import com.welronia.smartestate.android.entry.SystemMessage;
import com.welronia.smartestate.android.module.message.listener.MessageRefreshListener;
import com.welronia.smartestate.android.widget.SwipeMenuLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MsgFragment extends BaseFragment {


    @BindView(R.id.frag_msg_recycler_view)
    RecyclerView fragMsgRecyclerView;
    @BindView(R.id.frag_root_msg_ll)
    LinearLayout fragRootMsgLl;
    private RecyclerView.LayoutManager layoutManager;
    @BindView(R.id.status_bar_fix)
    View statusBarFix;
    private MessageListAdapter adapter;
    /**
     * Holds one last message per conversation, in the map's iteration order with no sorting by
     * time; the adapter reads it, and the row actions index into it by adapter position.
     */
    private List<EMMessage> messages = new ArrayList<>();
    /**
     * Registered in onCreate and removed in onDetach; any batch of incoming messages triggers a
     * full reload of every conversation, and the delivered list itself is not used.
     */
    private MessageRefreshListener messageListener = new MessageRefreshListener() {
        @Override
        public void onMessagesReceived(List<EMMessage> emMessages) {
            loadConversations();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.frag_main_msg;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChatNotifyReceiver.addListener(messageListener);
        // Header data is requested at creation, and the callbacks write the results into rootView
        // through showHouseMessage and showSystemMessage.
        loadHouseMessage();
        loadSystemMessage();

    }

    /**
     * Show and hide transactions within the host do not run onResume, so becoming visible repeats
     * the same refresh that onResume does.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadSystemMessage();
            if (UserManager.getInstance().isLoggedIn) {
                msgHeadRl3.setVisibility(View.VISIBLE);
                loadHouseMessage();
                // A logged-in user whose chat client is disconnected is logged in to chat again
                // with the session id saved in SharedPrefs.
                if (!EMClient.getInstance().isConnected()) {
                    ChatHelper.login(SharedPrefs.get("sessionId"));
                }
            } else {
                msgHeadRl3.setVisibility(View.GONE);
            }
            loadConversations();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (UserManager.getInstance().isLoggedIn) {
            msgHeadRl3.setVisibility(View.VISIBLE);
            loadHouseMessage();
            if (!EMClient.getInstance().isConnected()) {
                ChatHelper.login(SharedPrefs.get("sessionId"));
            }
        } else {
            msgHeadRl3.setVisibility(View.GONE);
        }
        loadSystemMessage();
        loadConversations();
    }

    /**
     * Loads all groups and conversations from EMClient, then rebuilds messages from each
     * conversation's last message and skips conversations that have none.
     */
    private void loadConversations() {
        EMClient.getInstance().groupManager().loadAllGroups();
        EMClient.getInstance().chatManager().loadAllConversations();
        messages.clear();
        final Map<String, EMConversation> allConversations = EMClient.getInstance().chatManager().getAllConversations();
        for (Map.Entry<String, EMConversation> entry : allConversations.entrySet()) {
            EMConversation value = entry.getValue();
            final EMMessage lastMessage = value.getLastMessage(); // 最后一条消息的内容

            final EMMessage latestMessageFromOthers = value.getLatestMessageFromOthers();
            if (lastMessage != null) {
                messages.add(lastMessage);
            }
        }

        // The listener can call this before initView has created the adapter; the list is still
        // filled, and initView later hands it to the new adapter.
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();


    }

    /**
     * Makes the status bar transparent with dark icons, attaches the adapter to the shared
     * messages list and wires both header rows to headerClickListener; the house row's visibility
     * follows the login state, as in onResume.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true, 0.5f)
                .init();
        layoutManager = new LinearLayoutManager(getActivity());
        fragMsgRecyclerView.setLayoutManager(layoutManager);
        adapter = new MessageListAdapter(R.layout.item_msg_listview, messages);
        fragMsgRecyclerView.setAdapter(adapter);
        msgHeadRl1.setOnClickListener(headerClickListener);
        msgHeadRl3.setVisibility(UserManager.getInstance().isLoggedIn ? View.VISIBLE : View.GONE);
        msgHeadRl3.setOnClickListener(headerClickListener);

    }

    @BindView(R.id.msg_header_1)
    RelativeLayout msgHeadRl1;
    @BindView(R.id.msg_header_3)
    RelativeLayout msgHeadRl3;

    /**
     * Fetches the system-message summary for the current user. On success it stores hasMessage in
     * UserManager, posts an UPDATE_BADGE_ITEM_COUNT event with 0 and fills header row 1. A null
     * response is ignored, and errors appear as a toast.
     */
    private void loadSystemMessage() {
        ApiClient.getInstance().getSystemMessage(UserManager.getInstance().getUserId())
                .subscribe(new ApiCallback<SystemMessage>() {
                    @Override
                    public void onSuccess(SystemMessage response) {
                        if (response != null) {
                            UserManager.getInstance().setHasMessage(response.hasMessage);
                            EventBus.getDefault().post(new EventMessage(EventMessage.EventType.UPDATE_BADGE_ITEM_COUNT, 0));
                            showSystemMessage(response);
                        }

                    }

                    @Override
                    public void onError(ApiError.ApiException apiException) {
                        ToastUtils.show(getActivity(), apiException.message);

                    }
                });
    }

    private void loadHouseMessage() {
        // The response data may be null, which makes showHouseMessage show its empty state.
        ApiClient.getInstance().getHouseMessage().subscribe(new ApiCallback<BaseResponse<HouseMessage>>() {
            @Override
            public void onSuccess(BaseResponse<HouseMessage> response) {
                showHouseMessage(response.getData());
            }

            @Override
            public void onError(ApiError.ApiException apiException) {
                ToastUtils.show(MsgFragment.this.getActivity(), apiException.message);

            }

        });
    }

    /**
     * Header row 1 opens HouseOrSystemMsgActivity with mode 1 and header row 3 with mode 2; clicks
     * from any other id do nothing.
     */
    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.msg_header_1:
                    HouseOrSystemMsgActivity.start(activity, 1);
                    break;
                case R.id.msg_header_3:
                    HouseOrSystemMsgActivity.start(activity, 2);
                    break;
            }
        }
    };


    /**
     * Looks up header row 3's views in rootView on every call. A non-null message stores its
     * unread state (isRead false) in UserManager, posts a badge update and shows content, date and
     * an unread marker. A null message clears the date, hides the marker and shows fixed
     * placeholder text.
     */
    public void showHouseMessage(HouseMessage message) {
        TextView tvTitle = (TextView) rootView.findViewById(R.id.item_msg_title_and_content_tv3);
        TextView tvDate = (TextView) rootView.findViewById(R.id.item_msg_date_tv3);
        TextView tvUnread = (TextView) rootView.findViewById(R.id.item_msg_unread3);
        if (message != null) {
            UserManager.getInstance().setHasHouseMessage(!message.isRead);
            EventBus.getDefault().post(new EventMessage(EventMessage.EventType.UPDATE_BADGE_ITEM_COUNT, 0));

            tvUnread.setVisibility(!message.isRead ? View.VISIBLE : View.GONE);
            tvDate.setText(message.createDate);
            tvTitle.setText(message.content);
        } else {
            tvUnread.setVisibility(View.GONE);
            tvDate.setText("");
            tvTitle.setText("暂无房源消息");
        }
    }


    /**
     * Fills header row 1. The message must be non-null, which loadSystemMessage checks before
     * calling, and the count view is visible only while hasMessage is true.
     */
    public void showSystemMessage(SystemMessage message) {
        TextView tvTitle = (TextView) rootView.findViewById(R.id.item_msg_title_and_content_tv1);
        TextView tvDate = (TextView) rootView.findViewById(R.id.item_msg_date_tv1);
        TextView tvNum = (TextView) rootView.findViewById(R.id.item_msg_num1);
        tvNum.setVisibility(message.hasMessage ? View.VISIBLE : View.GONE);
        tvDate.setText(message.startTime);
        tvTitle.setText(message.theme);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the registration made in onCreate, so ChatNotifyReceiver stops reloading this
        // fragment's list once it is detached.
        ChatNotifyReceiver.removeListener(messageListener);

    }

    /**
     * Binds each last message to a swipeable row with avatar, name, time, unread badge and
     * preview, and attaches the delete and open actions.
     */
    class MessageListAdapter extends BaseQuickAdapter<EMMessage, BaseViewHolder> {


        public MessageListAdapter(int layoutResId, @Nullable List<EMMessage> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, EMMessage item) {

            ImageView ivHead = helper.getView(R.id.item_msg_head_img);
            TextView tvName = helper.getView(R.id.item_msg_name);
            TextView tvNum = helper.getView(R.id.item_msg_num);
            TextView tvContent = helper.getView(R.id.item_msg_content);
            TextView tvTime = helper.getView(R.id.item_msg_time);
            // When ChatHelper finds no conversation, the row shows only the chat user name, plus
            // an avatar taken from the message's IMG attribute; time and preview are hidden.
            if (ChatHelper.getConversation(item) == null) {
                String extName = item.getStringAttribute("NAME", "");
                String extImg = item.getStringAttribute("IMG", "");
                String fromName = item.getUserName();
                tvName.setText(fromName);
                // An IMG that is empty or the literal text null falls back to the default avatar.
                // The same rule applies to the conversation avatar below.
                if (StringUtils.isEmpty(extImg) || "null".equalsIgnoreCase(extImg)) {
                    Glide.with(mContext).load(R.drawable.chat_defult_avatar).into(ivHead);
                } else {
                    ImageLoader.with(mContext).load(extImg).placeholder(R.drawable.chat_defult_avatar).into(ivHead);
                }
                tvTime.setVisibility(View.INVISIBLE);
                tvContent.setVisibility(View.INVISIBLE);
            } else {
                tvTime.setVisibility(View.VISIBLE);
                tvContent.setVisibility(View.VISIBLE);
                // Name and avatar come from ChatHelper's ConversationExt for this message; an
                // empty name is shown as a fixed visitor label.
                ConversationExt conversationExt = ChatHelper.getConversationExt(item);
                String headImg = conversationExt.getIMG();
                if (StringUtils.isEmpty(headImg) || "null".equalsIgnoreCase(headImg)) {
                    Glide.with(mContext).load(R.drawable.chat_defult_avatar).into(ivHead);

                } else {
                    Glide.with(mContext).load(headImg).into(ivHead);
                }
                String name = conversationExt.getNAME();
                if (StringUtils.isEmpty(name)) {
                    //暂无该用户可以聊天功能
                    tvName.setText("游客");
                } else {
                    tvName.setText(name);
                }

                // A timestamp of zero or less hides the time instead of formatting it.
                if (item.getMsgTime() <= 0) {
                    tvTime.setVisibility(View.INVISIBLE);
                } else {
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setText(DateUtils.formatTime(item.getMsgTime()));
                }

                // The badge shows only when the last message is unread and the conversation keyed
                // by the sender has at least one unread message. Counts above 9 are capped: 12
                // unread shows 9+, and 3 shows 3.
                if (item.isUnread()) {
                    tvNum.setVisibility(View.VISIBLE);
                    EMConversation conversation = EMClient.getInstance().chatManager().getConversation(item.getFrom());
                    if (conversation != null) {
                        if (conversation.getUnreadMsgCount() < 1) {
                            tvNum.setVisibility(View.INVISIBLE);
                        } else {
                            tvNum.setText(conversation.getUnreadMsgCount() > 9 ? "9+" : conversation.getUnreadMsgCount() + "");

                        }
                    } else {
                        tvNum.setVisibility(View.INVISIBLE);
                    }
                } else {

                    tvNum.setVisibility(View.INVISIBLE);
                }
                // Sent messages get a fixed prefix. Text messages then show their body text,
                // images and voice a bracketed label, and every other type a generic label.
                StringBuilder sb = new StringBuilder();
                if (item.direct() == EMMessage.Direct.SEND) {
                    sb.append("我：");
                }
                if (item.getType() == EMMessage.Type.IMAGE) {
                    sb.append("[图片]");
                } else if (item.getType() == EMMessage.Type.TXT) {
                    if (item.getBody() != null) {
                        // A TXT message's body is cast to EMTextMessageBody.
                        sb.append(((EMTextMessageBody) item.getBody()).getMessage());
                    }
                } else if (item.getType() == EMMessage.Type.VOICE) {
                    sb.append("[语音]");
                } else {
                    sb.append("[其它]");
                }
                tvContent.setText(sb.toString());
            }

            // The position is captured when the row is bound, so each click handler checks it
            // against the current list size before using it.
            final int adapterPosition = helper.getAdapterPosition();

            helper.getView(R.id.btnDel).setOnClickListener(new PositionClickListener(adapterPosition, new PositionClickListener.PositionCallback() {
                @Override
                public void onPositionClick(int pos, View view) {
                    if (pos < 0 || pos >= messages.size()) {
                        LogUtils.e("pos is >= mListData.size() or < 0");
                        return;
                    }
                    ((SwipeMenuLayout) helper.itemView).closeMenu();

                    EMMessage mMessage = messages.get(pos);
                    // The conversation is keyed by the other party: the recipient for sent
                    // messages, the sender for received ones; true also deletes its stored
                    // messages.
                    EMClient.getInstance().chatManager().deleteConversation(mMessage.direct() == EMMessage.Direct.SEND ? mMessage.getTo() : mMessage.getFrom(), true);
                    // The local list is shrunk in step with the deletion, and a full notify then
                    // redraws every row.
                    messages.remove(pos);
                    MessageListAdapter.this.notifyDataSetChanged();
                }
            }));

            helper.getView(R.id.chat_info_list).setOnClickListener(new PositionClickListener(adapterPosition, new PositionClickListener.PositionCallback() {
                @Override
                public void onPositionClick(int pos, View view) {
                    if (pos < 0 || pos >= messages.size()) {
                        LogUtils.e("pos is >= mListData.size() or < 0");
                        return;
                    }
                    // Opens the chat only when ChatHelper finds a conversation. The peer is chosen
                    // as in delete, and mContext must be an Activity.
                    if (ChatHelper.getConversation(messages.get(pos)) == null) {
                        LogUtils.e("conversation is null");
                    } else {
                        EMMessage mMessage = messages.get(pos);
                        String emchatName = mMessage.direct() == EMMessage.Direct.SEND ? mMessage.getTo() : mMessage.getFrom();
                        UserChatRoomActivity.startChat((Activity) mContext, emchatName, "");
                    }
                }
            }));
        }


    }


}
