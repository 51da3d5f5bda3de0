// Stand-in for the Hyphenate (Easemob) chat SDK's EMCallBack (com.hyphenate; served, but it needs the vendor's chat server): the answer of an operation such as login.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
