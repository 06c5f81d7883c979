/*
 * Opens the transaction records screen twice in one test with a logged-in host. The first time
 * nothing is answered, and the test expects the screen to close and report ERROR_NOT_LOGIN to the
 * host. After a one-record answer is registered, the second screen must show that record as the
 * list's only row.
 */
package com.baidu.wallet.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.baidu.wallet.WalletSdkTestSupport;
import com.baidu.wallet.base.widget.pulltorefresh.PullToRefreshListView;
import com.baidu.wallet.core.beans.WalletService;
import com.baidu.wallet.personal.datamodel.TransRecord;
import com.baidu.wallet.personal.datamodel.TransRecordsResponse;
import com.baidu.wallet.personal.ui.MyTransRecordsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The transaction records, opened the way the privacy check opens them: a refusal of the wallet
 * service logs the wallet out and closes the screen; an answer fills the list.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTransRecordsActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Each call builds a new screen with an empty transrecord_type extra and runs it through
     * setup. Callers idle afterwards, before checking what the screen shows.
     */
    private MyTransRecordsActivity open() {
        Intent intent = new Intent(app, MyTransRecordsActivity.class);
        intent.putExtra("transrecord_type", "");
        return Robolectric.buildActivity(MyTransRecordsActivity.class, intent).setup().get();
    }

    @Test
    public void refusedRecordsCloseTheScreenAndAnsweredOnesAreListed() {
        WalletSdkTestSupport.Host host = WalletSdkTestSupport.start(app, true);
        MyTransRecordsActivity refused = open();
        WalletSdkTestSupport.idle();
        assertTrue(refused.isFinishing());
        // The host records this error even though its user is logged in, so the refusal does not
        // come from the host's isLogin.
        assertEquals(Integer.valueOf(WalletService.ERROR_NOT_LOGIN), host.walletErrors.get(0));

        TransRecordsResponse answer = new TransRecordsResponse();
        TransRecord record = new TransRecord();
        record.goods_name = "话费充值";
        record.goods_amount = "5000";
        record.mCreateTime = "2016-05-01 10:00";
        // One record and total_count 1. The adapter count of 1 checked below also means no extra
        // header or footer rows were counted.
        record.state = 1;
        record.state_name = "成功";
        answer.trans_info = new TransRecord[] {record};
        answer.total_count = 1;
        // Registered after the first screen is done, so only the second open can see it.
        WalletService.answer(1, answer);
        MyTransRecordsActivity shown = open();
        WalletSdkTestSupport.idle();
        PullToRefreshListView pull = (PullToRefreshListView) shown.findViewById(
                app.getResources().getIdentifier("bd_wallet_pull_up_view", "id", app.getPackageName()));
        // The ListView sits inside the pull-to-refresh wrapper and is reached through
        // getRefreshableView.
        ListView list = pull.getRefreshableView();
        assertEquals(1, list.getAdapter().getCount());
    }
}
