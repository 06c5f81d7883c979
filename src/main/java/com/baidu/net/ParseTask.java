package com.baidu.net;

import com.baidu.asyncTask.CommonAsyncTask;
import com.baidu.asyncTask.ResultCallback;

public class ParseTask extends CommonAsyncTask<Void, Void, WsRequest> {

	private byte[] data = null;
	private ResultCallback<WsRequest> callback = null;

	public ParseTask(byte[] data, ResultCallback<WsRequest> callback) {
		this.setPriority(4);
		this.data = data;
		this.callback = callback;
	}

	@Override
	protected WsRequest doInBackground(Void... params) {
		return RequestRouter.decodeDefault(data);
	}

	@Override
	protected void onPostExecute(WsRequest result) {
		callback.onResult(result);
	}

}
