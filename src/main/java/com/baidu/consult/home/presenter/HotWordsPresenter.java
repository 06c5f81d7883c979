/*
 * Fetches the hot search words and passes their names to the home fragment as one comma-joined
 * string. When offline, or when the request fails, the fragment gets no callback at all.
 */
package com.baidu.consult.home.presenter;

import android.text.TextUtils;

import com.baidu.common.helper.NetworkUtils2;
import com.baidu.consult.home.HomeFragment;
import com.baidu.iknow.core.api.HotWordsRequest;
import com.baidu.iknow.core.model.HotWordsV1Data;
import com.baidu.iknow.core.model.HotWordsV1Model;
import com.baidu.iknow.core.model.WordItem;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

public class HotWordsPresenter {
    public HomeFragment fragment;

    public HotWordsPresenter(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 热搜词
     */
    public void loadHotWords() {
        if (!NetworkUtils2.isNetworkConnected()) {
            // Returns without reporting anything to the fragment.
            return;
        }
        HotWordsRequest request = new HotWordsRequest();
        request.sendWithCallback(new NetResult.Callback<HotWordsV1Model>() {
            @Override
            public void onComplete(NetResult<HotWordsV1Model> result) {
                if (result.isSuccess()) {
                    HotWordsV1Data data = result.data.data;
                    bindHotWords(data);
                }
            }
        });
    }

    private void bindHotWords(HotWordsV1Data data) {
        List<WordItem> hotWordList = data.hotWords;
        List<String> words = new ArrayList<>();
        // The names are joined in list order, so words "a" and "b" give "a,b"; an empty list gives
        // an empty string.
        for (WordItem wordItem : hotWordList) {
            words.add(wordItem.name);
        }
        fragment.fetchHotWordsCallback(TextUtils.join(",", words));
    }

}
