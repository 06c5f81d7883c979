// Stand-in for the pay SDK's count of bound cards (-1 when unknown).
package com.baidu.android.pay;

public interface UserInfoQueryListener {
    void onQueryComplete(int cardCount);
}
