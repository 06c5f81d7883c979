/*
 * Fills a ListView of plain text rows from one MsgListRequest each time the tab resumes while the
 * user is signed in. messages holds the MsgItem objects in the same order as the adapter's
 * strings, so the position of a tapped row finds its item. After each good answer the fragment
 * announces EventMessage.onMessageView and the unread count through notifyAll bindings. When
 * signed out, both lists are cleared and the empty view says there are no messages.
 */
package com.baidu.consult.message.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.R;
import com.baidu.consult.message.event.EventUnReadMsg;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.api.MsgListRequest;
import com.baidu.iknow.core.atom.OrderActivityConfig;
import com.baidu.iknow.core.event.EventMessage;
import com.baidu.iknow.core.model.MsgItem;
import com.baidu.iknow.core.model.MsgListV1Model;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息 tab of the main screen: the user's messages (MsgListRequest), newest first. A message about
 * an order opens that order. Signed out, the tab shows its empty state and asks nothing.
 */
public class MessageFragment extends Fragment {

    private static final int PAGE_SIZE = 20;

    /**
     * Runs parallel to the adapter's strings; both are cleared and filled together so their
     * indexes stay matched.
     */
    private final List<MsgItem> messages = new ArrayList<>();

    private ArrayAdapter<String> adapter;

    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_message, container, false);
        ListView listView = (ListView) root.findViewById(R.id.message_lv);
        emptyView = (TextView) root.findViewById(R.id.message_empty_tv);
        // The ListView shows emptyView only while the adapter has no rows, so its text is seen
        // only then.
        listView.setEmptyView(emptyView);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1,
                new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MsgItem item = messages.get(position);
                // A message without an orderId ignores the tap.
                if (!TextUtils.isEmpty(item.orderId)) {
                    IntentManager.launch(OrderActivityConfig.createConfig(getActivity(), item.orderId));
                }
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a user who signs out while another screen is on top finds
        // the tab cleared on return.
        if (!AccountManager.getInstance().isLoggedIn()) {
            messages.clear();
            adapter.clear();
            emptyView.setText(R.string.message_empty);
            return;
        }
        loadMessages();
    }

    private void loadMessages() {
        new MsgListRequest("", PAGE_SIZE, 0).sendWithCallback(new NetResult.Callback<MsgListV1Model>() {
            @Override
            public void onComplete(NetResult<MsgListV1Model> result) {
                // The answer can arrive after the fragment has left its activity or before its
                // view exists; in that case nothing is touched.
                if (getActivity() == null || adapter == null) {
                    return;
                }
                // On failure the old rows stay and only the empty text changes, which shows only
                // while the list is empty.
                if (!result.isSuccess() || result.data == null || result.data.data == null) {
                    emptyView.setText(R.string.network_unavailable);
                    return;
                }
                messages.clear();
                adapter.clear();
                if (result.data.data.msgList != null) {
                    for (MsgItem item : result.data.data.msgList) {
                        messages.add(item);
                        // Each row is the topic and the content on two lines, or the content alone
                        // when the topic is empty; for example, topic "A" and content "B" give
                        // "A\nB".
                        adapter.add(TextUtils.isEmpty(item.topic) ? item.content : item.topic + "\n" + item.content);
                    }
                }
                EventBindingLocator.getNotifyAll(EventMessage.class).onMessageView();
                // Type 0 carries unreadCnt as the count; listeners reached through notifyAll
                // refresh their counters.
                EventBindingLocator.getNotifyAll(EventUnReadMsg.class).onUnReadMsg(0, result.data.data.unreadCnt);
            }
        });
    }
}
