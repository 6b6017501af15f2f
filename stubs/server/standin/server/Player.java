// Stand-in game server: one player account kept in memory.
package standin.server;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Player {
    public final String id, uin, rfc;
    public String ult = "GUEST", name, pp, deviceId = "", macId = "", fbId = "", email = "";
    public long chips, coins, weeklyWon;
    public int xp, gamesPlayed, gamesWon, ftp;
    public int ic = 1, noti = 1, su = 1, vi = 1;
    public int freeHiLo = 3, freeScratch = 3, freeAndarBahar = 3;
    public LocalDate bonusDay;
    public int bonusStreak;
    public boolean offerBought;
    public String tableId;
    /** A stand-in player that moves itself at the card table. */
    public boolean bot;
    /** When the magic box at the table can next be collected (ms since the epoch; 0 = not started). */
    public long magicBoxAt;
    /** Profile: the last results ("W" or "L", oldest first), the biggest win, last week's winnings, country, owned avatars. */
    public final List<String> results = new ArrayList<>();
    public long biggestWin, lastWeekWon;
    public String country = "IN";
    public final Set<String> avatars = new LinkedHashSet<>();
    /** The level the app was last told of (a higher one is a level-up), and whether the player rated the game. */
    public int levelShown = 1;
    public boolean rated;
    public final Set<String> buddies = new LinkedHashSet<>();
    public final List<ObjectNode> notifications = new ArrayList<>();
    public final List<ObjectNode> messages = new ArrayList<>();
    /** The chips history: each move of chips or coins ({tp, c, uc, pc, isCoin}), and the balances it last recorded. */
    public final List<ObjectNode> history = new ArrayList<>();
    public long bookedChips, bookedCoins;
    /** When the rewarded video may next pay (ms since the epoch). */
    public long videoAt;
    /** Ids of this player's Facebook friends, of the players it blocked and of the buddies it sent chips to. */
    public final Set<String> fbFriends = new LinkedHashSet<>(), blocked = new LinkedHashSet<>(), chipsSentTo = new LinkedHashSet<>();
    /** Every private chat line this player sent or received ({from, to, msg, cd}); messages holds the unread ones. */
    public final List<ObjectNode> chat = new ArrayList<>();
    /** The mini-game round being played (Andar Bahar, High-Low or a scratch card); null = none. */
    public GameReplies.Round round;
    /** Lucky card: the cards held, the games played since the draw (on public and on private tables), the free cards taken ("n_play", "p_play"),
     * whether the draw's result was shown and its reward collected; and the gift codes redeemed. */
    public final List<String> luckyCards = new ArrayList<>();
    public int luckyGames, luckyPrivateGames;
    public final Set<String> freeCards = new LinkedHashSet<>(), gifts = new LinkedHashSet<>();
    public boolean luckyDrawShown, luckyRewardTaken;

    Player(String id, String uin, String rfc) {
        this.id = id;
        this.uin = uin;
        this.rfc = rfc;
    }

    public int level() {
        return 1 + xp / 100;
    }

    public int levelProgress() {
        return xp % 100;
    }
}
