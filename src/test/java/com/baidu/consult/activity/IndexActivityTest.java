/*
 * Opens IndexActivity with the intent IndexActivityConfig.createMessageConfig builds, as a
 * signed-in user, checks that its pager holds four pages and starts on MESSAGE_PAGE, then waits
 * until the message page's ListView is in the view tree.
 */
package com.baidu.consult.activity;

import static com.baidu.consult.order.OrderTestSupport.signIn;
import static com.baidu.consult.order.OrderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.baidu.consult.R;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.iknow.core.atom.IndexActivityConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The main screen opened on its message tab, as a message notification opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    @Test
    public void theMessageTabOpensWithTheUsersMessages() {
        signIn("index_student");
        final IndexActivity index = Robolectric.buildActivity(IndexActivity.class,
                IndexActivityConfig.createMessageConfig(RuntimeEnvironment.getApplication()).getIntent())
                .setup().get();
        ViewPager pager = (ViewPager) index.findViewById(R.id.index_viewpager);
        // The pager is inspected right after setup, before any data has arrived.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(IndexActivityConfig.MESSAGE_PAGE, pager.getCurrentItem());
        waitFor("the message list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // findViewById returns null until the page's views exist, and null is no instance
                // of ListView, so the wait keeps polling until then.
                return index.findViewById(R.id.message_lv) instanceof ListView;
            }
        });
    }
}
