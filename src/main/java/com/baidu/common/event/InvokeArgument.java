/*
 * Immutable pair of a method name and its arguments, carried in a message's obj. The argument
 * array is stored by reference, not copied.
 */
package com.baidu.common.event;

/**
 *  为事件调用的参数对象
 */
public class InvokeArgument {
    private final String mMethodName;
    private final  Object[] mMethodArgs;

    public InvokeArgument(String methodName, Object[] mMethodArgs) {
        this.mMethodName = methodName;
        this.mMethodArgs = mMethodArgs;
    }

    public String getMethodName() {
        return mMethodName;
    }

    public Object[] getMethodArgs() {
        return mMethodArgs;
    }
}
