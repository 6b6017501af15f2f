package com.welritia.dhap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Scratch card with fewer than 2 coins: the start button offers coins and leads to CoinStore. */
public class ScratchWithoutCoinsTest extends AppTestBase {
    @Test
    public void withFewerThanTwoCoinsTheButtonLeadsToTheCoinStore() throws Exception {
        host.server.state.startCoins = 1;
        host.toDashboardInFront();
        assertTrue(host.tapUntil(R.id.btnMiniGames, MiniGame.class));
        assertTrue(host.tapUntil(R.id.play_scratch_game, ScratchGame.class));
        assertTrue(AppHost.texts(host.current()).contains("Buy Coins?"));
        assertTrue(host.tapUntil(R.id.scr_startBtn, CoinStore.class));
        assertTrue(host.server.received.stream().noneMatch(r -> r.path("en").asText().equals("GSCB")));
    }
}
