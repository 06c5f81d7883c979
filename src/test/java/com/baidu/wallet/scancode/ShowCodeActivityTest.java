/*
 * Opens the pay code screen with an empty barcode extra, for a host whose user is logged in but
 * whose login call always fails. It then idles the main looper and expects a request recorded
 * under 53250 and the screen finishing.
 */
package com.baidu.wallet.scancode;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.baidu.wallet.WalletSdkTestSupport;
import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.core.beans.WalletService;
import com.baidu.wallet.scancode.ui.ShowCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pay code screen, opened with the extras the wallet gives it: it asks the wallet service for
 * the user's pay types, which the stand-in refuses (no wallet login), and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowCodeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void payCodeScreenAsksForThePayTypesAndClosesWhenRefused() {
        // The host's user is logged in, but logging in again (which the refusal asks for) fails.
        WalletSdkTestSupport.start(app, new WalletSdkTestSupport.Host(true) {
            @Override
            public void login(ILoginBackListener listener) {
                listener.onFail(-1, "");
            }
        });
        Intent intent = new Intent(app, ShowCodeActivity.class);
        intent.putExtra("barcode", "");
        ShowCodeActivity screen = Robolectric.buildActivity(ShowCodeActivity.class, intent).setup().get();
        WalletSdkTestSupport.idle();
        // This is checked first, so the test fails if the screen closed without ever making the
        // request.
        assertNotNull(WalletService.lastParams(53250));
        assertTrue(screen.isFinishing());
    }
}
