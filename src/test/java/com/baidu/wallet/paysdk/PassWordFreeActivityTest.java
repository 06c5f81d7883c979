/*
 * Drives the password-free pay setting screen from a QueryPassFreeResponse passed in its intent
 * under the mQueryPassFreeResponse key. No host is attached, and the wallet service is reset
 * before each test. One test gives no response and expects the screen to finish during setup. The
 * other gives two amount choices and checks that one view per choice appears. It then presses the
 * save action and expects no parameters recorded under 521 and the screen still open.
 */
package com.baidu.wallet.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.wallet.base.widget.BdActionBar;
import com.baidu.wallet.base.widget.FlowLayout;
import com.baidu.wallet.core.beans.WalletService;
import com.baidu.wallet.paysdk.datamodel.QueryPassFreeResponse;
import com.baidu.wallet.paysdk.ui.PassWordFreeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The password-free pay setting, opened with the answer it is given: no answer closes it; the
 * amounts are shown; saving needs the pay password, which the stand-in refuses, so nothing is
 * saved.
 */
@RunWith(RobolectricTestRunner.class)
public class PassWordFreeActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        WalletService.reset();
    }

    /**
     * Resolves a view id by resource name; a name that is not found gives 0.
     */
    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    @Test
    public void withoutAnAnswerTheScreenCloses() {
        PassWordFreeActivity screen = Robolectric.buildActivity(PassWordFreeActivity.class,
                new Intent(app, PassWordFreeActivity.class)).setup().get();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void amountsAreShownAndSavingIsRefusedWithoutAPassword() {
        QueryPassFreeResponse answer = new QueryPassFreeResponse();
        // There are two choices, 200 marked selected and 500 not, with the flag at "1". The face
        // layout should hold one child per choice, hence the count of 2 below.
        answer.pass_free_flag = "1";
        QueryPassFreeResponse.CreditMap small = new QueryPassFreeResponse.CreditMap();
        small.credit = "200";
        small.selected = "1";
        QueryPassFreeResponse.CreditMap large = new QueryPassFreeResponse.CreditMap();
        large.credit = "500";
        answer.passfree_credit_map = new QueryPassFreeResponse.CreditMap[] {small, large};
        Intent intent = new Intent(app, PassWordFreeActivity.class);
        intent.putExtra("mQueryPassFreeResponse", answer);
        PassWordFreeActivity screen = Robolectric.buildActivity(PassWordFreeActivity.class, intent).setup().get();

        FlowLayout faces = (FlowLayout) screen.findViewById(id("wallet_pwdfree_face_layout"));
        assertEquals(View.VISIBLE, faces.getVisibility());
        assertEquals(2, faces.getChildCount());

        BdActionBar bar = (BdActionBar) screen.findViewById(id("bdactionbar"));
        // Saving is started from the action bar's second right image zone, not from a button in
        // the screen's own layout.
        bar.getRightImgZone2NotifyView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null after idling means nothing was recorded under 521, so the setting was not saved;
        // the screen must still be open.
        assertNull(WalletService.lastParams(521));
        assertFalse(screen.isFinishing());
    }
}
