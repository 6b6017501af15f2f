package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import standin.server.Player;
import standin.server.Table;

/** Play now: Dashboard's Play Now opens a table with the player seated, and the other players join it. */
public class PlayNowTest extends AppTestBase {
    @Test
    public void playNowSeatsThePlayerAndTheOthersJoin() throws Exception {
        host.toDashboardInFront();
        PlayingScreen table = host.playNow();
        Player me = host.me();
        Table t = host.server.state.tableOf(me);
        assertEquals(me.name, table.bottomPlayerNameText.getText().toString());
        assertTrue(host.runUntil(() -> AppHost.texts(table).containsAll(List.of("Riya", "Arjun", "Meera")), 20000));
        assertEquals(4, t.seated());
        assertEquals(1, t.seatOf(me.id));
    }
}
