/*
 * Drives the app from the activity its manifest names as launcher up to IndexActivity under
 * Robolectric, against a backend that main starts, and prints each screen's visible text. main
 * starts the backend, runs the launch test through JUnitCore and stops the backend in a finally
 * block, so the backend is up for the whole run. launch marks the device online, then loops open,
 * show and next, where next advances the main looper, grants any requested permissions and taps
 * the screen's single clickable view when nothing was started on its own. Once IndexActivity is
 * reached, waitForData polls the visible page's lists before the last print. Looper time goes
 * through idle, which moves the main looper's clock instead of waiting.
 */
package com.baidu.consult;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.consult.activity.IndexActivity;
import com.baidu.consult.backend.StandInBackend;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start command (README, "Start"): starts the stand-in backend; Robolectric creates the
 * application that the manifest names; the launcher activity starts as a launcher starts it; the
 * user allows what the app asks for and taps on where a screen waits for a tap; the screens that
 * the app opens follow until the main screen, whose first tab shows the backend's data. Prints
 * what each screen shows (the text of its shown views). Not a test (surefire runs *Test only).
 */
@RunWith(RobolectricTestRunner.class)
// The manifest's application (robolectric.properties still names the plain one for the parts' tests).
public class LaunchApp {

    /** How long (real time) a screen may take for its data to arrive. */
    private static final long DATA_WAIT_MS = 20000;

