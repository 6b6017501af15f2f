package com.welritia.dhap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the stand-in server, launches the app under Robolectric and
 * prints each screen it opens with its texts, until Dashboard shows or a minute passes.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() throws Exception {
        AppHost host = new AppHost().start();
        host.print = true;
        try {
            host.launch();
            boolean dashboard = host.runUntil(() -> host.showing(Dashboard.class), 60000);
            System.out.println(dashboard ? "== Dashboard is showing" : "== Dashboard did not show within a minute");
        } finally {
            host.stop();
        }
    }
}
