// Stand-in for the Hyphenate (Easemob) chat SDK's group manager (com.hyphenate, not served): the in-memory service has no groups.
package com.hyphenate.chat;

public class EMGroupManager {

    public void loadAllGroups() {
    }
}
