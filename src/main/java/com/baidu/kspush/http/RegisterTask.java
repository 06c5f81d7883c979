/*
 * Sends a bind request on a background thread and reports the outcome as a type 3 message_receive
 * broadcast carrying the server's err_no and err_msg, plus an analytics log entry. doInBackground
 * posts the form and cookie maps, then parseData turns the reply into the log entry and broadcast.
 */
package com.baidu.kspush.http;

import android.content.Intent;

import com.baidu.kspush.common.BaseLog;
import com.baidu.kspush.common.CommonLog;
import com.baidu.kspush.common.HttpUtil;
import com.baidu.kspush.concurrent.ExtendedAsyncTask;
import com.baidu.kspush.pushbase.PushManager;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTask extends ExtendedAsyncTask<Void, Void, Void> {
	private String url = "/uregister/api/bind";
	private CommonLog log = CommonLog.getLog("RegisterTask");
	private Map<String, String> postParams;
	private Map<String, String> cookieParams;
    private String bduss;
    private String appkey;	
	
	/**
	 * Both maps must be non-null, since appkey and BDUSS are read from them up front.
	 */
	public RegisterTask(Map<String, String> postParams,
			Map<String, String> cookieParams) {
		this.postParams = postParams;
		this.cookieParams = cookieParams;
        this.appkey=postParams.get("appkey");
        this.bduss=cookieParams.get("BDUSS");
	}

	@Override
	protected Void doInBackground(Void... params) {
		byte[] bt= HttpUtil.post(postParams, url,cookieParams);
		parseData(bt);
		return null;
	}
	
	private void parseData(byte[] bt){
	    int errNo = -1;
	    String errReason = "网络错误";
		// The intent starts with code -1 and the default reason, so a null reply, a missing err_no
		// or unparsable JSON still broadcasts a failure.
		Intent intent = new Intent("com.baidu.kspush.action.message_receive");
		intent.putExtra("com.baidu.kspush.param.message_type", 3);
		intent.putExtra("com.baidu.kspush.param.disconnect_code", -1);
        intent.putExtra("com.baidu.kspush.param.disconnect_reason", "网络错误");
        intent.putExtra("com.baidu.kspush.param.app_key", this.appkey);
		if (bt != null) {
			String s = "";
			try {
				s = new String(bt, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				log.e("UnsupportedEncodingException");
				// This early return skips both the log entry and the broadcast.
				return;
			}
			try {
				JSONObject root = new JSONObject(s);
				if (root.has("err_no")) {
					errNo = root.getInt("err_no");
					// If err_msg is absent, errNo is already set for the log entry but the intent
					// keeps code -1.
					errReason = root
							.getString("err_msg");
					intent.putExtra("com.baidu.kspush.param.disconnect_code", errNo);
					intent.putExtra("com.baidu.kspush.param.disconnect_reason", errReason);
					log.d("errNo=" + errNo);
				} else {
					log.d("no errNo");
				}
			} catch (JSONException e) {
				log.e("JSONException");
			}
		}
		BaseLog.sendLog("e_lcs_register","appkey",this.appkey,"ecode",errNo,"einfo",errReason);              
		// Uses PushManager's context, and the intent sets no target package.
		PushManager.getInstance().getContext().sendBroadcast(intent);
	}
}
