/*
 * Encodes a WsMessage into bytes with RequestRouter.encodeDefault on a background task. It then
 * hands the bytes to the callback from onPostExecute, so the callback must be non-null.
 */
package com.baidu.net;

import com.baidu.asyncTask.CommonAsyncTask;
import com.baidu.asyncTask.ResultCallback;

public class ByteArrayTask extends CommonAsyncTask<Void, Void, byte[]> {

	private ResultCallback<byte[]> callback = null;
	private WsMessage request = null;

	public ByteArrayTask(WsMessage request, ResultCallback<byte[]> callback) {
		this.setPriority(4);
		this.callback = callback;
		this.request = request;
	}

	@Override
	protected byte[] doInBackground(Void... params) {
		return RequestRouter.encodeDefault(request);
	}

	@Override
	protected void onPostExecute(byte[] result) {
		callback.onResult(result);
	}
}
