// Stand-in for umeng share's SHARE_MEDIA (not served): the share platforms the app offers.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE;

    public SnsPlatform toSnsPlatform() {
        return new SnsPlatform(this);
    }
}
