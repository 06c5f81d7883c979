// Stand-in for the wallet/pay SDK's RNAuthInfoResponse: the fields of the wallet service's answer that the
// wallet screens read.
package com.baidu.wallet.rnauth.datamodel;

import java.io.Serializable;

public class RNAuthInfoResponse implements Serializable {
    public WordsInfo auth_result_words;
    public PrePassInfo pre_pass_info;
    public RepairData repair_data;
    public BindCard[] cards;

    public static class WordsInfo implements Serializable {
        public String bankauth_1_title;
        public String manauth_title;
        public String manauth_subtitle;
        public String nciicauth_title;
        public String nciicauth_subtitle;
        public String nciicauth_tips;
        public String success_title;
        public String success_subtitle_1;
        public String success_subtitle_2;
    }

    public static class PrePassInfo implements Serializable {
        public int process_type;
        public int show_step4;
        public StepCfg step_cfg;
    }

    public static class StepCfg implements Serializable {
        public Step step1;
        public Step step2;
        public Step step3;
        public Step step4;
    }

    public static class Step implements Serializable {
        public int is_skip;
    }

    public static class RepairData implements Serializable {
        public int cert_flag;
        public int change_name;
        public String cert_code;
        public String true_name;
    }

    public static class BindCard implements Serializable {
        public String account_no;
        public String bank_name;
        public String bank_url;
        public int card_available;
        public int card_type;
        public String disable_reason;
    }
}
