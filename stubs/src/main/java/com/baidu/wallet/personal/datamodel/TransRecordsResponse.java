// Stand-in for the wallet/pay SDK's TransRecordsResponse: the fields of the wallet service's answer that the
// wallet screens read.
package com.baidu.wallet.personal.datamodel;

import java.io.Serializable;

public class TransRecordsResponse implements Serializable {
    public TransRecord[] trans_info;
    public int total_count;
}
