/*
 * Checks the item and binder list framework. Items are added to a RecyclerAdapter, a holder is
 * made for each position's view type, and the item at that position is bound into it. The test
 * then checks that each kind of item produces a row with the height it carries. A loading item
 * switches between spinner and failure image with its status.
 */
package com.baidu.consult.common.recycler;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.consult.core.R;
import com.baidu.consult.core.model.RangeItem;
import com.baidu.consult.core.model.SpacingItem;
import com.baidu.consult.core.model.TextItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The item/binder framework the list screens use: each item class registers its binder, the
 * adapter makes a holder per view type and binds the item at each position.
 */
@RunWith(RobolectricTestRunner.class)
public class RecyclerAdapterTest {

    /**
     * Creates and binds a holder for the position the way RecyclerView would, using a new parent
     * each time, and returns the bound row view.
     */
    private View bind(RecyclerAdapter adapter, int position) {
        // The parent is given an activity context so that the row's layout can be inflated.
        FrameLayout parent = new FrameLayout(Robolectric.buildActivity(Activity.class).setup().get());
        ItemViewHolder holder = adapter.createItemViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindItemViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void eachItemIsBoundByItsOwnBinderWithTheSizeItCarries() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerAdapter adapter = new RecyclerAdapter(activity);
        // The loading item starts with status 0, which shows the spinner and hides the failure
        // image.
        RangeItem loading = new RangeItem(120);
        adapter.addItem(loading);
        adapter.addItem(new TextItem("暂时没有更多数据", 90));
        adapter.addItem(new SpacingItem(30, android.R.color.white));
        // Each added item is one position, in the order it was added: loading 0, text 1, spacing
        // 2.
        assertEquals(3, adapter.getItemCount());

        View loadingRow = bind(adapter, 0);
        assertEquals(120, loadingRow.getLayoutParams().height);
        assertEquals(View.VISIBLE, loadingRow.findViewById(R.id.loading_progress).getVisibility());
        assertEquals(View.GONE, loadingRow.findViewById(R.id.loading_fail).getVisibility());

        // A failed load shows the failure image in place of the spinner.
        loading.status = 1;
        // The row is bound again after the status change, because an already bound view does not
        // follow later changes to its item.
        loadingRow = bind(adapter, 0);
        assertEquals(View.GONE, loadingRow.findViewById(R.id.loading_progress).getVisibility());
        assertEquals(View.VISIBLE, loadingRow.findViewById(R.id.loading_fail).getVisibility());

        View emptyRow = bind(adapter, 1);
        assertEquals(90, emptyRow.getLayoutParams().height);

        // The spacing item's 30 becomes its row's height, as 120 and 90 did for the other rows.
        assertEquals(30, bind(adapter, 2).getLayoutParams().height);
    }
}
