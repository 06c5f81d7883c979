/*
 * Constant holder whose nested id and layout classes copy fields of R. R is the one in this
 * class's own package, since the file imports no other. Discovery code can then read these ids
 * through one class.
 */
package com.baidu.consult.discovery;

/**
 * Resource ids that the discovery classes read, each the id of the resource of that name in R.
 */
public final class DiscoveryResources {

    /**
     * Private, so the class is never created; only its nested constants are read.
     */
    private DiscoveryResources() {
    }

    public static final class id {
        public static final int recycle_view = R.id.recycle_view;
        public static final int topic_filter_action_cancel = R.id.topic_filter_action_cancel;
        public static final int topic_filter_action_confirm = R.id.topic_filter_action_confirm;
        public static final int topic_filter_panel_fl = R.id.topic_filter_panel_fl;
        public static final int topic_filter_panel_ll = R.id.topic_filter_panel_ll;
        public static final int topic_rank_condition_container = R.id.topic_rank_condition_container;
        public static final int topic_service_type_container = R.id.topic_service_type_container;
    }

    public static final class layout {
        public static final int fragment_discovery_list = R.layout.fragment_discovery_list;
        public static final int fragment_topic_category_list = R.layout.fragment_topic_category_list;
        public static final int fragment_topic_category_select = R.layout.fragment_topic_category_select;
        public static final int view_topic_filter_panel = R.layout.view_topic_filter_panel;
    }
}
