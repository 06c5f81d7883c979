package com.baidu.consult.holder;

import android.view.View;
import android.widget.TextView;

import com.baidu.iknow.core.adapter.ItemHolder;

/**
 * Holds two text view fields that the constructor leaves null; the creator sets them.
 */
public class PairTextHolder extends ItemHolder {

    public TextView firstTv;
    public TextView secondTv;

    public PairTextHolder(View view) {
        super(view);
    }
}
