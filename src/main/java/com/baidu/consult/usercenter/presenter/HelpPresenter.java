/*
 * Loads the help page for HelpActivity and flattens it into one list. Each section contributes a
 * StringIntItem header followed by one HelpQuestionItem per question, in the server's order.
 * Without a network connection, or on an unsuccessful result, the activity gets an error callback
 * instead of data.
 */
package com.baidu.consult.usercenter.presenter;

import com.baidu.common.helper.NetworkUtils2;
import com.baidu.consult.usercenter.R2;
import com.baidu.consult.usercenter.activity.HelpActivity;
import com.baidu.consult.usercenter.item2.HelpQuestionItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.api.CommonHelpPageRequest;
import com.baidu.iknow.core.item.StringIntItem;
import com.baidu.iknow.core.model.CommonHelpPageV1Data;
import com.baidu.iknow.core.model.CommonHelpPageV1Model;
import com.baidu.iknow.core.model.HelpQuestion;
import com.baidu.iknow.core.model.QList;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

public class HelpPresenter {

    private HelpActivity activity;
    /**
     * Reused across loads; fillSections clears it before refilling.
     */
    private ArrayList<Item> dataList = new ArrayList<>();

    public HelpPresenter(HelpActivity activity) {
        this.activity = activity;
    }

    public void loadHelpPage() {
        if (!NetworkUtils2.isNetworkConnected()) {
            activity.onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
            return;
        }
        CommonHelpPageRequest request = new CommonHelpPageRequest();
        request.sendWithCallback(new NetResult.Callback<CommonHelpPageV1Model>() {
            @Override
            public void onComplete(NetResult<CommonHelpPageV1Model> result) {
                if(result.isSuccess()) {
                    CommonHelpPageV1Data data = result.data.data;
                    fillSections(data);
                } else {
                    activity.onDataError(result);
                }
            }
        });
    }

    private void fillSections(CommonHelpPageV1Data data) {
        dataList.clear();
        // The header's count field carries the ds26 dimension in pixels, read once per fill and
        // shared by every header.
        int ds26 = activity.getResources().getDimensionPixelSize(R2.dimen.ds26);
        List<QList> sections = data.sections;
        // With no sections, the activity still receives the list, empty. For example, two sections
        // with 3 and 2 questions give 7 items: a header, 3 questions, a header, 2 questions.
        if (sections != null) {
            for (QList s : sections) {
                StringIntItem sItem = new StringIntItem();
                sItem.text = s.title;
                sItem.count = ds26;
                dataList.add(sItem);

                for (HelpQuestion question : s.question) {
                    HelpQuestionItem item = new HelpQuestionItem();
                    item.question = question;
                    dataList.add(item);
                }
            }
        }
        activity.onDataReceived(dataList);
    }


}
