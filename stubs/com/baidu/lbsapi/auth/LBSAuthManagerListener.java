// Stand-in for the Baidu LBS key check (a vendor service that can't be had here): the listener it reports to.
package com.baidu.lbsapi.auth;

public interface LBSAuthManagerListener {
    void onAuthResult(int status, String msg);
}
