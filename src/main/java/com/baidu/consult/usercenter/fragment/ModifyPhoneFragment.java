/*
 * Shows the current phone number and collects a new number plus a verification code for
 * ModifyInformationActivity, which it reads state from and reports back to. Starting the countdown
 * on the phone field is gated by canStart, which validates the number. Only when every check
 * passes does canStart send an encrypted send-code request, and a failed response stops the
 * countdown again. Submitting checks that the number is non-empty and well formed and that a code
 * was typed, then hands both to hideModifyPhoneFragment. The host must be a
 * ModifyInformationActivity, because onAttach casts the context without checking.
 */
package com.baidu.consult.usercenter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.NetworkUtils2;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.consult.usercenter.R2;
import com.baidu.consult.usercenter.activity.ModifyInformationActivity;
import com.baidu.consult.usercenter.view.BeExpertItemView;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.api.CommonSendVcodeRequest;
import com.baidu.iknow.core.fragment.KsBaseFragment;
import com.baidu.iknow.core.support.AesUtil;
import com.baidu.iknow.core.support.CommonUtils;
import com.baidu.iknow.core.support.TouchAlphaListener;
import com.baidu.iknow.core.model.CommonSendVcodeV1Model;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.core.widget.CountDownTimerView;
import com.baidu.net.NetResult;

public class ModifyPhoneFragment extends KsBaseFragment {
    /**
     * Host activity, cast in onAttach. It supplies the current phone and code and receives the
     * submitted values.
     */
    private ModifyInformationActivity modifyActivity;

    private BeExpertItemView phoneView;
    private BeExpertItemView verifyCodeView;

    private TextView oldPhoneView;
    private TextView submitView;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        modifyActivity = (ModifyInformationActivity)activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R2.layout.activity_modifyphone, container, false);
        oldPhoneView = (TextView) rootView.findViewById(R2.id.oldphoneview);

        // A null or empty current phone shows a placeholder label instead of a blank field.
        if (!TextUtils.isEmpty(modifyActivity.mCurrentPhone)) {
            oldPhoneView.setText(modifyActivity.mCurrentPhone);
        } else {
            oldPhoneView.setText("无手机号");
        }

        phoneView = (BeExpertItemView) rootView.findViewById(R2.id.phoneview);
        phoneView.setTitle(R2.string.phone_title);
        phoneView.setValueInputType(InputType.TYPE_CLASS_PHONE);
        // 60 * 1000 = 60000 is passed as the countdown length.
        phoneView.showCountDownView(60 * 1000, new CountDownTimerView.CountDownListener() {
            @Override
            public void onReset() {

            }

            @Override
            public boolean canStart() {

                // Returning false keeps the countdown from starting. The checks run in order, and
                // only the first failing one shows its message.
                String phone = phoneView.getValue();
                boolean valid = true;
                if (TextUtils.isEmpty(phone)) {
                    showToast("手机号码不能为空");
                    valid = false;
                } else if (!CommonUtils.isValid(phone)) {
                    showToast("手机号码格式错误");
                    valid = false;
                } else if (ObjectUtils.safeEquals(phone, AccountManager.getInstance().getUserDetail().phone)) {
                    showToast("该手机号码已经被注册");
                    valid = false;
                } else if (!NetworkUtils2.isNetworkConnected()) {
                    onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
                    valid = false;
                } else {
                    // 可以发送验证码
                    sendVerifyCode(phone);
                }

                // valid stays true only on the branch that sent the request, so the countdown
                // starts together with the send.
                return valid;
            }
        });

        verifyCodeView = (BeExpertItemView)rootView.findViewById(R2.id.verifycodeview);
        verifyCodeView.setTitle(R2.string.verifycode_title);
        // Read only in onCreateView, so later changes to mCurrentVerifyCode reach the field only
        // when the view is recreated.
        verifyCodeView.setValue(modifyActivity.mCurrentVerifyCode);

        submitView = (TextView) rootView.findViewById(R2.id.submit);
        submitView.setOnTouchListener(TouchAlphaListener.INSTANCE);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit repeats the empty and format checks but not the same-as-current-phone or
                // network checks, so those cases are not rejected here.
                String phone = phoneView.getValue();

                if (TextUtils.isEmpty(phone)) {
                    showToast("手机号码不能为空");
                    return;
                } else if (!CommonUtils.isValid(phone)) {
                    showToast("手机号码格式错误");
                    return;
                }

                String verifyCode = verifyCodeView.getValue();
                if (TextUtils.isEmpty(verifyCode)) {
                    showToast("验证码不能为空");
                    return;
                }

                // Both values reach the activity only after all three checks pass; the fragment
                // does not verify the code itself.
                modifyActivity.hideModifyPhoneFragment(phone, verifyCode);
            }
        });

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, the phone field is made editable and focused so it is ready for input.
        if (!hidden) {
            phoneView.setValueEditable(true);
            phoneView.findViewById(R2.id.item_value).requestFocus();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void sendVerifyCode(String phone) {

        // The dialog opens before the network check, so both branches must dismiss it: the offline
        // branch at once, the online branch in onComplete.
        modifyActivity.showWaitingDialog();

        if (!NetworkUtils2.isNetworkConnected()) {
            modifyActivity.dismissWaitingDialog();
            onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
        } else {

            // 手机号先进行加密
            String phoneAes = AesUtil.encrypt(phone);
            // The request carries the number as encrypted by AesUtil, not the raw digits.
            new CommonSendVcodeRequest(phoneAes)
                    .sendWithCallback(new NetResult.Callback<CommonSendVcodeV1Model>() {
                        @Override
                        public void onComplete(NetResult<CommonSendVcodeV1Model> result) {
                            modifyActivity.dismissWaitingDialog();
                            // On failure the countdown that canStart began is stopped and
                            // onDataError reports the result. Success only closes the dialog.
                            if (!result.isSuccess()) {
                                phoneView.stopCountDownView();
                                onDataError(result);
                            }
                        }
                    });
        }
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }
}
