package com.welritia.dhap;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The start when the chooser gives no answer. Each class is one process of the app (its statics live as long as the JVM). */
@RunWith(RobolectricTestRunner.class)
public class StartOfflineTest {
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
    public void noChooserAnswerShowsNotConnected() throws Exception {
        host.server.answerNothing();
        host.launch();
        assertTrue(host.runUntil(() -> AppHost.dialogTexts().contains("Not connected to internet"), 30000));
    }
}
