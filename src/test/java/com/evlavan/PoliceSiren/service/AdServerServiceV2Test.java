/*
 * Tests that AdServerServiceV2, when the PoliceSiren activity starts it, stores the ad kind code
 * it fetches along with the check's start time. It also tests that the service keeps an earlier
 * stored check when the reply is "0", when the reply is longer than two characters, or when no
 * reply comes. One local HTTP server process runs for the whole class and is reached through the
 * JVM proxy properties. Each test stores a known earlier check, runs the service, waits for its
 * worker thread and then reads preferences back.
 */
package com.evlavan.PoliceSiren.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.evlavan.PoliceSiren.PoliceSiren;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AdServerServiceV2Test {
    private static Process adServer;
    private static int adServerPort;
    private SharedPreferences preferences;

    /**
     * Binding port 0 lets the OS pick an unused port. The socket is closed before the port is
     * returned, so the port is only likely to stay free.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    // The stand-in ad server from stubs/, on a free local port, reached through the proxy settings.
    @BeforeClass
    public static void startAdServer() throws Exception {
        adServerPort = freePort();
        // Uses the launcher of the running JDK, which can run a single source file directly.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The arguments are the port, then country=code pairs: US gets 7, KR gets 123, and any
        // other country gets "0".
        adServer = new ProcessBuilder(java, "stubs/AdCheckServer.java", String.valueOf(adServerPort), "US=7", "KR=123")
                .redirectErrorStream(true).start();
        // Blocks until the server prints its first line, which it does after starting, so no test
        // connects before it listens.
        new BufferedReader(new InputStreamReader(adServer.getInputStream())).readLine();
    }

    @AfterClass
    public static void stopAdServer() {
        adServer.destroy();
        // Cleared so that later test classes in the same JVM don't send HTTP to the stopped
        // server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Before
    public void storeAnEarlierCheck() {
        // Set again before every test, because unreachableServerKeepsTheEarlierCheck points the
        // proxy at a port where nothing listens.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(adServerPort));
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit writes synchronously, so the marker values 5 and 42 are in place before the
        // service runs.
        preferences.edit().putString("PREFERENCE_AD_KIND", "5").putLong("PREFERENCE_AD_UPDATED_TIME", 42L).commit();
    }

    // Starts the service the way PoliceSiren asks for it and waits for its one check.
    private void runCheck() throws Exception {
        PoliceSiren activity = Robolectric.buildActivity(PoliceSiren.class).setup().get();
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(AdServerServiceV2.class.getName(), started.getComponent().getClassName());
        AdServerServiceV2 service = Robolectric.buildService(AdServerServiceV2.class, started).create().startCommand(0, 1).get();
        // The worker field is private. Joining it waits up to 10 seconds for the check to finish
        // before the test reads preferences.
        Field worker = AdServerServiceV2.class.getDeclaredField("worker");
        worker.setAccessible(true);
        ((Thread) worker.get(service)).join(10000);
    }

    @Test
    public void codeForTheCountryIsStoredWithTheCheckStartTime() throws Exception {
        long before = System.currentTimeMillis();
        runCheck();
        // With no qualifier, Robolectric's locale country is US, which the server maps to 7.
        assertEquals("7", preferences.getString("PREFERENCE_AD_KIND", null));
        assertTrue(preferences.getLong("PREFERENCE_AD_UPDATED_TIME", 0L) >= before);
    }

    private void assertEarlierCheckKept() {
        assertEquals("5", preferences.getString("PREFERENCE_AD_KIND", null));
        assertEquals(42L, preferences.getLong("PREFERENCE_AD_UPDATED_TIME", 0L));
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void zeroForAnUnknownCountryKeepsTheEarlierCheck() throws Exception {
        runCheck();
        assertEarlierCheckKept();
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void replyLongerThanTwoCharactersKeepsTheEarlierCheck() throws Exception {
        runCheck();
        assertEarlierCheckKept();
    }

    @Test
    public void unreachableServerKeepsTheEarlierCheck() throws Exception {
        System.setProperty("http.proxyPort", String.valueOf(freePort()));
        runCheck();
        assertEarlierCheckKept();
    }
}
