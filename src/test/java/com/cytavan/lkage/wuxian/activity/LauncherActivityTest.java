/*
 * Checks how the splash screen applies a remote config before moving on to MainActivity. A local
 * ConfigServer is started once for the class with the path of the JSON file that launch rewrites.
 * Its base URL is passed on through a system property. Each launch then checks the static
 * AppConfig state left behind. The last test points RxHttp at a server that only answers 503, to
 * count request attempts.
 */
package com.cytavan.lkage.wuxian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cytavan.lkage.wuxian.Ui;
import com.cytavan.lkage.wuxian.c.AppConfig;
import com.cytavan.lkage.wuxian.util.AppInitializer;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import configserver.ConfigServer;
import rxhttp.wrapper.param.RxHttp;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    /**
     * The config server is started with this file's path, and launch rewrites the file before
     * every screen, so its content changes from launch to launch.
     */
    private static final File CONFIGS = new File("target/test-configs.json");
    private static ConfigServer server;

    @BeforeClass
    public static void startConfigServer() throws Exception {
        server = ConfigServer.start(CONFIGS.getPath());
        // Set before any LauncherActivity is built so the local server's URL is in place for the
        // first launch; stopConfigServer clears it again.
        System.setProperty(AppInitializer.BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopConfigServer() {
        System.clearProperty(AppInitializer.BASE_URL_PROPERTY);
        server.stop();
    }

    /**
     * AppConfig keeps static fields that outlive each screen, so they are reset before every test,
     * but not between the launches inside one test.
     */
    @Before
    public void freshRun() {
        AppConfig.adClosed = false;
        AppConfig.setAppName(null);
    }

    // The server's answer for the app's key, then the splash screen until it opens the next one.
    private static void launch(String answer) throws Exception {
        // The answer is wrapped under the app's package name; for example, answer {} is written as
        // {"com.cytavan.lkage.wuxian": {}}.
        Files.write(CONFIGS.toPath(), ("{\"com.cytavan.lkage.wuxian\": " + answer + "}").getBytes(StandardCharsets.UTF_8));
        LauncherActivity screen = Robolectric.setupActivity(LauncherActivity.class);
        // Waits until the splash has started some activity, which the next line requires to be
        // MainActivity whatever the answer was, a failing request included.
        Ui.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appliesTheServersConfigAndOpensTheMainScreen() throws Exception {
        launch("{\"code\": 200, \"closeAd\": 0, \"obj\": {\"appName\": \"无线投屏\", \"huawei\": \"1.0\"}}");

        assertEquals("无线投屏", AppConfig.getAppName());
        assertFalse(AppConfig.adClosed);
    }

    @Test
    public void theChannelRulesDecideWhetherAdsClose() throws Exception {
        // These launches share AppConfig state, because freshRun runs only once per test. The
        // false expected after the third launch shows that a launch can also turn adClosed back
        // off, so each assertion depends on the order of the launches before it.
        launch("{\"code\": 200, \"closeAd\": 1, \"obj\": {\"appName\": \"无线投屏\"}}");
        assertTrue("huawei obeys closeAd", AppConfig.adClosed);
        launch("{\"code\": 200, \"closeAd\": -1, \"obj\": {\"appName\": \"无线投屏\", \"huawei\": \"1.1\"}}");
        assertTrue("without closeAd the channel's version 1.1 closes ads", AppConfig.adClosed);
        launch("{\"code\": 200, \"closeAd\": -1, \"obj\": {\"appName\": \"无线投屏\", \"huawei\": \"1.0\"}}");
        assertFalse(AppConfig.adClosed);
        launch("{\"code\": 200, \"closeAd\": 0, \"obj\": {\"appName\": \"\"}}");
        assertTrue("no app name closes ads", AppConfig.adClosed);
        // Code 500 comes without obj, and closeAd 1 alone is expected to close ads.
        launch("{\"code\": 500, \"closeAd\": 1}");
        assertTrue("another code only reads closeAd", AppConfig.adClosed);
        assertEquals("", AppConfig.getAppName());
    }

    @Test
    public void aFailingRequestIsTriedThreeTimesInAllBeforeGoingOn() throws Exception {
        AtomicInteger tries = new AtomicInteger();
        // Port 0 lets the system choose a free port, which is read back through getAddress() for
        // the domain below.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            tries.incrementAndGet();
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        failing.start();
        try {
            // Requests now go to the failing server rather than the config server, so the answer
            // written by launch is not what the splash receives.
            RxHttp.setDomain("http://127.0.0.1:" + failing.getAddress().getPort() + "/m/");
            launch("{}");
        } finally {
            failing.stop(0);
        }

        // Three in all means the first request plus two retries. The app name stays null, as
        // freshRun left it, because no answer was applied.
        assertEquals(3, tries.get());
        assertNull(AppConfig.getAppName());
    }
}
