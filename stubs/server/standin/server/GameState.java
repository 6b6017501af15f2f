// Stand-in game server: the in-memory state that the replies are computed from.
package standin.server;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameState {
    /** The game's 25 rank names, the ones the app has icons for. */
    public static final String[] LEVEL_NAMES = {"Bronze", "Silver", "Gold", "Platinum", "Diamond", "Ruby", "Gem", "Crown",
            "Sapphire", "VIP", "VVIP", "Topaz", "Sugilite", "Palm Wood", "Opal", "Larimar", "Lapis Lazuli", "Jade", "Amethyst",
            "Blue Sapphire", "Cat's Eye", "Coral", "Crystal Quartz", "Emerald", "Gamet"};

    public final Map<String, Player> players = new LinkedHashMap<>();
    public final Map<String, Table> tables = new LinkedHashMap<>();
    public long startChips = 10000, startCoins, fbLoginBonus = 5000, dailyBonus = 1000;
    public int gamePoint = 10, winPoint = 25, extraCardPoint = 5, privateLevel = 2;
    public int[] privateSlots = {100, 500, 1000, 5000, 10000, 50000, 100000};
    public String[] chatMessages = {"Hello!", "Good luck!", "Well played!", "Hurry up!", "Bye!"};
    public boolean newPlayersTutorial;
    /** The card table: public tables by category and boot, the turn times, the pause before a round, the magic box. */
    public String[][] tableCategories = {{"Beginner", "100"}, {"Amateur", "500"}, {"Pro", "1000"}, {"Expert", "5000"}};
    public int turnMillis = 20000, botMillis = 1500, startMillis = 3000, nextRoundMillis = 8000, handSize = 12, standInPlayers = 3;
    public int magicBoxSeconds = 300, magicBoxBonus = 500;
    public java.util.Random random = new java.util.Random();
    /** Seconds until maintenance, announced in the config reply; negative = none planned. */
    public int maintenanceStartAfter = -1;
    /** The special offer every player is shown until bought; null = no offer. */
    public Offer offer = new Offer("so1", "special_offer_1", 100000, 50000, 99, 50);
    /** The last lucky draw: its card and winners; no winners = no draw held yet. */
    public String luckyCard = "f-10";
    public final Map<String, Long> luckyWinners = new LinkedHashMap<>();
    /** The games on public and on private tables that earn a free lucky card; the gift codes and the chips each gives. */
    public int freeCardGames = 100, freeCardPrivateGames = 100;
    public final Map<String, Long> giftCodes = new LinkedHashMap<>();
    /** The avatar store ({id, image, title, price}), the chips a level-up and a rating bring, the feedback received. */
    public String[][] avatars = {{"av1", "avatars/av1.png", "Ace", "0"}, {"av2", "avatars/av2.png", "King", "0"},
            {"av3", "avatars/av3.png", "Queen", "2000"}, {"av4", "avatars/av4.png", "Jack", "50000"}};
    public long levelUpBonus = 1000, rateBonus = 500;
    public final List<String> feedback = new ArrayList<>();
    /** A message from the game's staff shown to every player after sign-up; null = none. */
    public String adminTitle, adminMessage;
    /** The chip store's and the coin store's packs, the order ids of the purchases credited, the rewarded video's chips and wait. */
    public final List<Pack> chipPacks = new ArrayList<>(List.of(new Pack("cp1", "chips_pack_1", 500000, 1000, 499),
            new Pack("cp2", "chips_pack_2", 200000, 400, 249), new Pack("cp3", "chips_pack_3", 50000, 120, 99), new Pack("cp4", "chips_pack_4", 10000, 30, 30)));
    public final List<Pack> coinPacks = new ArrayList<>(List.of(new Pack("cn1", "coins_pack_1", 10, 1, 1),
            new Pack("cn2", "coins_pack_2", 60, 5, 5), new Pack("cn3", "coins_pack_3", 150, 10, 10)));
    public final Set<String> orders = new HashSet<>();
    public long videoBonus = 500;
    public int videoWaitSeconds = 300;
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

    /** A store pack: its Play SKU, the chips or coins it gives, its price before and after the discount. */
    public static class Pack {
        public final String id, inAppId;
        public final long items, basePrice, price;

        public Pack(String id, String inAppId, long items, long basePrice, long price) {
            this.id = id;
            this.inAppId = inAppId;
            this.items = items;
            this.basePrice = basePrice;
            this.price = price;
        }
    }

    /** What the chips history calls the moves made answering a request, or reported by a push, of each name (others stand as they are). */
    static final String[][] ACTIONS = {{"Sign up", "SP"}, {"Daily Bonus", "DBC"}, {"Purchase", "HP"}, {"Video Bonus", "VB"},
            {"Send Chips", "SCTF"}, {"Table", "PLAY", "MT", "PRTB", "JTB", "MOVE", "PASS", "CHECK", "SELECT", "SWITCH", "BL", "GS", "PC", "WIN"},
            {"Gift", "SG"}, {"Magic Box", "GMBB"}, {"Avatar", "CA"}, {"Level Up", "LU"}, {"Rate Us", "RGB"}, {"Lucky Draw", "CR"},
            {"Andar Bahar", "SAB", "ABACT", "ABWIN"}, {"High Low", "SHL", "HLACT"}, {"Scratch Card", "GSCB", "SCRES"}};
    /** The name of the request being answered; null while none is. */
    String request;

    /** Records every player's chips and coins moved since the last record in its history, under the request being answered or else the push named en. */
    public synchronized void book(String en) {
        String action = request != null ? request : en;
        for (String[] names : ACTIONS)
            if (List.of(names).subList(1, names.length).contains(action)) action = names[0];
        for (Player p : players.values()) {
            if (p.chips != p.bookedChips) p.history.add(move(action, p.chips - p.bookedChips, p.bookedChips, p.chips, 0));
            if (p.coins != p.bookedCoins) p.history.add(move(action, p.coins - p.bookedCoins, p.bookedCoins, p.coins, 1));
            p.bookedChips = p.chips;
            p.bookedCoins = p.coins;
        }
    }

    private static ObjectNode move(String action, long moved, long before, long after, int coin) {
        return GameServer.JSON.createObjectNode().put("tp", action).put("c", moved).put("uc", before).put("pc", after).put("isCoin", coin);
    }

    public Player player(String id) {
        return id == null ? null : players.get(id);
    }

    public Player newPlayer() {
        count++;
        Player p = new Player(String.format("%024x", 0x5a000000L + count), String.valueOf(100000 + count), "R" + (100000 + count));
        p.name = "Guest" + p.uin;
        p.chips = startChips;
        p.coins = startCoins;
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
