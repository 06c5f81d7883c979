// Stand-in for the wallet/pay SDK's list of pay types on the scan code screen; the checked one is
// counted from 1.
package com.baidu.wallet.paysdk.datamodel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class O2OBankInfoAdapter extends BaseAdapter {
    private final Context context;
    private List<O2OBankInfo> items;
    private int checkedPosition = 1;

    public O2OBankInfoAdapter(Context context, List<O2OBankInfo> items) {
        this.context = context;
        this.items = items == null ? new ArrayList<O2OBankInfo>() : items;
    }

    public void setData(List<O2OBankInfo> data) {
        this.items = data == null ? new ArrayList<O2OBankInfo>() : data;
        notifyDataSetChanged();
    }

    public void setCheckedPosition(int position) {
        this.checkedPosition = position;
        notifyDataSetChanged();
    }

    public O2OBankInfo getBankInfo(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getBankInfo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        O2OBankInfo info = items.get(position);
        view.setText((position + 1 == checkedPosition ? "* " : "") + info.display_name);
        view.setEnabled("1".equals(info.enabled));
        return view;
    }
}
