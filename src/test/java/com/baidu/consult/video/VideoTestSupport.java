package com.baidu.consult.video;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.consult.backend.StandInBackend;
import com.baidu.consult.backend.Store;
import com.baidu.iknow.core.CoreTestSupport;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.NetRequest;
import com.baidu.net.NetResult;
import com.baidu.net.RequestHeaders;
import com.baidu.net.RequestInfo;
import com.baidu.net.RequestInterceptor;
import com.baidu.net.RequestParams;
import com.baidu.net.RequestRouter;
import com.baidu.net.VolleyManager;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * What the video part's screen tests share: the start steps the screens rest on, the stand-in
 * backend, a signed-in user (the BDUSS cookie that the passport part's interceptor sends) and
 * waiting on the main looper.
 */
public final class VideoTestSupport {

    private static volatile String bduss;

    private VideoTestSupport() {
    }

    /** Sends the signed-in user's BDUSS cookie with every request, as the app's interceptor does. */
    static class BdussInterceptor implements RequestInterceptor {
        @Override
        public void interceptCall(RequestHeaders headers, NetRequest request) {
            if (bduss != null) {
                headers.putCookie("BDUSS", bduss);
            }
        }

        @Override
        public void handleEvent(RequestInfo info) {
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public <T> NetResult<T> interceptRequest(NetResult<T> result, NetRequest<T> request) {
            return result;
        }

        @Override
        public void interceptStream(RequestParams params, NetRequest request) {
        }
    }

    public static Application startApp() {
        Application app = CoreTestSupport.startApp();
        AppConfig.loadConfig(app, "CUID-VIDEO");
        VolleyManager.init(app);
        RequestRouter.register(0, new BdussInterceptor());
        backend();
        return app;
    }

    public static StandInBackend backend() {
        try {
            return StandInBackend.shared();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static Store store() {
        return backend().store();
    }

    /** Signs in a new expert: the backend makes a user of a BDUSS it has not seen. */
    public static Store.User signInExpert(String bdussValue) {
        bduss = bdussValue;
        Store.User user = store().userForBduss(bdussValue);
        user.role = 2;
        return user;
    }

    /** Runs the main looper until the condition holds; the backend's answers arrive on it. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The view in the tree that shows exactly this text. */
    public static TextView withText(View root, String text) {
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
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position);
        }
        return holder.itemView;
    }
}
