/*
 * Sends more failing requests than the shared HTTP client keeps connections per host, and counts
 * the replies that reach DefaultAsyncCallback.onFail.
 */
package com.ellaza.zbhui.app.net;

import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.Screens;
import com.loopj.android.http.AsyncHttpClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

public class DefaultAsyncCallbackTest extends AppTest {

    /** Replies other than 200 must give their connection back: the client keeps only 10 per host. */
    @Test
    public void moreFailedRepliesThanPooledConnectionsAllComeBack() throws Exception {
        // Initialises the singleton so the static field read below is set.
        AsyncHttpClientUtil.getInstance(RuntimeEnvironment.getApplication());
        Field f = AsyncHttpClientUtil.class.getDeclaredField("client");
        f.setAccessible(true);
        // The field is static, so it is read with a null receiver.
        AsyncHttpClient client = (AsyncHttpClient) f.get(null);
        // Slot 0 counts 404 replies and slot 1 counts any other failure status.
        int[] replies = new int[2];
        // Twelve requests against ten pooled connections: if failures kept their connections, the
        // last two requests would never be sent and the wait would time out.
        for (int i = 0; i < 12; i++) {
            client.get("http://app-api.example/page/none" + i, new DefaultAsyncCallback(RuntimeEnvironment.getApplication()) {
                @Override
                public void onFail(int statusCode, String statusMsg) {
                    replies[statusCode == 404 ? 0 : 1]++;
                }
            });
        }
        // Waits until all twelve replies have arrived, whatever their status.
        Screens.idleUntil("twelve replies", 60, () -> replies[0] + replies[1] == 12);
        assertEquals("404 replies", 12, replies[0]);
    }
}
