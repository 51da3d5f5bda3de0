/*
 * Runs a one-to-one chat screen on the Hyphenate EMClient SDK, opened either with the peer's chat
 * account or with an agent id. With only an agent id, the agent's chat account is first fetched
 * from the API. loadConversation then fills the shared messages list from the local conversation,
 * sets the title, marks everything read and posts a badge reset. Outgoing text, emoji, voice,
 * image and location messages each get the sender's NAME, ID and IMG attributes and go through
 * sendMessage2, which saves the message locally, reloads the list and only then sends it. Incoming
 * messages reach messageListener, which is registered in initView and removed in onDestroy;
 * unreadCount, newMessageCount, autoScroll and userTouched are shared between the layout manager,
 * the scroll listener and the two hint views.
 */
package com.welronia.smartestate.android.module.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.PathUtil;
import com.welronia.common.base.BaseTitleBarActivity;
import com.welronia.common.event.EventMessage;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError.ApiException;
import com.welronia.common.session.SharedPrefs;
import com.welronia.common.session.UserManager;
import com.welronia.common.toast.ToastUtils;
import com.welronia.common.utils.ChatHelper;
import com.welronia.common.utils.LogUtils;
import com.welronia.common.utils.StringUtils;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.common.CommonWebViewActivity;
import com.welronia.smartestate.android.common.ProjectBuidingSeePicActivity;
import com.welronia.smartestate.android.entry.AgentInfo;
import com.welronia.smartestate.android.entry.ConversationExt;
import com.welronia.smartestate.android.entry.CreateHouseResponse;
import com.welronia.smartestate.android.entry.LocationData;
import com.welronia.smartestate.android.module.message.listener.MessageRefreshListener;
import com.welronia.smartestate.android.widget.recyclerview.PtrClassicFrameLayout;
import com.welronia.smartestate.android.widget.recyclerview.PtrFrameLayout;
import com.welronia.smartestate.android.widget.recyclerview.PtrHandler;
import com.welronia.smartestate.android.widget.recyclerview.recyclerview.RecyclerAdapterWithHF;
import com.welronia.ui.adapter.ChatMessageAdapter;
import com.welronia.ui.emojicon.Emojicon;
import com.welronia.ui.item.listener.MessageItemClickListener;
import com.welronia.ui.manager.ComponentsManager;
import com.welronia.ui.menu.ChatExtendMenu;
import com.welronia.ui.menu.ChatInputMenu;
import com.welronia.ui.menu.ChatVoiceRecorderView;
import com.welronia.ui.menu.listener.ChatInputMenuListener;
import com.welronia.ui.menu.listener.VoiceRecorderCallback;
import com.welronia.ui.utils.ChatUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserChatRoomActivity extends BaseTitleBarActivity {

    /**
     * Intent extra keys. Neither starter below puts KEY_CHAT_TYPE, so chatType falls back to 1
     * unless another caller sets it.
     */
    private static final String KEY_CHAT_ACCOUNT = "hx_chat_account";
    private static final String KEY_MSG_TYPE = "msg_type";
    private static final String KEY_CHAT_TYPE = "chat_type";
    private static final String KEY_AGENT_ACCOUNT = "agent_account";

    /**
     * Relative paths handed to CommonWebViewActivity under "url_key". The share page is opened for
     * a result; the detail page gets its query string appended in openLocationMessage.
     */
    private static final String PATH_SHARE_LOCATION = "/shareLocation/share";
    private static final String PATH_LOCATION_DETAIL = "/shareLocation/locationDetail";

    /**
     * Message attribute keys. The image path is written under both the lower-case and upper-case
     * key, and openLocationMessage reads both back.
     */
    private static final String KEY_IMG_PATH = "img_path";
    private static final String KEY_IMG_PATH_UPPER = "IMG_PATH";
    private static final String KEY_LOCATION_NAME = "location_name";

    /**
     * Request codes that onActivityResult matches to decide how to read the returned Intent.
     */
    static final int REQUEST_LOCATION = 1;
    static final int REQUEST_CAMERA = 2;
    static final int REQUEST_PICK = 3;

    /**
     * MENU_ACTION_IDS is index-aligned with menuTitles and menuIcons in addExtendMenuItems, so the
     * three arrays must keep the same length and order.
     */
    protected static final int MENU_TAKE_PIC = 1;
    protected static final int MENU_PICTURE = 2;
    protected static final int MENU_LOCATION = 3;
    protected static final int[] MENU_ACTION_IDS = new int[]{MENU_TAKE_PIC, MENU_PICTURE, MENU_LOCATION};

    @BindView(R.id.chat_detail_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.chat_msg_new)
    TextView mChatMsgNew;
    @BindView(R.id.chat_msg_state)
    TextView mChatMsgState;
    @BindView(R.id.input_menu)
    ChatInputMenu mChatInputMenu;
    @BindView(R.id.voice_recorder)
    ChatVoiceRecorderView mVoiceRecorderView;
    @BindView(R.id.test_recycler_view_frame)
    PtrClassicFrameLayout ptrClassicFrameLayout;

    private float density;
    /**
     * Unread count taken when the conversation loads. The first unread item sits at itemCount -
     * unreadCount, so with 30 items and 5 unread it is position 25. It is reset to 0 once the user
     * scrolls up to it or taps the history hint.
     */
    private int unreadCount;
    protected int currentState;

    /**
     * Messages from the peer that arrived while the list was not at the bottom. It is shown in
     * mChatMsgNew and shrinks as the user scrolls down.
     */
    private int newMessageCount;
    /**
     * hfAdapter item count at the last auto-scroll, so a layout pass with an unchanged count does
     * not scroll again.
     */
    private int lastItemCount;
    private String msgType;
    private ConversationExt conversationExt;
    private String chatAccount;         // 聊天对象的环信ID;
    private String peerName;            // 聊天对象的名字;
    private String userAccount;         // 当前用户的账号;
    private String agentAccount;        // 经纪人的ID;
    protected File cameraFile;
    private RecyclerAdapterWithHF hfAdapter;
    private ChatMessageAdapter messageAdapter;
    /**
     * Shared list handed to the adapter by reference. loadConversation, refreshMessages and
     * pull-to-refresh change it in place and then pass it to setMessages again.
     */
    private List<EMMessage> messages = new ArrayList<>();
    private ClipboardManager clipboardManager;
    /**
     * One-shot suppression flag: when it is false, the next onItemsChanged skips the scroll to the
     * bottom and sets it back to true.
     */
    private boolean autoScroll = true;
    /**
     * Set by any finger move in dispatchTouchEvent. It gates hiding the history hint, so that
     * programmatic scrolls alone do not clear it.
     */
    private boolean userTouched = false;

    private int chatType = 1;      // 会话的类型;
    private String peerImg = "";      // 对方的头像;
    private String headImg = "";      // 自己的头像;
    private Handler handler = new Handler();

    /**
     * 开启用户单聊界面;
     *
     * @param fromActivity  开始聊天的 Activity;
     * @param yourImAccount 对方的环信 ID;
     * @param msgType       消息的类型;
     */
    public static void startChat(Activity fromActivity, String yourImAccount, String msgType) {
        // Supplying the chat account makes initView load the local conversation directly, without
        // the agent lookup.
        Intent intent = new Intent(fromActivity, UserChatRoomActivity.class);
        intent.putExtra(KEY_CHAT_ACCOUNT, yourImAccount);
        intent.putExtra(KEY_MSG_TYPE, msgType);
        fromActivity.startActivity(intent);
    }

    /**
     * 开启与经纪人的单聊界面;
     *
     * @param fromActivity 开始聊天的 Activity;
     * @param agentId      经纪人 id;
     */
    public static void startAgentChat(Activity fromActivity, String agentId) {
        // Only the agent id is passed; with no chat account, initView goes through loadAgentInfo
        // to obtain one.
        Intent intent = new Intent(fromActivity, UserChatRoomActivity.class);
        intent.putExtra(KEY_AGENT_ACCOUNT, agentId);
        fromActivity.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any move anywhere in the activity counts, not only moves over the list.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            userTouched = true;
        }
        // The event is still dispatched normally; the flag is only recorded.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_chat_room;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // Registered before any loading so that incoming messages reach this screen; onDestroy
        // removes the same listener.
        ChatNotifyReceiver.addListener(messageListener);
        setTitleBarResources(-1, -1, -1, R.drawable.nav_back, -1);

        density = getResources().getDisplayMetrics().density;
        userAccount = UserManager.getInstance().userAccount;
        headImg = SharedPrefs.getUser().getHeadImg();
        msgType = getIntent().getStringExtra(KEY_MSG_TYPE);
        agentAccount = getIntent().getStringExtra(KEY_AGENT_ACCOUNT);
        chatAccount = getIntent().getStringExtra(KEY_CHAT_ACCOUNT);
        // Passed to ChatUtils.getConversationType in loadConversation.
        chatType = getIntent().getIntExtra(KEY_CHAT_TYPE, 1);

        // Must run before loading, because loadConversation and the listeners use messageAdapter
        // and hfAdapter. On the agent path chatAccount is still null here, since only
        // loadAgentInfo's callback fills it in.
        setupChatList();

        // 没有聊天对象的环信ID时, 先加载经纪人信息再加载会话;
        if (TextUtils.isEmpty(chatAccount))
            loadAgentInfo();
        else
            loadConversation(null);

        // Touching the list closes the input menus. Returning false leaves the touch to the
        // RecyclerView, so scrolling still works.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mChatInputMenu.hideMenus();
                return false;
            }
        });
    }

    protected void addExtendMenuItems() {
        // menuTitles and menuIcons are declared further down, but all field initializers run
        // during construction, before initView calls this.
        for (int i = 0; i < menuTitles.length; i++) {
            mChatInputMenu.registerExtendMenuItem(menuTitles[i], menuIcons[i], MENU_ACTION_IDS[i], extendMenuListener);
        }
    }

    private LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
        @Override
        public void onItemsChanged(RecyclerView recyclerView) {
            super.onItemsChanged(recyclerView);
            LogUtils.e("onItemsChanged");
            // RecyclerView calls this after the adapter reports a data set change. For example, if
            // lastItemCount is 20 and a new message makes it 21, the list scrolls to position 20.
            // After pull-to-refresh has set autoScroll to false, no scroll happens and the flag is
            // re-armed.
            if (autoScroll && recyclerView != null && lastItemCount != hfAdapter.getItemCount()) {
                lastItemCount = hfAdapter.getItemCount();
                // The target is based on the RecyclerView's own adapter, hfAdapter, not on
                // messageAdapter.
                smoothScrollToPosition(recyclerView, null, recyclerView.getAdapter().getItemCount() - 1);
            } else autoScroll = true;
        }

        @Override
        public void onLayoutCompleted(RecyclerView.State state) {
            super.onLayoutCompleted(state);
            LogUtils.e("onLayoutCompleted");
            // The history hint is re-evaluated after every layout; once unreadCount is 0,
            // showNewMessageHint returns at once and the hint stays hidden.
            showNewMessageHint(unreadCount, true);
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

            // 判断是否隐藏未读消息提示;
            if (firstVisibleItem <= messageAdapter.getItemCount() - unreadCount && userTouched) {
                userTouched = false;
                unreadCount = 0;
                mChatMsgState.setVisibility(View.GONE);
            }

            // 判断是否隐藏新消息的提示;
            if (lastVisibleItem + 1 >= messageAdapter.getItemCount()) {
                newMessageCount = 0;
                mChatMsgNew.setVisibility(View.GONE);
            }

            // Number of items below the last visible one. With 40 items and lastVisibleItem 35 it
            // is 4; a newMessageCount of 6 is then clamped to 4, so the hint only counts down.
            int bottomOffset = messageAdapter.getItemCount() - (lastVisibleItem + 1);
            // 减少新消息提示的数字;
            if (bottomOffset > 0 && newMessageCount > 0 && mChatMsgNew.getVisibility() == View.VISIBLE && lastVisibleItem < messageAdapter.getItemCount() - 1) {
                newMessageCount = newMessageCount > bottomOffset ? bottomOffset : newMessageCount;
                showNewMessageHint(newMessageCount, false);
            }
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    private void setupChatList() {
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(scrollListener);
        layoutManager.setItemPrefetchEnabled(false);

        messageAdapter = new ChatMessageAdapter(this, chatAccount, 1);
        messageAdapter.setItemClickListener(messageItemListener);
        hfAdapter = new RecyclerAdapterWithHF(messageAdapter);
        mRecyclerView.setAdapter(hfAdapter);
        messageAdapter.setMessages(messages);

        addExtendMenuItems();
        mChatInputMenu.setChatInputMenuListener(inputMenuListener);

        // The provider is stored on the ComponentsManager singleton. It returns headImg and
        // peerImg when it is called, so values set later by updateTitle still take effect.
        ComponentsManager.getInstance().setAvatarProvider(conversationListener);
        mRecyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChatInputMenu.hideMenus();
            }
        });

        // Pull-to-refresh loads up to 10 older messages before the oldest one shown. An empty list
        // yields null and a toast; refreshComplete runs on both paths to end the refresh.
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                List<EMMessage> messagesMore = messages.isEmpty() ? null : EMClient.getInstance().chatManager().getConversation(
                        chatAccount).loadMoreMsgFromDB(messages.get(0).getMsgId(), 10);
                if (messagesMore == null || messagesMore.size() == 0) {
                    ToastUtils.show(UserChatRoomActivity.this, "没有更多历史消息了");
                    ptrClassicFrameLayout.refreshComplete();
                    return;
                }
                // Older messages are prepended. autoScroll is cleared so the resulting
                // onItemsChanged does not jump to the bottom.
                messages.addAll(0, messagesMore);
                autoScroll = false;
                ptrClassicFrameLayout.refreshComplete();
                messageAdapter.setMessages(messages);
            }
        });
    }

    /**
     * 刷新会话的标题;
     */
    private void updateTitle() {
        // With no conversation data the title is left as it is.
        if (conversationExt == null)
            return;

        peerName = conversationExt.getNAME();
        peerImg = conversationExt.getIMG();
        // 对方用户昵称;
        setTitleText(StringUtils.isEmpty(peerName) ? "游客" : peerName);
    }

    /**
     * 加载经纪人的信息;
     */
    private void loadAgentInfo() {
        // Without the agent there is no chat account to talk to, so an error closes the chat with
        // the server's message. A null result only returns; the conversation is not loaded.
        ApiClient.getInstance().getAgentInfo(agentAccount)
                .subscribe(new ApiCallback<AgentInfo>() {

                    @Override
                    public void onError(ApiException e) {
                        LogUtils.e("getAgentInfo:onError");
                        ToastUtils.show(UserChatRoomActivity.this, e.message);
                        finish();
                    }

                    @Override
                    public void onSuccess(AgentInfo result) {
                        if (result == null)
                            return;

                        // chatAccount must be set before loadConversation, which looks up the
                        // conversation by it.
                        chatAccount = result.chatAccount;
                        loadConversation(result);
                    }
                });
    }

    /**
     * 加载会话, 如果环信本地没有会话, 则创建一个会话;
     *
     * @param agentInfo 经纪人数据, 没有时等于空;
     */
    private void loadConversation(AgentInfo agentInfo) {
        // The third argument asks the SDK to create the conversation if it does not exist. A null
        // result still only refreshes the title, which is a no-op while conversationExt is null.
        EMConversation emConversation = EMClient.getInstance().chatManager().getConversation
                (chatAccount, ChatUtils.getConversationType(chatType), true);
        if (emConversation == null) {
            updateTitle();
            return;
        }

        // Cleared and refilled in place so that the adapter's reference to the same list stays
        // valid.
        messages.clear();
        messages.addAll(emConversation.getAllMessages());

        // 由经纪人列表传递过来的数据;
        if (agentInfo != null) {
            // Agent data takes priority. Otherwise the peer's name and image are read from the
            // first message's attributes; with no agent and no messages, conversationExt keeps its
            // previous value.
            conversationExt = new ConversationExt(
                    agentInfo.userName,
                    agentInfo.headImg,
                    agentInfo.userId + "",
                    "NULL");
        } else if (messages.size() > 0)
            conversationExt = ChatHelper.getConversationExt(messages.get(0));

        // Read before markAllMessagesAsRead below, which would otherwise leave it at 0 so that the
        // history hint never shows.
        unreadCount = emConversation.getUnreadMsgCount();
        updateTitle();

        messageAdapter.setMessages(messages);
        // This triggers onItemsChanged, which scrolls to the newest message because autoScroll
        // starts as true.
        messageAdapter.notifyDataSetChanged();

        // 消除未读数;
        emConversation.markAllMessagesAsRead();
        // 清空未读的标记;
        EventMessage eventMessage = new EventMessage(
                EventMessage.EventType.UPDATE_BADGE_ITEM_COUNT, Integer.valueOf(0));
        // Posts a badge count of 0 to EventBus subscribers after the conversation has been marked
        // read.
        EventBus.getDefault().post(eventMessage);
    }

    /**
     * Butter Knife binds the two hint views to this method; each hides itself and then scrolls.
     */
    @OnClick({R.id.chat_msg_new, R.id.chat_msg_state})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        switch (vId) {
            case R.id.layout_titlebar_base_left:
                onBackPressed();
                break;
            case R.id.chat_msg_new:
                // The new-messages hint scrolls to the last item; the history hint scrolls to the
                // first unread one.
                v.setVisibility(View.GONE);
                scrollToTarget(false);
                break;
            case R.id.chat_msg_state:
                v.setVisibility(View.GONE);
                scrollToTarget(true);
                break;
        }
    }

    /**
     * 拍照;
     */
    protected void openCamera() {
        // If ChatUtils reports that a photo cannot be taken, the method returns without any
        // message.
        boolean camera = ChatUtils.canTakePhoto();
        if (!camera) {
            return;
        }
        // Named from the current user and the current time in milliseconds, e.g. user plus millis
        // plus ".jpg". It is kept in a field because onActivityResult needs it to find the photo.
        cameraFile = new File(PathUtil.getInstance().getImagePath(), EMClient.getInstance().getCurrentUser()
                + System.currentTimeMillis() + ".jpg");
        // Creates the directory so that the camera app has somewhere to write the file.
        cameraFile.getParentFile().mkdirs();
        startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
                        MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
                REQUEST_CAMERA);
    }

    /**
     * 打开选图的 Activity
     */
    protected void openImagePicker() {
        Intent intent;
        // Below KITKAT (API 19) this uses GET_CONTENT filtered to images. From KITKAT on it picks straight from
        // the external media store.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_PICK);
    }

    /**
     * 打开互动地图, 发送位置消息;
     *
     * @param path 要打开的 url;
     */
    private void openLocationMap(String path) {
        // The web page returns its result as JSON under "key_location_data", and onActivityResult
        // reads it for REQUEST_LOCATION.
        Intent openCommonWebView = new Intent(this, CommonWebViewActivity.class);
        openCommonWebView.putExtra("url_key", path);
        openCommonWebView.putExtra("h5_type", "map_local");
        startActivityForResult(openCommonWebView, REQUEST_LOCATION);
    }

    /**
     * 保存聊天记录;
     *
     * @param imagePath 保存的聊天内容;
     */
    private void saveChatRecord(boolean isImage, String imagePath) {
        // Only sendTextMessage calls this, passing the message text as the second argument;
        // success is only logged.
        ApiClient.getInstance().saveChatRecord(userAccount, imagePath, chatAccount)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<CreateHouseResponse>() {
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(CreateHouseResponse response) {
                        LogUtils.e("保存成功。");
                    }
                });
    }

    private void refreshMessages() {
        // Always looks up a single-chat conversation and reloads every message, so the newly saved
        // or received one appears in the list.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(
                chatAccount, EMConversation.EMConversationType.Chat, true);
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        messageAdapter.setMessages(messages);
    }

    /**
     * 滑动到指定位置 ( 历史最先未读的消息 / 新消息的位置 );
     *
     * @param toHistory true -> 历史消息, false -> 最新消息;
     */
    private void scrollToTarget(boolean toHistory) {
        // With toHistory the target is itemCount - unreadCount, e.g. 30 - 5 = 25; otherwise it is
        // the last index. The matching counter is cleared either way.
        int itemCount = messageAdapter.getItemCount();
        int indexOfLastRead;
        if (toHistory) {
            indexOfLastRead = itemCount - unreadCount;
            unreadCount = 0;
        } else {
            indexOfLastRead = messageAdapter.getItemCount() - 1;
            newMessageCount = 0;
        }
        layoutManager.smoothScrollToPosition(mRecyclerView, null, indexOfLastRead);
    }

    /**
     * 显示新提示的帮助方法;
     *
     * @param toHistory true -> 历史消息, false -> 最新消息;
     */
    private void showNewMessageHint(int count, boolean toHistory) {
        if (layoutManager == null)
            return;
        int start = layoutManager.findFirstVisibleItemPosition();
        int stop = layoutManager.findLastVisibleItemPosition();

        // No hint when the count is below 1, when only one item is visible, or when the visible
        // span covers every item. For example, with 8 items and positions 0 to 7 on screen, 7 - 0
        // equals 8 - 1.
        if (count < 1 || stop == start || stop - start == messageAdapter.getItemCount() - 1)
            return;

        if (toHistory) {
            mChatMsgState.setText(count + "条历史消息");
            // The tag records which kind of hint this is; onMessagesReceived checks the tag on
            // mChatMsgNew, which is only ever set to false here.
            mChatMsgState.setTag(Boolean.valueOf(toHistory));
            mChatMsgState.setVisibility(View.VISIBLE);
        } else {
            // The first visible item is the last one, so everything is already in view.
            if (start + 1 == messageAdapter.getItemCount())
                return;
            mChatMsgNew.setText(count + "条新信息");
            mChatMsgNew.setTag(Boolean.valueOf(toHistory));
            mChatMsgNew.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 保存消息到本地;
     *
     * @param message 保存的消息对象;
     */
    private void saveMessage2(EMMessage message) {
        EMClient.getInstance().chatManager().saveMessage(message);
    }

    /**
     * 保存并发送消息;
     *
     * @param message 发送的消息对象;
     */
    protected void sendMessage2(EMMessage message) {
        // A null message is ignored, e.g. if a factory method returned none.
        if (message == null)
            return;

        // 先保存到本地, 再发送到服务器;
        saveMessage2(message);
        // Saving first and reloading before the network send makes the message appear at once in
        // its in-progress state.
        refreshMessages();
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    // *************************************   聊天消息的方法区   ************************************

    private String getDisplayName() {
        // Falls back to the mobile number when the user has no name.
        String displayName = SharedPrefs.getUser().getName();
        if (StringUtils.isEmpty(displayName)) {
            displayName = SharedPrefs.getUser().getMobile();
        }

        return displayName;
    }

    /**
     * 发送文本消息;
     *
     * @param content 消息的内容;
     */
    protected void sendTextMessage(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, chatAccount);
        // 标记消息为发送中;
        message.setStatus(EMMessage.Status.INPROGRESS);

        // 消息额外扩展字段;
        message.setAttribute("NAME", getDisplayName());
        message.setAttribute("ID", SharedPrefs.getUser().getId());
        message.setAttribute("IMG", headImg);
        sendMessage2(message);

        // Runs after the message has been handed to the SDK.
        saveChatRecord(true, content);
    }

    /**
     * 发送图片消息;
     *
     * @param imagePath 图片的路径;
     */
    private void sendImageMessage(String imagePath) {
        // false tells the SDK not to send the original full-size image.
        EMMessage message = EMMessage.createImageSendMessage(imagePath, false, chatAccount);
        // 消息额外扩展字段;
        message.setAttribute("NAME", getDisplayName());
        message.setAttribute("ID", SharedPrefs.getUser().getId());
        message.setAttribute("IMG", headImg);
        message.setAttribute(KEY_IMG_PATH, imagePath);
        message.setAttribute(KEY_IMG_PATH_UPPER, imagePath);
        // Only image messages carry a send time attribute.
        message.setAttribute("TIME", System.currentTimeMillis());

        sendMessage2(message);
    }

    /**
     * 选择图片回调后, 发送选择的图片;
     *
     * @param uri 返回的图片的 uri;
     */
    protected void sendImageFromUri(Uri uri) {
        String filePath = null;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // The path is looked up in the MediaStore DATA column. A null cursor means the resolver
        // could not query the Uri, and the Uri's own path is then tried as a file.
        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();

            // A missing value or the literal string "null" both count as no picture.
            if (filePath == null || filePath.equals("null")) {
                ToastUtils.show(this, getString(R.string.cant_find_pictures));
                return;
            }
            sendImageMessage(filePath);
        } else {
            File file = new File(uri.getPath());
            if (!file.exists()) {
                ToastUtils.show(this, getString(R.string.cant_find_pictures));
                return;
            }
            sendImageMessage(file.getAbsolutePath());
        }
    }

    /**
     * 发送位置消息;
     *
     * @param lng          经度;
     * @param lat          纬度;
     * @param address      地址;
     * @param locationName 地址名;
     */
    private void sendLocationMessage(double lng, double lat, String address, String locationName, String toChatUsername, String img_path) {
        // The SDK takes latitude first, so the arguments are passed in the reverse order of this
        // method's parameters.
        EMMessage message = EMMessage.createLocationSendMessage(lat, lng, address, toChatUsername);
        message.setAttribute("NAME", getDisplayName());
        message.setAttribute("ID", SharedPrefs.getUser().getId());
        message.setAttribute("IMG", headImg);
        // The image from the location page is stored under both keys, and the location name goes
        // under its own key for openLocationMessage.
        message.setAttribute(KEY_IMG_PATH, img_path);
        message.setAttribute(KEY_IMG_PATH_UPPER, img_path);
        message.setAttribute(KEY_LOCATION_NAME, locationName);
        sendMessage2(message);
    }

    /**
     * 发送 EMOJI 消息;
     *
     * @param emojiId 表情图片 id;
     */
    protected void sendEmojiMessage(String emojiId, String emojiText) {
        EMMessage message = ChatUtils.createEmojiMessage(chatAccount, emojiId, emojiText);
        message.setAttribute("NAME", getDisplayName());
        message.setAttribute("ID", SharedPrefs.getUser().getId());
        message.setAttribute("IMG", headImg);
        sendMessage2(message);
    }

    /**
     * 发送语音消息;
     *
     * @param filePath   语音路径;
     * @param fileLength 语音时长/长度;
     */
    protected void sendVoiceMessage(String filePath, int fileLength) {
        EMMessage message = EMMessage.createVoiceSendMessage(filePath, fileLength, chatAccount);
        message.setAttribute("NAME", getDisplayName());
        message.setAttribute("ID", SharedPrefs.getUser().getId());
        message.setAttribute("IMG", headImg);
        sendMessage2(message);
    }

    /**
     * 气泡的点击监听;
     *
     * @param message 被点击的消息;
     */
    private boolean handleMessageClick(EMMessage message) {
        // The result goes back to the adapter through onBubbleClick. Image and location messages
        // open their own screens, voice and command messages return false, and all other types
        // return true.
        switch (message.getType()) {
            case IMAGE:
                return previewImage(message);
            case LOCATION:
                return openLocationMessage(message);
            case VOICE:
                return false;
            case CMD:
                return false;
        }
        return true;
    }

    private boolean isBlankUrl(String msg) {
        // Empty text and the literal "null" in any letter case both count as blank.
        return StringUtils.isEmpty(msg) || "null".equalsIgnoreCase(msg);
    }

    /**
     * 打开图片预览界面;
     *
     * @param message 被点击的消息;
     */
    private boolean previewImage(EMMessage message) {
        // Prefers the thumbnail URL and falls back to the local file path; the viewer opens only
        // if one of them is non-empty, but true is returned either way.
        EMImageMessageBody body = ((EMImageMessageBody) message.getBody());
        String bodyUrl = body.getThumbnailUrl();

        // 优先使用图片缩略图的 Url;
        if (isBlankUrl(bodyUrl)) {
            bodyUrl = ((EMImageMessageBody) message.getBody()).getLocalUrl();
        }

        ArrayList<String> photoList = new ArrayList<>();
        photoList.add(bodyUrl);
        if (!StringUtils.isEmpty(photoList.get(0))) {
            LogUtils.e(bodyUrl);
            ProjectBuidingSeePicActivity.startWithImages(this, photoList, 0);
        }

        return true;
    }

    /**
     * 打开地理位置消息的详情页面;
     *
     * @param message 位置消息;
     */
    private boolean openLocationMessage(EMMessage message) {
        EMLocationMessageBody messageBody = ((EMLocationMessageBody) message.getBody());
        double latitude = messageBody.getLatitude();
        double longitude = messageBody.getLongitude();

        String img_path = message.getStringAttribute(KEY_IMG_PATH, "");
        String img_path2 = message.getStringAttribute(KEY_IMG_PATH_UPPER, "");
        String locationName = message.getStringAttribute(KEY_LOCATION_NAME, "");
        if (!TextUtils.isEmpty(img_path)) {

        }

        // A coordinate of exactly 0 in either axis is refused with a toast.
        if (latitude == 0 || longitude == 0) {
            ToastUtils.show(this, "定位有误,不能跳转!");
            return false;
        }
        // Example: lng 120.1, lat 30.2, name A and address B give
        // "/shareLocation/locationDetail?lng=120.1&lat=30.2&name=A&address=B".
        String url =
                PATH_LOCATION_DETAIL + "?lng=" + messageBody.getLongitude() +
                        "&lat=" + messageBody.getLatitude() +
                        "&name=" + locationName +
                        "&address=" + messageBody.getAddress();

        // 打开位置消息的详情页;
        Intent intent = new Intent(this, CommonWebViewActivity.class);
        intent.putExtra("url_key", url);
        startActivity(intent);

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request.
        if (resultCode != RESULT_OK)
            return;

        if (requestCode == REQUEST_CAMERA) {  // 拍照
            // The returned Intent is not used, because the photo was written to cameraFile; the
            // existence check covers a camera that saved nothing.
            if (cameraFile != null && cameraFile.exists()) {
                sendImageMessage(cameraFile.getAbsolutePath());
            }
        } else if (requestCode == REQUEST_PICK) { // 相册
            if (data != null) {
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    sendImageFromUri(selectedImage);
                }
            }
        } else if (requestCode == REQUEST_LOCATION && data != null) {    // 地理位置
            // Parsed with the shared Gson instance. An empty extra, a null parse, or a longitude
            // or latitude of 0 all end in the failure toast.
            String jsonResult = data.getStringExtra("key_location_data");
            LocationData lData = TextUtils.isEmpty(jsonResult) ? null :
                    UserManager.getInstance().gson.fromJson(jsonResult, LocationData.class);

            if (lData == null || 0.0 == lData.lng || 0.0 == lData.lat) {
                ToastUtils.show(this, "发送定位失败");
                return;
            }

            // Sent to the current peer, using the image the location page returned.
            sendLocationMessage(lData.lng, lData.lat, lData.address, lData.name, chatAccount, lData.imgSrc);
        }
    }

    // *************************************   聊天的监听器区   ************************************
    private MessageRefreshListener messageListener = new MessageRefreshListener() {

        @Override
        public void onMessagesReceived(List<EMMessage> messageList) {
            // Only the first message from the current peer is handled, and then the loop breaks.
            // refreshMessages reloads the whole conversation, so the batch appears in full, but
            // newMessageCount grows by one per delivered batch.
            for (EMMessage message : messageList) {
                String from = message.getFrom();
                if (!from.equals(chatAccount)) {
                    continue;
                }
                if (messageAdapter != null) {
                    // When the user is above the bottom, the arrival is counted and auto-scroll is
                    // suppressed so that their reading position is kept.
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    if (lastVisibleItem + 1 < messageAdapter.getItemCount()) {
                        newMessageCount++;
                        autoScroll = false;
                    }
                }
                refreshMessages();
                break;
            }

            // The hint is shown unless its tag is true. showNewMessageHint still returns at once
            // when newMessageCount is 0.
            Object isNew = mChatMsgNew.getTag();
            if (isNew == null || !((Boolean) isNew)) {
                showNewMessageHint(newMessageCount, false);
            }
        }

        @Override
        public void onMessageChanged(EMMessage message, Object status) {
            // Status changes on messages from other accounts are ignored.
            String from = message.getFrom();
            if (!from.equals(chatAccount)) {
                return;
            }
            // Clearing autoScroll keeps the refresh below from pulling the list to the bottom when
            // a status changes.
            if (messageAdapter != null) {
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (lastVisibleItem < messageAdapter.getItemCount()) {
                    autoScroll = false;
                }
            }
            refreshMessages();
        }
    };

    private ChatInputMenuListener inputMenuListener = new ChatInputMenuListener() {

        @Override
        public void onSendMessage(String content) {
            // Typed text goes through sendTextMessage, which also records it with saveChatRecord.
            sendTextMessage(content);
        }

        @Override
        public void onEmojiconClicked(Emojicon emoji) {
            sendEmojiMessage(emoji.getEmojiId(), emoji.getEmojiText());
        }

        @Override
        public boolean onVoiceTouch(View v, MotionEvent event) {
            // The recorder view handles the press itself and calls back with the file path and
            // length only when a recording completes.
            return mVoiceRecorderView.onPressToSpeakTouch(v, event, new VoiceRecorderCallback() {
                @Override
                public void onVoiceRecordComplete(String filePath, int fileLength) {
                    sendVoiceMessage(filePath, fileLength);
                }
            });
        }
    };

    /**
     * Same order as MENU_ACTION_IDS and menuIcons: camera, gallery, location.
     */
    private int[] menuTitles = new int[]{
            R.string.attach_take_pic,
            R.string.attach_picture,
            R.string.attach_location
    };

    private int[] menuIcons = new int[]{
            R.drawable.chat_camera_btn,
            R.drawable.chat_pic_btn,
            R.drawable.chat_location_btn
    };

    /**
     * 点击扩展菜单项的回调
     */
    private ChatExtendMenu.ExtendMenuItemClickListener extendMenuListener = new ChatExtendMenu.ExtendMenuItemClickListener() {

        @Override
        public void onItemClick(int itemId, View view) {
            // itemId is the MENU_ACTION_IDS value registered for the tapped item.
            switch (itemId) {
                case MENU_TAKE_PIC:
                    openCamera();
                    break;
                case MENU_PICTURE:
                    openImagePicker();
                    break;
                case MENU_LOCATION:
                    openLocationMap(PATH_SHARE_LOCATION);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 气泡的点击监听;
     */
    private MessageItemClickListener messageItemListener = new MessageItemClickListener() {

        @Override
        public void onBubbleLongClick(EMMessage message) {
        }

        @Override
        public boolean onBubbleClick(EMMessage message) {
            return handleMessageClick(message);
        }

        @Override
        public void onAvatarClick(String username) {
            // 聊天房不可点击头像;
        }

        @Override
        public void onAvatarLongClick(String username) {
            // 聊天房不可点击头像;
        }
    };

    /**
     * 提供会话双方的头像;
     */
    ComponentsManager.AvatarProvider conversationListener = new ComponentsManager.AvatarProvider() {
        @Override
        public String getMyAvatar() {
            return headImg;
        }

        @Override
        public String getPeerAvatar() {
            return peerImg;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the addListener call in initView, so that the listener no longer refreshes
        // this screen after it is destroyed.
        ChatNotifyReceiver.removeListener(messageListener);
    }
}
