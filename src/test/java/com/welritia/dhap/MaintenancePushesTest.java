package com.welritia.dhap;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

/** The server announces maintenance (a countdown on Dashboard), then starts it (Maintenance, which restarts the app at 0). */
public class MaintenancePushesTest extends AppTestBase {
    @Test
    public void noticeCountsDownOnDashboardAndMaintenanceRestartsTheAppWhenOver() throws Exception {
        Dashboard dashboard = host.toDashboardInFront();
        host.server.pushes.maintenanceSoon(120);
        TextView notice = dashboard.findViewById(R.id.maintenance_text);
        assertTrue(host.runUntil(() -> notice.getText().toString().matches("Server goes in Maintenance after 01:5\\d"), 20000));

        host.catchExit();
        host.server.pushes.maintenanceNow(3);
        assertTrue(host.runUntil(() -> host.showing(Maintenance.class), 20000));
        assertTrue(AppHost.texts(host.current()).contains("Bluff Game wil be up in 00:03"));
        assertTrue(host.runUntil(() -> host.exited, 20000));
        // The app starts MainActivity in a fresh task, then ends its process. In this one JVM the ended process's socket
        // and handlers still run and may open screens over it, so the restart is read from what opened.
        assertTrue(host.runUntil(() -> host.opened.stream().filter(MainActivity.class::isInstance).count() == 2, 10000));
        Activity restart = host.opened.stream().filter(MainActivity.class::isInstance).reduce((a, b) -> b).orElseThrow();
        assertTrue((restart.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
