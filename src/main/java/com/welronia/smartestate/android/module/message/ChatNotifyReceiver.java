/*
 * Turns chat broadcasts into listener callbacks, system notifications and navigation. A
 * new-message broadcast updates the badge, forwards the messages to every registered
 * MessageRefreshListener and shows a notification unless MainActivity or UserChatRoomActivity is
 * in front. Tapping that notification sends a click broadcast back here. Depending on whether the
 * app is alive and in front, that broadcast refreshes the chat list, brings MainActivity forward
 * or launches the app. A message-changed broadcast forwards the single changed message, and the
 * notification content reads the messages field that onReceive stores just before showing it.
 */
package com.welronia.smartestate.android.module.message;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.welronia.common.NotificationCenter;
import com.welronia.common.config.AppForeground;
import com.welronia.common.event.EventMessage;
import com.welronia.common.utils.ChatHelper;
import com.welronia.common.utils.ClickUtils;
import com.welronia.common.utils.LogUtils;
import com.welronia.smartestate.android.App;
import com.welronia.smartestate.android.MainActivity;
import com.welronia.smartestate.android.module.message.listener.MessageRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatNotifyReceiver extends BroadcastReceiver {

    private List<EMMessage> messages;
    /**
     * Shared by every receiver instance; the static methods lock on the class and ignore a
     * listener that is already present.
     */
    private static List<MessageRefreshListener> listeners = new ArrayList<>();

    public static final synchronized void addListener(MessageRefreshListener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public static final synchronized void removeListener(MessageRefreshListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Empties the whole list; the argument is not consulted.
     */
    public static final synchronized void clearListeners(MessageRefreshListener listener) {
        listeners.clear();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.i("intent = " + intent.getAction());
        if (intent == null) {
            return;
        }

        if (intent.getAction().equals("com.welronia.guestmgr.app.broadcast_onmessagereceived")) {
            // The badge update is posted for every new-message broadcast, before the extras are
            // read, so it fires even when no messages are attached.
            EventBus.getDefault().post(new EventMessage<>(EventMessage.EventType.UPDATE_BADGE_ITEM_COUNT, 0));

            // Kept in a field because chatNotification reads it when the notification is built.
            messages = intent.getParcelableArrayListExtra("EXTRA");
            if (messages == null) {
                return;
            }
            dispatchMessages(messages);

            // A notification is shown when the app is not alive, is not in the foreground, or has
            // a top activity other than MainActivity and UserChatRoomActivity; with either of
            // those two on top, only a log line is written.
            if (!AppForeground.isAppAlive(context) || !ClickUtils.isForeground(context) || (
                    !ClickUtils.getTopActivity(context).equals("com.welronia.smartestate.android.MainActivity") &&
                            !ClickUtils.getTopActivity(context).equals("com.welronia.smartestate.android.module.message.UserChatRoomActivity"))
                    ) {
                NotificationCenter.getInstance().show(chatNotification);
            } else {
                LogUtils.i("intent-ttt = " + intent.getAction());
            }

        } else if (intent.getAction().equals("com.welronia.guestmgr.app.BROADCAST_ON_CHATNOTIFY_CLICK")) {

            // Alive with a chat screen on top, the chat list is told to refresh; alive otherwise,
            // MainActivity is brought forward; not alive, the app is launched fresh.
            if (AppForeground.isAppAlive(context)) {
                if (ClickUtils.isForeground(context) && (
                        ClickUtils.getTopActivity(context).equals("com.welronia.smartestate.android.MainActivity") ||
                                ClickUtils.getTopActivity(context).equals("com.welronia.smartestate.android.module.message.UserChatRoomActivity"))) {
                    Intent intentBack = new Intent("com.welronia.guestmgr.app.BROADCAST_UPDATE_CHAT_LIST");
                    context.sendBroadcast(intentBack);
                } else {
                    String msgFromType = intent.getStringExtra("MSG_FROM_TYPE");
                    Intent activityIntent = new Intent(context, MainActivity.class);
                    // Starting an activity from a receiver context needs a new task; the running
                    // MainActivity comes back to the front (no second one) and takes JUMP_TO_MSG.
                    activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    activityIntent.putExtra("MSG_FROM_TYPE", msgFromType);

                    // The event reaches subscribers that are already running, while the intent
                    // itself carries only MSG_FROM_TYPE.
                    EventBus.getDefault().post(new EventMessage<>(EventMessage.EventType.JUMP_TO_MSG, 0));

                    context.startActivity(activityIntent);
                }
            } else {

                // When the app is not alive it starts through the package's launch intent, with
                // the jump_from_Activity extra asking for the message fragment.
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                launchIntent.putExtra("jump_from_Activity", "jump_to_MsgFragment");
                context.startActivity(launchIntent);
            }


        } else if (intent.getAction().equals("com.welronia.guestmgr.app.broadcast_onmessagechanged")) {
            EMMessage changedMessage = intent.getParcelableExtra("EXTRA");
            // A missing extra yields null, which is forwarded unchanged with a null second
            // argument.
            dispatchMessageChanged(changedMessage);
        }
    }

    private NotificationCenter.NotificationContent chatNotification = new NotificationCenter.NotificationContent() {
        @Override
        public int getNotifyId(int index) {
            // With exactly one message, the notification id is the first four characters of its
            // message id parsed as an integer; several messages share id -1.
            if (messages.size() == 1) {
                EMMessage message = messages.get(0);
                return Integer.parseInt(message.getMsgId().substring(0, 4));
            }
            return -1;
        }

        @Override
        public String getContentText(int index) {
            StringBuilder sb = new StringBuilder();
            // One message shows the sender name (with a fixed fallback, and only for received
            // messages), then the text body or a bracketed placeholder for image and other types;
            // three messages give the count text 收到3条消息.
            if (messages.size() == 1) {
                EMMessage message = messages.get(0);
                if (message.direct() == EMMessage.Direct.RECEIVE) {
                    sb.append(message.getStringAttribute("NAME", "游客"));
                    sb.append("：");
                }
                if (message.getType() == EMMessage.Type.TXT) {
                    if (message.getBody() != null) {
                        sb.append(((EMTextMessageBody) message.getBody()).getMessage());
                    }
                } else if (message.getType() == EMMessage.Type.IMAGE) {
                    sb.append("[图片]");
                } else {
                    sb.append("[其它]");
                }
                return sb.toString();
            } else {
                return "收到" + messages.size() + "条消息";
            }
        }

        @Override
        public String getContentTitle(int index) {
            return "新消息:聊天";
        }

        @Override
        public PendingIntent getContentIntent(int index, int requestCode) {
            // Addressed to this app: its manifest receiver hears no implicit broadcast (targetSdk 26+).
            Intent intent = new Intent("com.welronia.guestmgr.app.BROADCAST_ON_CHATNOTIFY_CLICK").setPackage(App.getInstance().getPackageName());
            // The source type comes from the first message only, even when several arrived.
            intent.putExtra("MSG_FROM_TYPE", ChatHelper.getMsgFromType(messages.get(0)));
            // FLAG_UPDATE_CURRENT lets an existing pending intent with the same request code take
            // the new MSG_FROM_TYPE extra instead of keeping the old one.
            return PendingIntent.getBroadcast(App.getInstance(), requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
    };

    /**
     * Each registered listener receives the whole batch in a single call.
     */
    private void dispatchMessages(List<EMMessage> messages) {
        if (listeners == null || listeners.size() < 1) {
            return;
        }

        for (MessageRefreshListener listener : listeners) {
            listener.onMessagesReceived(messages);
        }
    }

    private void dispatchMessageChanged(EMMessage message) {
        if (listeners == null || listeners.size() < 1) {
            return;
        }

        for (MessageRefreshListener listener : listeners) {
            listener.onMessageChanged(message, null);
        }
    }
}
