package com.baidu.iknow.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.baidu.iknow.core.CoreTestSupport;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.api.AppInfoRequest;
import com.baidu.iknow.core.api.UserEditMultiRequest;
import com.baidu.iknow.core.model.AppInfoV1Model;
import com.baidu.iknow.core.model.SectionItem;
import com.baidu.iknow.core.model.UserEditMultiV1Model;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.NetResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the core part against a local HTTP server: each builds its URL on AppConfig's host
 * and its parameters, the server's JSON answer is parsed through Gson into the model, and
 * AppRequestInterceptor turns server errors into failures.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestExchangeTest {

    private HttpServer server;
    private String answer;
    private int status;
    private String lastPath;
    private final Map<String, String> lastParams = new HashMap<>();

    @Before
    public void start() throws Exception {
        CoreTestSupport.startApp();
        AccountManager.getInstance().init(RuntimeEnvironment.getApplication());
        AppConfig.loadConfig(RuntimeEnvironment.getApplication(), "CUID-1");
        // As the app's start does: requests go through AppRequestInterceptor.
        AppRequestInterceptor.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/capi/", exchange -> {
            lastPath = exchange.getRequestURI().getPath();
            String body = read(exchange.getRequestBody());
            lastParams.clear();
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    lastParams.put(pair.substring(0, eq),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        status = 200;
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Posts the request's parameters the way its POST form goes out, to the local server in place
     * of AppConfig's host, and hands the answer to the request's parser and to the interceptor.
     */
    private <T> NetResult<T> exchange(RxBaseRequest<T> request) throws Exception {
        String url = request.getUrlWithQuery();
        assertTrue(url, url.startsWith(AppConfig.getHost() + "/capi/"));
        URL local = new URL("http://127.0.0.1:" + server.getAddress().getPort()
                + url.substring(AppConfig.getHost().length()));
        HttpURLConnection connection = (HttpURLConnection) local.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().write(request.getBodyBytes());
        int code = connection.getResponseCode();
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        byte[] data = in == null ? new byte[0] : read(in).getBytes(StandardCharsets.UTF_8);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", connection.getContentType());
        T model = code == 200 ? request.parseVolleyResponse(new NetworkResponse(code, data, headers, false)) : null;
        return new AppRequestInterceptor().interceptRequest(NetResult.success(model), request);
    }

    @Test
    public void editedQuestionsGoToTheOrderAndTheAnswerIsParsed() throws Exception {
        answer = "{\"errNo\":0,\"errStr\":\"\",\"data\":{}}";
        NetResult<UserEditMultiV1Model> result =
                exchange(new UserEditMultiRequest("o-42", "[{\"content\":\"如何入门产品设计\"}]"));

        assertEquals("/capi/order/usereditmulti", lastPath);
        assertEquals("o-42", lastParams.get("orderId"));
        assertEquals("[{\"content\":\"如何入门产品设计\"}]", lastParams.get("questionStr"));
        assertTrue(result.isSuccess());
        assertEquals(0, result.data.errNo);
    }

    @Test
    public void appInfoSectionsAndTheirCategoriesAreParsed() throws Exception {
        answer = "{\"errNo\":0,\"data\":{\"questionPrice\":100,\"sectionDetailList\":["
                + "{\"sectionId\":\"3\",\"name\":\"职场\",\"img\":\"http://127.0.0.1/s.png\",\"categoryList\":["
                + "{\"categoryId\":\"31\",\"categoryName\":\"求职\"},{\"categoryId\":\"32\",\"categoryName\":\"晋升\"}]}]}}";
        NetResult<AppInfoV1Model> result = exchange(new AppInfoRequest());

        assertEquals("/capi/common/appinfo", lastPath);
        assertTrue(result.isSuccess());
        assertEquals(100, result.data.data.questionPrice);
        SectionItem section = result.data.data.sectionDetailList.get(0);
        assertEquals("3", section.sectionId);
        assertEquals("职场", section.name);
        assertEquals("晋升", section.categoryList.get(1).categoryName);
        assertEquals("32", section.categoryList.get(1).categoryId);
    }

    @Test
    public void serverErrorsBecomeFailuresWithTheServersText() throws Exception {
        answer = "{\"errNo\":4,\"errStr\":\"订单不存在\"}";
        NetResult<UserEditMultiV1Model> refused = exchange(new UserEditMultiRequest("o-1", "[]"));
        assertFalse(refused.isSuccess());
        assertEquals(4, refused.error.getErrorNo());
        assertEquals("订单不存在", refused.error.getMessage());

        // Not logged in: a failure with the server's number.
        answer = "{\"errNo\":" + ErrorCode.USER_NOT_LOGIN.getErrorNo() + ",\"errStr\":\"请先登录\"}";
        NetResult<UserEditMultiV1Model> notLoggedIn = exchange(new UserEditMultiRequest("o-1", "[]"));
        assertFalse(notLoggedIn.isSuccess());
        assertEquals(ErrorCode.USER_NOT_LOGIN.getErrorNo(), notLoggedIn.error.getErrorNo());
    }

    @Test
    public void aBrokenAnswerIsANetworkException() throws Exception {
        status = 500;
        answer = "";
        NetResult<AppInfoV1Model> result = exchange(new AppInfoRequest());
        assertFalse(result.isSuccess());
        assertNull(result.data);
        assertEquals(ErrorCode.NET_EXCEPTION.getErrorNo(), result.error.getErrorNo());
    }
}
