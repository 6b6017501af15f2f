/*
 * Seats the player with playNow and puts one line into that table's server-side chat under the
 * state's lock, then opens ChatScreen twice. Each send must bring the player back to PlayingScreen
 * with the sent text in bottomMessage. The second visit also lists the first line as "Me: Good
 * game". The quick phrase is stored as the third chat entry under the player's name.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;

import standin.server.Player;
import standin.server.Table;

/** Table chat: the chat button shows the table's chat history; a typed line and a quick phrase are sent and show at the player's seat. */
public class TableChatTest extends AppTestBase {
    @Test
    public void chatShowsTheHistoryAndSentLinesShowAtTheSeat() throws Exception {
        host.toDashboardInFront();
        PlayingScreen table = host.playNow();
        Player me = host.me();
        Table t = host.server.state.tableOf(me);
        synchronized (host.server.state) {
            // Each chat entry is a pair of name and text, so this line shows in the history as
            // "Riya: Hi all".
            t.chat.add(new String[] {"Riya", "Hi all"});
        }

        assertTrue(host.tapUntil(R.id.chat, ChatScreen.class));
        assertTrue(host.runUntil(() -> AppHost.texts(host.current()).contains("Riya: Hi all"), 5000));
        ((EditText) host.current().findViewById(R.id.edit_chat)).setText("Good game");
        host.tap(R.id.send_chat);
        assertTrue(host.runUntil(() -> host.current() == table && "Good game".contentEquals(table.bottomMessage.getText()), 10000));

        assertTrue(host.tapUntil(R.id.chat, ChatScreen.class));
        assertTrue(host.runUntil(() -> AppHost.texts(host.current()).contains("Me: Good game"), 5000));
        host.tap(((ChatScreen) host.current()).quickButtons[0]);
        assertTrue(host.runUntil(() -> host.current() == table && "Hello!".contentEquals(table.bottomMessage.getText()), 10000));
        // Index 2 is the third entry: Riya's line, then the typed line, then the quick phrase.
        assertEquals("Hello!", t.chat.get(2)[1]);
        assertEquals(me.name, t.chat.get(2)[0]);
    }
}
