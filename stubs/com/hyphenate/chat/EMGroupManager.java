// Stand-in for the Hyphenate (Easemob) chat SDK's group manager (com.hyphenate; served, but it needs the vendor's chat server): the in-memory service has no groups.
package com.hyphenate.chat;

public class EMGroupManager {

    /**
     * Loads nothing in this stub, unlike the Hyphenate SDK, which loads the user's groups from its
     * local store.
     */
    public void loadAllGroups() {
    }
}
