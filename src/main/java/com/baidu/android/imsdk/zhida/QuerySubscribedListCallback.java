package com.baidu.android.imsdk.zhida;

import com.baidu.android.imsdk.zhida.request.IMQuerySubscribedZhidaListRequest;

import java.util.List;

public class QuerySubscribedListCallback implements IGetAllZhidaInfoListener {

    final IMQuerySubscribedZhidaListRequest request;
    
    public QuerySubscribedListCallback(IMQuerySubscribedZhidaListRequest request) {
        this.request = request;
    }
    
    /*
     *  (non-Javadoc)
     *  @see com.baidu.android.imsdk.zhida.IGetAllZhidaInfoListener#onGetAllZhidaInfoResult(int, java.lang.String, long[], java.util.List)
     */
    @Override
    public void onGetAllZhidaInfoResult(int errorCode, String errorMsg, long[] zhidaIds,
            List<ZhidaInfo> list) {
        // Passes the lookup's errorCode and errorMsg on to the request. The collected infos are
        // not passed on.
        IMQuerySubscribedZhidaListRequest.notifyQueryResult(request, errorCode, errorMsg, true);
    }

}
