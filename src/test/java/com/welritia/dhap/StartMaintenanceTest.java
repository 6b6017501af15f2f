package com.welritia.dhap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The start when the chooser answers with maintenance. */
public class StartMaintenanceTest extends AppTestBase {
    @Test
    public void maintenanceReplyOpensMaintenance() throws Exception {
        host.server.answerMaintenance(120);
        host.launch();
        assertTrue(host.runUntil(() -> host.showing(Maintenance.class), 20000));
    }
}
