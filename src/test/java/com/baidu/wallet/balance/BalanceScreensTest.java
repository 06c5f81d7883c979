/*
 * Checks that the balance, charge, records and withdraw screens act on what the wallet service
 * returns. Each test attaches a host through WalletSdkTestSupport.start, builds a screen with
 * Robolectric and idles the main looper so the answer arrives. It then finds views by resource
 * name. A test that wants data registers it with WalletService.answer before building the screen
 * that asks for it; a screen built before that sees the refusal.
 */
package com.baidu.wallet.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.wallet.WalletSdkTestSupport;
import com.baidu.wallet.core.beans.WalletService;
import com.baidu.wallet.paysdk.datamodel.DirectPayContentResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The balance screens, opened the way BaiduWalletServiceController opens them: what the stand-in
 * wallet service answers (refused unless the test set an answer) reaches the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BalanceScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Looks views up by name at run time rather than through generated R fields. A name missing
     * from the resources gives id 0, which matches no view, so the cast or the call on the result
     * fails.
     */
    private View view(android.app.Activity a, String name) {
        return a.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
    }

    @Test
    public void balanceShowsTheLoginButtonWhenLoggedOut() {
        // There is no idle call here: the test expects the login layout to be chosen during setup
        // itself, before any posted work runs.
        WalletSdkTestSupport.start(app, false);
        WalletBalanceActivity balance = Robolectric.buildActivity(WalletBalanceActivity.class,
                new Intent(app, WalletBalanceActivity.class)).setup().get();
        assertEquals(View.VISIBLE, view(balance, "bd_wallet_unlogin_layout").getVisibility());
        assertEquals(View.GONE, view(balance, "content").getVisibility());
    }

    @Test
    public void balanceClosesWhenTheWalletRefusesAndShowsTheAnsweredAmount() {
        WalletSdkTestSupport.Host host = WalletSdkTestSupport.start(app, true);
        WalletBalanceActivity refused = Robolectric.buildActivity(WalletBalanceActivity.class,
                new Intent(app, WalletBalanceActivity.class)).setup().get();
        // Idling lets the refusal reach the screen. The test then expects three effects together:
        // the screen finishing, the not-login toast, and ERROR_NOT_LOGIN as the host's first
        // recorded error.
        WalletSdkTestSupport.idle();
        assertTrue(refused.isFinishing());
        assertEquals(WalletService.MSG_NOT_LOGIN, ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(WalletService.ERROR_NOT_LOGIN), host.walletErrors.get(0));

        DirectPayContentResponse answer = new DirectPayContentResponse();
        answer.user = new DirectPayContentResponse.UserInfo();
        answer.user.account = new DirectPayContentResponse.Account();
        // The test expects can_amount to be shown divided by 100 with two decimals: "123456" must
        // appear as "1234.56".
        answer.user.account.can_amount = "123456";
        answer.user.account.virtual_amount = "0";
        answer.user.has_mobile_password = "1";
        answer.pay = new DirectPayContentResponse.PayInfo();
        // The answer is registered only now, so the first screen, built earlier, saw the refusal,
        // and only the screen built next can get it.
        WalletService.answer(6, answer);
        WalletBalanceActivity shown = Robolectric.buildActivity(WalletBalanceActivity.class,
                new Intent(app, WalletBalanceActivity.class)).setup().get();
        WalletSdkTestSupport.idle();
        assertFalse(shown.isFinishing());
        assertEquals("1234.56", ((TextView) view(shown, "bd_wallet_balance")).getText().toString());
    }

    @Test
    public void chargeChecksTheAmountAndStaysOpenWhenUnpaid() {
        WalletSdkTestSupport.start(app, true);
        BalanceChargeActivity charge = Robolectric.buildActivity(BalanceChargeActivity.class,
                new Intent(app, BalanceChargeActivity.class)).setup().get();
        EditText amount = (EditText) view(charge, "bd_wallet_charge_account");
        View submit = view(charge, "bd_wallet_gotocharge_btn");
        // An amount of 0 is rejected on the spot, with no idle, by the correct-amount toast. The
        // expected text is read from the string resource, so it matches whatever the resources
        // give under the test's locale.
        amount.setText("0");
        charge.onClick(submit);
        assertEquals(app.getString(app.getResources().getIdentifier(
                "bd_wallet_please_input_correct_charge_amount", "string", app.getPackageName())),
                ShadowToast.getTextOfLatestToast());
        // 12.5 passes the amount check and goes on to payment. The idle lets that answer come back
        // before the screen is checked.
        amount.setText("12.5");
        charge.onClick(submit);
        WalletSdkTestSupport.idle();
        // The cashier stand-in answers "cancelled": the screen stays for another try.
        assertFalse(charge.isFinishing());
    }

    @Test
    public void transRecordsAndWithdrawShowTheRefusal() {
        WalletSdkTestSupport.start(app, true);
        BalanceTransActivity records = Robolectric.buildActivity(BalanceTransActivity.class,
                new Intent(app, BalanceTransActivity.class)).setup().get();
        WalletSdkTestSupport.idle();
        // A visible reload view is how the records screen shows the failed request here.
        assertEquals(View.VISIBLE, view(records, "wallet_personal_record_reload_view").getVisibility());

        // Withdraw is built in the same test after the records screen. Only the latest toast is
        // read, and after idling it must be the not-login message.
        WithdrawBalanceToBankActivity withdraw = Robolectric.buildActivity(WithdrawBalanceToBankActivity.class,
                new Intent(app, WithdrawBalanceToBankActivity.class)).setup().get();
        WalletSdkTestSupport.idle();
        assertEquals(WalletService.MSG_NOT_LOGIN, ShadowToast.getTextOfLatestToast());
    }
}
