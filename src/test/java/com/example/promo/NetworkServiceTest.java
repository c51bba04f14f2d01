/*
 * Robolectric tests that point NetworkService at a local MockWebServer and check what reaches
 * PromoModelCallback. load() hands over the server's base URL, then drains the main looper until
 * either callback fires, and checks that the callback ran on the main thread. One test checks the
 * requested path and the parsed item list; the other checks the failure message for an HTTP 500
 * reply.
 */
package com.example.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.promo.RetrofitCustom.NetworkService;
import com.example.promo.model.ItemModel;
import com.example.promo.model.PromoModel;
import com.example.promo.model.PromoModelCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkServiceTest {
    /**
     * JUnit builds a new test instance per test, so each test gets its own server; url() starts it
     * on first use.
     */
    private final MockWebServer server = new MockWebServer();
    private PromoModel promo;
    private String failure;
    private boolean onMain;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void load() throws InterruptedException {
        // Retrofit requires a base URL ending in a slash, and a relative path resolves under it,
        // giving /photobaby/promo.json.
        new NetworkService().initRetrofit(RuntimeEnvironment.getApplication(),
                server.url("/photobaby/").toString(), new PromoModelCallback() {
                    public void getPromoModels(PromoModel promoModel) {
                        promo = promoModel;
                        onMain = Looper.getMainLooper().isCurrentThread();
                    }

                    public void loadPromoFailed(String errorMessage) {
                        failure = errorMessage;
                        onMain = Looper.getMainLooper().isCurrentThread();
                    }
                });
        // Waits at most 500 × 10 ms = 5 s, idling the main looper on each pass so posted callbacks
        // run, and stops as soon as either callback has set its field.
        for (int i = 0; i < 500 && promo == null && failure == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On timeout neither callback ran, so onMain is still false and this fails.
        assertTrue(onMain);
    }

    @Test
    public void goodListIsParsed() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"items\":[{\"app\":\"com.example.app1\",\"icon\":\"icons/app1.png\"},"
                        + "{\"app\":\"com.example.app2\",\"icon\":\"icons/app2.png\"}]}"));
        load();
        assertNull(failure);
        // takeRequest returns the first request the server recorded.
        assertEquals("/photobaby/promo.json", server.takeRequest().getPath());
        assertEquals(2, promo.getItems().size());
        // Index 1 is the second item in the body, which checks that order is kept.
        ItemModel item = promo.getItems().get(1);
        assertEquals("com.example.app2", item.getApp());
        assertEquals("icons/app2.png", item.getIcon());
    }

    @Test
    public void serverErrorIsReported() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        load();
        assertNull(promo);
        // The expected message carries only the status code.
        assertEquals("HTTP 500", failure);
    }
}
