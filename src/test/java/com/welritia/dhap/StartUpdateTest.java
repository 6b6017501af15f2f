/*
 * Has the server announce version 2.0 as mandatory, then launches the app. The Mandatory Version
 * Available dialog must appear while MainActivity is still in front, so the start stops there.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The start when a mandatory update is out. */
public class StartUpdateTest extends AppTestBase {
    @Test
    public void olderVersionWithMandatoryFlagShowsTheUpdateDialog() throws Exception {
        host.server.answerNewVersion("2.0", true);
        host.launch();
        assertTrue(host.runUntil(() -> AppHost.dialogTexts().contains("Mandatory Version Available"), 20000));
        assertTrue(host.showing(MainActivity.class));
    }
}
