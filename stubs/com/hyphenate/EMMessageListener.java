// Stand-in for the Hyphenate (Easemob) chat SDK's EMMessageListener (com.hyphenate; served, but it needs the vendor's chat server): new and changed messages of the in-memory chat service.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);
}
