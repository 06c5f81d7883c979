/*
 * Decodes received bytes into a WsMessage with RequestRouter.decodeDefault on a background task.
 * It passes the result to the callback in onPostExecute, so the callback must be non-null.
 */
package com.baidu.net;

import com.baidu.asyncTask.CommonAsyncTask;
import com.baidu.asyncTask.ResultCallback;

public class ParseTask extends CommonAsyncTask<Void, Void, WsMessage> {

	private byte[] data = null;
	private ResultCallback<WsMessage> callback = null;

	public ParseTask(byte[] data, ResultCallback<WsMessage> callback) {
		this.setPriority(4);
		this.data = data;
		this.callback = callback;
	}

	@Override
	protected WsMessage doInBackground(Void... params) {
		return RequestRouter.decodeDefault(data);
	}

	@Override
	protected void onPostExecute(WsMessage result) {
		callback.onResult(result);
	}

}
