package com.welritia.dhap;

import static org.junit.Assert.assertEquals;

import com.quanevel.utils.PreferenceManager;

import java.util.List;

import org.junit.Test;

/** A start on a day whose weekly and daily-bonus calls were made skips them and goes on with the other two replies. */
public class SecondStartTodayTest extends AppTestBase {
    @Test
    public void laterStartTheSameDaySkipsTheDaysCallsAndReachesDashboard() throws Exception {
        PreferenceManager.setLastServiceCalls("made by this morning's start");
        host.toDashboard();
        List<String> sent = host.server.received.stream().map(r -> r.path("en").asText())
                .filter(List.of("WW", "DBCN", "LDWL", "SO", "RJTI")::contains).toList();
        assertEquals(List.of("LDWL", "SO", "RJTI"), sent.subList(0, 3));
    }
}
