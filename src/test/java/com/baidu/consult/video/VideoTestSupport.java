/*
 * Helpers shared by the video screen tests. startApp layers storage set-up on the order part's
 * start steps. withText searches a view tree depth-first for a TextView with exact text. row
 * forces a fixed-size layout on a RecyclerView so that a bound row view can be fetched and
 * clicked.
 */
package com.baidu.consult.video;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.consult.order.OrderTestSupport;
import com.baidu.storage.StorageManager;

/**
 * What the video part's screen tests share: the start steps the screens rest on, and finding a
 * text or a row on screen; the backend, signing in and waiting are OrderTestSupport's.
 */
public final class VideoTestSupport {

    private VideoTestSupport() {
    }

    /** The order part's start steps on the video part's own cuid, and the storage the screens use. */
    public static Application startApp() {
        // The order part's start steps run with the cuid string given here.
        Application app = OrderTestSupport.startApp("CUID-VIDEO");
        // Storage is initialised on the same application once the order part's steps are done.
        StorageManager.init(app);
        return app;
    }

    /** The view in the tree that shows exactly this text. */
    public static TextView withText(View root, String text) {
        // The root is tested before its children, so the first match in depth-first pre-order
        // wins. contentEquals compares the characters of whatever CharSequence the TextView holds,
        // and the match is exact and case-sensitive. null comes back when nothing matches, and
        // callers' clicks then throw.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays the list out and returns the row view at position. */
    public static View row(RecyclerView list, int position) {
        // Measuring and laying out at an exact 1080 by 1920 makes the RecyclerView bind view
        // holders, which it does not do unlaid in a test. Only rows that fit in that height get
        // holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // null comes for a position past the adapter's end or one not laid out in the 1920-pixel
        // height, and is reported as an AssertionError naming the position.
        if (holder == null) {
            throw new AssertionError("no row " + position);
        }
        return holder.itemView;
    }
}
