/*
 * Adapts a group info lookup to a generic CallBack. On result 0 it removes the handler's UUID,
 * then reports either the first GroupInfo as success or, for an empty list, an error. A nonzero
 * result calls neither method.
 */
package com.baidu.android.imsdk.zhida;

import com.baidu.android.imsdk.CallBack;
import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.android.imsdk.group.GetGroupfoForRecordHandler;
import com.baidu.android.imsdk.group.GroupInfo;
import com.baidu.android.imsdk.utils.LogUtils;

import java.util.ArrayList;

/**
 * {@link BIMValueCallBack}请求获取group info的回调 解析数据
 *
 */
public class GroupInfoRecordCallback implements BIMValueCallBack {

    final GetGroupfoForRecordHandler handler;
    final CallBack  callback;

    public GroupInfoRecordCallback(GetGroupfoForRecordHandler handler, CallBack callback) {
        this.handler      = handler;
        this.callback     = callback;
    }

    @SuppressWarnings({ "unchecked"})
    @Override
    public void onResult(int result, String errMsg, Object contents) {
        // The contents object is cast to a list of GroupInfo without any check.
        handleGroupInfoResult(result, errMsg, (ArrayList<GroupInfo>) contents);
    }

    public void handleGroupInfoResult(int result, String errMsg, ArrayList<GroupInfo> groupinfos) {
        if (result == 0) {
            GetGroupfoForRecordHandler.deleteUUid(handler);
            if (groupinfos.size() == 0) {
                LogUtils.e(" ", "STAR Recordhandler get groupinfo size is 0");
                // An empty result is reported as an error with 0L in place of a value, keeping the
                // same 3 and 1 arguments as the success path.
                this.callback.onError(3, 1, 0L);
            } else {
            	this.callback.onSuccess(3, 1, groupinfos.get(0));
            }
        }
    }
}
