/*
 * Holds one boolean, limitFreeAble, which defaults to false when unset.
 */
package com.baidu.iknow.core.model;

public class LimitFreeAbleGetV1Data {

    public boolean limitFreeAble;
}
