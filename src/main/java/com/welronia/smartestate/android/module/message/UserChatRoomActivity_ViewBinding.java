/*
 * Attaches UserChatRoomActivity's list, input menu, voice recorder, pull-to-refresh frame and two
 * text labels to views found by id. Clicks on both labels are routed to the activity's onClick.
 * Binding runs in the constructor. unbind reverses it by nulling the activity fields and then
 * detaching both click listeners, which this object holds in its own fields for that purpose.
 */
package com.welronia.smartestate.android.module.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.widget.recyclerview.PtrClassicFrameLayout;
import com.welronia.ui.menu.ChatInputMenu;
import com.welronia.ui.menu.ChatVoiceRecorderView;

public class UserChatRoomActivity_ViewBinding implements Unbinder {
    private UserChatRoomActivity target;

    /**
     * Held apart from the activity's mChatMsgNew so unbind can still remove the listener after
     * that field is nulled.
     */
    private View chatMsgNewView;
    private View chatMsgStateView;

    @UiThread
    public UserChatRoomActivity_ViewBinding(UserChatRoomActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserChatRoomActivity_ViewBinding(final UserChatRoomActivity target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_detail_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mChatInputMenu = Utils.findRequiredViewAsType(source, R.id.input_menu, "field 'mChatInputMenu'", ChatInputMenu.class);
        target.mVoiceRecorderView = Utils.findRequiredViewAsType(source, R.id.voice_recorder, "field 'mVoiceRecorderView'", ChatVoiceRecorderView.class);
        target.ptrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.test_recycler_view_frame, "field 'ptrClassicFrameLayout'", PtrClassicFrameLayout.class);
        // findRequiredView checks only that the id exists, and castView then checks the type. The
        // one lookup serves both the field and the listener.
        view = Utils.findRequiredView(source, R.id.chat_msg_new, "field 'mChatMsgNew' and method 'onClick'");
        target.mChatMsgNew = Utils.castView(view, R.id.chat_msg_new, "field 'mChatMsgNew'", TextView.class);
        chatMsgNewView = view;
        // DebouncingOnClickListener filters out repeated taps that arrive while an earlier
        // debounced click is still being handled, so a burst reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Both labels share the activity's onClick, which must tell them apart by
                // clickedView's id.
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_msg_state, "field 'mChatMsgState' and method 'onClick'");
        target.mChatMsgState = Utils.castView(view, R.id.chat_msg_state, "field 'mChatMsgState'", TextView.class);
        chatMsgStateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserChatRoomActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mChatInputMenu = null;
        target.mVoiceRecorderView = null;
        target.ptrClassicFrameLayout = null;
        target.mChatMsgNew = null;
        target.mChatMsgState = null;

        // Detaching the listeners drops the anonymous classes' reference to target, the activity.
        chatMsgNewView.setOnClickListener(null);
        chatMsgNewView = null;
        chatMsgStateView.setOnClickListener(null);
        chatMsgStateView = null;
    }
}
