package com.baidu.consult.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.baidu.consult.backend.Store;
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

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The expert's wallet, opened with the intent its IntentConfig makes: the balance card and the
 * income and withdrawal records come from the app's own backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertWalletActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void showsBalanceAndRecordsFromTheBackend() {
        Store.User expert = WalletTestSupport.signIn("wallet_expert_" + System.nanoTime());
        expert.role = 2;
        expert.balance = 12345;
        expert.income = 23456;
        Store.Deal income = WalletTestSupport.deal(expert, "回答问题", 1500, 1);
        income.createTime -= 1000;
        WalletTestSupport.deal(expert, "提现", 800, 3);

        final ExpertWalletActivity wallet = Robolectric.buildActivity(ExpertWalletActivity.class,
                ExpertWalletActivityConfig.createConfig(app).getIntent()).setup().get();
        final CustomRecyclerView list = (CustomRecyclerView) wallet.findViewById(R.id.expert_wallet);
        final MultiTypeAdapter adapter = (MultiTypeAdapter) list.getAdapter();
        WalletTestSupport.waitFor("the wallet page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getItems().size() >= 4;
            }
        });

        List<Item> items = adapter.getItems();
        BalanceItem card = (BalanceItem) items.get(0);
        assertEquals("123.45", card.data.balance);
        assertEquals("234.56", card.data.income);
        DealRecordItem newest = (DealRecordItem) items.get(2);
        DealRecordItem older = (DealRecordItem) items.get(3);
        assertEquals("提现", newest.brief.title);
        assertEquals("回答问题", older.brief.title);
        // Only the first record of a month carries the month header.
        assertTrue(newest.month != null && newest.month.length() > 0);
        assertEquals(null, older.month);

        // The balance card as bound on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView balance = (TextView) wallet.findViewById(R.id.wallet_banlance);
        assertEquals(app.getString(R.string.wallet_banlance, "123.45"), balance.getText().toString());
    }
}
