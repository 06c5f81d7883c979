// Stand-in for the wallet/pay SDK's RNAuthManualApplyResponse: the fields of the wallet service's answer that the
// wallet screens read.
package com.baidu.wallet.rnauth.datamodel;

import java.io.Serializable;

public class RNAuthManualApplyResponse implements Serializable {
    public String finish_title;
    public String finish_msg;
    public RNAuthInfoResponse.PrePassInfo pre_pass_info;
    public RNAuthInfoResponse.WordsInfo auth_result_words;
}
