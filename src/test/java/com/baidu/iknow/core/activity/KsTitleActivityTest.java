/*
 * Builds a minimal list screen on top of KsTitleActivity and calls its inherited handlers
 * directly. These cover the waiting dialog, data arrival with append or refresh, network and data
 * errors shown as toasts, and the adapter's load-error row. The @Before method starts the app and
 * opens a fresh screen for each test.
 */
package com.baidu.iknow.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.baidu.common.event.EventHandler;
import com.baidu.iknow.core.CoreTestSupport;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.MultiTypeAdapter;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.net.NetResult;
import com.baidu.net.RequestError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The loading and error branches that every list screen inherits from KsTitleActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class KsTitleActivityTest {

    /** A list screen as the app's screens build one: an adapter and a content view. */
    public static class ListScreen extends KsTitleActivity {
        /**
         * The adapter is set in onCreate so it exists before any test hands data to the screen; a
         * bare View is enough as content because nothing here is drawn.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mAdapter = new MultiTypeAdapter(this);
            setContentView(new View(this));
        }

        /**
         * Returning null gives the screen no event handler of its own.
         */
        @Override
        public EventHandler getEventHandler() {
            return null;
        }
    }

    /**
     * An item type with no content, so rows differ only by identity.
     */
    private static class Row extends Item {
    }

    private ListScreen screen;

    @Before
    public void open() {
        CoreTestSupport.startApp();
        screen = Robolectric.buildActivity(ListScreen.class).setup().get();
    }

    /**
     * Builds n fresh rows; rows(3), for example, gives a list of three distinct Row objects.
     */
    private static List<Item> rows(int n) {
        Item[] items = new Item[n];
        for (int i = 0; i < n; i++) {
            items[i] = new Row();
        }
        return Arrays.asList(items);
    }

    @Test
    public void dataEndsTheLoadingAndAppendsOrReplacesOnRefresh() {
        screen.showWaitingDialog();
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());

        // The first data both dismisses the waiting dialog and adds two rows; the second batch is
        // appended, so 2 + 3 = 5.
        screen.onDataReceived(rows(2));
        assertFalse(waiting.isShowing());
        screen.onDataReceived(rows(3));
        assertEquals(5, screen.mAdapter.getItemCount());

        // With the refresh flag set, the next data replaces the list, leaving one row. The flag is
        // then cleared, so later data appends again.
        screen.mIsRefresh = true;
        screen.onDataReceived(rows(1));
        assertEquals(1, screen.mAdapter.getItemCount());
        assertFalse(screen.mIsRefresh);
    }

    @Test
    public void errorsAreShownAndEndTheLoading() {
        screen.showWaitingDialog();
        Dialog waiting = ShadowDialog.getLatestDialog();
        screen.onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
        assertEquals(ErrorCode.NETWORK_UNAVAILABLE.getErrorInfo(), ShadowToast.getTextOfLatestToast());
        assertFalse(waiting.isShowing());

        // The server's own text wins over the request error's.
        BaseModel refused = new BaseModel();
        refused.errNo = 4;
        refused.errStr = "订单不存在";
        // A successful result whose model carries errNo 4 still counts as a data error, and the
        // model's errStr is the text shown.
        screen.onDataError(NetResult.success(refused));
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        screen.onDataError(NetResult.<BaseModel>failure(new RequestError(-2, "连接超时")));
        assertEquals("连接超时", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedFirstLoadShowsTheErrorRowUntilDataArrives() {
        MultiTypeAdapter adapter = screen.mAdapter;
        // On an empty adapter, showLoadError adds one row with view type -100.
        adapter.showLoadError();
        assertEquals(1, adapter.getItemCount());
        assertEquals(-100, adapter.getItemViewType(0));

        // Adding two rows leaves a count of two, so the error row is gone; a later showLoadError
        // changes nothing while rows are present.
        adapter.addItems(rows(2));
        assertEquals(2, adapter.getItemCount());
        adapter.showLoadError();
        assertEquals(2, adapter.getItemCount());
    }
}
