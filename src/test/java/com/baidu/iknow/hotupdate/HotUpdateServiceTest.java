/*
 * Runs HotUpdateService against an in-process HttpServer on a free local port with three paths:
 * the check answer, the patch file and an empty log reply. setUp calls initParams, then points
 * HotUpdateService.sServer at that server, so every check and download in a test goes to it.
 * checkAnswer decides what each check sees, and queries records the query string of every check
 * request. The tests build their own patch zip and compute its MD5, so the checksum step and the
 * later signature step can each be reached on their own.
 */
package com.baidu.iknow.hotupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HotUpdateServiceTest {

    private HttpServer server;
    /**
     * Volatile because the server's handler thread reads it while the test thread writes it
     * between calls.
     */
    private volatile String checkAnswer;
    private byte[] patch;
    /**
     * Copy-on-write because entries are added on the server's thread and read on the test thread.
     */
    private final List<String> queries = new CopyOnWriteArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, read back later through getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hotupdate/check", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            reply(exchange, checkAnswer.getBytes("UTF-8"));
        });
        server.createContext("/hotupdate/patch.apk", exchange -> reply(exchange, patch));
        server.createContext("/hotupdate/log", exchange -> reply(exchange, new byte[0]));
        server.start();
        HotUpdateService.initParams(app, "test-key", "cuid-1", "channel-1");
        // Assigned after initParams so the local server's address is the one in effect for check
        // and getServer.
        HotUpdateService.sServer = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, byte[] body) throws java.io.IOException {
        // A length of -1 tells HttpServer that no body follows, which the empty log reply needs;
        // otherwise the exact byte count is sent.
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * Lower-case hex of the MD5 digest, two digits per byte, so the 16 digest bytes give a
     * 32-character checksum string.
     */
    private static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    @Test
    public void checkFindsNoPatchWhenTheServerHasNone() {
        // needFix 0 gives RESULT_NONE; the check must still send the app key given to initParams,
        // and with nothing downloaded loadPatch finds nothing to load.
        checkAnswer = "{\"errNo\":0,\"data\":{\"needFix\":0,\"patchVersion\":\"\",\"fileLink\":\"\"}}";
        assertEquals(HotUpdateService.RESULT_NONE, HotUpdateService.check(app));
        assertTrue(queries.get(0).contains("appkey=test-key"));
        assertFalse(HotUpdateService.loadPatch(app));
    }

    @Test
    public void patchNotSignedWithTheAppKeyIsRefused() throws Exception {
        // Builds a small zip with a manifest entry and a classes.dex entry; nothing signs it,
        // which is what the refusal below rests on.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        zip.write(new byte[]{3, 0, 8, 0});
        zip.putNextEntry(new ZipEntry("classes.dex"));
        zip.write("dex\n035".getBytes("UTF-8"));
        zip.close();
        patch = bytes.toByteArray();
        String url = HotUpdateService.getServer() + "/hotupdate/patch.apk";

        // The checksum matches, so the download passes the MD5 step and the refusal comes from the
        // signature check, after which no patch-2.apk is kept under files/hotupdate.
        checkAnswer = "{\"errNo\":0,\"data\":{\"needFix\":1,\"patchVersion\":\"2\",\"fileLink\":\"" + url
                + "\",\"checksum\":\"" + md5(patch) + "\"}}";
        assertEquals(HotUpdateService.RESULT_REFUSED, HotUpdateService.check(app));
        assertFalse(new File(new File(app.getFilesDir(), "hotupdate"), "patch-2.apk").exists());
        assertFalse(HotUpdateService.loadPatch(app));

        // A download that does not match its md5 is dropped before any other step.
        checkAnswer = "{\"errNo\":0,\"data\":{\"needFix\":1,\"patchVersion\":\"3\",\"fileLink\":\"" + url
                + "\",\"checksum\":\"0123\"}}";
        // The checksum 0123 cannot equal a 32-character MD5, so the result is RESULT_FAILED rather
        // than RESULT_REFUSED.
        assertEquals(HotUpdateService.RESULT_FAILED, HotUpdateService.check(app));
    }
}
