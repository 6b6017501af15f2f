package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quanevel.utils.PreferenceManager;

import org.junit.Test;

import standin.server.Player;

/** Magic box: when its countdown ends it offers Collect Chips; collecting adds the bonus to the chips and starts the next countdown. */
public class MagicBoxTest extends AppTestBase {
    @Test
    public void collectingTheBoxAddsChipsAndRestartsTheCountdown() throws Exception {
        host.server.state.magicBoxSeconds = 4;
        host.toDashboardInFront();
        PlayingScreen table = host.playNow();
        Player me = host.me();
        assertTrue(host.runUntil(() -> table.isBoxOpened && "Collect Chips".contentEquals(table.magicBoxTimerText.getText()), 30000));
        long before = me.chips;
        host.tap(table.magicBoxImage);
        assertTrue(host.runUntil(() -> me.chips == before + 500, 10000));
        assertTrue(host.runUntil(() -> table.magicBoxTimerText.getText().toString().matches("00:0[0-4]"), 10000));
        assertEquals(String.valueOf(before + 500), PreferenceManager.getChips());
    }
}
