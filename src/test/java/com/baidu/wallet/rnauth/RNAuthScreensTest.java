/*
 * Opens each real-name authentication screen under Robolectric, with a logged-in host and the
 * RNAuthDataManager cleared before every test. The open helper sets the screen class on a given or
 * blank intent and runs setup, so one set of extras can serve every screen. The second test stores
 * one bound card in the data manager and presses next on the first step. It follows the started
 * intent into the card list and picks the card. Finally it checks that the request reached the
 * wallet service and that the refusal keeps the list open.
 */
package com.baidu.wallet.rnauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import com.baidu.wallet.WalletSdkTestSupport;
import com.baidu.wallet.core.beans.WalletService;
import com.baidu.wallet.rnauth.data.RNAuthDataManager;
import com.baidu.wallet.rnauth.datamodel.RNAuthInfoResponse;
import com.baidu.wallet.rnauth.ui.RNAuthCardListActivity;
import com.baidu.wallet.rnauth.ui.RNAuthFailActivity;
import com.baidu.wallet.rnauth.ui.RNAuthManualAuthActivity;
import com.baidu.wallet.rnauth.ui.RNAuthManualCertActivity;
import com.baidu.wallet.rnauth.ui.RNAuthPublicSecurityActivity;
import com.baidu.wallet.rnauth.ui.RNAuthResultActivity;
import com.baidu.wallet.rnauth.ui.RNAuthSuccessActivity;
import com.baidu.wallet.rnauth.ui.RNAuthingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The real-name authentication screens, opened the way the authentication flow opens them; the
 * public security step leads on to the card list, whose confirm is refused by the stand-in wallet
 * service (nobody is authenticated).
 */
@RunWith(RobolectricTestRunner.class)
public class RNAuthScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        WalletSdkTestSupport.start(app, true);
        // Cleared on every setup, so auth info stored by one test, such as the card set in the
        // second test, never reaches the next.
        RNAuthDataManager.getInstance().clear();
    }

    private <T extends Activity> T open(Class<T> screen, Intent extras) {
        // Null extras give a fresh Intent. A given intent is changed in place by setClass, so
        // callers that reuse extras pass a copy, as the loop below does with new Intent(result).
        Intent intent = extras == null ? new Intent() : extras;
        intent.setClass(app, screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void everyScreenOpens() {
        Intent result = new Intent();
        // The same title and detail extras go to every screen. RNAuthResultActivity is the one
        // then checked to stay open with them.
        result.putExtra("title", "认证结果");
        result.putExtra("detail", "已提交");
        Class<?>[] screens = {RNAuthPublicSecurityActivity.class, RNAuthCardListActivity.class,
                RNAuthManualAuthActivity.class, RNAuthManualCertActivity.class, RNAuthingActivity.class,
                RNAuthResultActivity.class, RNAuthSuccessActivity.class, RNAuthFailActivity.class};
        for (Class<?> screen : screens) {
            // The cast turns Class<?> into Class<Activity> so that open's type parameter can bind.
            // It is unchecked, hence the suppression, but every entry of screens is an Activity.
            @SuppressWarnings("unchecked")
            Activity a = open((Class<Activity>) screen, new Intent(result));
            WalletSdkTestSupport.idle();
            // The failure message names the screen class. The check looks only at the window's
            // decor view, not at whether the screen finished.
            assertNotNull(screen.getSimpleName(), a.getWindow().getDecorView());
        }
        RNAuthResultActivity shown = open(RNAuthResultActivity.class, new Intent(result));
        assertFalse(shown.isFinishing());
    }

    @Test
    public void publicSecurityLeadsToTheCardListWhoseConfirmIsRefused() {
        RNAuthInfoResponse info = new RNAuthInfoResponse();
        RNAuthInfoResponse.BindCard card = new RNAuthInfoResponse.BindCard();
        card.account_no = "6222020000000000";
        card.bank_name = "工商银行";
        card.card_available = 1;
        card.card_type = 2;
        info.cards = new RNAuthInfoResponse.BindCard[] {card};
        // The auth info is stored before the first step opens. The card list, built later from the
        // started intent, then shows this card.
        RNAuthDataManager.getInstance().setAuthInfo(info);

        RNAuthPublicSecurityActivity step1 = open(RNAuthPublicSecurityActivity.class, null);
        Button next = (Button) step1.findViewById(app.getResources().getIdentifier("next_btn", "id",
                app.getPackageName()));
        step1.onClick(next);
        // getNextStartedActivity takes the intent off the shadow's queue, and it is passed
        // unchanged to build the card list, so that screen gets exactly what step one set.
        Intent started = shadowOf(step1).getNextStartedActivity();
        assertEquals(RNAuthCardListActivity.class.getName(), started.getComponent().getClassName());

        RNAuthCardListActivity cards = Robolectric.buildActivity(RNAuthCardListActivity.class, started).setup().get();
        android.widget.ListView list = (android.widget.ListView) cards.findViewById(
                app.getResources().getIdentifier("lv_bond_card_list", "id", app.getPackageName()));
        // The head view, the card and the add-card footer.
        assertEquals(3, list.getAdapter().getCount());
        // With the head view at position 0, position 1 is the card. The null view and id 1 are
        // only passed on to the item click listener.
        list.performItemClick(null, 1, 1);
        WalletSdkTestSupport.idle();
        // The confirm reached the wallet service, whose refusal keeps the user on the list.
        assertNotNull(WalletService.lastParams(8));
        assertEquals(WalletService.MSG_NOT_LOGIN, ShadowToast.getTextOfLatestToast());
        assertFalse(cards.isFinishing());
        // Null here means the refusal started no further screen from the list.
        assertNull(shadowOf(cards).getNextStartedActivity());
    }
}
