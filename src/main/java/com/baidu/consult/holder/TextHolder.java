package com.baidu.consult.holder;

import android.view.View;
import android.widget.TextView;

import com.baidu.iknow.core.adapter.ItemHolder;

/**
 * Holds one text view field, which the constructor leaves null for the creator to set.
 */
public class TextHolder extends ItemHolder {
    public TextView textTv;

    public TextHolder(View view) {
        super(view);
    }
}
