/*
 * Provides the shared frame for the real-name authentication screens. onCreate inflates a common
 * layout and routes next-button and skip-text clicks to the overridable hooks buttonNextOnlick and
 * skipOnlick. It puts one of two header widgets into the head container, chosen by the subclass's
 * isBindCardHeadView answer, and every header setter branches on that same answer. The input area
 * reports each focus or text change back through a listener. That listener recomputes whether the
 * next button is enabled and decides which field's tip icon shows and what clicking it does.
 */
package com.baidu.wallet.rnauth.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.base.widget.BdActionBar;
import com.baidu.wallet.base.widget.SafeScrollView;
import com.baidu.wallet.paysdk.ui.widget.BindCardHeadView;
import com.baidu.wallet.rnauth.RNAuthFlowUtils;
import com.baidu.wallet.rnauth.data.RNAuthDataManager;
import com.baidu.wallet.rnauth.ui.widget.RNAuthHeadArea;
import com.baidu.wallet.rnauth.ui.widget.RNAuthInputArea;

/**
 * 实名认证页面基类Activity
 */
public abstract class RNAuthUiBaseActivity extends RNAuthBaseActivity implements View.OnClickListener {

    //加载头部区域的layout
    protected BindCardHeadView mBindCardHeadView;
    /**
     * onCreate creates only one of this and mBindCardHeadView, and the other stays null, so code
     * touching either must branch on isBindCardHeadView() as the setters below do.
     */
    protected RNAuthHeadArea mRealNameHeadArea;

    //加载用户输入区的layout
    protected RNAuthInputArea mRealNameInputArea;

    //下一步按钮
    protected Button mButtonNext;

    //增加整个区域布局对象(scrollview)
    public SafeScrollView mScrollView;

    //增加scrollview的子区域的(整个Layout)对象，便于底部输入法动态调整
    public RelativeLayout mRootView;

    //加载头部区域的FrameLayout
    private FrameLayout mHeadLayout;

    //加载头部标题区域
    private BdActionBar mActionBar;

    /**
     * Starts INVISIBLE rather than GONE, so it keeps its place in the layout; setSkipVisible
     * switches between the same two states.
     */
    protected TextView mSkipTv;

    /**
     * Its text changes only through setUnBindCardTip; otherwise it shows whatever the inflated
     * layout holds.
     */
    protected TextView mAutoUnbindTips;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // The content view must be set before the findViewById lookups below, or each of them
        // returns null.
        setContentView(ResUtils.layout(getActivity(), "wallet_rn_auth_common_layout"));

        mActionBar = (BdActionBar) findViewById(ResUtils.id(getActivity(), "bdactionbar"));

        mRootView = (RelativeLayout) findViewById(ResUtils.id(getActivity(), "root_view"));
        mScrollView = (SafeScrollView) findViewById(ResUtils.id(getActivity(), "scrollview"));

        mHeadLayout = (FrameLayout) findViewById(ResUtils.id(getActivity(), "wallet_rn_head_layout_area"));
        mRealNameInputArea = (RNAuthInputArea) findViewById(ResUtils.id(getActivity(), "wallet_rn_input_area"));
        mButtonNext = (Button) findViewById(ResUtils.id(getActivity(), "next_btn"));
        mButtonNext.setOnClickListener(this);
        mSkipTv = (TextView) findViewById(ResUtils.id(getActivity(), "manual_skip_text_view"));
        mSkipTv.setVisibility(View.INVISIBLE);
        mSkipTv.setOnClickListener(this);
        // The input area calls this listener from every focus and text change without a null
        // check, so it has to be registered here before anything puts text into the fields.
        mRealNameInputArea.setInputChangedListener(new RNAuthInputArea.InputChangedListener() {
            @Override
            public void onInputChanged(TextView inputView, ImageView tipIconView) {
                String trueName = mRealNameInputArea.getTrueName();
                String idCard = mRealNameInputArea.getIdCard();
                // When the input check is required, the name must be non-empty and the ID must
                // pass isIdCardValid: name "A" with a 14-character ID disables the button, and
                // with an 18-character ID enables it. When the check is off, any change enables
                // it. The state is recomputed only on input events, so until the first one the
                // button keeps its inflated state.
                boolean enable = (!RNAuthDataManager.getInstance().isInputCheckRequired() ||
                        (!TextUtils.isEmpty(trueName) && isIdCardValid(idCard)));
                mButtonNext.setEnabled(enable);
                setTipIconAction(inputView, tipIconView);
            }
        });
        mAutoUnbindTips = (TextView) findViewById(ResUtils.id(getActivity(),"wallet_rn_ps_tips"));

