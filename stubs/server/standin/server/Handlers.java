// Stand-in game server: one handler per request name (en), each computing its reply from the state.
package standin.server;

import com.corundumstudio.socketio.SocketIOClient;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Handlers {
    public interface Handler {
        void handle(Call c);
    }

    public static final class Call {
        public final String en;
        public final JsonNode data;
        public final SocketIOClient client;
        public Player player;

        Call(String en, JsonNode data, SocketIOClient client, Player player) {
            this.en = en;
            this.data = data;
            this.client = client;
            this.player = player;
        }
    }

    /** Requests answered before sign-up; every other one needs a signed-in player. */
    static final List<String> OPEN = List.of("config", "SP", "HB");

    public final Map<String, Handler> map = new HashMap<>();
    final GameServer server;
    final GameState state;

    Handlers(GameServer server) {
        this.server = server;
        this.state = server.state;
        map.put("HB", c -> send(c, ok("HB")));
        map.put("config", this::config);
        map.put("SP", this::signUp);
        map.put("WW", this::weeklyWinners);
        map.put("DBCN", this::dailyBonus);
        map.put("DBC", this::claimDailyBonus);
        map.put("LDWL", this::luckyDrawWinners);
        map.put("SO", this::specialOffer);
        map.put("RJTI", this::rejoinInfo);
        map.put("RJT", this::rejoin);
        map.put("ROF", this::onlineBuddies);
        map.put("NC", this::notificationCount);
        map.put("NM", this::adminMessage);
        new GameReplies(this);
        new ProfileReplies(this);
        new StoreReplies(this);
        new TableReplies(this);
        new SocialReplies(this);
    }

    void handle(Call c) {
        if (c.player == null && !OPEN.contains(c.en)) {
            String id = c.data.path("uid").asText(c.data.path("id").asText(null));
            c.player = state.player(id);
        }
        Handler h = map.get(c.en);
        if (h != null && (c.player != null || OPEN.contains(c.en))) h.handle(c);
        else if (server.log) System.out.println("   (no reply to " + c.en + ")");
    }

    // ---- envelope helpers ----

    public static ObjectNode ok(String en) {
        ObjectNode o = GameServer.JSON.createObjectNode();
        o.put("en", en).put("err", false).putObject("data");
        return o;
    }

    public static ObjectNode error(String en, String title, String msg, int errcode) {
        ObjectNode o = GameServer.JSON.createObjectNode();
        o.put("en", en).put("err", true).put("title", title).put("msg", msg).put("errcode", errcode).putObject("data");
        return o;
    }

    public static ObjectNode data(ObjectNode reply) {
        return (ObjectNode) reply.get("data");
    }

    void send(Call c, ObjectNode reply) {
        server.send(c.client, reply);
    }

    String image(String pp) {
        return pp != null ? pp : server.baseUrl() + "files/default.png";
    }

    // ---- start sequence ----

    void config(Call c) {
        ObjectNode r = ok("config"), d = data(r);
        String base = server.baseUrl();
        d.put("IMAGE_BASE_URL", base + "files/").put("BASE_URL", base).put("FB_REQUEST_ID", "standin")
                .put("GAME_POINT", state.gamePoint).put("WIN_POINT", state.winPoint).put("EXTRA_CARD_POINT", state.extraCardPoint)
                .put("PRIVATE_LEVEL", state.privateLevel).put("TERMS_CONDITION_URL", base + "terms")
                .put("PRIVACY_POLICY_URL", base + "privacy").put("FB_LOGIN_BONUS", state.fbLoginBonus).put("ANDROID_MORE_GAME", 1)
                .put("LCPC", state.freeCardGames).put("LCPPC", state.freeCardPrivateGames);
        ArrayNode chat = d.putArray("CHAT_MESSAGE");
        for (String m : state.chatMessages) chat.add(m);
        ArrayNode slots = d.putArray("PRIVATE_SLOT");
        for (int s : state.privateSlots) slots.add(s);
        if (state.maintenanceStartAfter >= 0) {
            d.put("MAINTAINANCE_MODE", true).putObject("MAINTAINANCE_DATA").put("StartAfter", state.maintenanceStartAfter);
        }
        send(c, r);
    }

    void signUp(Call c) {
        JsonNode d = c.data;
        Player p;
        if (d.path("ult").asText().equalsIgnoreCase("fb")) {
            p = state.facebook(d.path("fid").asText(), d.path("sync").asInt() == 1 ? d.path("uid").asText() : null);
            if (!d.path("un").asText().isEmpty()) p.name = d.path("un").asText();
            p.email = d.path("ue").asText();
        } else if (c.player != null && !c.player.ult.equals("fb")) {
            p = c.player;
        } else {
            p = state.guest(d.path("dids").asText(), d.path("macId").asText());
        }
        server.bind(c.client, p);
        ObjectNode r = ok("SP");
        profile(p, data(r));
        send(c, r);
    }

    /** The player's keys as the sign-up readers need them. */
    void profile(Player p, ObjectNode d) {
        d.put("_id", p.id).put("uin", p.uin).put("un", p.name).put("pp", image(p.pp)).put("ult", p.ult)
                .put("chips", p.chips).put("coin", p.coins).put("level", p.level())
                .put("l_name", GameState.levelName(p.level())).put("l_p", p.levelProgress()).put("_ftp", p.ftp)
                .put("adFlag", 0).put("dfhl", p.freeHiLo).put("dscl", p.freeScratch).put("dfab", p.freeAndarBahar)
                .put("rfc", p.rfc).put("rfl", server.baseUrl() + "r/" + p.rfc)
                .put("ic", p.ic).put("noti", p.noti).put("su", p.su).put("vi", p.vi);
        if (state.tableOf(p) != null) d.put("rjgame", p.tableId);
    }

    void weeklyWinners(Call c) {
        List<Player> ranking = state.weeklyRanking();
        if (ranking.isEmpty() || ranking.get(0).weeklyWon == 0) {
            send(c, error("WW", "Weekly Winners", "No winners this week yet.", 0));
            return;
        }
        ObjectNode r = ok("WW"), d = data(r);
        ArrayNode top = d.putArray("WU");
        for (Player w : ranking.subList(0, Math.min(3, ranking.size())))
            if (w.weeklyWon > 0) top.addObject().put("un", w.name).put("wc", w.weeklyWon).put("pp", image(w.pp));
        Player p = c.player;
        d.putObject("UI").put("rank", ranking.indexOf(p) + 1).put("gp", p.gamesPlayed).put("gw", p.gamesWon).put("wc", p.weeklyWon);
        send(c, r);
    }

    /** The streak day the player would collect today, or 0 when today's bonus is already taken or no bonus is given. */
    int bonusDay(Player p) {
        LocalDate today = LocalDate.now();
        if (today.equals(p.bonusDay) || state.dailyBonus == 0) return 0;
        return today.minusDays(1).equals(p.bonusDay) ? p.bonusStreak % 7 + 1 : 1;
    }

    void dailyBonus(Call c) {
        int day = bonusDay(c.player);
        if (day == 0) {
            send(c, error("DBCN", "Daily Bonus", "Today's bonus is already collected.", 0));
            return;
        }
        ObjectNode r = ok("DBCN");
        data(r).put("dbcs", day).put("bonus", state.dailyBonus * day);
        send(c, r);
    }

    void claimDailyBonus(Call c) {
        Player p = c.player;
        int day = bonusDay(p);
        if (day == 0) {
            send(c, error("DBC", "Daily Bonus", "Today's bonus is already collected.", 0));
            return;
        }
        p.chips += state.dailyBonus * day;
        p.bonusDay = LocalDate.now();
        p.bonusStreak = day;
        ObjectNode r = ok("DBC");
        data(r).put("chips", p.chips).put("bonus", state.dailyBonus * day).put("dbcs", day);
        send(c, r);
    }

    /** The draw's result is announced to each player once: the app opens the winner screen on every result it gets. */
    void luckyDrawWinners(Call c) {
        if (state.luckyWinners.isEmpty() || c.player.luckyDrawShown) {
            send(c, error("LDWL", "Lucky Draw", "No lucky draw result yet.", 0));
            return;
        }
        ObjectNode r = ok("LDWL"), d = data(r);
        d.put("lCard", state.luckyCard);
        ArrayNode users = d.putArray("users");
        state.luckyWinners.forEach((id, reward) -> {
            Player w = state.player(id);
            if (w != null) users.addObject().put("_id", w.id).put("un", w.name).put("pp", image(w.pp)).put("reward", reward);
        });
        c.player.luckyDrawShown = true;
        send(c, r);
    }

    void specialOffer(Call c) {
        GameState.Offer o = state.offer;
        if (o == null || c.player.offerBought) {
            send(c, error("SO", "Special Offer", "No offer available.", 0));
            return;
        }
        ObjectNode r = ok("SO");
        data(r).put("_id", o.id).put("InAppId", o.inAppId).put("Items", o.items).put("FreeItems", o.freeItems)
                .put("Price", o.price).put("Discount", o.discount)
                .put("popmsg", "Get " + o.discount + "% more chips!").put("popup", 1);
        send(c, r);
    }

    void rejoinInfo(Call c) {
        Table t = state.tableOf(c.player);
        if (t == null) {
            send(c, error("RJTI", "Rejoin", "No previous table.", 0));
            return;
        }
        ObjectNode r = ok("RJTI");
        data(r).put("t_id", t.id);
        send(c, r);
    }

    void rejoin(Call c) {
        Table t = state.tables.get(c.data.path("t_id").asText());
        if (t == null || t.seatOf(c.player.id) == 0) {
            send(c, error("RJT", "Rejoin", "That table has closed.", 0));
            return;
        }
        ObjectNode r = ok("RJT");
        table(t, data(r));
        send(c, r);
    }

    // ---- Dashboard counters ----

    void onlineBuddies(Call c) {
        ObjectNode r = ok("ROF");
        data(r).put("cnt", c.player.buddies.stream().filter(server::online).count());
        send(c, r);
    }

    void notificationCount(Call c) {
        ObjectNode r = ok("NC");
        data(r).put("cnt", c.player.notifications.size()).put("mcnt", c.player.messages.size());
        send(c, r);
    }

    void adminMessage(Call c) {
        if (state.adminMessage == null) {
            send(c, error("NM", "Message", "No message.", 0));
            return;
        }
        ObjectNode r = ok("NM").put("title", state.adminTitle);
        data(r).put("msg", state.adminMessage);
        send(c, r);
    }

    /** The table-state keys read by the table screen (GTI, RJT). */
    void table(Table t, ObjectNode d) {
        int seated = 0;
        for (int i = 1; i <= 4; i++) {
            Player p = state.player(t.seats[i - 1]);
            ObjectNode s = d.putObject("s" + i);
            if (p == null) {
                s.put("lock", "0").put("status", "");
                continue;
            }
            seated++;
            s.put("lock", "1").put("status", t.playing[i - 1] ? "P" : "W").put("id", p.id).put("name", p.name)
                    .put("pp", image(p.pp)).put("cf", "").put("cnt", String.valueOf(t.hands.get(i - 1).size()))
                    .put("gift", t.gifts[i - 1]).put("life", t.lives[i - 1]);
        }
        d.put("t_id", t.id).put("speed", t.speed).put("category", t.category).put("type", t.type)
                .put("status", t.status).put("seq", "N").put("bv", t.bv).put("tbv", t.bv * seated);
    }
}
