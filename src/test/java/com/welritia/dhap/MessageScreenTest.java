/*
 * Checks replying to a chat notification. Another device's player, Cat, sends three private
 * messages, which the server gathers into one notification for the player. The test opens
 * Notifications and taps the accept control in Cat's row, which opens the message screen with the
 * three lines. It then types a reply and sends it, and checks that Cat receives it as a chat
 * notification and that the screen closes.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;

import standin.server.GameState;
import standin.server.Player;

/** A chat notification's Reply opens MessageScreen with the lines; Send there (CM private) reaches the other player. */
public class MessageScreenTest extends AppTestBase {
    @Test
    public void replyToAChatNotification() throws Exception {
        host.toDashboardInFront();
        GameState state = host.server.state;
        // otherDevice adds a second connected player, Cat, with their own list for incoming
        // messages.
        Player me = state.players.values().iterator().next(), cat = host.otherDevice("cat-phone", new CopyOnWriteArrayList<>());
        cat.name = "Cat";
        for (String line : List.of("Hi", "Got a minute?", "Now, or later?"))
            host.sendFrom(cat, "CM", new JSONObject().put("uid", cat.id).put("rid", me.id).put("msg", line).put("type", "private"));
        // The three lines from one sender are grouped into a single notification whose msg array
        // holds all three.
        assertTrue(host.runUntil(() -> me.notifications.size() == 1 && me.notifications.get(0).path("msg").size() == 3, 20000));

        host.tap(R.id.notificationBtn);
        assertTrue(host.runUntil(() -> host.showing(Notifications.class) && AppHost.texts(host.current()).contains("Cat"), 20000));
        host.tap(AppHost.inRow(host.current().findViewById(R.id.list_view), "Cat", R.id.accept));
        assertTrue(host.runUntil(() -> host.showing(MessageScreen.class), 20000));
        // Each line is shown as "sender : text".
        assertTrue(AppHost.texts(host.current()).containsAll(List.of("Cat : Hi", "Cat : Got a minute?", "Cat : Now, or later?")));
        ((EditText) host.current().findViewById(R.id.edit_chat)).setText("Sure, go on");
        host.tap(R.id.send);
        assertTrue(host.runUntil(() -> cat.notifications.size() == 1, 20000));
        assertEquals("chat", cat.notifications.get(0).path("mt").asText());
        // The reply's text is the first entry of the msg array in Cat's notification.
        assertEquals("Sure, go on", cat.notifications.get(0).path("msg").get(0).asText());
        assertTrue(host.runUntil(() -> !host.showing(MessageScreen.class), 20000));
    }
}
