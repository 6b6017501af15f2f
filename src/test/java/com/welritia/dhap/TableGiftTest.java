/*
 * Plays at a table until the round has status "p", the player sits at bottom seat 2 and the chips
 * button shows 9,500. A gift from seat 2's avatar goes to that one player, and a gift from the
 * player's own card goes to all four seats. Each is checked on the screen's cardImageUrl, the
 * server's gifts array and the balance. The default prices read 100 for one and 400 for all, one
 * price per receiver.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;


import org.junit.Test;

import standin.server.Player;
import standin.server.Table;

/** Gifts: a seat's gift icon opens TableGift; a car sent to that player and a teddy sent to every seat show at the seats and cost their price per receiver. */
public class TableGiftTest extends AppTestBase {
    @Test
    public void giftToOneAndToAllShowAndCostTheirPrice() throws Exception {
        host.toDashboardInFront();
        PlayingScreen table = host.playNow();
        Player me = host.me();
        Table t = host.server.state.tableOf(me);
        // 9,500 is the balance that both gift costs below are counted from.
        assertTrue(host.runUntil(() -> t.status.equals("p") && table.bottomSeat == 2 && "9,500".contentEquals(table.chipsButton.getText()), 30000));
        // seats[1] holds the player shown at avatarSeat2. The SG check at the end expects this
        // player's id as the receiver of the car.
        Player riya = host.server.state.player(t.seats[1]);

        assertTrue(host.tapUntil(table.avatarSeat2.getId(), TableGift.class));
        TableGift gifts = (TableGift) host.current();
        assertTrue(host.runUntil(() -> "100".contentEquals(((TextView) gifts.findViewById(R.id.send_gift)).getText()), 10000));
        assertEquals("400", ((TextView) gifts.findViewById(R.id.send_all)).getText().toString());
        host.runFor(1100);
        host.tap(R.id.car_text);
        // Choosing the car raises the single price from 100 to 500.
        assertEquals("500", ((TextView) gifts.findViewById(R.id.send_gift)).getText().toString());
        host.runFor(1100);
        host.tap(R.id.send_gift);
        assertTrue(host.runUntil(() -> host.current() == table && table.cardImageUrl.endsWith("gifts/car.png"), 10000));
        // 9,500 − 500 for the one car gives 9,000, and the car is stored at that player's index 1.
        assertEquals(9000, me.chips);
        assertEquals("gifts/car.png", t.gifts[1]);
        assertTrue(host.runUntil(() -> "9,000".contentEquals(table.chipsButton.getText()), 5000));

        assertTrue(host.tapUntil(table.bottomCardView.getId(), TableGift.class));
        assertTrue(host.runUntil(() -> "100".contentEquals(((TextView) host.current().findViewById(R.id.send_gift)).getText()), 10000));
        host.runFor(1100);
        host.tap(R.id.send_all);
        assertTrue(host.runUntil(() -> host.current() == table && table.cardImageUrl.endsWith("gifts/teddy.png"), 10000));
        // The teddy for all four seats costs 4 × 100 = 400, so 9,000 falls to 8,600. Every seat's
        // gift becomes the teddy, seat 1's car included.
        assertEquals(8600, me.chips);
        assertArrayEquals(new String[] {"gifts/teddy.png", "gifts/teddy.png", "gifts/teddy.png", "gifts/teddy.png"}, t.gifts);
        // The car went out as an SG request of type private, with that player's id as rid.
        assertTrue(host.server.received.stream().anyMatch(r -> r.path("en").asText().equals("SG")
                && r.path("data").path("rid").asText().equals(riya.id) && r.path("data").path("type").asText().equals("private")));
    }
}
