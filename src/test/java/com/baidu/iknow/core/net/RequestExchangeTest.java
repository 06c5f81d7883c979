/*
 * Each test puts a canned body, and sometimes a status, on a LocalApi and sends one request
 * through api.exchange. It then checks both sides: the path and parameters the server received,
 * and the NetResult built from the reply. start must start the app, set up AccountManager, load
 * AppConfig and init AppRequestInterceptor before LocalApi is created, because each request's URL
 * and the interceptor's error handling depend on them. stop shuts the server down after every
 * test, and the next test's start creates a new one.
 */
package com.baidu.iknow.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.iknow.core.CoreTestSupport;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.api.AppInfoRequest;
import com.baidu.iknow.core.api.UserEditMultiRequest;
import com.baidu.iknow.core.model.AppInfoV1Model;
import com.baidu.iknow.core.model.SectionItem;
import com.baidu.iknow.core.model.UserEditMultiV1Model;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.NetResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Requests of the core part against a local HTTP server (LocalApi): each builds its URL on
 * AppConfig's host and its parameters, the server's JSON answer is parsed through Gson into the
 * model, and AppRequestInterceptor turns server errors into failures.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestExchangeTest {

    /**
     * The server for one test: answer and status are the reply to the next exchange, and lastPath
     * and lastParams record what the last request sent.
     */
    private LocalApi api;

    @Before
    public void start() throws Exception {
        CoreTestSupport.startApp();
        AccountManager.getInstance().init(RuntimeEnvironment.getApplication());
        AppConfig.loadConfig(RuntimeEnvironment.getApplication(), "CUID-1");
        // As the app's start does: requests go through AppRequestInterceptor.
        AppRequestInterceptor.init(RuntimeEnvironment.getApplication());
        api = new LocalApi();
    }

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void editedQuestionsGoToTheOrderAndTheAnswerIsParsed() throws Exception {
        // errNo 0 marks success, and an empty data object is enough to parse into
        // UserEditMultiV1Model.
        api.answer = "{\"errNo\":0,\"errStr\":\"\",\"data\":{}}";
        // The order id and the question JSON text are passed to the request, which must send them
        // unchanged as orderId and questionStr.
        NetResult<UserEditMultiV1Model> result =
                api.exchange(new UserEditMultiRequest("o-42", "[{\"content\":\"如何入门产品设计\"}]"));

        assertEquals("/capi/order/usereditmulti", api.lastPath);
        assertEquals("o-42", api.lastParams.get("orderId"));
        assertEquals("[{\"content\":\"如何入门产品设计\"}]", api.lastParams.get("questionStr"));
        assertTrue(result.isSuccess());
        // result.data is the whole parsed body, so its errNo mirrors the server's field; the
        // payload sits one level lower, as result.data.data in the next test.
        assertEquals(0, result.data.errNo);
    }

    @Test
    public void appInfoSectionsAndTheirCategoriesAreParsed() throws Exception {
        // Section and category ids arrive as JSON strings and stay strings in the model, while
        // questionPrice is a JSON number parsed as an int.
        api.answer = "{\"errNo\":0,\"data\":{\"questionPrice\":100,\"sectionDetailList\":["
                + "{\"sectionId\":\"3\",\"name\":\"职场\",\"img\":\"http://127.0.0.1/s.png\",\"categoryList\":["
                + "{\"categoryId\":\"31\",\"categoryName\":\"求职\"},{\"categoryId\":\"32\",\"categoryName\":\"晋升\"}]}]}}";
        NetResult<AppInfoV1Model> result = api.exchange(new AppInfoRequest());

        assertEquals("/capi/common/appinfo", api.lastPath);
        assertTrue(result.isSuccess());
        assertEquals(100, result.data.data.questionPrice);
        // The answer holds only one section; its categoryList keeps the server's order, so index 1
        // is the second category, id 32.
        SectionItem section = result.data.data.sectionDetailList.get(0);
        assertEquals("3", section.sectionId);
        assertEquals("职场", section.name);
        assertEquals("晋升", section.categoryList.get(1).categoryName);
        assertEquals("32", section.categoryList.get(1).categoryId);
    }

    @Test
    public void serverErrorsBecomeFailuresWithTheServersText() throws Exception {
        // A nonzero errNo turns the reply into a failure whose error carries errNo as its number
        // and errStr as its message, e.g. 4 and the given text.
        api.answer = "{\"errNo\":4,\"errStr\":\"订单不存在\"}";
        NetResult<UserEditMultiV1Model> refused = api.exchange(new UserEditMultiRequest("o-1", "[]"));
        assertFalse(refused.isSuccess());
        assertEquals(4, refused.error.getErrorNo());
        assertEquals("订单不存在", refused.error.getMessage());

        // Not logged in: a failure with the server's number, and the login screen opens.
        api.answer = "{\"errNo\":" + ErrorCode.USER_NOT_LOGIN.getErrorNo() + ",\"errStr\":\"请先登录\"}";
        NetResult<UserEditMultiV1Model> notLoggedIn = api.exchange(new UserEditMultiRequest("o-1", "[]"));
        assertFalse(notLoggedIn.isSuccess());
        assertEquals(ErrorCode.USER_NOT_LOGIN.getErrorNo(), notLoggedIn.error.getErrorNo());
        // The interceptor starts the login activity on the application, so the intent is read from
        // the application's shadow and checked by class name.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.baidu.iknow.passport.view.LoginActivity", login.getComponent().getClassName());
    }

    @Test
    public void aBrokenAnswerIsANetworkException() throws Exception {
        // A status of 500 with an empty body cannot be parsed, so there is no data and the error
        // is NET_EXCEPTION rather than any errNo from the server.
        api.status = 500;
        api.answer = "";
        NetResult<AppInfoV1Model> result = api.exchange(new AppInfoRequest());
        assertFalse(result.isSuccess());
        assertNull(result.data);
        assertEquals(ErrorCode.NET_EXCEPTION.getErrorNo(), result.error.getErrorNo());
    }
}
