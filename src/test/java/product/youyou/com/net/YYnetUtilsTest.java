/*
 * Tests the network helper against a live server, checking both the async calls and the
 * synchronous ones. Recorder is the callback for doGet and doPost. Its await method blocks until
 * either callback has fired, then checks which thread ran it. One test reads a real reply, both
 * raw and parsed. The other points the server at a closed local port, and the finally block calls
 * TestSupport.server() afterwards.
 */
package product.youyou.com.net;

import android.os.Looper;

import com.zalvoria.libsv1.cache.manager.UserInfoUtils;
import com.zalvoria.libsv1.data.model.DataResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.TreeMap;

import okhttp3.Call;
import product.youyou.com.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The net layer's rules: the reply envelope read into a DataResult, replies on the main thread, a path with a
 * leading space, and a network failure reaching onYYError.
 */
@RunWith(RobolectricTestRunner.class)
public class YYnetUtilsTest {

    /** Records what YYnetUtils reports, and on which thread. */
    private static class Recorder extends YYStringCallBack {
        String response;
        DataResult result;
        Exception error;
        Looper looper;

        @Override
        public void onYYResponse(String response, DataResult dataResult, int id) {
            this.response = response;
            this.result = dataResult;
            // Looper.myLooper gives the looper of the thread running the callback, so await can
            // check that the reply was delivered on the main thread.
            this.looper = Looper.myLooper();
        }

        @Override
        public void onYYError(Call call, Exception e, int id) {
            this.error = e;
            this.looper = Looper.myLooper();
        }

        /**
         * Polls until either field is set, then fails unless that callback ran on the main looper;
         * it returns itself so the caller can read the fields.
         */
        Recorder await() {
            TestSupport.waitUntil(() -> response != null || error != null);
            assertSame(Looper.getMainLooper(), looper);
            return this;
        }
    }

    @Test
    public void readsTheReplyEnvelopeIntoADataResult() {
        TestSupport.login();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", UserInfoUtils.getStringValue("userId"));
        Recorder auth = new Recorder();
        // The leading space in the path is kept on purpose: the call must still reach the service
        // and succeed.
        YYnetUtils.doGet(" /YouyouService/user/company_auth", params, auth);
        auth.await();
        assertNull(auth.error);
        // The raw reply text carries returnCode "200"; the parsed DataResult must show it as
        // statusCode 200 with no error flag.
        assertTrue(auth.response.contains("\"returnCode\":\"200\""));
        assertEquals(200, auth.result.statusCode);
        assertFalse(auth.result.hasError);
        assertTrue(auth.result.detailinfo.getBool("showAddCompany"));
    }

    @Test
    public void aNetworkFailureReachesOnYYError() throws Exception {
        int closedPort;
        // Port 0 lets the system pick a free port; once the socket is closed nothing listens
        // there, so any connection to it fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("youyou.server", "http://127.0.0.1:" + closedPort);
        try {
            Recorder failed = new Recorder();
            YYnetUtils.doPost("YouyouService/user/login", new TreeMap<String, Object>(), failed);
            failed.await();
            assertNull(failed.response);
            assertNotNull(failed.error);

            // The synchronous call does not use a callback: the failure comes back inside the
            // DataResult, with hasError set and a non-empty message.
            DataResult sync = YYnetUtils.doSyncPost("YouyouService/user/login", new TreeMap<String, Object>());
            assertTrue(sync.hasError);
            assertFalse(sync.message.isEmpty());
        } finally {
            // In finally, so the server setting is restored even when an assertion above fails.
            TestSupport.server();
        }
    }
}
