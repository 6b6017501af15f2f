/*
 * Seeds the signed-in player's server record under the state lock with xp, games, wins, biggest
 * win and three results. It then opens the profile and checks each figure the screen shows against
 * that record.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import standin.server.Player;

/** Own profile: Dashboard → ProfileScreen shows the stand-in's record of the player (UPIT). */
public class ProfileTest extends AppTestBase {
    @Test
    public void profileShowsNameLevelChipsGamesAndLastResults() throws Exception {
        host.toDashboardInFront();
        Player me = host.me();
        synchronized (host.server.state) {
            me.xp = 145;
            me.gamesPlayed = 9;
            me.gamesWon = 7;
            me.biggestWin = 4000;
            me.results.addAll(java.util.List.of("W", "L", "W"));
        }
        host.tap(R.id.profileFrame);
        // Waiting on level "2" shows the profile data has arrived; xp 145 shows as level 2 with
        // the label "Silver".
        assertTrue(host.runUntil(() -> host.showing(ProfileScreen.class) && text(R.id.level_no).equals("2"), 20000));
        assertEquals(me.name, text(R.id.title));
        assertEquals("Silver", text(R.id.progress_text));
        // 10,000 is the untouched starting chip count.
        assertEquals("10,000", text(R.id.txtUserChips));
        assertEquals("9", text(R.id.text_detail2));
        assertEquals("7", text(R.id.text_detail3));
        // 7 / 9 = 0.777…, shown as 77% and not 78%, so the percentage is truncated.
        assertEquals("(77%)", text(R.id.text_detail13));
        assertEquals("4,000", text(R.id.text_detail4));
        // The container holds one view per entry in results, so three here.
        assertEquals(3, ((ViewGroup) host.current().findViewById(R.id.llWillLossStatusContainer)).getChildCount());
    }

    private String text(int id) {
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }
}
