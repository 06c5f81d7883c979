/*
 * Fetches pending offline messages over HTTP on a background thread and rebroadcasts each one
 * inside the host app. doInBackground posts the constructor's form and cookie maps to the pull
 * endpoint, then hands the raw reply to dispatchMessage. dispatchMessage parses the JSON envelope,
 * orders the entries by pushid and sends one message_receive intent per entry.
 */
package com.baidu.kspush.http;

import android.content.Context;
import android.content.Intent;

import com.baidu.kspush.KsPushServiceManager;
import com.baidu.kspush.common.BaseLog;
import com.baidu.kspush.common.CommonLog;
import com.baidu.kspush.common.HttpUtil;
import com.baidu.kspush.concurrent.ExtendedAsyncTask;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PullTask extends ExtendedAsyncTask<Void, Void, Void> {

	private CommonLog log = CommonLog.getLog("PullTask");
	private Map<String, String> postParams;
	private Map<String, String> cookieParams;
	private String url = "/uregister/api/pulloffmsg";
	/**
	 * Keyed by pushid so iteration yields ascending ids; as a field it outlives one call, so
	 * dispatchMessage clears it before refilling.
	 */
	private TreeMap<Long, JSONObject> orderedMap = new TreeMap<Long, JSONObject>();

	public PullTask(Map<String, String> postParams,
			Map<String, String> cookieParams) {
		this.postParams = postParams;
		this.cookieParams = cookieParams;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// A null reply makes dispatchMessage do nothing, so no broadcast is sent.
		byte[] bt = HttpUtil.post(postParams, url, cookieParams);
		dispatchMessage(bt);
		return null;
	}

	/**
	 * Can also be called directly with any reply body; only err_no 0 with a data array produces
	 * broadcasts, while any other err_no is just logged.
	 */
	public void dispatchMessage(byte[] bt) {
		if (bt != null) {
			String s = "";
			try {
				s = new String(bt, "UTF-8");
				log.d("dispatchmessage json %s", s);
			} catch (UnsupportedEncodingException e) {
				log.e("UnsupportedEncodingException");
				return;
			}
			try {
				JSONObject root = new JSONObject(s);

				if (root.has("err_no")) {
					int errNo = root.getInt("err_no");
					if (errNo == 0) {
						JSONArray arrays = root.getJSONArray("data");
						orderedMap.clear();
						// All entries are collected before any broadcast, so a missing pushid
						// aborts the whole batch; a repeated pushid keeps only the last entry,
						// e.g. ids 7, 3, 7 broadcast as 3 then the second 7.
						for (int i = 0; i < arrays.length(); i++) {
							JSONObject obj = arrays.getJSONObject(i);
							long pushid = obj.getLong("pushid");
							orderedMap.put(pushid, obj);
						}
						// 有序遍历并发广播
						Iterator<Long> it = orderedMap.keySet().iterator();
						Context context = KsPushServiceManager.getInstance()
								.getContext();
                        while(it.hasNext()) {
                            long pushid = it.next();
                            JSONObject obj = orderedMap.get(pushid);
                            BaseLog.sendLog("e_http_rec_msg","appkey",KsPushServiceManager.getInstance().getAppkey(),"pushid",pushid);
                            Intent intent = new Intent("com.baidu.kspush.action.message_receive");
                            intent.putExtra("com.baidu.kspush.param.message_type", 0);
                            // A missing data string throws here, ending the loop after the lower
                            // ids were already broadcast.
                            intent.putExtra("com.baidu.kspush.param.message_content", obj.getString("data"));
                            intent.putExtra("com.baidu.kspush.param.push_id", pushid);
                            intent.putExtra("com.baidu.kspush.param.app_key", KsPushServiceManager.getInstance().getAppkey());
                            intent.putExtra("com.baidu.kspush.param.message_source", 1);
                            // Limits delivery to receivers in the app's own package.
                            intent.setPackage(context.getPackageName());
                            context.sendBroadcast(intent);
                        }
					}
					log.d("errNo=" + errNo);
				} else {
					log.d("no errNo");
				}
			} catch (JSONException e) {
				log.e("JSONException");
			}

		}
	}

}
