// Stand-in for the sign-in SDK's (sapi2) on/off option value.
package com.baidu.sapi2.utils.enums;

public enum Switch {
    ON,
    OFF
}
