// Stand-in for the wallet/pay SDK's apollon NoProguard marker: classes found by name.
package com.baidu.apollon;

public interface NoProguard {
}
