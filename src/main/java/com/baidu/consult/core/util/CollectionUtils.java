/*
 * Treats a null collection and an empty one alike as empty.
 */
package com.baidu.consult.core.util;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
