package com.baidu.consult.usercenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.baidu.consult.backend.Store;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.expert.ExpertTestSupport;
import com.baidu.consult.usercenter.item.ServiceMenu;
import com.baidu.consult.usercenter.item.TextItem;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The user-centre tab: a student sees the entry to become an expert; once the account is an
 * expert, the tab shows the expert's own tools instead.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {

    private static List<Object> rows(UserCenterFragment tab) {
        CustomRecyclerView list = (CustomRecyclerView) tab.getView().findViewById(R.id.recycler_usercenter);
        return new ArrayList<Object>(((RecyclerAdapter) list.getAdapter()).getItems());
    }

    private static boolean hasText(List<Object> rows, String text) {
        for (Object row : rows) {
            if (row instanceof TextItem && text.equals(((TextItem) row).text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasServiceMenu(List<Object> rows) {
        for (Object row : rows) {
            if (row instanceof ServiceMenu) {
                return true;
            }
        }
        return false;
    }

    private static UserCenterFragment showTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserCenterFragment tab = new UserCenterFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    @Test
    public void theTabOffersBecomingAnExpertUntilTheAccountIsOne() {
        ExpertTestSupport.startApp();
        Store.User user = ExpertTestSupport.signIn("tab_user");
        user.role = 1;
        List<Object> student = rows(showTab());
        assertTrue(hasText(student, "成为大咖"));
        assertFalse(hasServiceMenu(student));

        user.role = 2;
        // Signing out as the app does drops the cached role-1 detail, so signing in waits for the new one.
        AccountManager.getInstance().logout(false);
        ExpertTestSupport.signIn("tab_user");
        List<Object> expert = rows(showTab());
        assertFalse(hasText(expert, "成为大咖"));
        assertTrue(hasServiceMenu(expert));
    }
}
