// Stand-in for the sign-in SDK's (sapi2) social account types. The int is what the login page
// sends to the host's social login Handler as Message.what.
package com.baidu.sapi2.utils.enums;

public enum SocialType {
    UNKNOWN(0, "第三方账号"),
    QQ(1, "QQ"),
    RENREN(2, "人人网"),
    SINA_WEIBO(3, "新浪微博"),
    TENCENT_WEIBO(4, "腾讯微博");

    private final int type;
    private final String label;

    SocialType(int type, String label) {
        this.type = type;
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public static SocialType getSocialType(int type) {
        for (SocialType t : values()) {
            if (t.type == type) {
                return t;
            }
        }
        return UNKNOWN;
    }
}
