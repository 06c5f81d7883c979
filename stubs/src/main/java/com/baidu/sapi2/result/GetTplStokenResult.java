// Stand-in for the sign-in SDK's (sapi2) result of a stoken query: one stoken per product (tpl).
package com.baidu.sapi2.result;

import java.util.Map;

public class GetTplStokenResult extends SapiResult {
    public Map<String, String> tplStokenMap;
}
