// Stand-in for the sign-in SDK's (sapi2) social account binding mode.
package com.baidu.sapi2.utils.enums;

public enum BindType {
    EXPLICIT,
    IMPLICIT
}
