/*
 * A Robolectric test that puts a CommonLoadMoreImageView into blank mode and checks that its
 * load-more layout then shows an image child with a drawable set.
 */
package com.baidu.common.widgets.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.common.widgets.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The load-more row with an icon of its own for the blank state.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonLoadMoreImageViewTest {

    @Test
    public void blankModeShowsTheIcon() {
        // A real activity set up by Robolectric supplies the Context the row is built with.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonLoadMoreImageView row = new CommonLoadMoreImageView(activity);

        row.setBlankMode();

        ViewGroup layout = (ViewGroup) row.findViewById(ResourceIds.Id.loadmore_layout);
        ImageView icon = null;
        // Goes through the layout's children and keeps the last ImageView it meets, so if the
        // layout holds several images, the last one is the one checked.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ImageView) {
                icon = (ImageView) layout.getChildAt(i);
            }
        }
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertNotNull(icon.getDrawable());
    }
}
