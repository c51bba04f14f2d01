package com.dalrelio.photobaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The promo server (http://apps.example/photobaby/, apps.example -> 127.0.0.1 by surefire's hosts file). */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * code is the HTTP status for the list. items is spliced raw into the JSON array.
     */
    private StartActivity launch(int code, String items) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    String path = request.getPath();
                    if (path.equals("/photobaby/promo.json")) {
                        // For example, items "" gives the body {"items":[]}, and code 500 keeps
                        // that body but fails the status.
                        return new MockResponse().setResponseCode(code).setBody("{\"items\":[" + items + "]}");
                    }
                    // Any other path is read from disk: /photobaby/icons/app1.png reads
                    // stubs/server/apps.example/photobaby/icons/app1.png.
                    return new MockResponse().setBody(new Buffer().write(
                            Files.readAllBytes(Paths.get("stubs/server/apps.example" + path))));
                } catch (Exception e) {
                    // A missing or unreadable file, or any other exception, is answered with 404.
                    return new MockResponse().setResponseCode(404);
                }
            }
        });
        // The server has to listen before setup, or the request made as the activity starts finds
        // nothing on the port.
        server.start(InetAddress.getByName("127.0.0.1"), 80);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Screens.idle();
        return activity;
    }

    @Test
    public void moreAppsShowTheListAndOpenTheStore() throws Exception {
        StartActivity activity = launch(200, "{\"app\":\"com.example.app1\",\"icon\":\"icons/app1.png\"},"
                + "{\"app\":\"com.example.app2\",\"icon\":\"icons/app2.png\"}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.openMoreApps).getVisibility());

        Screens.click(activity, R.id.openMoreApps);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView icons = dialog.findViewById(R.id.recyclerView);
        assertEquals(2, icons.getChildCount());
        // A set is used because the icon requests can arrive in either order.
        Set<String> asked = new HashSet<>(); // the list, then each icon (Glide)
        for (int i = 0; i < 3; i++) {
            // takeRequest waits up to 10 seconds and returns null if nothing comes, so a missing
            // request fails the test here.
            asked.add(server.takeRequest(10, TimeUnit.SECONDS).getPath());
        }
        assertEquals(new HashSet<>(Arrays.asList("/photobaby/promo.json",
                "/photobaby/icons/app1.png", "/photobaby/icons/app2.png")), asked);

        // The second child is the second item, com.example.app2.
        icons.getChildAt(1).findViewById(R.id.promo_item).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The data string is passed as the message, so a failure prints it.
        assertTrue(store.getDataString(), store.getDataString().contains("toID=com.example.app2"));
    }

    @Test
    public void failedListKeepsMoreAppsHidden() throws Exception {
        StartActivity activity = launch(500, "");
        // Exactly one request was made: the failed list is not asked for again, and there are no
        // icons to load.
        assertEquals(1, server.getRequestCount());
        assertEquals(View.GONE, activity.findViewById(R.id.openMoreApps).getVisibility());
    }

    @Test
    public void emptyListOpensAnEmptyGrid() throws Exception {
        StartActivity activity = launch(200, "");
        Screens.click(activity, R.id.openMoreApps);
        RecyclerView icons = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // An empty list still opens the dialog, with no cells in the grid.
        assertEquals(0, icons.getChildCount());
    }
}
