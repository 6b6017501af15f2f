// Stand-in game server: the in-memory state that the replies are computed from.
package standin.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameState {
    public static final String[] LEVEL_NAMES = {"Beginner", "Amateur", "Semi Pro", "Pro", "Expert", "Master", "Legend"};

    public final Map<String, Player> players = new LinkedHashMap<>();
    public final Map<String, Table> tables = new LinkedHashMap<>();
    public long startChips = 10000, fbLoginBonus = 5000, dailyBonus = 1000;
    public int gamePoint = 10, winPoint = 25, extraCardPoint = 5, privateLevel = 2;
    public int[] privateSlots = {100, 500, 1000, 5000, 10000, 50000, 100000};
    public String[] chatMessages = {"Hello!", "Good luck!", "Well played!", "Hurry up!", "Bye!"};
    public boolean newPlayersTutorial;
    /** Seconds until maintenance, announced in the config reply; negative = none planned. */
    public int maintenanceStartAfter = -1;
    /** The special offer every player is shown until bought; null = no offer. */
    public Offer offer = new Offer("so1", "special_offer_1", 100000, 50000, 99, 50);
    /** The last lucky draw: its card and winners; no winners = no draw held yet. */
    public String luckyCard = "f-10";
    public final Map<String, Long> luckyWinners = new LinkedHashMap<>();
    /** A message from the game's staff shown to every player after sign-up; null = none. */
    public String adminTitle, adminMessage;
    private int count;

    public static class Offer {
        public final String id, inAppId;
        public final long items, freeItems, price;
        public final int discount;

        public Offer(String id, String inAppId, long items, long freeItems, long price, int discount) {
            this.id = id;
            this.inAppId = inAppId;
            this.items = items;
            this.freeItems = freeItems;
            this.price = price;
            this.discount = discount;
        }
    }

    public Player player(String id) {
        return id == null ? null : players.get(id);
    }

    public Player newPlayer() {
        count++;
        Player p = new Player(String.format("%024x", 0x5a000000L + count), String.valueOf(100000 + count), "R" + (100000 + count));
        p.name = "Guest" + p.uin;
        p.chips = startChips;
        p.ftp = newPlayersTutorial ? 1 : 0;
        players.put(p.id, p);
        return p;
    }

    public Player guest(String deviceId, String macId) {
        for (Player p : players.values())
            if (p.ult.equals("GUEST") && (!p.deviceId.isEmpty() ? p.deviceId.equals(deviceId) : !p.macId.isEmpty() && p.macId.equals(macId)))
                return p;
        Player p = newPlayer();
        p.deviceId = deviceId;
        p.macId = macId;
        return p;
    }

    /** The player with this Facebook id; else the guest account named by syncUid becomes it; else a new one. */
    public Player facebook(String fbId, String syncUid) {
        for (Player p : players.values())
            if (p.fbId.equals(fbId)) return p;
        Player p = player(syncUid);
        if (p == null || !p.fbId.isEmpty()) p = newPlayer();
        p.fbId = fbId;
        p.ult = "fb";
        p.chips += fbLoginBonus;
        return p;
    }

    public Table tableOf(Player p) {
        return p.tableId == null ? null : tables.get(p.tableId);
    }

    public List<Player> weeklyRanking() {
        List<Player> list = new ArrayList<>(players.values());
        list.sort(Comparator.comparingLong((Player p) -> -p.weeklyWon));
        return list;
    }

    public static String levelName(int level) {
        return LEVEL_NAMES[Math.min(level, LEVEL_NAMES.length) - 1];
    }
}
