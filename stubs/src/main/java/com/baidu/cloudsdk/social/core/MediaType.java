// Stand-in for the social share SDK's platform list (com.baidu.cloudsdk), which no registry serves.
package com.baidu.cloudsdk.social.core;

/** The platforms the share panel offers; toString is the platform key. */
public enum MediaType {
    WEIXIN_FRIEND("weixin_friend"),
    WEIXIN_TIMELINE("weixin_timeline"),
    SINAWEIBO("sinaweibo");

    private final String key;

    MediaType(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
