/*
 * setAdapter wraps the caller's adapter in RowAdapter, which forwards data and change notices
 * unchanged but forces every cell view to the current rowHeight. The column count is AUTO_FIT from
 * construction, so the column width set on the grid decides how many columns fit.
 */
package com.baidu.common.photo;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;

/** A grid of cells of a set column width (as many columns as fit) and a set row height. */
public class TwoWayGridView extends GridView {

    /**
     * Defaults to WRAP_CONTENT, so cells keep their natural height until setRowHeight is called.
     */
    private int rowHeight = AbsListView.LayoutParams.WRAP_CONTENT;

    public TwoWayGridView(Context context) {
        this(context, null);
    }

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(AUTO_FIT);
    }

    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
        // Triggers a new layout; each view gets the new height when RowAdapter.getView next runs
        // for it.
        requestLayout();
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
    }

    private class RowAdapter extends android.widget.BaseAdapter {
        private final ListAdapter inner;

        RowAdapter(ListAdapter inner) {
            this.inner = inner;
            // The wrapper must repeat the inner adapter's change notices, because the grid
            // observes only the wrapper.
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = inner.getView(position, convertView, parent);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                // Fresh params give the full cell width and the row height;
                // AbsListView.LayoutParams is the type a grid's children use.
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
            } else if (lp.height != rowHeight) {
                lp.height = rowHeight;
                view.setLayoutParams(lp);
            }
            return view;
        }
    }
}
