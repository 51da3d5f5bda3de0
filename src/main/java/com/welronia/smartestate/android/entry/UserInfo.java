/*
 * Holds the logged-in user's profile together with the session id from the login answer. id and
 * sessionId have no setters, so after the object is built only name, mobile and headImg can change
 * in code.
 */
package com.welronia.smartestate.android.entry;

/**
 * The logged-in user as the login answers it, with its session.
 */
public class UserInfo {

    private String id;
    private String name;
    private String mobile;
    private String headImg;
    private String sessionId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String toString() {
        // Leaves out sessionId and prints only the id, name, mobile and avatar.
        return "UserInfo{id='" + id + "', name='" + name + "', mobile='" + mobile + "', headImg='" + headImg + "'}";
    }
}
