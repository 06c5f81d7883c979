/*
 * Binds a home-page shortcut row with two tappable entries and no per-item data to display. The
 * topic entry logs a click event and opens the expert list for the sections in the current cell,
 * passing 102 both to the config and as the intent's "from" extra. The question entry opens the
 * ask-expert screen only for a logged-in account; otherwise it asks the account manager to refresh
 * and stops. Listeners are set once in onHolderCreated on views found in onViewCreated, so that
 * call must run first.
 */
package com.baidu.consult.home.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.common.intent.IntentConfig;
import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.core.intent.home.ExpertListActivityConfig;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.adapter.cell.SectionListCell;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.atom.AskExpertActivityConfig;
import com.baidu.iknow.core.log.StatLog;

public class CustomerShortcutItem extends ItemBinder<SectionListCell> {
    private ViewGroup topicEntry;
    private ViewGroup questionEntry;

    public CustomerShortcutItem() {
        super(ResourceIds.layout.item_home_customer_shortcut);
    }

    @Override
    protected void onViewCreated(Context context, View parent) {
        topicEntry = (ViewGroup) parent.findViewById(ResourceIds.id.home_shortcut_topic);
        questionEntry = (ViewGroup) parent.findViewById(ResourceIds.id.home_shortcut_question);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        topicEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatLog.reportEvent("logHomeAppointClick");
                // The cell is read at click time through the holder rather than captured at setup,
                // so the sections are those of whatever cell the holder shows when tapped.
                SectionListCell data = getItem(holder);
                IntentConfig config = ExpertListActivityConfig.createConfig(
                    context, data.sections, 102);
                config.getIntent().putExtra("from", 102);
                IntentManager.launch(config);
            }
        });

        questionEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a logged-in account, no event is logged and no screen is launched; the
                // click only triggers refreshAccount.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    AccountManager.getInstance().refreshAccount(context);
                    return;
                }
                StatLog.reportEvent("logHomeAskClick");
                IntentConfig config = AskExpertActivityConfig.createConfig(context);
                config.getIntent().putExtra("from", 102);
                IntentManager.launch(config);
            }
        });
    }

    /**
     * Nothing on this row depends on the bound cell, because the click handlers fetch the cell
     * themselves.
     */
    @Override
    protected void onBind(Context context, SectionListCell data, int position) {
    }
}
