package com.baidu.iknow.core.net;

/**
 * Errors that a request can end with: the client's own (no network, a failed or unreadable
 * response) and the errNo values that the server answers in BaseModel.errNo.
 */
public enum ErrorCode {
    SUCCESS(0, "成功"),
    NETWORK_UNAVAILABLE(-1, "网络不可用，请检查网络设置"),
    NET_EXCEPTION(-2, "网络异常，请稍后重试"),
    USER_NOT_LOGIN(1, "请先登录"),
    ANTISPAM_SIGNERR(2, "签名校验失败，请重试"),
    SERVER_CONTROL_ERROR(3, "服务暂时不可用"),
    PARAM_ERROR(4, "参数错误"),
    UNKNOWN_ERROR(-3, "未知错误");

    private final int errorNo;
    private String errorInfo;

    ErrorCode(int errorNo, String errorInfo) {
        this.errorNo = errorNo;
        this.errorInfo = errorInfo;
    }

    public int getErrorNo() {
        return errorNo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /**
     * The server sends its own text with SERVER_CONTROL_ERROR; it replaces the default one.
     */
    public void setInfo(String info) {
        this.errorInfo = info;
    }

    /**
     * The code with this number, or UNKNOWN_ERROR for a number that no code has.
     */
    public static ErrorCode valueOf(int errorNo) {
        for (ErrorCode code : values()) {
            if (code.errorNo == errorNo) {
                return code;
            }
        }
        return UNKNOWN_ERROR;
    }
}
