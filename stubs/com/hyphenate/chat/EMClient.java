// Stand-in for the Hyphenate (Easemob) chat SDK's EMClient (com.hyphenate; served, but it needs the vendor's chat server): an in-memory chat service; login connects the user at once.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {

    private static EMClient instance;

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private String currentUser;
    private boolean connected;

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /**
     * An empty user name is refused; otherwise the user is connected (a user already connected
     * stays as it is).
     */
    public void login(String username, String password, EMCallBack callback) {
        // The password is never checked and the callback runs before login returns, while the SDK
        // checks the account with its chat server asynchronously.
        if (username == null || username.isEmpty()) {
            callback.onError(101, "invalid user name");
            return;
        }
        if (connected && username.equals(currentUser)) {
            callback.onSuccess();
            return;
        }
        currentUser = username;
        connected = true;
        chatManager.loggedIn();
        callback.onSuccess();
    }
}
