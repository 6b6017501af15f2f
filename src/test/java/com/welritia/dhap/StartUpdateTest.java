package com.welritia.dhap;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The start when a mandatory update is out. Each class is one process of the app (its statics live as long as the JVM). */
@RunWith(RobolectricTestRunner.class)
public class StartUpdateTest {
    private AppHost host;

    @Before
    public void startServer() throws Exception {
        host = new AppHost().start();
    }

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void olderVersionWithMandatoryFlagShowsTheUpdateDialog() throws Exception {
        host.server.answerNewVersion("2.0", true);
        host.launch();
        assertTrue(host.runUntil(() -> AppHost.dialogTexts().contains("Mandatory Version Available"), 20000));
        assertTrue(host.showing(MainActivity.class));
    }
}
