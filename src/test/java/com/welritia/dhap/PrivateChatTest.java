/*
 * Checks a private chat in both directions with a buddy named Ann, whose incoming messages are
 * collected in annGot. Ann sends a message before the Buddies screen is opened, so opening the
 * chat must already show it. The reply typed in the dialog must reach Ann as an SM request with
 * the text under data.m. Ann's second message must then follow it in the dialog, read in order
 * through chatLines.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quanevel.utils.ChatMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Player;

/** Private chat from a buddy row: Chat opens the thread (SUM); Send reaches the buddy (SM); the buddy's answer appears. */
public class PrivateChatTest extends AppTestBase {
    @Test
    public void chatWithABuddyBothWays() throws Exception {
        host.toDashboardInFront();
        // A CopyOnWriteArrayList is used because Ann's messages may be added from another thread
        // while the test streams over the list.
        List<JSONObject> annGot = new CopyOnWriteArrayList<>();
        Player me = host.me(), ann = host.buddyOnOtherDevice("Ann", annGot);
        // The receiver is named by sid, so this message is addressed to the signed-in player.
        host.sendFrom(ann, "SM", new JSONObject().put("sid", me.id).put("msg", "Fancy a game?"));
        host.tap(R.id.buddiesBtn);
        assertTrue(host.runUntil(() -> host.showing(BuddiesScreen.class) && AppHost.texts(host.current()).contains("Ann"), 20000));
        // inRow picks the chat button from the row whose text is "Ann".
        host.tap(AppHost.inRow(host.current().findViewById(R.id.buddies_list_recycle), "Ann", R.id.btnchat));
        assertTrue(host.runUntil(() -> AppHost.dialogTexts().contains("Fancy a game?"), 20000));

        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etChatMessage)).setText("Sure");
        host.tapInDialog(R.id.btnSend);
        assertTrue(host.runUntil(() -> annGot.stream().anyMatch(r -> r.optString("en").equals("SM")), 20000));
        // findFirst takes the earliest SM that Ann received, so the reply must be the first SM
        // sent to her.
        assertEquals("Sure", annGot.stream().filter(r -> r.optString("en").equals("SM")).findFirst().get().getJSONObject("data").getString("m"));

        host.sendFrom(ann, "SM", new JSONObject().put("sid", me.id).put("msg", "Table 3 then"));
        // Comparing whole lists checks the order as well as the content: the first message, the
        // reply, then the answer.
        assertTrue(host.runUntil(() -> chatLines().equals(List.of("Fancy a game?", "Sure", "Table 3 then")), 20000));
    }

    /** The lines the open chat dialog lists. */
    private static List<String> chatLines() {
        // The adapter may be null before the list is filled; the loop then returns an empty list,
        // and runUntil keeps polling.
        ListAdapter lines = ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvMessages)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; lines != null && i < lines.getCount(); i++) out.add(((ChatMessage) lines.getItem(i)).getMessage());
        return out;
    }
}
