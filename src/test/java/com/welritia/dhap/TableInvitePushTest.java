/*
 * Opens BuddiesScreen so that the invite arrives away from Dashboard, then acts as a second
 * device. otherDevice registers a friend, and a socket.io client sends that friend's requests:
 * PRTB to seat the friend at a table, then ITJT naming the player. Each invite must show the
 * slider text and add one notification on the server. Close then empties the notifications and
 * hides request_frame, while Accept moves the player to the friend's table. The extra socket is
 * closed at the end.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.quanevel.utils.PreferenceManager;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import standin.server.Player;

/** A friend's table invite slides in on a screen other than Dashboard: Close dismisses it, Accept takes the player to the table. */
public class TableInvitePushTest extends AppTestBase {
    @Test
    public void closeDismissesAnInviteAndAcceptJoinsTheFriendsTable() throws Exception {
        host.toDashboardInFront();
        assertTrue(host.tapUntil(R.id.buddiesBtn, BuddiesScreen.class));
        Player me = host.me();
        Player friend = host.otherDevice("friend-phone", new CopyOnWriteArrayList<>());
        Socket phone = IO.socket(host.server.socketUrl());
        phone.connect();
        // The friend asks for a table with bv 100 and speed 0. The invite can only follow once the
        // server has set friend.tableId.
        phone.emit("req", request("PRTB", new JSONObject().put("uid", friend.id).put("bv", 100).put("speed", 0)));
        assertTrue(host.runUntil(() -> friend.tableId != null, 20000));
        // bdids lists the invited ids, here only the player's; the same object is sent for both
        // invites.
        JSONObject invite = new JSONObject().put("uid", friend.id).put("bdids", new JSONArray().put(me.id)).put("index", 1);
        // The slider shows the friend's name as PreferenceManager.shortenName returns it.
        String text = PreferenceManager.shortenName(friend.name) + " requested you to join the table";

        phone.emit("req", request("ITJT", invite));
        assertTrue(host.runUntil(() -> AppHost.texts(host.current()).contains(text), 20000));
        assertEquals(1, me.notifications.size());
        host.tap(slider().findViewById(R.id.close_request));
        assertTrue(host.runUntil(() -> me.notifications.isEmpty(), 20000));
        assertEquals(View.GONE, slider().findViewById(R.id.request_frame).getVisibility());

        host.runFor(1600);
        phone.emit("req", request("ITJT", invite));
        assertTrue(host.runUntil(() -> AppHost.texts(host.current()).contains(text), 20000));
        host.tap(slider().findViewById(R.id.accept_request));
        assertTrue(host.runUntil(() -> host.showing(PlayingScreen.class), 20000));
        assertEquals(friend.tableId, me.tableId);
        // Accepting also removes the invite from the player's notifications on the server.
        assertTrue(me.notifications.isEmpty());
        phone.close();
    }

    /** The invite slider added last to the current screen. */
    private View slider() {
        // The last child of main_frame is taken, on the expectation that the most recent slider
        // was the last view added. Android's getChildAt returns null for index −1 when the frame
        // is empty.
        ViewGroup frame = host.current().findViewById(R.id.main_frame);
        return frame.getChildAt(frame.getChildCount() - 1);
    }

    private static String request(String en, JSONObject data) throws Exception {
        // Wraps the event name and data in one JSON object and sends it as a string.
        return new JSONObject().put("en", en).put("data", data).toString();
    }
}
