/*
 * Exercises the app's request classes against the shared StandInBackend, one family per test. Each
 * test writes as one account and then reads, often as another account, and the read must return
 * what was written. setUp starts the app and initialises the config, request interceptor, account
 * manager and anti-spam token before any request is sent. as switches the passport session, and
 * send fires a request and waits for its callback while pumping the main looper. uid, becomeExpert
 * and addTopic build the accounts and topics the tests need. The backend is shared, so each test
 * uses account names of its own.
 */
package com.baidu.iknow.core.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.consult.backend.StandInBackend;
import com.baidu.iknow.core.CoreTestSupport;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.model.ChatListItem;
import com.baidu.iknow.core.model.ChatListV1Model;
import com.baidu.iknow.core.model.CommonImgUploadV1Model;
import com.baidu.iknow.core.model.ExpertDetailV2Model;
import com.baidu.iknow.core.model.ExpertListItem;
import com.baidu.iknow.core.model.ExpertOrderListV1Model;
import com.baidu.iknow.core.model.MyAnswerListV1Model;
import com.baidu.iknow.core.model.MyLiveListV1Model;
import com.baidu.iknow.core.model.MyVideoListV1Model;
import com.baidu.iknow.core.model.OrderDetailV2Model;
import com.baidu.iknow.core.model.QuestionDetailV1Model;
import com.baidu.iknow.core.model.RoomInfoV1Model;
import com.baidu.iknow.core.model.TopicDetailV2Model;
import com.baidu.iknow.core.model.UserCenterV1Model;
import com.baidu.iknow.core.model.UserCommentListV1Model;
import com.baidu.iknow.core.model.UserOrderListV1Model;
import com.baidu.iknow.core.net.AntiSpamManager;
import com.baidu.iknow.core.net.AppRequestInterceptor;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.NetResult;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiAccountService;
import com.baidu.sapi2.result.SapiResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * The app's request classes sent through NetRequest, AppRequestInterceptor and Volley to the
 * stand-in backend, signed in through the passport stand-in: for each family a write followed by a
 * read that returns what was written.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInBackendRequestsTest {

    /**
     * Every account uses one password, so as can sign in to an account that an earlier call
     * registered.
     */
    private static final String PASSWORD = "secret123";

    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        // shared returns one backend, so data written by earlier tests is still visible here.
        backend = StandInBackend.shared();
        Application app = CoreTestSupport.startApp();
        AppConfig.loadConfig(app, "CUID-BACKEND");
        AppRequestInterceptor.init(app);
        AccountManager.getInstance().init(app);
        // As the app's start does: the anti-spam token is asked of the backend (common/antispam).
        AntiSpamManager.init(app, true);
        AntiSpamManager.tryInit();
    }

    /** Signs in as account through the passport stand-in (registered on first use); "" signs out. */
    private void as(String account) {
        // Signing out first means the session always belongs to the account asked for, or to none.
        SapiAccountManager manager = SapiAccountManager.getInstance();
        SapiAccountService service = manager.getAccountService();
        manager.logout();
        if (account.isEmpty()) {
            return;
        }
        // A failed login is taken to mean the account is new, so it is registered; the second
        // login must then succeed either way.
        if (service.login(account, PASSWORD).getResultCode() != SapiResult.RESULT_CODE_SUCCESS) {
            service.register(account, PASSWORD);
        }
        assertEquals(SapiResult.RESULT_CODE_SUCCESS, service.login(account, PASSWORD).getResultCode());
    }

    /** Sends the request and returns its model, which must carry errNo 0. */
    private <T> T send(RxBaseRequest<T> request) throws InterruptedException {
        // A one-element array lets the anonymous callback hand its result out.
        final NetResult<?>[] box = new NetResult<?>[1];
        request.sendWithCallback(new NetResult.Callback<T>() {
            @Override
            public void onComplete(NetResult<T> result) {
                box[0] = result;
            }
        });
        // Waits up to 10 seconds, running the main looper's posted tasks every 5 ms, because the
        // callback is delivered there.
        long end = System.currentTimeMillis() + 10000;
        while (box[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull("no answer from the backend", box[0]);
        // A failed transfer fails the test with its error as the message, and a delivered model
        // must then have errNo 0, with errStr as the message. Because of the cast, every T passed
        // here must extend BaseModel.
        assertTrue(String.valueOf(box[0].error), box[0].isSuccess());
        @SuppressWarnings("unchecked")
        T model = (T) box[0].data;
        BaseModel base = (BaseModel) model;
        assertEquals(base.errStr, 0, base.errNo);
        return model;
    }

    /**
     * Signs in as account and returns its user id from the user center; the session stays with
     * that account.
     */
    private String uid(String account) throws InterruptedException {
        as(account);
        return send(new UserCenterRequest()).data.userInfo.userId;
    }

    /**
     * Applies as an expert with the given name and fixed profile values, then returns the
     * account's id, leaving the session as that expert.
     */
    private String becomeExpert(String account, String name) throws InterruptedException {
        as(account);
        send(new ExpertAddRequest(name, "", "律师", "13900000000", "", 1, "", "11", "", "", "劳动法",
                "", "", "", "", "[]", ""));
        return uid(account);
    }

    /**
     * Adds a topic and takes the first entry of the account's own topic list as its id. That works
     * here because each account adds only one topic.
     */
    private String addTopic(String account, String title) throws InterruptedException {
        as(account);
        send(new TopicAddRequest("", "11", 1, 50000, 0, title, "一小时面谈", "1小时", "[{\"content\":\"合同\"}]",
                "", ""));
        return send(new MyTopicListRequest("", 10)).data.topicList.get(0).topicId;
    }

    @Test
    public void userRegisteredWithTheSmsCodeShowsInTheUserCenter() throws Exception {
        as("backend_user1");
        // The backend keeps the codes it sends in its store, keyed by phone number, so the test
        // reads the code from there.
        send(new CommonSendVcodeRequest("13800000001"));
        String code = backend.store().vcodes.get("13800000001");
        send(new UserAddRequest("13800000001", "林小雨", "", code, "设计师", ""));

        UserCenterV1Model center = send(new UserCenterRequest());
        assertEquals("林小雨", center.data.userInfo.displayName);
        assertEquals("设计师", center.data.userInfo.profession);
    }

    @Test
    public void expertAppliedShowsInTheExpertListAndDetail() throws Exception {
        String expertId = becomeExpert("backend_expert1", "周律师");

        // While signed out, both the expert's detail and the expert list must show the new expert.
        as("");
        ExpertDetailV2Model detail = send(new ExpertDetailRequest(expertId));
        assertEquals("周律师", detail.data.expertInfo.realName);
        assertEquals(2, detail.data.expertInfo.role);
        boolean listed = false;
        // The whole returned list is scanned, because experts from other tests share it.
        for (ExpertListItem item : send(new ExpertListRequest(1, "", 500, 0)).data.userList) {
            listed |= expertId.equals(item.userInfo.userId);
        }
        assertTrue(listed);
    }

    @Test
    public void topicAddedShowsInItsDetail() throws Exception {
        becomeExpert("backend_expert2", "吴老师");
        String topicId = addTopic("backend_expert2", "劳动合同审查");

        // The detail is read as another account and must carry the expert's name and the topic's
        // first question.
        as("backend_user2");
        TopicDetailV2Model detail = send(new TopicDetailRequest(topicId));
        assertEquals("劳动合同审查", detail.data.topicInfo.title);
        assertEquals("吴老师", detail.data.userInfo.realName);
        assertEquals("合同", detail.data.topicInfo.questionList.get(0).content);
    }

    @Test
    public void questionAskedReachesTheExpertAndTheAnswerShowsInTheQuestion() throws Exception {
        String expertId = becomeExpert("backend_expert3", "郑老师");
        as("backend_user3");
        // The question is asked of the expert and marked paid before the expert's answer list is
        // read.
        String questionId = send(new QuestionAddRequest("试用期可以解除合同吗？", expertId, 100, 0, "11", 6, false, 0, 0))
                .data.questionId;
        send(new QuestionPaySuccessRequest(questionId));

        as("backend_expert3");
        MyAnswerListV1Model toAnswer = send(new MyAnswerListRequest(1, "", 10));
        assertEquals("试用期可以解除合同吗？", toAnswer.data.questionList.get(0).questionInfo.question);
        send(new QuestionAnswerAddRequest(questionId, "可以，但需要说明理由。"));

        as("backend_user3");
        QuestionDetailV1Model detail = send(new QuestionDetailRequest(questionId, "", ""));
        // After the answer, the asker's detail shows status 30 and the answer text.
        assertEquals(30, detail.data.questionDetail.questionInfo.status);
        assertEquals("可以，但需要说明理由。", detail.data.questionDetail.answerInfo.answer);
    }

    @Test
    public void orderCreatedShowsOnBothSidesMovesThroughItsStagesAndItsCommentShowsOnTheExpert()
            throws Exception {
        String expertId = becomeExpert("backend_expert4", "王老师");
        String topicId = addTopic("backend_expert4", "职业规划面谈");
        as("backend_user4");
        // The order is made by the user applying to the topic with one question, and it then shows
        // first in both the user's and the expert's order lists.
        String orderId = send(new UserApplyMultiRequest("[{\"content\":\"要不要转行？\"}]", "工作三年", topicId))
                .data.orderId;

        UserOrderListV1Model mine = send(new UserOrderListRequest("", 10));
        assertEquals(orderId, mine.data.orderList.get(0).orderInfo.orderId);
        as("backend_expert4");
        ExpertOrderListV1Model theirs = send(new ExpertOrderListRequest("", 10, 0, 0));
        assertEquals(orderId, theirs.data.orderList.get(0).orderInfo.orderId);

        // The expert accepts with one time and place option; the user then sees stage 1002 and
        // that option's address.
        send(new ExpertAcceptRequest(orderId, "[{\"optionKey\":\"1\",\"dateTime\":1797732000000,\"address\":\"国贸\"}]"));
        as("backend_user4");
        OrderDetailV2Model waitingPay = send(new OrderDetailRequest(orderId));
        assertEquals(1002, waitingPay.data.orderInfo.stage);
        assertEquals("国贸", waitingPay.data.orderInfo.optionList.get(0).address);
        // Payment, the expert's confirmation and the user's comment follow. After them the order
        // is at stage 2003, and the comment is first in the expert's comment list.
        send(new UserPaySuccessRequest(orderId));
        as("backend_expert4");
        send(new ExpertConfirmRequest(orderId));
        as("backend_user4");
        send(new UserCommentRequest(orderId, 5, 5, "讲得很透彻", "", 0, "专业", "", ""));

        assertEquals(2003, send(new OrderDetailRequest(orderId)).data.orderInfo.stage);
        UserCommentListV1Model comments = send(new UserCommentListRequest(expertId, "", 10));
        assertEquals("讲得很透彻", comments.data.commentList.get(0).commentInfo.comment);
    }

    @Test
    public void chatMessageSentComesBackInTheChatList() throws Exception {
        String expertId = becomeExpert("backend_expert5", "钱老师");
        // uid leaves the session as backend_user5, so the message goes from that user to the
        // expert.
        String userId = uid("backend_user5");
        send(new ChatSendRequest(expertId, "明天上午方便吗？", 1, ""));

        as("backend_expert5");
        ChatListV1Model chats = send(new ChatListRequest(userId, "", 1, 20, ""));
        // The last entry in the expert's chat list with that user is the message just sent, from
        // that user.
        ChatListItem last = chats.data.chatList.get(chats.data.chatList.size() - 1);
        assertEquals("明天上午方便吗？", last.content);
        assertEquals(userId, last.fromUid);
    }

    @Test
    public void videoAddedShowsInMyVideosAndAStartedLiveRoomIsLive() throws Exception {
        becomeExpert("backend_expert6", "孙老师");
        // becomeExpert left the session as backend_expert6, so the video and the live room belong
        // to that expert.
        send(new VideoAddRequest("合同要点", "", "11", "三分钟讲清", "bos://consult/v1.mp4", 180, 720, 1280));
        MyVideoListV1Model videos = send(new MyVideoListRequest("", 10));
        assertEquals("合同要点", videos.data.videoList.get(0).title);

        MyLiveListV1Model rooms = send(new MyLiveListRequest("", 10));
        // The expert's first live room is started, and another account then reads its status as
        // 10.
        String roomId = rooms.data.liveList.get(0).roomId;
        send(new StartLiveRequest(roomId));
        as("backend_user6");
        RoomInfoV1Model room = send(new RoomInfoRequest(roomId));
        assertEquals(10, room.data.roomInfo.status);
    }

    @Test
    public void uploadedImageIsServedAtItsUrl() throws Exception {
        // These bytes are written to a file in the app's cache dir, and they must come back
        // unchanged.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png);
        }
        as("backend_user7");
        CommonImgUploadV1Model uploaded = send(new CommonImgUploadRequest(file));

        ByteArrayOutputStream served = new ByteArrayOutputStream();
        // The returned URL is read directly with URL.openStream, so the served bytes can be
        // compared byte for byte.
        try (InputStream in = new URL(uploaded.data.image.url).openStream()) {
            byte[] buf = new byte[256];
            int n;
            while ((n = in.read(buf)) > 0) {
                served.write(buf, 0, n);
            }
        }
        assertArrayEquals(png, served.toByteArray());
    }
}
