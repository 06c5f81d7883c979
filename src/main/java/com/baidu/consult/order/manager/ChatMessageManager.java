/*
 * Keeps one conversation's messages in step between the local chat database, the chat server and
 * the chat room activity. loadInitialMessages reads the stored rows, fetches what the server has
 * beyond them, merges both and assigns chatItems and messages. The older-page, newer-page and send
 * paths then extend those lists, and every path adds to loadedChatIds. The three load paths use
 * that set to skip any server item whose chatId is already held. Outgoing text and voice messages
 * are stored and shown at once under a "local_" id, and the request result later replaces that id
 * and sets the status. Database and file work is moved onto the IO scheduler, and loaded lists
 * reach the activity on the main thread.
 */
package com.baidu.consult.order.manager;

import android.text.TextUtils;

import com.baidu.common.helper.FileUtils2;
import com.baidu.common.helper.NetworkUtils2;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.consult.order.R;
import com.baidu.consult.order.activity.ChatRoomActivity;
import com.baidu.consult.order.database.ChatDatabaseHelper;
import com.baidu.consult.order.message.ReceivedTextMessage;
import com.baidu.consult.order.message.ReceivedVoiceMessage;
import com.baidu.consult.order.message.SentTextMessage;
import com.baidu.consult.order.message.SentVoiceMessage;
import com.baidu.consult.order.message.TimeSeparator;
import com.baidu.consult.order.message.base.Message2;
import com.baidu.consult.order.message.base.TextMessage;
import com.baidu.consult.order.message.base.VoiceMessage;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.api.AudioSendRequest;
import com.baidu.iknow.core.api.ChatAudioRequest;
import com.baidu.iknow.core.api.ChatListRequest;
import com.baidu.iknow.core.api.ChatSendRequest;
import com.baidu.iknow.core.model.AudioSendV1Model;
import com.baidu.iknow.core.model.ChatListItem;
import com.baidu.iknow.core.model.ChatListV1Data;
import com.baidu.iknow.core.model.ChatListV1Model;
import com.baidu.iknow.core.model.ChatSendV1Model;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.net.NetResult;
import com.baidu.storage.opertion.StorageFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChatMessageManager {
    /**
     * Screen this manager reports to; it also supplies both user ids, the order id, the files dir
     * and the lifecycle binding for list requests.
     */
    private ChatRoomActivity activity;

    /**
     * Assigned inside loadInitialMessages on an IO thread; sendTextRequest, uploadVoiceMessage,
     * playVoice and syncSelfAvatar read this field directly, so they depend on that load having
     * run first.
     */
    private ChatDatabaseHelper database;

    /**
     * All loaded and sent items, oldest first: older pages are prepended and newer or sent items
     * appended, and findLatestValidItem relies on this order when it scans from the end. Null
     * until loadInitialMessages delivers.
     */
    private List<ChatListItem> chatItems;

    /**
     * Adapter list built from chatItems; it also holds TimeSeparator entries, so its indices do
     * not line up with chatItems.
     */
    private List<Item> messages;

    /**
     * Chat ids already held, from stored rows, fetched pages and finished sends; the load paths
     * skip any server item whose chatId is in here, and insertion order is kept.
     */
    private Set<String> loadedChatIds;

    /**
     * Each voice file here is named by the item's content plus ".amr".
     */
    private File voiceDir;

    /**
     * Passed unchanged into every ChatListRequest this manager builds.
     */
    private String sourceId;

    /**
     * Neither opens the database nor builds the lists; both happen in loadInitialMessages, which
     * must run before the other load and send methods.
     */
    public ChatMessageManager(ChatRoomActivity activity, String sourceId) {
        this.activity = activity;
        voiceDir = new File(this.activity.getFilesDir(), "voice");
        loadedChatIds = new LinkedHashSet<>();
        this.sourceId = sourceId;
    }

    /**
     * 加载初始消息（优先从本地加载）
     */
    public void loadInitialMessages() {
        // Reads the stored rows first, asks the server only for what is missing, then hands one
        // merged list to the activity. If the server call fails, the stored rows alone reach
        // onInitMsgReceive.
        Observable.just(activity)
                .observeOn(Schedulers.io())
                .map(new Func1<ChatRoomActivity, ChatDatabaseHelper>() {
                    @Override
                    public ChatDatabaseHelper call(ChatRoomActivity activity) {
                        return ChatDatabaseHelper.getHelper();
                    }
                })
                .map(new Func1<ChatDatabaseHelper, List<ChatListItem>>() {
                    @Override
                    public List<ChatListItem> call(ChatDatabaseHelper helper) {
                        // Kept in the field for the later calls that use database without going
                        // through getDatabaseObservable.
                        database = helper;
                        List<ChatListItem> list = database.fetchChatList(activity.getFromUid(),
                                activity.getToUserId());
                        for (ChatListItem item : list) {
                            // Rows left at status 1 are reset to 0, and any row whose id still
                            // starts with "local" gets 2, the value the send paths write when a
                            // request fails; the local check runs second, so a local row at status
                            // 1 ends at 2.
                            if (item.status == 1) {
                                item.status = 0;
                            }
                            if (item.chatId.startsWith("local")) {
                                item.status = 2;
                            }
                        }
                        return list;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<List<ChatListItem>, Observable<List<ChatListItem>>>() {
                    @Override
                    public Observable<List<ChatListItem>> call(final List<ChatListItem> loaded) {
                        // Anchors the fetch on the newest stored item that has a server id and an
                        // origin other than 1. With none, chatId is empty and the request uses 1
                        // and 20, the same values as loadOlderMessages; otherwise it uses 2 and
                        // 200 after that id.
                        ChatListItem latest = findLatestValidItem(loaded);
                        String chatId = (latest == null ? "" : latest.chatId);
                        ChatListRequest request = TextUtils.isEmpty(chatId)
                                ? new ChatListRequest(activity.getToUserId(), chatId, 1, 20, sourceId) :
                                new ChatListRequest(activity.getToUserId(), chatId, 2, 200, sourceId);
                        return request.toObservable()
                                .compose(activity.bindToLifecycle())
                                .map(new Func1<NetResult<ChatListV1Model>, NetResult<ChatListV1Model>>() {
                                    @Override
                                    public NetResult<ChatListV1Model> call(NetResult<ChatListV1Model> netResult) {
                                        // Reports the error here; the steps below only use
                                        // results that carry data.
                                        boolean hasData = netResult.isSuccess() && netResult.data != null;
                                        if (!hasData) {
                                            if (!NetworkUtils2.isNetworkConnected()) {
                                                activity.showToast(R.string.network_unavailable);
                                            } else {
                                                activity.onDataError(netResult);
                                            }
                                        }
                                        return netResult;
                                    }
                                })
                                .filter(new Func1<NetResult<ChatListV1Model>, Boolean>() {
                                    @Override
                                    public Boolean call(NetResult<ChatListV1Model> netResult) {
                                        return true;
                                    }
                                })
                                .observeOn(Schedulers.io())
                                .doOnNext(new Action1<NetResult<ChatListV1Model>>() {
                                    @Override
                                    public void call(NetResult<ChatListV1Model> netResult) {
                                        // saveChatList only subscribes an asynchronous write, so
                                        // the merge below does not wait for the rows to be stored.
                                        if (netResult.isSuccess() && netResult.data != null) {
                                            ChatListV1Data data = netResult.data.data;
                                            // 网络数据 保存
                                            saveChatList(data.chatList);

                                            // 更新头像
                                            database.updateUserAvatar(activity.getFromUid(), data.fromAvatar);
                                            database.updateUserAvatar(activity.getToUserId(), data.toAvatar);
                                        }
                                    }
                                })
                                .map(new Func1<NetResult<ChatListV1Model>, List<ChatListItem>>() {
                                    @Override
                                    public List<ChatListItem> call(NetResult<ChatListV1Model> netResult) {
                                        List<ChatListItem> merged = new ArrayList<>();
                                        boolean hasData = netResult.isSuccess() && netResult.data != null;

                                        // 本地数据 统一更新头像
                                        for (ChatListItem item : loaded) {
                                            // 判断固定的头像
                                            if (hasData && ObjectUtils.safeEquals(item.fromUid, activity.getFromUid())) {
                                                item.fromAvatar = netResult.data.data.fromAvatar;
                                            } else if (hasData) {
                                                item.fromAvatar = netResult.data.data.toAvatar;
                                            }
                                            loadedChatIds.add(item.chatId);
                                        }
                                        merged.addAll(loaded);

                                        // 网络数据 加到最新
                                        if (netResult.isSuccess() && netResult.data != null) {
                                            // 去重，需要保留顺序
                                            for (ChatListItem item : netResult.data.data.chatList) {
                                                // Keeps server order and drops ids already stored:
                                                // stored [a, b] and server [b, c] give merged [a, b,
                                                // c].
                                                if (!loadedChatIds.contains(item.chatId)) {
                                                    merged.add(item);
                                                    loadedChatIds.add(item.chatId);
                                                }
                                            }
                                        }
                                        return merged;
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ChatListItem>>() {
                    @Override
                    public void call(List<ChatListItem> loaded) {
                        // Assigned on the main thread; loadOlderMessages, loadNewMessages and
                        // addMessage extend these lists afterwards.
                        chatItems = loaded;
                        messages = convertToMessages(chatItems);
                        activity.onInitMsgReceive(messages);
                    }
                });
    }

    public void loadOlderMessages() {
        // Anchors on the oldest item that has a server id and an origin other than 1; with none,
        // an empty chatId is sent.
        ChatListItem item = findEarliestValidItem(chatItems);
        final String chatId = (item != null ? item.chatId : "");
        ChatListRequest request = new ChatListRequest(activity.getToUserId(), chatId, 1, 20, sourceId);
        request.toObservable().compose(activity.bindToLifecycle())
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<NetResult<ChatListV1Model>>() {
                    @Override
                    public void call(NetResult<ChatListV1Model> netResult) {
                        if (netResult.isSuccess() && netResult.data != null) {
                            saveChatList(netResult.data.data.chatList);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetResult<ChatListV1Model>>() {
                    @Override
                    public void call(NetResult<ChatListV1Model> netResult) {
                        if (netResult.isSuccess() && netResult.data != null) {
                            List<ChatListItem> list = new ArrayList<>();
                            for (ChatListItem item : netResult.data.data.chatList) {
                                // Only ids not yet held are kept, in server order, and they are
                                // recorded so a repeated page adds nothing.
                                if (!loadedChatIds.contains(item.chatId)) {
                                    list.add(item);
                                    loadedChatIds.add(item.chatId);
                                }
                            }
                            // Prepending keeps both lists oldest first. Separators are computed
                            // within this batch alone, so none is placed between its last item and
                            // the item that was first before.
                            chatItems.addAll(0, list);

                            messages.addAll(0, convertToMessages(list));
                            activity.refreshDataSet(messages);

                            // 设置是否有下一页
                            activity.setHasOlderChat(netResult.data.data.hasMore);
                        } else {
                            // A failed page leaves chatItems, messages and the older-chat flag
                            // unchanged.
                            activity.onDataError(netResult);
                        }
                    }
                });
    }

    /**
     * 是不是我发的，最顶上的，是否是本地的
     */
    private ChatListItem findEarliestValidItem(List<ChatListItem> chatItems) {
        // Scans from the start, so the first item that is neither local nor at origin 1 wins; an
        // empty list, or one where every item is local or at origin 1, gives null.
        for (ChatListItem item : chatItems) {
            // 最顶上本地的不算, 我发的不算
            if (!item.chatId.startsWith("local") && !(item.origin == 1)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 最新的一条非本地、非我发的消息
     */
    public ChatListItem findLatestValidItem(List<ChatListItem> chatItems) {
        // Same test as findEarliestValidItem but scanning from the end: for [a, local_5, b] with b
        // at origin 1, b and local_5 are skipped and a is returned.
        for (int i = chatItems.size() - 1; i >= 0; --i) {
            ChatListItem item = chatItems.get(i);
            if (!item.chatId.startsWith("local") && !(item.origin == 1)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 载入最新聊天消息，成功的
     */
    public void loadNewMessages() {
        // Items built by sendTextMessage and sendVoiceMessage set origin 1, so they are never used
        // as the anchor for this request with 2 and 100.
        ChatListItem item = findLatestValidItem(chatItems);
        final String chatId = (item != null ? item.chatId : "");
        ChatListRequest request = new ChatListRequest(activity.getToUserId(), chatId, 2, 100, sourceId);
        request.toObservable().compose(activity.bindToLifecycle())
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<NetResult<ChatListV1Model>>() {
                    @Override
                    public void call(NetResult<ChatListV1Model> netResult) {
                        if (netResult.isSuccess() && netResult.data != null) {
                            saveChatList(netResult.data.data.chatList);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetResult<ChatListV1Model>>() {
                    @Override
                    public void call(NetResult<ChatListV1Model> netResult) {
                        if (netResult.isSuccess() && netResult.data != null) {
                            List<ChatListItem> list = new ArrayList<>();
                            for (ChatListItem item : netResult.data.data.chatList) {
                                if (!loadedChatIds.contains(item.chatId)) {
                                    list.add(item);
                                    loadedChatIds.add(item.chatId);
                                }
                            }
                            // Converted before being appended, and only the new messages go to
                            // onNoticeMsgReceive; separators are computed within this batch only.
                            List<Item> converted = convertToMessages(list);
                            chatItems.addAll(list);
                            messages.addAll(converted);

                            // 提醒进入
                            activity.onNoticeMsgReceive(converted);
                        } else {
                            activity.onDataError(netResult);
                        }
                    }
                });
    }

    /**
     * 将List<ChatListItem> 转换为 List<Item>
     */
    private List<Item> convertToMessages(List<ChatListItem> list) {
        List<Item> messages = new ArrayList<>();

        // The current user's id decides whether each item becomes a Sent or a Received message.
        UserDetail detail = AccountManager.getInstance().getUserDetail();
        ChatListItem previous = null;

        for (ChatListItem item : list) {
            Message2 message = null;
            // cType 1 becomes a text message and 3 a voice message; any other value leaves message
            // null, so the item is dropped from the result.
            switch (item.cType) {
                case 1:
                    message = ObjectUtils.safeEquals(item.fromUid, detail.userId)
                            ? new SentTextMessage()
                            : new ReceivedTextMessage();
                    break;
                case 3:
                    message = ObjectUtils.safeEquals(item.fromUid, detail.userId)
                            ? new SentVoiceMessage()
                            : new ReceivedVoiceMessage();
                    break;
            }
            if (message != null) {
                // A TimeSeparator goes before a message created more than 30 * 60 * 1000 =
                // 1,800,000 ms after the previous item: createTime 1,000,000 then 2,900,000
                // differs by 1,900,000 and gets a separator stamped 2,900,000. No separator
                // precedes the first item.
                if (previous != null && item.createTime - previous.createTime > 30 * 60 * 1000) {
                    TimeSeparator separator = new TimeSeparator();
                    separator.timestamp = item.createTime;
                    messages.add(separator);
                }
                message.item = item;
                messages.add(message);
            }
            // previous advances even for dropped items, so each gap is measured from the item just
            // before, shown or not.
            previous = item;
        }
        return messages;
    }

    /**
     * 发送文字消息
     */
    public void sendTextMessage(final String content) {
        // The item gets chatId "local_" plus the current millis, e.g. "local_5000";
        // loadInitialMessages and the valid-item finders recognise it by that prefix.
        UserDetail detail = AccountManager.getInstance().getUserDetail();
        final SentTextMessage message = new SentTextMessage();

        message.item = new ChatListItem();
        long createTime = System.currentTimeMillis();
        message.item.chatId = "local_" + createTime;
        message.item.content = content;
        message.item.fromUid = detail.userId;
        message.item.fromAvatar = detail.avatar;

        // 标记为自己发送
        message.item.origin = 1;
        message.item.cType = 1;

        message.item.toUid = activity.getToUserId();
        message.item.status = 1;
        message.item.createTime = createTime;

        // 发送先放入本地
        getDatabaseObservable().subscribe(new Action1<ChatDatabaseHelper>() {
            @Override
            public void call(ChatDatabaseHelper db) {
                db.insertChatItem(message.item);
            }
        });

        sendTextRequest(message);
        // addMessage appends to chatItems and messages, so loadInitialMessages must have delivered
        // before sending.
        addMessage(message);
    }

    /**
     * Appends the item and its message at the newest end of both lists and tells the activity; the
     * caller has already filled the item and set its status.
     */
    private void addMessage(Message2 message) {
        chatItems.add(message.item);
        messages.add(message);
        activity.onMsgSend(message);
    }

    private void sendTextRequest(final TextMessage message) {
        // Reset to 1 here as well, so a resend through resendMessage starts from the same status
        // as a fresh send.
        message.item.status = 1;
        ChatSendRequest request = new ChatSendRequest(activity.getToUserId(), message.item.content,
                1, activity.getOrderId());
        request.toObservable()
                .observeOn(Schedulers.io())
                .map(new Func1<NetResult<ChatSendV1Model>, ChatListItem>() {
                    @Override
                    public ChatListItem call(NetResult<ChatSendV1Model> netResult) {
                        // Captured before the id may change, because the stored row is still keyed
                        // by the local id.
                        String oldChatId = message.item.chatId;
                        // Success swaps in the server chatId and sets status 3; failure keeps the
                        // local id and sets 2.
                        if (netResult.isSuccess()) {
                            message.item.chatId = netResult.data.data.chatId;
                            message.item.status = 3;
                        } else {
                            message.item.status = 2;
                        }
                        // Recording the resulting id means a later loadNewMessages page that holds
                        // this message under its server id skips it instead of showing it twice.
                        loadedChatIds.add(message.item.chatId);
                        database.updateChatItem(oldChatId, message.item);
                        // The emitted value is unused; the subscriber only refreshes the activity.
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ChatListItem>() {
                    @Override
                    public void call(ChatListItem o) {
                        activity.onDataChange();
                    }
                });
    }

    /**
     * 发送语音信息，先异步拷贝录音文件
     */
    public void sendVoiceMessage(final File tempFile, final int audioTime) {
        UserDetail detail = AccountManager.getInstance().getUserDetail();
        final SentVoiceMessage message = new SentVoiceMessage();

        final long currentTimeMillis = System.currentTimeMillis();
        message.item = new ChatListItem();
        // chatId and content both start as "local_" plus the same millis; content names the audio
        // file until an upload succeeds.
        message.item.chatId = "local_" + currentTimeMillis;

        // 本地未上传的，都用不带后缀的
        message.item.content = "local_" + currentTimeMillis;
        message.item.origin = 1;
        message.item.fromUid = detail.userId;
        message.item.fromAvatar = detail.avatar;
        message.item.toUid = activity.getToUserId();
        message.item.cType = 3;
        message.item.audioTime = audioTime;
        message.item.status = 1;
        message.item.createTime = currentTimeMillis;

        // 发送先放入本地
        getDatabaseObservable().subscribe(new Action1<ChatDatabaseHelper>() {
            @Override
            public void call(ChatDatabaseHelper db) {
                db.insertChatItem(message.item);
            }
        });

        // 复制文件，只复制不删除
        Observable.just(tempFile)
                .observeOn(Schedulers.io())
                .map(new Func1<File, File>() {
                    @Override
                    public File call(File source) {
                        // The copy must be named content + ".amr", since uploadVoiceMessage and
                        // getVoiceFile rebuild this path from content; content "local_5000" gives
                        // local_5000.amr in voiceDir.
                        File target = new File(voiceDir, "local_" + currentTimeMillis + ".amr");
                        try {
                            FileUtils2.copyFile(tempFile, target);
                        } catch (IOException e) {
                            target = null;
                        }
                        return target;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File target) {
                        // Runs on the main thread after the copy step, so a successful copy is in
                        // place before uploadVoiceMessage builds its request from it.
                        uploadVoiceMessage(message);
                        addMessage(message);
                    }
                });
    }

    private void uploadVoiceMessage(final VoiceMessage message) {
        // Reset to 1 so a resend starts like a fresh upload.
        message.item.status = 1;
        // Found through the current content, which is still the local name before a first
        // successful upload.
        final File target = new File(voiceDir, message.item.content + ".amr");

        AudioSendRequest request = new AudioSendRequest(activity.getToUserId(), 3, activity.getOrderId(),
                target, (int) target.length(), message.item.audioTime);
        request.toObservable()
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<NetResult<AudioSendV1Model>>() {
                    @Override
                    public void call(NetResult<AudioSendV1Model> netResult) {
                        // 保存录音成功,则将上传之前语音文件的名称替换，以audioId为标记
                        if (netResult.isSuccess()) {
                            // content is read here before the map below overwrites it with
                            // audioId, so the rename moves local_5000.amr to the audioId name and
                            // getVoiceFile keeps finding the file.
                            String oldChatId = message.item.content;
                            String newChatId = netResult.data.data.audioId;

                            FileUtils2.renameFile(new File(voiceDir, oldChatId + ".amr"),
                                    new File(voiceDir, newChatId + ".amr"));
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Func1<NetResult<AudioSendV1Model>, ChatListItem>() {
                    @Override
                    public ChatListItem call(NetResult<AudioSendV1Model> netResult) {
                        // The row is updated under the old chatId; on success chatId and content
                        // take server values and status becomes 3, on failure status becomes 2 and
                        // the local names stay for a resend.
                        String oldChatId = message.item.chatId;
                        if (netResult.isSuccess()) {
                            message.item.chatId = netResult.data.data.chatId;
                            message.item.content = netResult.data.data.audioId;
                            message.item.status = 3;
                        } else {
                            message.item.status = 2;
                        }
                        loadedChatIds.add(message.item.chatId);
                        database.updateChatItem(oldChatId, message.item);
                        return message.item;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ChatListItem>() {
                    @Override
                    public void call(ChatListItem o) {
                        activity.onDataChange();
                    }
                });
        // Refreshes at once so status 1 shows while the request is pending.
        activity.onDataChange();
    }

    /**
     * Returns before the write happens; the rows are saved later on an IO thread.
     */
    private void saveChatList(final List<ChatListItem> items) {
        getDatabaseObservable().subscribe(new Action1<ChatDatabaseHelper>() {
            @Override
            public void call(ChatDatabaseHelper db) {
                db.saveChatList(items);
            }
        });
    }

    /**
     * getHelper runs on the subscribing thread when subscribe is called; observeOn then delivers
     * the helper, and so the subscriber's database work, on an IO thread.
     */
    public Observable<ChatDatabaseHelper> getDatabaseObservable() {
        return Observable.just(activity)
                .map(new Func1<ChatRoomActivity, ChatDatabaseHelper>() {
                    @Override
                    public ChatDatabaseHelper call(ChatRoomActivity activity) {
                        return ChatDatabaseHelper.getHelper();
                    }
                })
                .observeOn(Schedulers.io());
    }

    /**
     * Path depends on content: "local_5000" before upload gives local_5000.amr, and after a
     * successful upload content holds the audioId.
     */
    public File getVoiceFile(VoiceMessage message) {
        return new File(voiceDir, message.item.content + ".amr");
    }

    /**
     * 下载语音文件并保存到本地，保存完成则播放
     */
    public void playVoice(final VoiceMessage message) {
        // Status 1 marks the fetch as pending; onDataChange at the end of this method refreshes at
        // once.
        message.item.status = 1;
        new ChatAudioRequest(message.item.content)
                .prepareParams()
                .filter(new Func1<StorageFile, Boolean>() {
                    @Override
                    public Boolean call(StorageFile storageFile) {
                        // A missing result or file stops the chain here, resets status to 0, shows
                        // a toast and refreshes; the copy and playback never run.
                        boolean isValid = (storageFile != null
                                && storageFile.getFile() != null
                                && storageFile.getFile().exists());
                        if (!isValid) {
                            message.item.status = 0;
                            activity.showToast("\u8bed\u97f3\u8bfb\u53d6\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                            activity.onDataChange();
                        }
                        return isValid;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Func1<StorageFile, File>() {
                    @Override
                    public File call(StorageFile file) {
                        // The fetched file is copied into voiceDir under content + ".amr", where
                        // isVoiceDownloaded and getVoiceFile look for it.
                        File target = getVoiceFile(message);
                        try {
                            FileUtils2.copyFile(file.getFile(), target);
                        } catch (IOException e) {
                            // null is passed on; the next step treats it as a failed download.
                            target = null;
                        }
                        return target;
                    }
                })
                .map(new Func1<File, File>() {
                    @Override
                    public File call(File file) {
                        // Status becomes 4 when the copy exists and 0 with a toast otherwise;
                        // either way the row is updated by chatId.
                        boolean isValid = (file != null && file.exists());
                        if (isValid) {
                            message.item.status = 4;
                        } else {
                            message.item.status = 0;
                            activity.showToast("\u8bed\u97f3\u6587\u4ef6\u4e0b\u8f7d\u5931\u8d25");
                        }
                        database.updateChatItem(message.item.chatId, message.item);
                        return file;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        boolean isValid = (file != null && file.exists());
                        if (isValid) {
                            // Plays only when the copied file exists.
                            activity.playVoiceItem(message);
                        }
                    }
                });
        activity.onDataChange();
    }

    public boolean isVoiceDownloaded(final VoiceMessage message) {
        boolean isDownloaded = false;
        File voiceFile = getVoiceFile(message);
        if (voiceFile != null && voiceFile.exists()) {
            isDownloaded = true;
        }
        // A file on disk with status 0 is promoted to 4, the value playVoice writes after a
        // successful copy, and the row is updated asynchronously; other statuses are left alone.
        // The return value depends only on the file.
        if (isDownloaded && message.item.status == 0) {
            message.item.status = 4;

            // 更新数据库中对应消息的状态
            getDatabaseObservable().subscribe(new Action1<ChatDatabaseHelper>() {
                @Override
                public void call(ChatDatabaseHelper db) {
                    db.updateChatItem(message.item.chatId, message.item);
                }
            });
        }
        return isDownloaded;
    }

    /**
     * 重发消息
     */
    public void resendMessage(Message2 message) {
        // VoiceMessage is tested first; a Message2 of neither type is ignored. Both paths resend
        // the same item, which keeps its local id after a failed send, so the database update
        // still finds the row.
        if (message instanceof VoiceMessage) {
            uploadVoiceMessage((VoiceMessage)message);
        } else if (message instanceof TextMessage) {
            sendTextRequest((TextMessage)message);
        }
    }

    /**
     * 同步自己的头像
     */
    public void syncSelfAvatar() {
        // Uses the database field, so loadInitialMessages must have assigned it; the write is
        // skipped when no user detail is available.
        Observable.just(database)
                .observeOn(Schedulers.io())
                .subscribe(new Action1<ChatDatabaseHelper>() {
                    @Override
                    public void call(ChatDatabaseHelper db) {
                        UserDetail detail = AccountManager.getInstance().getUserDetail();
                        if (detail != null) {
                            db.updateUserAvatar(detail.userId, detail.avatar);
                        }
                    }
                });
    }

}
