// Stand-in game server: one card table with four seats, kept in memory.
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;

public class Table {
    public final String id, type, category;
    public final int bv, speed;
    public final String[] seats = new String[4];
    /** Players who stood up and watch the table. */
    public final Set<String> watchers = new LinkedHashSet<>();
    public String status = "w";
    /** Each seat's cards as "SUIT-rank-deck" (suits K F S L, ranks 9..14, decks 1 and 2), its hearts and its gift. */
    public final List<List<String>> hands = List.of(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
    public final int[] lives = new int[4];
    public final String[] gifts = {"", "", "", ""};
    /** The seats dealt into the running round. */
    public final boolean[] playing = new boolean[4];
    /** The current series: its claimed rank (0 = none yet), every card thrown in it, the last throw and its seat. */
    public int series, lastSeat, passes, turn, pot;
    public final List<String> pile = new ArrayList<>();
    public List<String> lastThrow = new ArrayList<>();
    /** The seat whose last throw emptied its hand: it wins unless an open of that throw makes it take the pile. */
    public int emptied;
    /** Chat lines as {name, message}. */
    public final List<String[]> chat = new ArrayList<>();
    ScheduledFuture<?> timer;

    public Table(String id, String type, String category, int bv, int speed) {
        this.id = id;
        this.type = type;
        this.category = category;
        this.bv = bv;
        this.speed = speed;
    }

    public int seatOf(String playerId) {
        for (int i = 0; i < 4; i++)
            if (playerId.equals(seats[i])) return i + 1;
        return 0;
    }

    public int seated() {
        int n = 0;
        for (String s : seats) if (s != null) n++;
        return n;
    }

    /** The next seat after this one that plays in the round, or 0 when none. */
    public int next(int seat) {
        for (int i = 1; i <= 4; i++) {
            int s = (seat + i - 1) % 4 + 1;
            if (playing[s - 1]) return s;
        }
        return 0;
    }
}
