/*
 * mAct is assigned before super.onCreate, so it is already set while the framework's creation
 * runs; getActivity simply returns this screen.
 */
package com.baidu.wallet.core;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Root of the wallet screens: keeps the screen itself as mAct for the resource look-ups that the
 * screens make by name.
 */
public class SDKBaseActivity extends FragmentActivity {
    protected SDKBaseActivity mAct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mAct = this;
        super.onCreate(savedInstanceState);
    }

    public Activity getActivity() {
        return this;
    }
}
