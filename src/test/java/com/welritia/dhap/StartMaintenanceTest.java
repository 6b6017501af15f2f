package com.welritia.dhap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The start when the chooser answers with maintenance: Maintenance counts down, then the app starts again. */
public class StartMaintenanceTest extends AppTestBase {
    @Test
    public void maintenanceReplyOpensMaintenanceAndItsEndStartsAgain() throws Exception {
        host.server.answerMaintenance(2);
        host.launch();
        assertTrue(host.runUntil(() -> host.showing(Maintenance.class), 20000));
        host.server.answerNormally();
        assertTrue(host.runUntil(() -> host.showing(Dashboard.class), 30000));
    }
}
