/*
 * Keeps its own copy of the messages and binds each row from that copy; setMessages replaces the
 * whole list and redraws every row. Each bind sets the direction, time header, avatar, group name,
 * content and status, then attaches click handlers. Those handlers offer a tap to the
 * MessageItemClickListener first and fall back to playing voice. One MediaPlayer is shared by all
 * rows, so starting a voice message releases the one before. Avatar URLs are read from
 * ComponentsManager's singleton at bind time, so a provider set later takes effect on the next
 * rebind.
 */
package com.welronia.ui.adapter;

import android.app.Activity;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.welronia.common.utils.DateUtils;
import com.welronia.common.utils.LogUtils;
import com.welronia.smartestate.android.R;
import com.welronia.ui.item.listener.MessageItemClickListener;
import com.welronia.ui.manager.ComponentsManager;
import com.welronia.ui.utils.ChatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of one chat, oldest first: own messages on the right, the other side's on the left,
 * each with its avatar (ComponentsManager's provider), its content by type, and the time when it
 * is the first or comes five minutes after the one before. A sent message shows while it is being
 * sent or when it failed.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.MessageHolder> {

    /**
     * Five minutes in milliseconds: 5 × 60 × 1000 = 300000, compared against differences of
     * getMsgTime.
     */
    private static final long TIME_GAP = 5 * 60 * 1000;

    private final Activity activity;
    private final int chatType;
    /**
     * Filled by copying in setMessages, so changes to the caller's list do not reach the rows
     * until setMessages is called again.
     */
    private final List<EMMessage> messages = new ArrayList<>();
    private MessageItemClickListener itemClickListener;
    /**
     * Null until the first voice tap and again after a failed play; at most one player exists at a
     * time.
     */
    private MediaPlayer player;

    /** chatAccount is the conversation's peer; in a group (chatType 2) received rows show their sender's name. */
    public ChatMessageAdapter(Activity activity, String chatAccount, int chatType) {
        this.activity = activity;
        this.chatType = chatType;
    }

    public void setMessages(List<EMMessage> list) {
        // A null list leaves the chat with zero rows instead of failing.
        messages.clear();
        if (list != null) {
            messages.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(MessageItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(activity).inflate(R.layout.chat_row_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        final EMMessage message = messages.get(position);
        boolean send = message.direct() == EMMessage.Direct.SEND;

        // Compares with the row above, not with the last time shown. For messages at 10:00, 10:04
        // and 10:08, only the first shows its time, since each gap is four minutes. A gap of
        // exactly 300000 ms also hides it, because the test is strictly greater.
        boolean showTime = position == 0 || message.getMsgTime() - messages.get(position - 1).getMsgTime() > TIME_GAP;
        holder.time.setVisibility(showTime ? View.VISIBLE : View.GONE);
        // The text is set even when hidden, so a recycled row never keeps another message's time.
        holder.time.setText(DateUtils.formatTime(message.getMsgTime()));

        // Every visibility is set both ways because holders are recycled between sent and received
        // rows.
        holder.row.setGravity(send ? Gravity.END : Gravity.START);
        holder.avatarLeft.setVisibility(send ? View.GONE : View.VISIBLE);
        holder.avatarRight.setVisibility(send ? View.VISIBLE : View.GONE);
        ImageView avatar = send ? holder.avatarRight : holder.avatarLeft;
        ComponentsManager.AvatarProvider provider = ComponentsManager.getInstance().getAvatarProvider();
        // With no provider set, a null URL reaches loadImage, which shows the default avatar.
        loadImage(avatar, provider == null ? null : send ? provider.getMyAvatar() : provider.getPeerAvatar(), R.drawable.chat_defult_avatar);

        boolean showName = !send && chatType == ChatUtils.CHAT_TYPE_GROUP;
        holder.name.setVisibility(showName ? View.VISIBLE : View.GONE);
        // Falls back to the sender's id when the message has no NAME attribute; like the time, it
        // is set even when hidden.
        holder.name.setText(message.getStringAttribute("NAME", message.getFrom()));

        bindContent(holder, message);

        // Only sent messages show a status; received messages, and sent ones in any other state,
        // hide it.
        if (send && message.status() == EMMessage.Status.FAIL) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText(R.string.chat_send_failed);
        } else if (send && message.status() == EMMessage.Status.INPROGRESS) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText(R.string.chat_sending);
        } else {
            holder.status.setVisibility(View.GONE);
        }

        // The listeners are created anew on every bind so they capture this row's message. Reusing
        // earlier ones would act on whatever message the holder showed before.
        holder.bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the first say. Only when it is absent or returns false does a
                // voice message play here; other types then do nothing.
                if (itemClickListener == null || !itemClickListener.onBubbleClick(message)) {
                    if (message.getType() == EMMessage.Type.VOICE) {
                        playVoice((EMVoiceMessageBody) message.getBody());
                    }
                }
            }
        });
        holder.bubble.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onBubbleLongClick(message);
                }
                // Returning true consumes the long press even with no listener, so a click does
                // not also fire.
                return true;
            }
        });
        View.OnClickListener avatarClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onAvatarClick(message.getFrom());
                }
            }
        };
        View.OnLongClickListener avatarLongClick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onAvatarLongClick(message.getFrom());
                }
                return true;
            }
        };
        // Only the visible avatar gets this bind's listeners; the hidden one keeps those of an
        // earlier bind but cannot be tapped while GONE.
        avatar.setOnClickListener(avatarClick);
        avatar.setOnLongClickListener(avatarLongClick);
    }

    private void bindContent(MessageHolder holder, EMMessage message) {
        // Resets to the text layout first, so a recycled image row shows text again for types
        // other than image.
        holder.text.setVisibility(View.VISIBLE);
        holder.image.setVisibility(View.GONE);
        switch (message.getType()) {
            case TXT:
                holder.text.setText(((EMTextMessageBody) message.getBody()).getMessage());
                break;
            case IMAGE:
                EMImageMessageBody image = (EMImageMessageBody) message.getBody();
                holder.text.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                // Prefers the server thumbnail and falls back to the local file path when the
                // thumbnail URL is empty.
                loadImage(holder.image, TextUtils.isEmpty(image.getThumbnailUrl()) ? image.getLocalUrl() : image.getThumbnailUrl(), R.drawable.home_house_default);
                break;
            case LOCATION:
                holder.text.setText(activity.getString(R.string.chat_location_message, ((EMLocationMessageBody) message.getBody()).getAddress()));
                break;
            case VOICE:
                // The length from the voice body fills the string resource's placeholder: a length
                // of 7 puts 7 into the text.
                holder.text.setText(activity.getString(R.string.chat_voice_message, ((EMVoiceMessageBody) message.getBody()).getLength()));
                break;
            default:
                // Any type not handled above shows a generic line instead of its content.
                holder.text.setText(R.string.chat_other_message);
                break;
        }
    }

    private void loadImage(ImageView view, String url, int placeholder) {
        // The literal text null, in any letter case, is treated like an empty URL, so it never
        // reaches Glide as an address.
        if (TextUtils.isEmpty(url) || "null".equalsIgnoreCase(url)) {
            view.setImageResource(placeholder);
        } else {
            // Glide shows the placeholder while loading and ties the request to the activity's
            // lifecycle.
            Glide.with(activity).load(url).apply(RequestOptions.placeholderOf(placeholder)).into(view);
        }
    }

    /** Plays the voice file; a second tap restarts with the tapped one. */
    private void playVoice(EMVoiceMessageBody body) {
        // Releasing first stops any voice still playing, so only one plays at a time.
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        try {
            // Plays from the local path only, so a voice file missing on the device ends in the
            // catch.
            player.setDataSource(body.getLocalUrl());
            player.prepare();
            player.start();
        } catch (Exception e) {
            LogUtils.e("play voice: " + e.getMessage());
            // On failure the player is dropped, so the next tap starts from a new one.
            player.release();
            player = null;
        }
    }

    /**
     * Looks up each child view once per holder, so binding does no repeated findViewById.
     */
    static class MessageHolder extends RecyclerView.ViewHolder {
        final TextView time;
        final LinearLayout row;
        final ImageView avatarLeft;
        final ImageView avatarRight;
        final TextView name;
        final View bubble;
        final TextView text;
        final ImageView image;
        final TextView status;

        MessageHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.chat_row_time);
            row = (LinearLayout) itemView.findViewById(R.id.chat_row);
            avatarLeft = (ImageView) itemView.findViewById(R.id.chat_row_avatar_left);
            avatarRight = (ImageView) itemView.findViewById(R.id.chat_row_avatar_right);
            name = (TextView) itemView.findViewById(R.id.chat_row_name);
            bubble = itemView.findViewById(R.id.chat_row_bubble);
            text = (TextView) itemView.findViewById(R.id.chat_row_text);
            image = (ImageView) itemView.findViewById(R.id.chat_row_image);
            status = (TextView) itemView.findViewById(R.id.chat_row_status);
        }
    }
}
