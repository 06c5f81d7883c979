// Stand-in for the sign-in SDK's (sapi2) runtime environment enum; the stand-in never calls out,
// so the value is only kept in the configuration.
package com.baidu.sapi2.utils.enums;

public enum Domain {
    DOMAIN_ONLINE,
    DOMAIN_QA,
    DOMAIN_RD
}
