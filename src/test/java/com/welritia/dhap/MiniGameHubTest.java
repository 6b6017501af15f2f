/*
 * Checks the mini-game hub. The dashboard's button opens it, and each of its three buttons opens a
 * game. The test closes Andar Bahar and High-Low to return to the hub, then opens the scratch
 * card. It finishes by checking the order of the game requests the server received.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/** Mini-game hub: Dashboard's mini-games button opens MiniGame; its buttons open Andar Bahar (SAB), High-Low (SHL) and the scratch card. */
public class MiniGameHubTest extends AppTestBase {
    @Test
    public void miniGamesButtonOpensTheHubAndItsButtonsOpenTheThreeGames() throws Exception {
        host.toDashboardInFront();
        assertTrue(host.tapUntil(R.id.btnMiniGames, MiniGame.class));
        assertTrue(host.tapUntil(R.id.play_andar_bahar, Andar_Bahar.class));
        // Andar Bahar is closed through its dialog's close button, not a screen button.
        host.tapInDialog(R.id.close_andar_bahar);
        assertTrue(host.runUntil(() -> host.showing(MiniGame.class), 20000));
        assertTrue(host.tapUntil(R.id.play_hi_lo, High_Low.class));
        host.tap(R.id.acthilo_close);
        assertTrue(host.runUntil(() -> host.showing(MiniGame.class), 20000));
        assertTrue(host.tapUntil(R.id.play_scratch_game, ScratchGame.class));
        List<String> games = host.server.received.stream().map(r -> r.path("en").asText())
                .filter(List.of("SAB", "CAB", "SHL", "HLC", "GSCB")::contains).collect(Collectors.toList());
        // Each game sends its start request on opening and its close request on closing, giving
        // SAB, CAB, SHL, HLC in that order. GSCB from the scratch card must not be among them.
        assertEquals(List.of("SAB", "CAB", "SHL", "HLC"), games);
    }
}
