/*
 * Turns on newPlayersTutorial so Dashboard offers the tutorial, accepts it, and plays its scripted
 * steps on PlayingScreen. The steps are three Next taps keyed by the nextButton tag, a throw
 * through card13Button, buttonSlot8 and the first of three card slots, then a throw through
 * card10Button. The server request count is kept when play begins so the end can show that no
 * MOVE, PASS, CHECK or SELECT went out. Continue on WinnerScreen must leave exactly one live
 * Dashboard.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quanevel.utils.PreferenceManager;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Tutorial: Dashboard's tutorial offer plays a scripted round at the table with no server, to WinnerScreen and back. */
public class TutorialTest extends AppTestBase {
    @Test
    public void tutorialPlaysAScriptedRoundToTheWinnerScreen() throws Exception {
        host.server.state.newPlayersTutorial = true;
        host.toDashboard();
        // The offer is ready once the latest dialog holds a btnYes view.
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnYes) != null, 20000));
        host.tapInDialog(R.id.btnYes);
        assertTrue(host.runUntil(() -> host.showing(PlayingScreen.class), 10000));
        PlayingScreen table = (PlayingScreen) host.current();
        // Requests received so far; only those after this index are searched at the end.
        int requests = host.server.received.size();

        // Each Next tap waits until the button's tag names the step the script has reached, in
        // this order.
        for (String step : List.of("finishtime", "shownext", "decidedturn")) {
            assertTrue(host.runUntil(() -> step.equals(table.nextButton.getTag()), 20000));
            host.tap(R.id.btnNext);
        }
        throwCards(table, table.card13Button);

        // The turn after the first throw is marked by sequenceNumber 13 and a visible buttonSlot8.
        assertTrue(host.runUntil(() -> table.activeSeatId == table.mySeat && table.sequenceNumber == 13 && table.buttonSlot8.getVisibility() == View.VISIBLE, 30000));
        host.runFor(1600);
        host.tap(table.buttonSlot8);
        // cardSlots must be filled and three views open before the first slot is tapped.
        assertTrue(host.runUntil(() -> table.cardSlots != null && table.openCardsLinear.getChildCount() == 3, 10000));
        host.tap(table.cardSlots[0]);

        // The last turn starts with sequenceNumber back at 0 and six card views.
        assertTrue(host.runUntil(() -> table.activeSeatId == table.mySeat && table.sequenceNumber == 0 && table.cardViews.size() == 6, 30000));
        throwCards(table, table.card10Button);
        assertTrue(host.runUntil(() -> host.showing(WinnerScreen.class), 30000));
        // the tutorial's result (assets/tutorials/win.json): the player's slot under the player's own name
        assertTrue(host.runUntil(() -> AppHost.texts(host.current()).containsAll(List.of(PreferenceManager.getUsername(), "Riya", "Arjun")), 5000));
        assertFalse(host.server.received.subList(requests, host.server.received.size()).stream()
                .anyMatch(r -> List.of("MOVE", "PASS", "CHECK", "SELECT").contains(r.path("en").asText())));

        host.tap(R.id.btnContinue);
        assertTrue(host.runUntil(() -> host.showing(Dashboard.class), 10000));
        // Counts Dashboards in host.opened that are not destroyed; the return must not leave a
        // second one alive.
        assertEquals(1, host.opened.stream().filter(a -> a instanceof Dashboard && !a.isDestroyed()).count());
    }

    /** Selects the cards the tutorial leaves enabled, throws them and claims the series. */
    private void throwCards(PlayingScreen table, View series) throws InterruptedException {
        assertTrue(host.runUntil(() -> table.activeSeatId == table.mySeat && table.actionButton7.getVisibility() == View.VISIBLE, 20000));
        // Iterates a List.copyOf snapshot, so taps during the loop act on a fixed list. Only
        // enabled cards are tapped, leaving the choice to the script.
        for (View card : List.copyOf(table.cardViews)) {
            if (card.isEnabled()) {
                host.tap(card);
            }
        }
        // 1.6 s waits keep the card taps, actionButton7 and the series button apart.
        host.runFor(1600);
        host.tap(table.actionButton7);
        assertTrue(host.runUntil(() -> table.cardNumSelectionFrame.getVisibility() == View.VISIBLE, 5000));
        host.runFor(1600);
        host.tap(series);
    }
}
