/*
 * Opens the expert wallet against the backend and checks it before and after a withdrawal. The
 * test sets the expert's balance and income in fen, adds one earlier income deal, and waits for
 * the adapter to fill. It then withdraws through the confirm dialog and reads the reloaded items
 * and the bound rows. The list must be laid out before any row view or on-screen text is read,
 * which is why layOut runs before each such read.
 */
package com.baidu.consult.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.consult.backend.Store;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.consult.wallet.activity.ExpertWalletActivity;
import com.baidu.consult.wallet.item.BalanceItem;
import com.baidu.consult.wallet.item.DealRecordItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.MultiTypeAdapter;
import com.baidu.iknow.core.atom.ExpertWalletActivityConfig;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The expert's wallet, opened with the intent its IntentConfig makes: the balance card and the
 * income records come from the app's own backend, and a withdrawal of the balance shows as one.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertWalletActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void showsBalanceAndRecordsAndTheBalanceWithdrawn() {
        // A nanoTime suffix gives each run a new account, so no earlier deals show up in the list.
        Store.User expert = WalletTestSupport.signIn("wallet_expert_" + System.nanoTime());
        // Role 2 is set so that the signed-in user is treated as an expert.
        expert.role = 2;
        // 4490 fen must show as "44.90" on the balance card.
        expert.balance = 4490;
        expert.income = 23456;
        Store.Deal income = WalletTestSupport.deal(expert, "回答问题", 1500, 1);
        // Backdating the income by 1000 makes the withdrawal made later the newest record, so it
        // sorts above the income.
        income.createTime -= 1000;

        final ExpertWalletActivity wallet = Robolectric.buildActivity(ExpertWalletActivity.class,
                ExpertWalletActivityConfig.createConfig(app).getIntent()).setup().get();
        final CustomRecyclerView list = (CustomRecyclerView) wallet.findViewById(R.id.expert_wallet);
        final MultiTypeAdapter adapter = (MultiTypeAdapter) list.getAdapter();
        OrderTestSupport.waitFor("the wallet page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three items is the smallest count that includes the first deal record; the card
                // is item 0 and the records start at item 2.
                return adapter.getItems().size() >= 3;
            }
        });
        // A RecyclerView has no child views until it is measured and laid out, so the balance text
        // view cannot be found before this.
        layOut(list);
        TextView balance = (TextView) wallet.findViewById(R.id.wallet_banlance);
        assertEquals(app.getString(R.string.wallet_banlance, "44.90"), balance.getText().toString());

        // The expert withdraws the balance and confirms; the page loads again.
        wallet.findViewById(R.id.get_cash_tv).performClick();
        OrderTestSupport.waitFor("the confirmation", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        // button1 confirms the withdrawal; the reload then adds the withdrawal record, bringing
        // the count to at least four.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        OrderTestSupport.waitFor("the withdrawal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getItems().size() >= 4;
            }
        });

        List<Item> items = adapter.getItems();
        BalanceItem card = (BalanceItem) items.get(0);
        // Withdrawing all 4490 fen leaves "0.00", while the income of 23456 fen stays at "234.56".
        assertEquals("0.00", card.data.balance);
        assertEquals("234.56", card.data.income);
        DealRecordItem newest = (DealRecordItem) items.get(2);
        DealRecordItem older = (DealRecordItem) items.get(3);
        assertEquals("提现", newest.brief.title);
        assertEquals("回答问题", older.brief.title);
        // Only the first record of a month carries the month header.
        assertTrue(newest.month != null && newest.month.length() > 0);
        assertEquals(null, older.month);

        // The records as bound on screen: the withdrawal takes from the balance, the income adds.
        layOut(list);
        RecyclerView rows = list.getRecycler();
        // The withdrawal of 4490 fen shows as "-44.9", and the 1500 fen income shows as "+15.0".
        assertEquals("-44.9", amount(rows, 2));
        assertEquals("+15.0", amount(rows, 3));
    }

    private static void layOut(CustomRecyclerView list) {
        // An exact 1080×1920 size makes the list lay out its rows at once, without waiting for a
        // real window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static String amount(RecyclerView rows, int position) {
        // findViewByPosition returns null for a row that is not laid out, so callers must call
        // layOut first.
        View row = rows.getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(R.id.data_tv)).getText().toString();
    }
}
