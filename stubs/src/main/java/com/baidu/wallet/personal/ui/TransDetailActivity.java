// Stand-in for the wallet/pay SDK's transaction detail screen: shows the record it is given.
package com.baidu.wallet.personal.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.wallet.personal.datamodel.TransRecord;

public class TransDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        Object extra = getIntent().getSerializableExtra("extra_trans_record");
        if (extra instanceof TransRecord) {
            TransRecord record = (TransRecord) extra;
            text.setText(record.goods_name + "\n" + record.goods_amount + "\n" + record.mCreateTime + "\n"
                    + record.state_name);
        }
        setContentView(text);
    }
}
