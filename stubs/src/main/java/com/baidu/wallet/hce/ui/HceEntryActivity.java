// Stand-in for the wallet/pay SDK's HceEntryActivity screen: a plain screen that shows its name (the service behind it is not part of this app).
package com.baidu.wallet.hce.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class HceEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        String url = getIntent().getStringExtra("jump_url");
        text.setText(getClass().getSimpleName() + (url == null ? "" : "\n" + url));
        setContentView(text);
    }
}
