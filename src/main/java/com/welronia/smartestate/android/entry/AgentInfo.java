package com.welronia.smartestate.android.entry;

/** An agent the user can chat with. */
public class AgentInfo {
    public String userId;
    public String userName;
    public String headImg;
    public String chatAccount;
}
