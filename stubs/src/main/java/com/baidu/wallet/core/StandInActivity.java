// Stand-in only (the SDK has no such class): the body the SDK's stand-in screens share, a plain
// screen that shows its name and the "jump_url" it was opened with.
package com.baidu.wallet.core;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public abstract class StandInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        String url = getIntent().getStringExtra("jump_url");
        text.setText(getClass().getSimpleName() + (url == null ? "" : "\n" + url));
        setContentView(text);
    }
}
