/*
 * Loads a classified expert list for the city stored under PREF_CITY_ID (default 1) and turns each
 * ExpertListItem into an ExpertListCell. The values set through the setters (page, type, category
 * name, filter key) are sent with the next request. refreshList starts from an empty cursor and
 * replaces the activity's data. loadMore sends the cursor saved from the last successful response
 * and appends. Both update cursor and hasMore from the response.
 */
package com.baidu.consult.home.presenter;

import com.baidu.common.kv.KvCache;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.home.activity.ExpertListActivity;
import com.baidu.consult.home.adapter.cell.ExpertListCell;
import com.baidu.iknow.core.api.ExpertListClassifyRequest;
import com.baidu.iknow.core.model.ExpertListClassifyV1Data;
import com.baidu.iknow.core.model.ExpertListClassifyV1Model;
import com.baidu.iknow.core.model.ExpertListItem;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ExpertListPresenter {

	private ExpertListActivity activity;
	private int itemType;
	/**
	 * Set only by a successful response; it holds null before the first one.
	 */
	private String cursor;
	private int cityId;
	private int page = 1;
	private String filterKey;
	private int type = 0;
	private String categoryName;
	private boolean hasMore;

	public ExpertListPresenter(ExpertListActivity activity, int itemType) {
		this.activity = activity;
		// The city is read once, at construction, so a city stored later is not seen by this
		// instance.
		this.cityId = KvCache.getInt("PREF_CITY_ID", 1);
		this.itemType = itemType;
	}

	public void refreshList() {
		String refreshCursor = "";
		// 20 is the page size; the empty cursor makes this a first-page request whatever cursor is
		// stored.
		ExpertListClassifyRequest request = new ExpertListClassifyRequest(cityId, refreshCursor, 20, page, filterKey,
				categoryName, type);
		request.bindToActivity(activity).subscribe(new Action1<NetResult<ExpertListClassifyV1Model>>() {
			@Override
			public void call(NetResult<ExpertListClassifyV1Model> result) {
				if (result.isSuccess()) {
					ExpertListClassifyV1Data data = result.data.data;
					cursor = data.base;
					hasMore = data.hasMore;
					// refreshData replaces the shown list, whereas loadMore hands its page to
					// appendData.
					activity.refreshData(toItems(data.userList));
				} else {
					activity.onDataError(result);
				}
			}
		});
	}

	public void loadMore() {
		ExpertListClassifyRequest request = new ExpertListClassifyRequest(cityId, cursor, 20, page, filterKey,
				categoryName, type);
		request.bindToActivity(activity).subscribe(new Action1<NetResult<ExpertListClassifyV1Model>>() {
			@Override
			public void call(NetResult<ExpertListClassifyV1Model> result) {
				if (result.isSuccess()) {
					ExpertListClassifyV1Data data = result.data.data;
					cursor = data.base;
					hasMore = data.hasMore;
					activity.appendData(toItems(data.userList));
				} else {
					activity.onDataError(result);
				}
			}
		});
	}

	private List<RecyclerItem> toItems(List<ExpertListItem> list) {
		List<RecyclerItem> temp = new ArrayList<RecyclerItem>();
		// Every cell gets the itemType given at construction, so one presenter yields one kind of
		// cell.
		for (ExpertListItem item : list) {
			temp.add(new ExpertListCell(item, itemType));
		}
		return temp;
	}

	/**
	 * Reflects the last successful response and is false before any response arrives.
	 */
	public boolean hasMore() {
		return hasMore;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setFilterKey(String filterKey) {
		this.filterKey = filterKey;
	}
}
