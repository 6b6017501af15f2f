/*
 * A second connected buddy, Ann, creates a table with a bet of 100 and speed 0, then invites the
 * app's player by id. The test waits for the invite dialog to show her name, the bet in short form
 * and the category-speed label. It then accepts and checks that the server seated the player at
 * Ann's table with no notification left pending.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quanevel.utils.PreferenceManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import standin.server.Player;
import standin.server.Table;

/** A buddy's table invite (NOTI) while the app is on Dashboard: the Challenge popup shows the inviter, the bet and the room; Accept joins that table. */
public class ChallengePopupTest extends AppTestBase {
    @Test
    public void theInviteShowsTheTableAndAcceptJoinsIt() throws Exception {
        host.toDashboardInFront();
        Player me = host.me(), ann = host.buddyOnOtherDevice("Ann", new CopyOnWriteArrayList<>());
        host.sendFrom(ann, "PRTB", new JSONObject().put("uid", ann.id).put("bv", 100).put("speed", 0));
        // The table is looked up only after the server has given Ann a tableId.
        assertTrue(host.runUntil(() -> ann.tableId != null, 20000));
        Table table = host.server.state.tableOf(ann);

        host.sendFrom(ann, "ITJT", new JSONObject().put("uid", ann.id).put("bdids", new JSONArray().put(me.id)).put("index", 1));
        assertTrue(host.runUntil(() -> AppHost.shownDialogTexts().contains("Ann"), 20000));
        // The expected label is built from the table itself, so the check holds whatever category
        // and speed the server assigns.
        assertTrue(AppHost.shownDialogTexts().containsAll(List.of(PreferenceManager.formatChipsShort(table.bv), table.category + "-" + table.speed)));
        host.tapInDialog(R.id.accept_btn);
        assertTrue(host.runUntil(() -> host.showing(PlayingScreen.class), 20000));
        assertEquals(table.id, me.tableId);
        assertTrue(me.notifications.isEmpty());
    }
}
