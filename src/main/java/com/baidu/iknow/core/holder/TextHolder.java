/*
 * List-item holder with one public TextView, which the constructor leaves unset for the caller to
 * assign.
 */
package com.baidu.iknow.core.holder;

import android.view.View;
import android.widget.TextView;

import com.baidu.iknow.core.adapter.ItemHolder;

public class TextHolder extends ItemHolder {
    public TextView textView;

    public TextHolder(View view) {
        super(view);
    }
}
