package com.welritia.dhap;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The start when the chooser answers with maintenance. Each class is one process of the app (its statics live as long as the JVM). */
@RunWith(RobolectricTestRunner.class)
public class StartMaintenanceTest {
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
    public void maintenanceReplyOpensMaintenance() throws Exception {
        host.server.answerMaintenance(120);
        host.launch();
        assertTrue(host.runUntil(() -> host.showing(Maintenance.class), 20000));
    }
}
