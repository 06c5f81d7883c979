// Stand-in for the wallet/pay SDK's real-name authentication data: the authentication info the
// wallet service answered with (none until a test sets it), and what the user entered.
package com.baidu.wallet.rnauth.data;

import com.baidu.wallet.rnauth.datamodel.RNAuthInfoResponse;

public final class RNAuthDataManager {
    private static final RNAuthDataManager INSTANCE = new RNAuthDataManager();
    /** The wallet allows this many bound cards. */
    public static final int MAX_CARDS = 10;

    private RNAuthInfoResponse authInfo;
    private int identifyType;
    private String trueName;
    private String idCard;

    private RNAuthDataManager() {
    }

    public static RNAuthDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setAuthInfo(RNAuthInfoResponse info) {
        this.authInfo = info;
    }

    public synchronized RNAuthInfoResponse getAuthInfo() {
        return authInfo;
    }

    public RNAuthInfoResponse getAuthInfoResponse() {
        return getAuthInfo();
    }

    public synchronized RNAuthInfoResponse.BindCard[] getBindCards() {
        if (authInfo == null || authInfo.cards == null) {
            return new RNAuthInfoResponse.BindCard[0];
        }
        return authInfo.cards.clone();
    }

    public boolean canAddCard() {
        return getBindCards().length < MAX_CARDS;
    }

    public synchronized void setIdentifyType(int type) {
        this.identifyType = type;
    }

    public synchronized int getIdentifyType() {
        return identifyType;
    }

    public synchronized void setUserInput(String name, String id) {
        this.trueName = name;
        this.idCard = id;
    }

    public synchronized String getTrueName() {
        if (trueName != null) {
            return trueName;
        }
        return authInfo != null && authInfo.repair_data != null ? authInfo.repair_data.true_name : "";
    }

    public synchronized String getCertCode() {
        if (idCard != null) {
            return idCard;
        }
        return authInfo != null && authInfo.repair_data != null ? authInfo.repair_data.cert_code : "";
    }

    public String getIdCard() {
        return getCertCode();
    }

    private synchronized int processType() {
        return authInfo != null && authInfo.pre_pass_info != null ? authInfo.pre_pass_info.process_type : 0;
    }

    /** Process type 1: the steps are shown one by one. */
    public boolean isStepFlow() {
        return processType() == 1;
    }

    /** Process type 2: the flow goes back to where it was started from. */
    public boolean isContextFlow() {
        return processType() == 2;
    }

    public synchronized boolean isStepSkippable(int step) {
        if (authInfo == null || authInfo.pre_pass_info == null || authInfo.pre_pass_info.step_cfg == null) {
            return false;
        }
        RNAuthInfoResponse.StepCfg cfg = authInfo.pre_pass_info.step_cfg;
        RNAuthInfoResponse.Step s = step == 1 ? cfg.step1 : step == 2 ? cfg.step2 : step == 3 ? cfg.step3 : cfg.step4;
        return s != null && s.is_skip == 1;
    }

    public String getSkipConfirmMessage() {
        return "";
    }

    /** The name and ID are checked as typed unless the service has them already. */
    public synchronized boolean isInputCheckRequired() {
        return authInfo == null || authInfo.repair_data == null || authInfo.repair_data.cert_flag != 1;
    }

    public synchronized boolean needCheckCertInfo() {
        return identifyType == 0 && authInfo != null && authInfo.repair_data != null
                && authInfo.repair_data.cert_flag == 1;
    }

    public synchronized void clear() {
        authInfo = null;
        identifyType = 0;
        trueName = null;
        idCard = null;
    }
}
