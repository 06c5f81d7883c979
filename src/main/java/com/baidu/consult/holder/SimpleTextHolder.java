package com.baidu.consult.holder;

import android.view.View;
import android.widget.TextView;

import com.baidu.iknow.core.adapter.ItemHolder;

/**
 * Holds two text view fields; the constructor assigns neither, so both stay null until set.
 */
public class SimpleTextHolder extends ItemHolder {

    public TextView firstTv;
    public TextView secondTv;

    public SimpleTextHolder(View view) {
        super(view);
    }
}
