// Stand-in for the wallet/pay SDK's statistics event names.
package com.baidu.wallet.base.stastics;

public final class StatServiceEvent {
    public static final String CLICK_SCAN_CODE_USER_HELP = "click_scan_code_user_help";
    public static final String ENVENT_QUERY_PAYCODE_RESULT_RPT = "envent_query_paycode_result_rpt";
    public static final String ENVENT_QUERY_PAYCODE_RET_PUSH = "envent_query_paycode_ret_push";
    public static final String EVENT_MOBILE_RECHARGE_PROMPT_CLICK = "event_mobile_recharge_prompt_click";
    public static final String EVENT_WITHDRAW_ALL_CLICK = "event_withdraw_all_click";
    public static final String EVENT_WITHDRAW_APPLY_QUERY = "event_withdraw_apply_query";
    public static final String EVENT_WITHDRAW_BIND_CARD_STATE = "event_withdraw_bind_card_state";
    public static final String EVENT_WITHDRAW_BTN_CLICK = "event_withdraw_btn_click";
    public static final String EVENT_WITHDRAW_INPUT_EXTRA_AMOUNT = "event_withdraw_input_extra_amount";
    public static final String EVENT_WITHDRAW_INPUT_EXTRA_QUOTA = "event_withdraw_input_extra_quota";
    public static final String HANDLE_QUERY_PAYCODE_RESULT = "handle_query_paycode_result";
    public static final String REFRESH_PAYCODE_BY_CHANGE_CARD = "refresh_paycode_by_change_card";
    public static final String REFRESH_PAYCODE_BY_TIMER = "refresh_paycode_by_timer";
    public static final String REFRESH_PAYCODE_BY_USER = "refresh_paycode_by_user";
    public static final String RESPONSE_OF_QUERY_PAYCODE_RESULT = "response_of_query_paycode_result";

    private StatServiceEvent() {
    }
}
