/*
 * Response model for a hotfix check, carrying a file link, a checksum, a priority and an order in
 * its data.
 */
package com.baidu.iknow.common.andfix.model.v9;

import java.io.Serializable;

public class HotfixCheckV9 extends BaseModel implements Serializable {

    public Data data = new Data();

    public static class Data implements Serializable {
        public String fileLink;
        public String checksum;
        public int priority;
        public int order;
    }
}
