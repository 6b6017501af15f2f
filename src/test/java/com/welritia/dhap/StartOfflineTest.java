package com.welritia.dhap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The start when the chooser gives no answer. */
public class StartOfflineTest extends AppTestBase {
    @Test
    public void noChooserAnswerShowsNotConnected() throws Exception {
        host.server.answerNothing();
        host.launch();
        assertTrue(host.runUntil(() -> AppHost.dialogTexts().contains("Not connected to internet"), 30000));
    }
}
