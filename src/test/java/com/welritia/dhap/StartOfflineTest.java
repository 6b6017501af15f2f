package com.welritia.dhap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The start when the chooser gives no answer: the app says so, and Ok starts it again once the server answers. */
public class StartOfflineTest extends AppTestBase {
    @Test
    public void noChooserAnswerShowsNotConnectedAndOkStartsAgain() throws Exception {
        host.server.answerNothing();
        host.launch();
        assertTrue(host.runUntil(() -> AppHost.dialogTexts().contains("Not connected to internet"), 30000));
        host.server.answerNormally();
        host.tapInDialog(R.id.button1);
        assertTrue(host.runUntil(() -> host.showing(Dashboard.class), 30000));
    }
}
