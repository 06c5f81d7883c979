/*
 * Handles the reply to a group member sync. On a nonzero result it queues the group id, with the
 * members it was built with, for another sync; on success it does nothing.
 */
package com.baidu.android.imsdk.zhida;

import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.android.imsdk.group.GroupInfoSyncManagerImpl;
import com.baidu.android.imsdk.group.GroupMember;

import java.util.ArrayList;

public final class GroupMemberSyncCallback implements BIMValueCallBack {
  
    final String          groupId;
    final ArrayList       members; 
   
    public GroupMemberSyncCallback(String groupId, ArrayList members) {
        this.groupId = groupId;
        this.members = members;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(int result, String errMsg, Object contents) {
        handleGroupMemberSyncResult(result, errMsg, (ArrayList<GroupMember>) contents);
    }

    public void handleGroupMemberSyncResult(int result, String errMsg, ArrayList<GroupMember> members) {
        if (result != 0) {
            // The members from the constructor are queued, not the ones passed in the result.
            GroupInfoSyncManagerImpl.addSyncGroupMemeber(groupId, this.members);
        }
    }
}
