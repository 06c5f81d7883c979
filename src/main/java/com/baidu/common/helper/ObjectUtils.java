package com.baidu.common.helper;

/**
 * Object工具类
 */
public class ObjectUtils {
    /**
     * 对象比较方法，其中兼容对象其中有一个为null的情况
     *
     * @param obj1 比较对象1
     * @param obj2 比较对象2
     * @return 两个对象是否相等
     */
    public static boolean safeEquals(Object obj1, Object obj2) {
        // Two nulls count as equal; otherwise obj1's equals decides.
        if (obj1 == null) {
            return obj2 == null;
        } else {
            return obj1.equals(obj2);
        }
    }
}
