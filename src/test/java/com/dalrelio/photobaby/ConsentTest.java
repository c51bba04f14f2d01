/*
 * Tests the consent dialog on the start screen: the first launch asks, confirming turns ads on and
 * stores the consent, and a later start asks again only when the consent server reports a newer
 * timestamp than the stored one. The server is a local HTTPS mock with a freshly generated
 * certificate that the JVM is made to trust.
 */
package com.dalrelio.photobaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.dalrelio.photobaby.dialog.DialogAdultConsent;
import com.dalrelio.photobaby.utils.InterstitialManager;
import com.ironsource.mediationsdk.IronSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The start screen's consent dialog and the consent server (https://consent.example/docscheck.php). */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /**
     * The keys the tests read and seed: whether consent was given, and the timestamp it was given
     * for.
     */
    private static final String PROVIDED = "com.dalrelio.photobaby_consent_provided";
    private static final String TIMESTAMP = "com.dalrelio.photobaby_consent_timestamp";
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // The trust store properties are cleared so the test certificate does not carry over into
        // later tests in this JVM.
        server.shutdown();
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
    }

    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences("PrefFile", Context.MODE_PRIVATE);
    }

    private static StartActivity launch() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Screens.idle();
        return activity;
    }

    @Test
    public void firstLaunchAsksConsentAndConfirmTurnsAdsOn() {
        // Both reset so the asserts after confirming can tell this click turned ads on: rewarded
        // video unavailable and no interstitial manager made yet.
        ReflectionHelpers.setStaticField(IronSource.class, "rewardedVideoAvailable", false);
        ReflectionHelpers.setStaticField(InterstitialManager.class, "instance", null);
        StartActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogAdultConsent && dialog.isShowing());
        // A first consent shows no update notice.
        assertEquals(View.GONE, dialog.findViewById(R.id.updateTextBlock).getVisibility());

        dialog.findViewById(R.id.privacyButton).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://apps.example/privacy-policy.html", page.getDataString());
        dialog.findViewById(R.id.termsButton).performClick();
        assertEquals("https://apps.example/terms-of-service.html",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Until confirmation, rewarded video stays unavailable.
        assertFalse(IronSource.isRewardedVideoAvailable());

        dialog.findViewById(R.id.confirmButton).performClick();
        Screens.idle();
        assertFalse(dialog.isShowing());
        assertTrue(prefs().getBoolean(PROVIDED, false));
        assertTrue(IronSource.isRewardedVideoAvailable());
        assertNotNull(ReflectionHelpers.getStaticField(InterstitialManager.class, "instance"));

        // The next start: MyApplication reads the consent in onCreate; no consent server answers.
        MyApplication.getInstance().onCreate();
        launch();
        // The same dialog is still the latest, so this start showed none.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    /** The next start with the consent server answering: its check ends before the start screen opens. */
    private void restart() throws Exception {
        MyApplication.getInstance().onCreate();
        // Waits up to ten seconds for the app's request; null, meaning none arrived, fails the
        // test.
        assertNotNull(server.takeRequest(10, TimeUnit.SECONDS));
        Screens.idle();
        launch();
    }

    @Test
    public void newerDocumentsAskAgain() throws Exception {
        File keys = new File(System.getProperty("java.io.tmpdir"), "consent-" + System.nanoTime() + ".p12");
        keys.deleteOnExit();
        // Makes a self-signed RSA key pair whose certificate names consent.example, with the
        // running JDK's keytool; waitFor ensures the file exists before it is loaded.
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                "-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", "changeit",
                "-dname", "CN=consent.example", "-ext", "SAN=dns:consent.example").start().waitFor();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        // Serves HTTPS with that key on the loopback address at the standard HTTPS port, and makes
        // the same file the JVM's default trust store so a client on default TLS settings accepts
        // the certificate.
        server.useHttps(tls.getSocketFactory(), false);
        server.start(InetAddress.getByName("127.0.0.1"), 443);
        System.setProperty("javax.net.ssl.trustStore", keys.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        // Seeds an earlier consent; commit writes synchronously, before the restart reads it.
        prefs().edit().putBoolean(PROVIDED, true).putLong(TIMESTAMP, 1767225600L).commit();

        // A server value greater than the stored timestamp makes the dialog ask again, with the
        // update notice shown.
        server.enqueue(new MockResponse().setBody("1767312000"));
        restart();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogAdultConsent && dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.updateTextBlock).getVisibility());
        dialog.findViewById(R.id.confirmButton).performClick();
        // Confirming stores the server's value as the new timestamp.
        assertEquals(1767312000L, prefs().getLong(TIMESTAMP, 0));

        // An answer equal to the stored timestamp shows no new dialog.
        server.enqueue(new MockResponse().setBody("1767225600"));
        restart();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
