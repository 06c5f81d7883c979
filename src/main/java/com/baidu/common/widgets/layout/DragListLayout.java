/*
 * Lets DragLayout pull a ListView only when the list is at its top or bottom edge, and ties the
 * background's bottom to a list header view. needInterceptTouchEvent checks the first and last
 * visible rows. getBackgroundBottom reads the header given to setHeaderView, less the height of an
 * optional margin child.
 */
package com.baidu.common.widgets.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class DragListLayout extends DragLayout {

	private View listHeaderView;
	private View marginView;

	public DragListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragListLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DragListLayout(Context context) {
		super(context);
	}

	public void setHeaderView(View header) {
		listHeaderView = header;
	}

	/**
	 * The margin view must be inside the header. An id of 0 or below leaves any previous
	 * marginView in place.
	 */
	public void setHeaderView(View header, int marginViewId) {
		listHeaderView = header;
		if (marginViewId > 0) {
			marginView = header.findViewById(marginViewId);
		}
	}

	@Override
	protected int getBackgroundBottom() {
		if (listHeaderView == null) {
			return super.getBackgroundBottom();
		}

		int margin = 0;
		if (marginView != null) {
			margin = marginView.getHeight();
		}
		// Example: a header bottom of 500 and a margin view 40 tall give 460. DragLayout then adds
		// the drag view's top.
		return listHeaderView.getBottom() - margin;
	}

	@Override
	protected boolean needInterceptTouchEvent(View mDragView, int diffY,
			MotionEvent ev) {
		boolean inter = false;
		if (mDragView instanceof ListView) {
			ListView listView = (ListView) mDragView;
			ListAdapter adapter = listView.getAdapter();
			// 判断Listview是否滑到顶
			int count = 0;
			if (adapter != null) {
				count = adapter.getCount();
			}
			View child = listView.getChildAt(0);
			int firstItem = listView.getFirstVisiblePosition();
			if (firstItem == 0) {
				int childTop = child == null ? 0 : child.getTop();
				// 第一项已下移，或第一项在顶部且向下拖动（diffY > 0）
				if (childTop > 0 || diffY > 0 && childTop >= 0) {
					return super.needInterceptTouchEvent(mDragView, diffY, ev);
				}
			} else {
				// This path applies only when the last adapter item is visible. If the loop finds
				// no matching row, lastView ends as the final child and its bottom is used.
				// lastView is null only when the list has no children.
				if (adapter != null
						&& listView.getLastVisiblePosition() == count - 1) {
					int bottom = 0;
					View lastView = null;
					for (int i = 0; i < listView.getChildCount(); i++) {
						lastView = listView.getChildAt(i);
						if (listView.getPositionForView(lastView) == count - 1) {
							break;
						}
					}
					if (lastView == null) {
						bottom = 0;
					} else {
						bottom = lastView.getBottom();
					}
					// 最后一项底部高于列表底部，或恰好对齐且向上拖动（diffY < 0）
					if (bottom < listView.getHeight() || bottom == listView.getHeight() && diffY < 0) {
						return super.needInterceptTouchEvent(mDragView, diffY,
								ev);
					}
				}
			}
		} else {
			return super.needInterceptTouchEvent(mDragView, diffY, ev);
		}
		// All other list cases return false, so the list keeps the gesture and scrolls itself.
		// Views that are not lists use the base rule, which always intercepts.
		return inter;
	}

}
