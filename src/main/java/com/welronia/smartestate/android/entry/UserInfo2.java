/*
 * Plain public fields of the user, like UserInfo without a session but with chatAccount.
 */
package com.welronia.smartestate.android.entry;

/**
 * The logged-in user's info (getUserInfo), with the chat account.
 */
public class UserInfo2 {
    public String id;
    public String name;
    public String mobile;
    public String headImg;
    public String chatAccount;
}
