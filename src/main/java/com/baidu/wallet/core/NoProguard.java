package com.baidu.wallet.core;

/**
 * Marks wallet classes whose names must survive shrinking (they are found by name).
 */
public interface NoProguard {
}
