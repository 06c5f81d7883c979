/*
 * Caches the balance, total, cash-info, withdraw and identity-verification views of one wallet
 * header row, each found once by id in the constructor.
 */
package com.baidu.consult.wallet.withdraw;

import android.view.View;
import android.widget.TextView;

import com.baidu.consult.R;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.core.support.TouchAlphaListener;

public class WithdrawViewHolder extends ItemHolder {

    public TextView balanceTv;            // 余额

    public TextView totalTv;              // 累计收入

    public View cashInfoView;             // 提现信息

    public View getCashView;              // 我要提现按钮

    public View verifyButton;

    public TextView verifyTips;


    public WithdrawViewHolder(View view) {
        super(view);
        balanceTv = (TextView) view.findViewById(R.id.wallet_banlance);
        totalTv = (TextView) view.findViewById(R.id.wallet_total);
        cashInfoView = view.findViewById(R.id.cash_info_tv);
        getCashView = view.findViewById(R.id.get_cash_tv);
        // The withdraw view is the only one dereferenced here, so its id must be in the layout or
        // construction throws; it shares the single TouchAlphaListener instance.
        getCashView.setOnTouchListener(TouchAlphaListener.INSTANCE);
        verifyButton = view.findViewById(R.id.verify_identify_btn);
        verifyTips = (TextView) view.findViewById(R.id.verify_identify_tips);
    }

}
