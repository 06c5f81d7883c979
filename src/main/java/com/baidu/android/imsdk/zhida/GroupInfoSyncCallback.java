/*
 * Handles the reply to a group info sync. When the result is nonzero, every group id from the
 * request is queued again for sync; a successful result needs no further work here.
 */
package com.baidu.android.imsdk.zhida;

import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.android.imsdk.group.GroupInfo;
import com.baidu.android.imsdk.group.GroupInfoSyncManagerImpl;

import java.util.ArrayList;
import java.util.Iterator;

public final class GroupInfoSyncCallback implements BIMValueCallBack {

    final ArrayList       groupIds;
   
    public GroupInfoSyncCallback(ArrayList groupIds) {
        this.groupIds = groupIds;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(int result, String errMsg, Object contents) {
        handleGroupInfoSyncResult(result, errMsg, (ArrayList<GroupInfo>) contents);
    }

    public void handleGroupInfoSyncResult(int result, String errMsg, ArrayList<GroupInfo> groupinfos) {
        if (result != 0) {
            Iterator iter = groupIds.iterator();
            while (iter.hasNext()) {
                // Each entry is cast to String, so groupIds must hold only group id strings.
                GroupInfoSyncManagerImpl.addSyncGroupInfo((String) iter.next());
            }
        }
    }
}
