/*
 * Hosts a TopicListFragment in a bare FragmentActivity and calls the base fragment's error hooks
 * directly. A network error must toast its error code's text and leave the list with one error
 * row. A data error must toast the message of its RequestError. A second test checks that
 * showAlertDialog returns the dialog it has put on screen.
 */
package com.baidu.iknow.core.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.iknow.core.CoreTestSupport;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.net.NetResult;
import com.baidu.net.RequestError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The error branches of the base fragment, as a topic list page meets them.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicListFragmentTest {

    @Test
    public void aNetworkErrorIsToldAndTheEmptyListShowsTheErrorRow() {
        CoreTestSupport.startApp();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopicListFragment fragment = new TopicListFragment();
        // commitNow runs the fragment through its lifecycle at once, so its views and adapter
        // exist before the hooks are called.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.onNetWorkError(ErrorCode.NET_EXCEPTION);

        assertEquals(ErrorCode.NET_EXCEPTION.getErrorInfo(), ShadowToast.getTextOfLatestToast());
        // The list had no data, so the error row is its only item.
        assertEquals(1, fragment.mAdapter.getItemCount());
        assertEquals(-100, fragment.mAdapter.getItemViewType(0));

        // onDataError takes the message from the RequestError inside the failed NetResult and
        // toasts it unchanged.
        fragment.onDataError(NetResult.<BaseModel>failure(new RequestError(-2, "连接超时")));
        assertEquals("连接超时", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAlertItReturnsIsTheOneOnScreen() {
        CoreTestSupport.startApp();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopicListFragment fragment = new TopicListFragment();
        // The fragment must be attached to a live host before it can show a dialog.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        CustomAlertDialog alert = fragment.showAlertDialog("提示", "确认删除?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        assertTrue(alert.isShowing());
    }
}
