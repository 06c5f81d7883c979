// Stand-in for the wallet/pay service that the SDK's requests ("beans") reach. It answers every
// request as refused with code 5003 (wallet not logged in: nothing is paid, nothing authenticated)
// unless a test's own call has set an answer for that bean id.
package com.baidu.wallet.core.beans;

import java.util.HashMap;
import java.util.Map;

public final class WalletService {
    public static final int ERROR_NOT_LOGIN = 5003;
    public static final String MSG_NOT_LOGIN = "钱包未登录";

    private static final Map<Integer, Object> ANSWERS = new HashMap<>();
    private static final Map<Integer, Object[]> REFUSALS = new HashMap<>();
    private static final Map<Integer, Map<String, String>> LAST_PARAMS = new HashMap<>();

    private WalletService() {
    }

    /** Makes the bean with this id answer with the given response. */
    public static synchronized void answer(int beanId, Object response) {
        REFUSALS.remove(beanId);
        ANSWERS.put(beanId, response);
    }

    /** Makes the bean with this id fail with the given code and message. */
    public static synchronized void refuse(int beanId, int errCode, String errMsg) {
        ANSWERS.remove(beanId);
        REFUSALS.put(beanId, new Object[] {errCode, errMsg});
    }

    public static synchronized void reset() {
        ANSWERS.clear();
        REFUSALS.clear();
        LAST_PARAMS.clear();
    }

    /** The parameters the bean with this id last sent, or null. */
    public static synchronized Map<String, String> lastParams(int beanId) {
        return LAST_PARAMS.get(beanId);
    }

    static synchronized void request(BaseBean<?> bean, Map<String, String> params) {
        int id = bean.getBeanId();
        LAST_PARAMS.put(id, params);
        if (ANSWERS.containsKey(id)) {
            bean.deliverSuccess(ANSWERS.get(id), "");
        } else if (REFUSALS.containsKey(id)) {
            Object[] r = REFUSALS.get(id);
            bean.deliverFailure((Integer) r[0], (String) r[1]);
        } else {
            bean.deliverFailure(ERROR_NOT_LOGIN, MSG_NOT_LOGIN);
        }
    }
}
