// Stand-in for the wallet/pay SDK's light-app error answer: {"result":n,"cnt":{"errCode":..,"des":..}}.
package com.baidu.apollon.lightapp.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class LightAppErrorModel {
    public int result;
    public Content cnt = new Content();

    public LightAppErrorModel(int result) {
        this.result = result;
    }

    public String toJson() {
        try {
            JSONObject content = new JSONObject();
            content.put("errCode", cnt.errCode);
            content.put("des", cnt.des);
            JSONObject root = new JSONObject();
            root.put("result", result);
            root.put("cnt", content);
            return root.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public static class Content {
        public String errCode;
        public String des;
    }
}
