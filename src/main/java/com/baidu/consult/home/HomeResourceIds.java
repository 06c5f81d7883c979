/*
 * Aliases two view ids and two layout ids from the home package's R; ResourceIds in this package
 * holds the same two view ids from the same R, so their values match.
 */
package com.baidu.consult.home;

/**
 * Resource ids that the home classes read, each the id of the resource of that name in R.
 */
public final class HomeResourceIds {

    private HomeResourceIds() {
    }

    public static final class id {
        public static final int expert_brief_intro_container = R.id.expert_brief_intro_container;
        public static final int recycler_view = R.id.recycler_view;
    }

    public static final class layout {
        public static final int fragment_expert_brief_intro = R.layout.fragment_expert_brief_intro;
        public static final int fragment_expert_brief_work = R.layout.fragment_expert_brief_work;
    }
}
