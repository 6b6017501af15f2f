package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.server.GameState;
import standin.server.Player;

/** Inbox (Dashboard mail → MessageNotification, CSM): Read opens the thread (SUM), Send reaches the other player (SM, LUM), a read one is deleted (DUM). */
public class InboxTest extends AppTestBase {
    @Test
    public void readReplyAndDeleteMessages() throws Exception {
        host.toDashboardInFront();
        GameState state = host.server.state;
        // A copy-on-write list lets the test stream it while pushes may still be added.
        List<JSONObject> annGot = new CopyOnWriteArrayList<>();
        Player me = state.players.values().iterator().next(), ann = host.otherDevice("ann-phone", annGot),
                bob = host.otherDevice("bob-phone", new CopyOnWriteArrayList<>());
        ann.name = "Ann";
        bob.name = "Bob";
        host.sendFrom(bob, "SM", new JSONObject().put("sid", me.id).put("msg", "Old news"));
        assertTrue(host.runUntil(() -> me.messages.size() == 1, 20000));
        // Clearing the unread list under the state's lock makes Bob's message count as already
        // read.
        synchronized (state) {
            me.messages.clear();
        }
        host.sendFrom(ann, "SM", new JSONObject().put("sid", me.id).put("msg", "Are you there?"));
        assertTrue(host.runUntil(() -> me.messages.size() == 1, 20000));

        host.tap(R.id.btn_message);
        assertTrue(host.runUntil(() -> host.showing(MessageNotification.class)
                && AppHost.texts(host.current()).containsAll(List.of("Unread", "Ann", "Are you there?", "Read", "Bob", "Old news")), 20000));
        // inRow finds the Read button in the row that shows Ann.
        host.tap(AppHost.inRow(host.current().findViewById(R.id.grid_message_not), "Ann", R.id.btn_read));
        assertTrue(host.runUntil(() -> AppHost.dialogTexts().contains("Are you there?"), 20000));
        // Opening the thread must empty this player's unread list on the server.
        assertTrue(me.messages.isEmpty());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etChatMessage)).setText("Yes, here");
        host.tapInDialog(R.id.btnSend);
        assertTrue(AppHost.dialogTexts().contains("Yes, here"));
        // The test waits for LUM, then expects an SM push to be in the same list as well.
        assertTrue(host.runUntil(() -> annGot.stream().anyMatch(r -> r.optString("en").equals("LUM")), 20000));
        JSONObject pushed = annGot.stream().filter(r -> r.optString("en").equals("SM")).findFirst().get().getJSONObject("data");
        assertEquals("Yes, here", pushed.getString("m"));
        assertEquals(me.id, pushed.getJSONObject("opp").getString("id"));
        assertEquals("Yes, here", ann.messages.get(0).path("msg").asText());

        host.tapInDialog(R.id.btnClose);
        host.runFor(1000);
        host.tap(AppHost.inRow(host.current().findViewById(R.id.grid_message_not), "Bob", R.id.btn_cancel));
        // Deleting must both drop the row from the screen and remove every chat line from Bob in
        // this player's history.
        assertTrue(host.runUntil(() -> !AppHost.texts(host.current()).contains("Old news")
                && me.chat.stream().noneMatch(line -> line.path("from").asText().equals(bob.id)), 20000));
    }
}
