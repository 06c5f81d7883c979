// Stand-in for the sign-in SDK's (sapi2) login-share strategy enum; kept in the configuration only.
package com.baidu.sapi2.utils.enums;

public enum LoginShareStrategy {
    DISABLED,
    SILENT,
    CHOICE
}
