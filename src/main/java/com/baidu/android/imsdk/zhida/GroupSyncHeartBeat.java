/*
 * On every heartbeat starts a sync of all groups. It uses the context held by GroupManagerImpl
 * rather than anything stored in this object.
 */
package com.baidu.android.imsdk.zhida;

import com.baidu.android.imsdk.group.GroupInfoSyncManagerImpl;
import com.baidu.android.imsdk.group.GroupManagerImpl;
import com.baidu.android.imsdk.internal.IHeartBeat;

/**
 * 群组同步心跳接口实现
 * 
 */
public class GroupSyncHeartBeat implements IHeartBeat {

	final GroupManagerImpl groupManager;
	
	public GroupSyncHeartBeat(GroupManagerImpl groupManager) {
		this.groupManager = groupManager;
	}
	
	@Override
	public void onHeartBeat() {
	    GroupInfoSyncManagerImpl.activeSyncAllGroup(GroupManagerImpl.getContext());
	}

}
