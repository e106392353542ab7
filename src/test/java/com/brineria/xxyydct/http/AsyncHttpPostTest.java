/*
 * Drives the AsyncHttpPost singleton against the local stub server under Robolectric and checks
 * the Messages it posts to a main-looper Handler. Each call is followed by awaitReply, which pumps
 * the main looper until the background request has posted its answer into replies. Tests that
 * chain calls clear replies between them, so each awaitReply sees exactly one message. The proxy
 * properties set before each test route the client's HTTP traffic to the stub; the failure test
 * stops the stub and restarts it.
 */
package com.brineria.xxyydct.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** AsyncHttpPost against the stub backend, reached through the JVM proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class AsyncHttpPostTest {
    private final List<Message> replies = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles the original Message once handleMessage returns, which would
            // clear what and obj before the test reads them, so a copy is kept.
            replies.add(Message.obtain(msg));
        }
    };

    @Before
    public void startServer() {
        // JVM-wide proxy properties send plain HTTP requests to the stub whatever host the client
        // names; StubServer.start() returns the port it listens on.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(StubServer.start()));
    }

    /** Runs the main looper until the background request has answered (10 s at most). */
    private Message awaitReply() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (replies.isEmpty() && System.currentTimeMillis() < end) {
            // Robolectric does not run the main looper by itself, so posts from the request thread
            // are delivered only when idle() runs here, once per 20 ms sleep.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A timeout fails here with size 0, and so would a second message from the same call.
        assertEquals(1, replies.size());
        return replies.get(0);
    }

    @Test
    public void wordUnitsReachTheHandlerAsRows() throws Exception {
        AsyncHttpPost.getInstance(handler).wordunits("1");
        Message msg = awaitReply();
        assertEquals(130, msg.what);
        JSONArray rows = (JSONArray) msg.obj;
        assertEquals(3, rows.length());
        assertEquals(11, rows.optJSONArray(0).optInt(1));
        assertEquals("Unit 1 Hello", rows.optJSONArray(0).optString(2));
        assertEquals(3, rows.optJSONArray(0).optInt(6));
    }

    @Test
    public void reloginIndexIsANumberThatLogsTheSameUserIn() throws Exception {
        AsyncHttpPost.getInstance(handler).transform_login("0");
        // Both this user id and the saveuserinfo index are read with optInt, so a missing or
        // non-numeric element reads as 0.
        int uid = ((JSONArray) awaitReply().obj).optInt(0);
        replies.clear();
        // PaidRecordDialog stores element 1 of the saveuserinfo reply (read with optInt) as UserIndex
        AsyncHttpPost.getInstance(handler).saveuserinfo(String.valueOf(uid));
        int index = ((JSONArray) awaitReply().obj).optInt(1);
        replies.clear();
        AsyncHttpPost.getInstance(handler).transform_login(String.valueOf(index));
        assertEquals(uid, ((JSONArray) awaitReply().obj).optInt(0));
    }

    @Test
    public void failedCallReachesTheHandlerAsMinusWhat() throws Exception {
        // With the stub stopped, the proxy port refuses connections, so the call has to fail and
        // report through the handler.
        StubServer.stop();
        try {
            AsyncHttpPost.getInstance(handler).new_aliqueryorder(1);
            Message msg = awaitReply();
            assertEquals(-108, msg.what);
            assertNotNull(msg.obj);
            assertTrue(msg.obj instanceof String);
        } finally {
            // The restarted stub may listen on another port, so the proxy property is set again
            // for the tests that follow.
            System.setProperty("http.proxyPort", String.valueOf(StubServer.start()));
        }
    }
}
