/*
 * Loads the expert's own live rooms page by page for the list activity and turns each page into
 * recycler items. refreshLiveList resets the paging cursor, replaces the list and updates the
 * ongoing-room button. loadMoreLiveList continues from the stored cursor and appends the new page.
 * Both methods share pageBase and hasMore, so a load-more relies on the cursor left by an earlier
 * successful response.
 */
package com.baidu.consult.video.expertlive;

import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.video.activity.ExpertLiveListActivity;
import com.baidu.consult.video.adapter.item.ExpertLiveItem;
import com.baidu.iknow.core.api.DelLiveRoomRequest;
import com.baidu.iknow.core.api.MyLiveListRequest;
import com.baidu.iknow.core.model.DelLiveRoomV1Model;
import com.baidu.iknow.core.model.LiveRoomBrief;
import com.baidu.iknow.core.model.LiveRoomDetail;
import com.baidu.iknow.core.model.MyLiveListV1Data;
import com.baidu.iknow.core.model.MyLiveListV1Model;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/***
 * 直播列表页面的数据管理类
 * 
 * @see ExpertLiveListActivity
 */
public class LiveListPresenter {

    /**
     * Paging cursor returned by the server with each page; an empty value asks for the first page.
     */
    private String pageBase;

    /**
     * The server's answer on whether another page exists; it is reset to false on refresh until
     * the response arrives.
     */
    private boolean hasMore;

    private ExpertLiveListActivity activity;

    public LiveListPresenter(ExpertLiveListActivity activity) {
        this.activity = activity;
    }

    /***
     * 刷新直播列表
     */
    public void refreshLiveList() {

        pageBase = "";
        hasMore = false;
        // Asks for 10 rooms starting from the cleared cursor, which is the first page.
        new MyLiveListRequest(pageBase, 10).bindToActivity(activity).subscribe(
                new Action1<NetResult<MyLiveListV1Model>>() {
                    @Override
                    public void call(NetResult<MyLiveListV1Model> result) {

                        if (result.isSuccess()) {
                            MyLiveListV1Data data = result.data.data;
                            pageBase = data.base;
                            hasMore = data.hasMore;

                            // Only the refresh path updates the ongoing-room button.
                            activity.refreshExpertLiveRecordBtn(data.onGoingRoomId,
                                    data.onGoingRoomInfo);
                            activity.refreshLiveList(toListItems(data));
                        } else {
                            activity.onDataError(result);
                        }

                    }

                });
    }

    /***
     * 加载更多直播列表
     */
    public void loadMoreLiveList() {

        // Uses the cursor from the last successful response. A failure leaves both the cursor and
        // hasMore unchanged, so a retry asks for the same page.
        new MyLiveListRequest(pageBase, 10).bindToActivity(activity).subscribe(
                new Action1<NetResult<MyLiveListV1Model>>() {
                    @Override
                    public void call(NetResult<MyLiveListV1Model> result) {

                        if (result.isSuccess()) {
                            MyLiveListV1Data data = result.data.data;
                            pageBase = data.base;
                            hasMore = data.hasMore;
                            activity.appendLiveList(toListItems(data));
                        } else {
                            activity.onDataError(result);
                        }
                    }
                });
    }

    /***
     * 将数据对象转换成可使用的 list
     */
    public List<RecyclerItem> toListItems(MyLiveListV1Data data) {

        List<RecyclerItem> itemList = new ArrayList<RecyclerItem>();

        // Creates one ExpertLiveItem per room, in server order; an empty liveList gives an empty
        // list.
        for (LiveRoomDetail roomInfo : data.liveList) {
            ExpertLiveItem roomItem = new ExpertLiveItem(roomInfo);
            itemList.add(roomItem);
        }

        return itemList;
    }

    /***
     * 还有更多数据可以加载
     */
    public boolean hasMore() {
        return hasMore;
    }

    /***
     * 删除点播直播间
     */
    public void deleteLiveRoom(LiveRoomBrief liveRoomDetail) {

        // The response is ignored, and the displayed list is not changed here.
        new DelLiveRoomRequest(liveRoomDetail.roomId).bindToActivity(activity).subscribe(
                new Action1<NetResult<DelLiveRoomV1Model>>() {
                    @Override
                    public void call(NetResult<DelLiveRoomV1Model> result) {
                    }
                });
    }
}
