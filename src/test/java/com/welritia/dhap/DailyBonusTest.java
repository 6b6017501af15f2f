package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import standin.server.Player;

/** Daily bonus: the start opens DailyBonus_New with the day's bonus (DBCN); Collect claims it (DBC) and Dashboard shows the chips; a second claim that day is refused. */
public class DailyBonusTest extends AppTestBase {
    @Test
    public void collectAddsTheDaysBonusOnceAndASecondClaimIsRefused() throws Exception {
        host.server.state.offer = null;
        host.launch();
        assertTrue(host.runUntil(() -> host.showing(DailyBonus_New.class), 30000));
        Activity popup = host.current();
        assertTrue(AppHost.texts(popup).contains("Day 1 bonus: 1,000 chips"));
        Player me = host.me();
        Dashboard dashboard = (Dashboard) host.opened.stream().filter(Dashboard.class::isInstance).findFirst().orElseThrow();
        // Collect on each bonus popup the start opens: it may open a second before the first is claimed
        Set<Activity> collected = new HashSet<>();
        assertTrue(host.runClosing(MoreApps.class, () -> {
            if (host.showing(DailyBonus_New.class) && collected.add(host.current())) host.tap(R.id.button);
            return host.showing(Dashboard.class) && AppHost.texts(dashboard).contains("11,000");
        }, 30000));
        assertEquals(11000, me.chips);

        Activity again = host.open(popup.getIntent());
        host.tap(again.findViewById(R.id.button));
        assertTrue(host.runUntil(again::isFinishing, 20000));
        assertEquals(collected.size() + 1, host.server.received.stream().filter(r -> r.path("en").asText().equals("DBC")).count());
        assertEquals(11000, me.chips);
    }
}