        //初始化头部View
        if (isBindCardHeadView()) {
            mBindCardHeadView = new BindCardHeadView(getActivity());
            mHeadLayout.addView(mBindCardHeadView);
        } else {
            mRealNameHeadArea = new RNAuthHeadArea(getActivity());
            mHeadLayout.addView(mRealNameHeadArea);
        }
    }

    public void setUnBindCardTip(String content) {
        mAutoUnbindTips.setText(content);
    }

    /**
     * Checks length only: null or empty fails, 14 characters fails and 15 or more passes, with no
     * look at which characters they are.
     */
    private boolean isIdCardValid(String idCard) {
        return !TextUtils.isEmpty(idCard) && idCard.length() >= 15;
    }

    /**
     * Chooses the tip icon's look and click behaviour for the field that just changed, and hides
     * the other field's icon so that at most one icon is active at a time.
     */
    protected void setTipIconAction(final TextView inputView, ImageView tipIconView) {
        tipIconView.setVisibility(View.VISIBLE);
        // Empty field: the icon is hidden, and clicks on it go to this activity's onClick, which
        // acts only on the next button and the skip text; the other field's icon is hidden as
        // well.
        if (inputView.getText().toString().length() == 0) {
            tipIconView.setOnClickListener(this);
            tipIconView.setVisibility(View.INVISIBLE);
            if (tipIconView == mRealNameInputArea.getIdTip()) {
                mRealNameInputArea.getNameTip().setVisibility(View.INVISIBLE);
            } else {
                mRealNameInputArea.getIdTip().setVisibility(View.INVISIBLE);
            }
        } else if (inputView.isEnabled()) {
            // Editable field with text: the icon becomes a delete button that empties the field
            // and puts focus back on it.
            tipIconView.setImageResource(ResUtils.drawable(getActivity(), "wallet_base_delete"));
            tipIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputView.setText("");
                    inputView.requestFocus();
                }
            });
            if (tipIconView == mRealNameInputArea.getNameTip()) {
                mRealNameInputArea.getIdTip().setVisibility(View.INVISIBLE);
            } else {
                mRealNameInputArea.getNameTip().setVisibility(View.INVISIBLE);
            }
        }
        else {
            // Disabled field with text, such as a masked, pre-filled name: both arms hide the icon
            // of the field that changed.
            if (tipIconView == mRealNameInputArea.getNameTip()) {
                mRealNameInputArea.getNameTip().setVisibility(View.INVISIBLE);
            } else {
                mRealNameInputArea.getIdTip().setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setHeadImageSrc(int id) {
        // Dispatches on the same flag onCreate used, so it reaches the header that actually
        // exists.
        if (!isBindCardHeadView()) {
            mRealNameHeadArea.setImageSrcId(id);
        } else {
            mBindCardHeadView.setImageSrcId(id);
        }
    }

    public void setHeadTitle(CharSequence title) {
        if (isBindCardHeadView()) {
            mBindCardHeadView.setTitle(title);
        } else {
            mRealNameHeadArea.setTitle(title);
        }
    }

    public void setHeadIage(Drawable drawble) {
    }

    public void setHeadSubTitle(CharSequence title) {
        if (isBindCardHeadView()) {
            mBindCardHeadView.setSubTitle(title);
        } else {
            mRealNameHeadArea.setSubTitle(title);
        }
    }

    public void setButtonTitle(String title) {
        mButtonNext.setText(title);
    }

    public void setInputAreaVisiable(boolean visible) {
        if (isBindCardHeadView()) {
            mBindCardHeadView.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            mRealNameInputArea.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setButtonVisiable(boolean visiable) {
        mButtonNext.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否使用绑卡头部区域
     */
    public abstract boolean isBindCardHeadView();

    /**
     * 下一步按钮点击处理方法
     */
    public void buttonNextOnlick() {
    }

    public void skipOnlick() {
    }

    public void setSkipVisible(boolean b) {
        mSkipTv.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Matches by view identity; clicks from any other view, including tip icons routed here,
        // do nothing.
        if (v == mButtonNext) {
            buttonNextOnlick();
        } else if (v == mSkipTv) {
            skipOnlick();
        }
    }

    @Override
    public void onBackPressed() {
        // The flow helper runs with the application context before super finishes the activity.
        RNAuthFlowUtils.handleBackPressed(getApplicationContext());
        super.onBackPressed();
    }

}
