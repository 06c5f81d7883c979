/*
 * A header widget that inflates its layout into itself and exposes three pass-through setters for
 * an image, a title and a subtitle. It is used when the base activity does not use the bind-card
 * header.
 */
package com.baidu.wallet.rnauth.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.apollon.utils.ResUtils;

/**
 * wallet_rn_auth_headview 头部组件Widget
 */
public class RNAuthHeadArea extends LinearLayout {

    private ImageView mImageView;
    private TextView mTitleView;
    private TextView mSubTitleView;

    public RNAuthHeadArea(Context context) {
        super(context);
        initViews();
    }

    public RNAuthHeadArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the children directly. Both constructors share
        // this method, so instances built in code and from XML are wired the same way.
        LayoutInflater.from(getContext()).inflate(ResUtils.layout(getContext(), "wallet_rn_auth_headview"), this);
        mImageView = (ImageView) findViewById(ResUtils.id(getContext(), "wallet_rn_auth_img"));
        mTitleView = (TextView) findViewById(ResUtils.id(getContext(), "wallet_rn_auth_title"));
        mSubTitleView = (TextView) findViewById(ResUtils.id(getContext(), "wallet_rn_auth_subtitle"));
    }

    public void setImageSrcId(int id) {
        mImageView.setImageResource(id);
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setSubTitle(CharSequence subTitle) {
        mSubTitleView.setText(subTitle);
    }
}