    public static void main(String[] args) throws Exception {
        StandInBackend backend = StandInBackend.start();
        System.out.println("Stand-in backend: " + backend.host());
        Result result;
        try {
            // JUnitCore runs the class with its RobolectricTestRunner, so launch executes inside
            // the sandbox; the backend must already be listening by then.
            result = new JUnitCore().run(LaunchApp.class);
        } finally {
            // Runs even when the run throws, so a failed launch leaves no backend behind.
            backend.stop();
        }
        // Traces go to stderr before System.exit ends the JVM; the exit code is 0 only when every
        // test passed.
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // The device is online (the host's default network is not connected).
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow hands this NetworkInfo to every getActiveNetworkInfo call; the true argument
        // marks it available and both states are CONNECTED, so connectivity checks see a connected
        // WIFI network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        // Resolves the activity the manifest marks as MAIN and LAUNCHER; null means there is no
        // such entry.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new AssertionError("the manifest names no launcher activity");
        }
        Activity screen = open(intent);
        // Each pass prints the current screen before moving on; a screen that starts nothing fails
        // the run instead of looping forever.
        while (!(screen instanceof IndexActivity)) {
            show(screen);
            Intent next = next(screen);
            if (next == null) {
                throw new AssertionError(screen.getClass().getSimpleName() + " opened no other screen");
            }
            screen = open(next);
        }
        // IndexActivity's data arrives from the backend on its own schedule, so its rows are
        // awaited before the final print.
        waitForData(screen);
        show(screen);
    }

    /** Starts the activity that the intent names, as the system starts it. */
    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) {
        Class<? extends Activity> type;
        try {
            // Needs an explicit component; nextScreen only ever returns intents that have one, and
            // the launcher intent names its activity.
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // setup runs create, start, post-create, resume and visible, so the window has a laid-out
        // view tree to print and tap.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // 100 ms of looper time lets work posted from onCreate and onResume run before the screen
        // is inspected.
        idle(Duration.ofMillis(100));
        return activity;
    }

    /**
     * What the screen opens next: after its own delays, after the user allowed the permissions it
     * asked for, or after the user tapped its one button.
     */
    private static Intent next(Activity screen) {
        ShadowActivity shadow = shadowOf(screen);
        // Five seconds of looper time runs delayed messages the screen posted, so a screen that
        // moves on by a timer has started its next activity by now.
        idle(Duration.ofSeconds(5));
        // Only the last request is read, so a screen that asked twice has only its latest set
        // granted.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        if (request != null) {
            System.out.println("  (asks for " + Arrays.toString(request.requestedPermissions)
                    + "; the user allows them)");
            // Granting changes what later permission checks return; the result callback still has
            // to be called by hand, since no dialog answers the request.
            shadowOf(screen.getApplication()).grantPermissions(request.requestedPermissions);
            // Every requested permission is reported granted in request order, e.g. two
            // permissions give {GRANTED, GRANTED}.
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            idle(Duration.ofSeconds(5));
        }
        // Started activities queue up in the shadow; nextScreen drains that queue.
        Intent next = nextScreen(shadow);
        if (next == null) {
            // A tap is tried only when exactly one clickable view is shown; with none or several,
            // next stays null and launch fails with the screen's name.
            View button = theOnlyButton(screen.getWindow().getDecorView());
            if (button != null) {
                System.out.println("  (the user taps \"" + text(button) + "\")");
                button.performClick();
                idle(Duration.ofSeconds(1));
                // One second of looper time lets the click's handler start its activity before the
                // queue is read again.
                next = nextScreen(shadow);
            }
        }
        return next;
    }

    /** The next activity the screen started; the system's permission dialog is not one of the app's. */
    private static Intent nextScreen(ShadowActivity shadow) {
        Intent next;
        do {
            // getNextStartedActivity removes the intent it returns, so skipped intents are
            // consumed; intents without a component are skipped until an explicit one or none is
            // left.
            next = shadow.getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    private static View theOnlyButton(View root) {
        List<View> clickable = new ArrayList<>();
        collectClickable(root, clickable);
        // Null unless exactly one view qualified, which keeps the walk from guessing among several
        // buttons.
        return clickable.size() == 1 ? clickable.get(0) : null;
    }

    private static void collectClickable(View view, List<View> out) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        // Input fields are clickable but tapping them opens no screen, so they never count against
        // the one-button rule.
        if (view.isClickable() && !(view instanceof EditText)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectClickable(group.getChildAt(i), out);
            }
        }
    }

    /** Waits until the lists of the screen's current page have rows and none is refreshing. */
    private static void waitForData(Activity screen) {
        // The deadline is in real time because the backend answers on its own threads, which the
        // looper clock does not move.
        long end = System.currentTimeMillis() + DATA_WAIT_MS;
        while (System.currentTimeMillis() < end) {
            idle(Duration.ofMillis(200));
            List<View> lists = new ArrayList<>();
            collectOnPage(screen.getWindow().getDecorView(), lists);
            boolean rows = false;
            boolean refreshing = false;
            for (View view : lists) {
                if (view instanceof RecyclerView) {
                    RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
                    // rows turns true once any list on the page has an adapter with at least one
                    // item.
                    rows |= adapter != null && adapter.getItemCount() > 0;
                } else {
                    // collectOnPage adds only RecyclerViews and SwipeRefreshLayouts, so every
                    // other entry is a refresh layout.
                    refreshing |= ((SwipeRefreshLayout) view).isRefreshing();
                }
            }
            // Both must hold: a list with 3 rows while a layout still refreshes keeps polling, as
            // does a settled page with only empty lists.
            if (rows && !refreshing) {
                // A last 500 ms of looper time lets the rows just added bind before they are
                // printed.
                idle(Duration.ofMillis(500));
                return;
            }
            try {
                // A short real sleep gives the backend's threads time between passes; each pass
                // also advances 200 ms of looper time.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        // A timeout does not fail the run; the screen is printed as it stands.
        System.out.println("  (no data after " + DATA_WAIT_MS / 1000 + " s)");
    }

    /** The lists and refresh layouts on the page in view (pages beside it lie off the screen). */
    private static void collectOnPage(View view, List<View> out) {
        if (!view.isShown()) {
            return;
        }
        int[] location = new int[2];
        // A ViewPager lays neighbouring pages a whole page width aside, so with a root 480 wide
        // the next page starts at x 480 and the previous one at -480; both are skipped with
        // everything under them.
        view.getLocationOnScreen(location);
        int width = view.getRootView().getWidth();
        if (location[0] < 0 || location[0] >= width) {
            return;
        }
        if (view instanceof RecyclerView || view instanceof SwipeRefreshLayout) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectOnPage(group.getChildAt(i), out);
            }
        }
    }

    private static void idle(Duration duration) {
        // idleFor moves the paused main looper's clock by the duration and runs every message due
        // by then, taking no real time.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Prints the screen's name and the text of each of its shown views, in screen order. */
    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        // Printing starts at depth 1, so each view's text is indented under the screen's name.
        print(screen.getWindow().getDecorView(), 1);
    }

    private static void print(View view, int depth) {
        // A view clipped entirely out of the window has no visible rect, so pages beside the
        // current one print nothing.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        String text = text(view);
        if (!TextUtils.isEmpty(text)) {
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < depth; i++) {
                line.append("  ");
            }
            // Newlines become spaces so each view's text stays on one output line.
            System.out.println(line.append(text.replace('\n', ' ')));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth grows only below a view that printed text, so text-less containers add no
                // indentation.
                print(group.getChildAt(i), depth + (TextUtils.isEmpty(text) ? 0 : 1));
            }
        }
    }

    private static String text(View view) {
        if (!(view instanceof TextView)) {
            return null;
        }
        TextView textView = (TextView) view;
        if (!TextUtils.isEmpty(textView.getText())) {
            // Surrounding whitespace is trimmed; a text of only spaces prints as an empty indented
            // line.
            return textView.getText().toString().trim();
        }
        // With no text the hint is shown in brackets, e.g. a hint Phone prints as [Phone]; with
        // neither, null is returned and print skips the view.
        return TextUtils.isEmpty(textView.getHint()) ? null : "[" + textView.getHint() + "]";
    }
}
