/*
 * Overrides the permission-result hook only to pass it to the support Fragment, so subclasses can
 * override it in turn and still call super.
 */
package com.baidu.wallet.core;

import android.support.v4.app.Fragment;

/**
 * Wallet fragment that hears permission results forwarded by BaseActivity.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
