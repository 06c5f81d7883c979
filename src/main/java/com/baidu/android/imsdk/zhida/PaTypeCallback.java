package com.baidu.android.imsdk.zhida;

import com.baidu.android.imsdk.CallBack;
import com.baidu.android.imsdk.pubaccount.GetPaInfoForSessionHandler;
import com.baidu.android.imsdk.pubaccount.IGetPaTypeListener;
import com.baidu.android.imsdk.pubaccount.PaManager;

public class PaTypeCallback implements IGetPaTypeListener {

    final GetPaInfoForSessionHandler handler;

    final CallBack                   callback;

    public PaTypeCallback(GetPaInfoForSessionHandler handler, CallBack callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onGetPaType(int errorCode, String errorMsg, long smartId, int type) {
        // Routing by type: 1, 100 and 5 fetch PaInfo, each with its own context and callback. Type
        // 2 passes callback to the chat object provider. Other types, and any nonzero errorCode,
        // drop the handler's UUID and report an error for smartId.
        if (errorCode == 0) {
            if (type == 1) {
                PaManager.getPaInfo(GetPaInfoForSessionHandler.getContextForPa(handler), smartId, new PaInfoCallback(this));
            } else if (type == 100) {
                PaManager.getPaInfo(GetPaInfoForSessionHandler.getContextForUserPa(handler), smartId, new UserPaInfoCallback(this));
            } else if (type == 2) {
                GetPaInfoForSessionHandler.getChatObjectProvider(handler).getChatObjectInfo(smartId, callback);
            } else if (type == 5) {
                PaManager.getPaInfo(GetPaInfoForSessionHandler.getContextForGroupPa(handler), smartId,
                        new GroupPaInfoCallback(this));
            } else {
                GetPaInfoForSessionHandler.deleteUUid(handler);
                callback.onError(1, 0, smartId);
            }
        } else {
            GetPaInfoForSessionHandler.deleteUUid(handler);
            callback.onError(1, 0, smartId);
        }
    }
}
