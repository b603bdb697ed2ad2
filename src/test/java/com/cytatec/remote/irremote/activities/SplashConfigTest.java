package com.cytatec.remote.irremote.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cytatec.remote.irremote.TestSupport;
import com.cytatec.remote.irremote.app.MyApplication;

import config.RemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 3: the splash fetches, parses and stores the remote config, then routes. */
@RunWith(RobolectricTestRunner.class)
public class SplashConfigTest {
    private TestSupport.Server server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics(null);
        server = new TestSupport.Server();
        System.setProperty("remote.config.url", server.url("/api.php"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    private SplashActivity startSplash() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.settle();
        return activity;
    }

    @Test
    public void fetchesParsesAndStoresTheConfigThenAsksForTheAdIds() {
        server.serve("/api.php", 200, "{\"appPrivacyUrl\":\"http://127.0.0.1/p\",\"adNative\":[{\"adId\":\"n1\"},{\"adId\":\"n2\"}],"
                + "\"externalThirdAPI\":\"" + server.url("/ads.json") + "\"}");
        server.serve("/ads.json", 200, "{\"banner\":\"b\",\"native\":\"n\"}");

        SplashActivity activity = startSplash();

        RemoteConfig stored = MyApplication.loadRemoteConfig();
        assertNotNull(stored);
        assertEquals("n1", stored.adNativeId);
        assertEquals("n2", stored.adNativeId2);
        assertEquals("http://127.0.0.1/p", stored.appPrivacyUrl);
        assertTrue(server.requests.toString(), server.requests.contains("GET /ads.json "));
        assertEquals("b", activity.remoteConfig.banner);
        assertEquals("n", activity.remoteConfig.nativeAd);
    }
}
