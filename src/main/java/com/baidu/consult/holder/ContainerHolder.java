/*
 * Keeps a LinearLayout field that the constructor leaves null; the creator must assign
 * containerLayout.
 */
package com.baidu.consult.holder;

import android.view.View;
import android.widget.LinearLayout;

import com.baidu.iknow.core.adapter.ItemHolder;

public class ContainerHolder extends ItemHolder {

    public LinearLayout containerLayout;

    public ContainerHolder(View view) {
        super(view);
    }
}
