/*
 * The input widget for real name and ID number, each a SafeKeyBoardEditText with its own tip icon.
 * Every focus change and text change on either field is forwarded to one InputChangedListener
 * together with that field's tip icon, and the owning activity uses it to update its button and
 * icons. When the name field is disabled it shows a masked name and keeps the real one in its tag;
 * getTrueName reads from that tag. setCursorFocus places the caret from the repair data held by
 * RNAuthDataManager.
 */
package com.baidu.wallet.rnauth.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.base.widget.SafeKeyBoardEditText;
import com.baidu.wallet.rnauth.datamodel.RNAuthInfoResponse;
import com.baidu.wallet.rnauth.data.RNAuthDataManager;

/**
 * 用户输入区控件，集成户名，身份证号码
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RNAuthInputArea extends LinearLayout {

    //区域
    protected View mNameArea;
    protected View mIdArea;

    //输入变化的回调监听
    private InputChangedListener mInputChangedListener;

    //true name
    protected SafeKeyBoardEditText mTrueName;
    //id card
    protected SafeKeyBoardEditText mIdCard;

    //姓名、身份证号的提示图标
    public ImageView mNameTip;
    public ImageView mIdTip;

    public RNAuthInputArea(Context context) {
        super(context);
        initViews();
    }

    public RNAuthInputArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RNAuthInputArea(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(ResUtils.layout(getContext(), "wallet_rn_auth_userview"), this);
        //初始化控件
        mNameArea =  findViewById(ResUtils.id(getContext(),"true_name_area"));
        mIdArea =  findViewById(ResUtils.id(getContext(),"id_card_area"));
        //姓名
        mTrueName = (SafeKeyBoardEditText) findViewById(ResUtils.id(getContext(), "ebpay_true_name_id"));
        // The name field uses the system keyboard, while the ID field below switches to the safe
        // keyboard.
        mTrueName.setUseSafeKeyBoard(false);
        mTrueName.setUseKeyX(false);
        // Fires on both gaining and losing focus (the boolean is ignored), so the tip icon is
        // re-evaluated on each focus move.
        mTrueName.setOnMyFocusChangeListener(new SafeKeyBoardEditText.OnMyFocusChangeListener(){
            @Override
            public void onMyFocusChange(View v, boolean b){
                // Called without a null check: setInputChangedListener must run before the fields
                // get focus or text, and that includes setTrueName and setIdCard.
                mInputChangedListener.onInputChanged(mTrueName, mNameTip);
            }
        });
        mTrueName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                mInputChangedListener.onInputChanged(mTrueName, mNameTip);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        mNameTip = (ImageView) findViewById(ResUtils.id(getContext(), "name_tip_img"));

        //身份证号
        mIdCard = (SafeKeyBoardEditText) findViewById(ResUtils.id(getContext(), "id_card"));
        mIdCard.setUseKeyX(true);
        mIdCard.setUseSafeKeyBoard(true);

        mIdTip = (ImageView) findViewById(ResUtils.id(getContext(), "id_tip_img"));

        mIdCard.setOnMyFocusChangeListener(new SafeKeyBoardEditText.OnMyFocusChangeListener(){
            @Override
            public void onMyFocusChange(View v, boolean b){
                mInputChangedListener.onInputChanged(mIdCard, mIdTip);
            }
        });
        mIdCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                mInputChangedListener.onInputChanged(mIdCard, mIdTip);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // afterTextChanged runs after onTextChanged, so for the ID field this GONE/VISIBLE
                // choice overrides whatever visibility the listener just gave mIdTip.
                if (TextUtils.isEmpty(arg0.toString())) {
                    mIdTip.setVisibility(View.GONE);
                } else {
                    mIdTip.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * 设置输入变化的回调监听
     * @param listener
     */
    public void setInputChangedListener(InputChangedListener listener){
        this.mInputChangedListener = listener;
    }

    /**
     * Receives the field that changed and its own tip icon, so one handler can serve both rows.
     */
    public interface InputChangedListener{
        public void onInputChanged(TextView inputView, ImageView tipIconView);
    }

    public ImageView getIdTip() {
        return mIdTip;
    }

    public ImageView getNameTip() {
        return mNameTip;
    }

    public void setCursorFocus(){
        RNAuthInfoResponse response = RNAuthDataManager.getInstance().getAuthInfoResponse();
        // Acts only when repair data exists and cert_flag is not 1. When change_name is 1 it
        // focuses the ID field; otherwise it focuses the name field with the caret after the last
        // character.
        if (response!= null && response.repair_data != null && response.repair_data.cert_flag != 1 ) {
            if (response.repair_data.change_name == 1) {
                mIdCard.requestFocus();
            }else{
                mTrueName.requestFocus();
                mTrueName.setSelection(mTrueName.getText().toString().length());
            }
        }
    }

    public SafeKeyBoardEditText getIdEditText(){
        return mIdCard;
    }

    /**
     * 获取姓名编辑框对象
     */
    public EditText getTrueNameText(){
        return mTrueName;
    }

    /**
     * 设置姓名输入框enable状态
     * @param enable  true表示可编辑
     */
    public void setTrueNameEnable(boolean enable){
        mTrueName.setEnabled(enable);
    }

    /**
     * 设置身份证输入框enable状态
     * @param enable  true表示可编辑
     */
    public void setIdCardEnable(boolean enable){
        mIdCard.setEnabled(enable);
    }
    /**
     * 获取用户输入的身份证号
     */
    public String getIdCard() {
        return mIdCard.getText().toString();
    }

    /**
     * 清除身份证
     */
    public void clearIdCard() {
         mIdCard.setText("");
    }

    /**
     * 设置用户名
     */
    public void setTrueName(String name){
        if (!TextUtils.isEmpty(name)) {
            if (!mTrueName.isEnabled()) {
                String midStr = "*";
                // Masks only the first character: "Alice" shows "*lice", and a one-character name
                // shows "*". The unmasked name goes into the tag for getTrueName. This branch
                // depends on the field being disabled before the call.
                String resultStr = midStr + name.substring(1,name.length());
                mTrueName.setText(resultStr);
                mTrueName.setTag(name);
            } else {
                mTrueName.setText(name);
            }
        }
    }

    /**
     * 获取用户输入的姓名
     */
    public String getTrueName() {
        // Enabled: returns the visible text. Disabled: returns the tag stored by setTrueName, or
        // "" if none was ever set.
        if (mTrueName.isEnabled()) {
            if (null != mTrueName.getText()) {
                return mTrueName.getText().toString();
            }
        } else {
            if (mTrueName.getTag() != null) {
                return mTrueName.getTag().toString();
            }
        }
        return "";
    }

    /**
     * 设置身份证号码
     */
    public void setIdCard(String idcard){
        // Null and empty both clear the field, and either path fires the text watchers.
        if (!TextUtils.isEmpty(idcard)){
            mIdCard.setText(idcard);
        } else {
            mIdCard.setText("");
        }
    }

    public void configMaginTop(int top){
        // Needs layout params that are non-null LinearLayout.LayoutParams, so the widget must
        // already sit in a LinearLayout parent, or the cast fails. Only the top margin is kept,
        // and left, right and bottom are reset to 0.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        params.setMargins(0,top, 0, 0);
        setLayoutParams(params);
    }
}
