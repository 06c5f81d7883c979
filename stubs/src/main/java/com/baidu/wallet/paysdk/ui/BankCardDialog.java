// Stand-in for the wallet/pay SDK's BankCardDialog: a list of the user's cards to choose from.
// getChooseIndex is the card tapped, -1 when none was.
package com.baidu.wallet.paysdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.wallet.base.widget.BaseDialog;

import java.util.List;

public class BankCardDialog extends BaseDialog {
    private int chooseIndex = -1;
    private IListItemClickCallback itemClickCallback;
    private LinearLayout list;

    public BankCardDialog(Context context) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addContentView(list);
        hidePositiveButton();
    }

    public void setBankList(List<BankCardItem> items, int selectedIndex, boolean canBindCard, int from, String spNo) {
        chooseIndex = -1;
        list.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            final BankCardItem item = items.get(i);
            TextView row = new TextView(mContext);
            row.setText((i == selectedIndex ? "* " : "") + item.desc
                    + (item.isSupported() ? "" : " (" + item.disabledReason + ")"));
            row.setEnabled(item.isSupported());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseIndex = index;
                    if (itemClickCallback != null) {
                        itemClickCallback.onListItemClick();
                    } else {
                        dismiss();
                    }
                }
            });
            list.addView(row);
        }
    }

    public int getChooseIndex() {
        return chooseIndex;
    }

    public void setOnIListItemClickCallback(IListItemClickCallback callback) {
        this.itemClickCallback = callback;
    }

    public interface IListItemClickCallback {
        void onListItemClick();
    }

    public static class BankCardItem {
        public final String iconUrl;
        public final String desc;
        public final String support;
        public final String disabledReason;

        public BankCardItem(String iconUrl, String desc, String support, String disabledReason) {
            this.iconUrl = iconUrl;
            this.desc = desc;
            this.support = support;
            this.disabledReason = disabledReason;
        }

        public boolean isSupported() {
            return "1".equals(support);
        }
    }
}
