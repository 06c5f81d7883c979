// Stand-in for the wallet/pay SDK's bean callback: how a request ("bean") reports its answer.
package com.baidu.apollon.beans;

public interface IBeanResponseCallback {
    void onBeanExecSuccess(int beanId, Object response, String message);

    void onBeanExecFailure(int beanId, int errCode, String errMsg);
}
