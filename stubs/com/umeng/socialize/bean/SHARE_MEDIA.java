// Stand-in for the Umeng social SDK's platform names (com.umeng.socialize, not served).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only two platforms exist in this stub; Umeng's enum names many more.
     */
    QQ, WEIXIN
}
