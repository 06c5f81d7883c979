/*
 * Hotfix model whose data holds a local File rather than a link.
 */
package com.baidu.iknow.common.andfix.model.v9;

import java.io.File;
import java.io.Serializable;

public class HotfixV9 extends BaseModel implements Serializable{

    public Data data = new Data();

    public static class Data implements Serializable {
        public File file;
    }

}
