// Stand-in game server: the card table — joining, rounds played with stand-in players on a timer, chat, gifts, the magic box.
package standin.server;

import static standin.server.Handlers.data;
import static standin.server.Handlers.error;
import static standin.server.Handlers.ok;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TableReplies {
    static final String[] SUITS = {"K", "F", "S", "L"};
    static final String[] BOT_NAMES = {"Riya", "Arjun", "Meera", "Kabir"};
    /** Gifts by tab: category, id, image, price. */
    static final String[][] GIFTS = {{"Animal", "g1", "gifts/teddy.png", "100"}, {"Animal", "g2", "gifts/puppy.png", "200"},
            {"Car", "g3", "gifts/car.png", "500"}, {"Christmas", "g4", "gifts/tree.png", "300"}, {"Drink", "g5", "gifts/cola.png", "50"}};

    final Handlers h;
    final GameState state;
    final GameServer server;
    final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stand-in table clock");
        t.setDaemon(true);
        return t;
    });
    private int tableCount;

    TableReplies(Handlers h) {
        this.h = h;
        this.state = h.state;
        this.server = h.server;
        h.map.put("PLAY", this::playNow);
        h.map.put("MTI", this::tableList);
        h.map.put("MT", c -> join(c, state.tables.get(c.data.path("cid").asText())));
        h.map.put("PRTB", this::privateTable);
        h.map.put("SWITCH", this::switchTable);
        h.map.put("BL", this::leave);
        h.map.put("MOVE", this::move);
        h.map.put("PASS", c -> {
            Table t = turnOf(c);
            if (t != null && t.series != 0) pass(t, t.turn, false);
        });
        h.map.put("CHECK", this::open);
        h.map.put("SELECT", this::select);
        h.map.put("CH", this::chatHistory);
        Handlers.Handler privateChat = h.map.get("CM");
        h.map.put("CM", c -> {
            if ("public".equals(c.data.path("type").asText())) chat(c);
            else if (privateChat != null) privateChat.handle(c);
        });
        h.map.put("GAGIF", this::giftList);
        h.map.put("SG", this::sendGift);
        h.map.put("GMBB", this::magicBox);
    }

    // ---- joining and leaving ----

    void playNow(Handlers.Call c) {
        Player p = c.player;
        int bv = 0;
        for (String[] cat : state.tableCategories) {
            int b = Integer.parseInt(cat[1]);
            if (bv == 0 || p.chips >= 20L * b) bv = b;
        }
        for (Table t : state.tables.values())
            if (t.type.equals("normal") && t.speed == 0 && t.bv == bv && (t.seated() < 4 || t.seatOf(p.id) != 0)) {
                join(c, t);
                return;
            }
        join(c, newTable("normal", bv, 0));
    }

    Table newTable(String type, int bv, int speed) {
        String category = type.equals("PR") ? "Private" : "Beginner";
        for (String[] cat : state.tableCategories)
            if (Integer.parseInt(cat[1]) == bv) category = cat[0];
        Table t = new Table(String.format("%024x", 0x7a000000L + ++tableCount), type, category, bv, speed);
        state.tables.put(t.id, t);
        return t;
    }

    void join(Handlers.Call c, Table t) {
        Player p = c.player;
        if (t == null || t.seatOf(p.id) == 0 && t.seated() == 4) {
            h.send(c, error(c.en.equals("PLAY") ? "ERROR" : c.en, "Table", t == null ? "That table has closed." : "That table is full.", 0));
            return;
        }
        if (p.chips < t.bv) {
            h.send(c, error(c.en.equals("PLAY") ? "ERROR" : c.en, "Out of chips", "You need " + t.bv + " chips to play at this table.", 1111));
            return;
        }
        Table old = state.tableOf(p);
        if (old != null && old != t) {
            vacate(old, p, "SWITCH", 0, false);
            close(old);
        }
        if (t.seatOf(p.id) == 0) seat(t, p);
        t.watchers.remove(p.id);
        p.tableId = t.id;
        ObjectNode r = ok("GTI");
        gti(t, p, data(r));
        h.send(c, r);
        if (t.status.equals("w") && t.timer == null) later(t, 1000, () -> fill(t));
    }

    void seat(Table t, Player p) {
        int s = 0;
        while (t.seats[s] != null) s++;
        t.seats[s] = p.id;
        t.gifts[s] = "";
        ObjectNode r = ok("NU");
        data(r).put("s_no", s + 1).put("id", p.id).put("name", p.name).put("pp", h.image(p.pp)).put("cf", "0");
        sendAll(t, r, p.id);
    }

    /** Seats stand-in players one by one on a public table (up to standInPlayers), then starts the countdown once two or more are seated. */
    void fill(Table t) {
        t.timer = null;
        if (!t.status.equals("w")) return;
        if (t.type.equals("normal") && t.seated() < 4 && Arrays.stream(t.seats).filter(id -> id != null && state.player(id).bot).count() < state.standInPlayers) {
            seat(t, bot(t));
            later(t, 700, () -> fill(t));
        } else if (t.seated() >= 2) {
            ObjectNode r = ok("GS");
            data(r).put("time", state.startMillis);
            sendAll(t, r, null);
            later(t, state.startMillis, () -> start(t));
        } else {
            sendAll(t, ok("WAIT"), null);
        }
    }

    Player bot(Table t) {
        for (Player b : state.players.values())
            if (b.bot && b.tableId == null) {
                b.tableId = t.id;
                return b;
            }
        Player b = state.newPlayer();
        b.name = BOT_NAMES[(int) state.players.values().stream().filter(q -> q.bot).count() % BOT_NAMES.length];
        b.bot = true;
        b.tableId = t.id;
        return b;
    }

    void tableList(Handlers.Call c) {
        int speed = c.data.path("speed").asInt();
        ObjectNode r = ok("MTI");
        ArrayNode list = r.putArray("data");
        for (String[] cat : state.tableCategories) {
            int bv = Integer.parseInt(cat[1]);
            if (state.tables.values().stream().noneMatch(t -> t.type.equals("normal") && t.speed == speed && t.bv == bv))
                newTable("normal", bv, speed);
        }
        for (Table t : state.tables.values())
            if (t.type.equals("normal") && t.speed == speed)
                list.addObject().put("_id", t.id).put("name", t.category).put("count", t.seated()).put("bv", t.bv);
        h.send(c, r);
    }

    void privateTable(Handlers.Call c) {
        int bv = c.data.path("bv").asInt();
        if (c.player.chips < bv) {
            h.send(c, error("PRTB", "Out of chips", "You need " + bv + " chips for this table.", 1111));
            return;
        }
        join(c, newTable("PR", bv, c.data.path("speed").asInt()));
    }

    void switchTable(Handlers.Call c) {
        Table old = state.tableOf(c.player);
        if (old == null) return;
        vacate(old, c.player, "SWITCH", 0, true);
        close(old);
        c.player.tableId = null;
        for (Table t : state.tables.values())
            if (t != old && t.type.equals("normal") && t.speed == old.speed && t.seated() < 4 && c.player.chips >= t.bv) {
                join(c, t);
                return;
            }
        join(c, newTable("normal", old.bv, old.speed));
    }

    /** BL: fgg 0 leaves the table, fgg 1 stands up to watch it. */
    void leave(Handlers.Call c) {
        Player p = c.player;
        Table t = state.tableOf(p);
        if (t == null) return;
        boolean standUp = c.data.path("fgg").asInt() == 1;
        if (t.seatOf(p.id) == 0) {
            t.watchers.remove(p.id);
            p.tableId = null;
            ObjectNode r = ok("RU");
            data(r).put("seat", 0).put("type", "LEAVE").put("sflag", 0).put("time_out", 0);
            h.send(c, r);
        } else {
            vacate(t, p, standUp ? "STAND UP" : "LEAVE", standUp ? 1 : 0, true);
            if (standUp) t.watchers.add(p.id);
            else p.tableId = null;
        }
        close(t);
    }

    /** Frees the player's seat and tells the table, and the player when told (RU); a round goes on without the seat. */
    void vacate(Table t, Player p, String type, int sflag, boolean told) {
        int s = t.seatOf(p.id);
        ObjectNode r = ok("RU");
        data(r).put("seat", s).put("type", type).put("sflag", sflag).put("time_out", 0);
        sendAll(t, r, told ? null : p.id);
        t.seats[s - 1] = null;
        t.hands.get(s - 1).clear();
        boolean turn = t.status.equals("p") && t.turn == s;
        t.playing[s - 1] = false;
        if (t.status.equals("p")) {
            if (count(t) < 2) win(t, t.next(s));
            else if (turn) turn(t, t.next(s));
        }
    }

    /** A table with no one but stand-in players left is closed. */
    void close(Table t) {
        for (String id : t.seats)
            if (id != null && !state.player(id).bot) return;
        if (!t.watchers.isEmpty()) return;
        if (t.timer != null) t.timer.cancel(false);
        for (int i = 0; i < 4; i++)
            if (t.seats[i] != null) state.player(t.seats[i]).tableId = null;
        state.tables.remove(t.id);
    }

    // ---- the round ----

    void start(Table t) {
        t.timer = null;
        if (t.seated() < 2) {
            sendAll(t, ok("WAIT"), null);
            return;
        }
        t.status = "p";
        t.turn = t.pot = 0;
        ObjectNode r = ok("PC");
        ArrayNode tp = data(r).putArray("tp");
        for (int i = 0; i < 4; i++) {
            t.playing[i] = t.seats[i] != null;
            if (!t.playing[i]) continue;
            Player q = state.player(t.seats[i]);
            if (q.bot && q.chips < t.bv) q.chips += state.startChips;
            long boot = Math.min(q.chips, t.bv);
            q.chips -= boot;
            t.pot += boot;
            t.lives[i] = 3;
            tp.add(i + 1);
        }
        data(r).put("tbv", t.pot).put("bv", t.bv);
        deal(t);
        for (String id : t.seats)
            if (id != null && !state.player(id).bot) {
                ObjectNode g = ok("GTI");
                gti(t, state.player(id), data(g));
                server.send(id, g);
            }
        sendAll(t, r, null);
        chips(t);
        later(t, 1500, () -> turnCards(t));
    }

    /** Every seat gets one card; the highest plays first. */
    void turnCards(Table t) {
        ObjectNode r = ok("TC");
        ArrayNode cards = data(r).putArray("card");
        int best = -1;
        for (int i = 0; i < 4; i++) {
            if (!t.playing[i]) {
                cards.add("x-0");
                continue;
            }
            int suit = state.random.nextInt(4), rank = 9 + state.random.nextInt(6);
            cards.add(SUITS[suit].toLowerCase() + "-" + rank);
            if (rank * 4 + suit > best) {
                best = rank * 4 + suit;
                t.turn = i + 1;
            }
        }
        data(r).put("W", t.turn);
        sendAll(t, r, null);
        later(t, 3500, () -> {
            for (int i = 0; i < 4; i++)
                if (t.playing[i]) {
                    ObjectNode cb = ok("CB");
                    t.hands.get(i).forEach(data(cb).putArray("card")::add);
                    server.send(t.seats[i], cb);
                }
            counts(t);
            later(t, 2500, () -> turn(t, t.turn));
        });
    }

    /** Shuffles the two decks and gives each seat in the round its cards. */
    void deal(Table t) {
        List<String> deck = new ArrayList<>();
        for (int d = 1; d <= 2; d++)
            for (String s : SUITS)
                for (int rank = 9; rank <= 14; rank++) deck.add(s + "-" + rank + "-" + d);
        Collections.shuffle(deck, state.random);
        t.series = t.emptied = t.passes = 0;
        t.pile.clear();
        t.lastThrow = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            t.hands.get(i).clear();
            if (t.playing[i])
                for (int k = 0; k < state.handSize; k++) t.hands.get(i).add(deck.remove(0));
        }
    }

    int turnMillis(Table t) {
        return t.speed == 1 ? state.turnMillis / 2 : state.turnMillis;
    }

    /** PT: a new series (cs "N") offers only the throw; then throw, open and pass; after a throw that emptied a hand, open or pass. */
    void pt(Table t, ObjectNode d) {
        int fresh = t.series == 0 ? 1 : 0;
        d.put("turn", t.turn).put("cs", fresh == 1 ? "N" : String.valueOf(t.series)).put("time", turnMillis(t))
                .put("move", t.emptied != 0 ? 1 : 0).put("sf", fresh).put("cont", fresh).put("pass", fresh);
    }

    void turn(Table t, int seat) {
        t.turn = seat;
        counts(t);
        ObjectNode r = ok("PT");
        pt(t, data(r));
        sendAll(t, r, null);
        if (state.player(t.seats[seat - 1]).bot) later(t, state.botMillis, () -> botMove(t, seat));
        else later(t, turnMillis(t) + 1500, () -> pass(t, seat, true));
    }

    /** The table the caller plays at when it is the caller's turn, else null. */
    Table turnOf(Handlers.Call c) {
        Table t = state.tableOf(c.player);
        return t != null && t.status.equals("p") && t.turn != 0 && t.turn == t.seatOf(c.player.id) ? t : null;
    }

    void move(Handlers.Call c) {
        Table t = turnOf(c);
        List<String> cards = new ArrayList<>();
        c.data.path("card").forEach(n -> cards.add(n.asText()));
        int seq = c.data.path("seq").asInt();
        if (t == null || t.emptied != 0 || cards.isEmpty() || cards.size() > 6 || !t.hands.get(t.turn - 1).containsAll(cards)
                || seq < 9 || seq > 14 || t.series != 0 && seq != t.series) {
            h.send(c, error("MOVE", "Throw", "That throw is not allowed now.", 0));
            return;
        }
        throwCards(t, t.turn, seq, cards);
    }

    void throwCards(Table t, int seat, int seq, List<String> cards) {
        List<String> hand = t.hands.get(seat - 1);
        t.series = seq;
        hand.removeAll(cards);
        t.pile.addAll(cards);
        t.lastThrow = new ArrayList<>(cards);
        t.lastSeat = seat;
        t.passes = 0;
        if (hand.isEmpty()) t.emptied = seat;
        ObjectNode r = ok("TOC");
        data(r).put("seat", seat).put("rc", hand.size()).put("time_out", 0).put("cont", 0).put("type", "move")
                .put("seq", String.valueOf(seq)).put("count", cards.size());
        sendAll(t, r, null);
        counts(t);
        later(t, 1200, () -> turn(t, t.next(seat)));
    }

    /** A pass (or a turn that ran out); when everyone else has passed the last thrower starts a new series. */
    void pass(Table t, int seat, boolean timedOut) {
        if (!t.status.equals("p") || t.turn != seat) return;
        ObjectNode r = ok("TOC");
        data(r).put("seat", seat).put("rc", t.hands.get(seat - 1).size()).put("time_out", timedOut ? 1 : 0).put("cont", 0).put("type", "pass");
        sendAll(t, r, null);
        if (timedOut) server.send(t.seats[seat - 1], ok("TIMEREX"));
        if (t.emptied != 0) {
            int winner = t.emptied;
            later(t, 1200, () -> win(t, winner));
            return;
        }
        int next = t.next(seat);
        if (t.series != 0 && ++t.passes >= count(t) - 1) {
            t.series = t.passes = 0;
            t.pile.clear();
            t.lastThrow = new ArrayList<>();
            next = t.playing[t.lastSeat - 1] ? t.lastSeat : t.next(t.lastSeat);
        }
        int n = next;
        later(t, 1200, () -> turn(t, n));
    }

    /** CHECK: the player on turn opens the last throw and is asked to pick one of its cards (OC). */
    void open(Handlers.Call c) {
        Table t = turnOf(c);
        if (t == null || t.lastThrow.isEmpty()) {
            h.send(c, error("OC", "Open", "There is no throw to open.", 0));
            return;
        }
        ObjectNode r = ok("OC");
        data(r).put("count", t.lastThrow.size()).put("seat", t.lastSeat);
        h.send(c, r);
    }

    void select(Handlers.Call c) {
        Table t = turnOf(c);
        int index = c.data.path("index").asInt();
        if (t == null || index < 0 || index >= t.lastThrow.size()) {
            h.send(c, error("SELECT", "Open", "That card can not be opened.", 0));
            return;
        }
        reveal(t, t.turn, index);
    }

    /** Turns up one card of the last throw: a true claim makes the opener lose, a bluff the thrower; the loser takes the pile and a heart. */
    void reveal(Table t, int opener, int index) {
        int loser = rank(t.lastThrow.get(index)) == t.series ? opener : t.lastSeat;
        int winner = loser == opener ? t.lastSeat : opener;
        List<String> hand = t.hands.get(loser - 1);
        hand.addAll(t.pile);
        t.lives[loser - 1]--;
        ObjectNode r = ok("CR"), d = data(r);
        d.put("ld_seat", t.lastSeat).put("o_seat", opener).put("cnt", hand.size()).put("l_seat", loser)
                .put("life", t.lives[loser - 1]).put("index", index);
        t.lastThrow.forEach(d.putArray("card")::add);
        t.pile.forEach(d.putArray("lcard")::add);
        sendAll(t, r, null);
        counts(t);
        int emptied = t.emptied != loser ? t.emptied : 0;
        t.series = t.passes = t.emptied = 0;
        t.pile.clear();
        t.lastThrow = new ArrayList<>();
        if (t.lives[loser - 1] == 0) t.playing[loser - 1] = false;
        later(t, 5000, () -> {
            if (emptied != 0) win(t, emptied);
            else if (count(t) < 2) win(t, t.next(loser));
            else turn(t, t.playing[winner - 1] ? winner : t.next(winner));
        });
    }

    void win(Table t, int seat) {
        t.status = "w";
        t.turn = 0;
        Player w = state.player(t.seats[seat - 1]);
        long won = 0;
        ObjectNode r = ok("WIN"), d = data(r);
        ArrayNode info = d.putArray("winInfo");
        for (int i = 0; i < 4; i++) {
            if (i == seat - 1 || t.seats[i] == null || !t.playing[i] && t.hands.get(i).isEmpty()) continue;
            Player q = state.player(t.seats[i]);
            int cards = t.hands.get(i).size();
            long pay = Math.min(q.chips, (long) cards * t.bv);
            q.chips -= pay;
            won += pay;
            q.gamesPlayed++;
            info.addObject().put("seat", i + 1).put("pp", h.image(q.pp)).put("name", q.name).put("chips", 0).put("card", cards);
        }
        w.chips += won + t.pot;
        w.gamesPlayed++;
        w.gamesWon++;
        w.weeklyWon += won + t.pot;
        info.addObject().put("seat", seat).put("pp", h.image(w.pp)).put("name", w.name).put("chips", won).put("card", 0);
        d.put("seat", seat).put("base", t.bv).put("bv", t.pot).put("time", state.nextRoundMillis);
        sendAll(t, r, null);
        chips(t);
        for (int i = 0; i < 4; i++) {
            t.playing[i] = false;
            t.hands.get(i).clear();
        }
        later(t, state.nextRoundMillis, () -> fill(t));
    }

    /** A stand-in player's turn: leads with its commonest rank, follows with cards of the series or a bluff, sometimes opens, sometimes passes. */
    void botMove(Table t, int seat) {
        List<String> hand = t.hands.get(seat - 1);
        if (t.series != 0 && (t.emptied != 0 || state.random.nextInt(4) == 0)) {
            if (state.random.nextBoolean()) reveal(t, seat, state.random.nextInt(t.lastThrow.size()));
            else pass(t, seat, false);
            return;
        }
        int rank = t.series;
        if (rank == 0) {
            int[] n = new int[15];
            for (String card : hand) n[rank(card)]++;
            rank = 9;
            for (int k = 9; k <= 14; k++) if (n[k] > n[rank]) rank = k;
        }
        List<String> cards = new ArrayList<>();
        for (String card : hand) if (rank(card) == rank && cards.size() < 3) cards.add(card);
        if (cards.isEmpty() && state.random.nextBoolean()) cards.add(hand.get(state.random.nextInt(hand.size())));
        if (cards.isEmpty()) pass(t, seat, false);
        else throwCards(t, seat, rank, cards);
    }

    static int rank(String card) {
        return Integer.parseInt(card.split("-")[1]);
    }

    int count(Table t) {
        int n = 0;
        for (boolean b : t.playing) if (b) n++;
        return n;
    }

    /** CC: every seat's card count. */
    void counts(Table t) {
        ObjectNode r = ok("CC");
        for (int i = 0; i < 4; i++)
            if (t.playing[i]) data(r).put("s" + (i + 1) + ".cnt", String.valueOf(t.hands.get(i).size()));
        sendAll(t, r, null);
    }

    /** UC: each player's chips after they moved. */
    void chips(Table t) {
        for (String id : t.seats)
            if (id != null) {
                ObjectNode r = ok("UC");
                data(r).put("chips", state.player(id).chips);
                server.send(id, r);
            }
    }

    /** The table state of GTI: the seats, and while a round runs its turn, series and the player's own cards. */
    void gti(Table t, Player p, ObjectNode d) {
        h.table(t, d);
        if (!t.status.equals("p")) return;
        pt(t, d);
        d.put("ctt", 0).put("tcg", t.pile.size()).put("tbv", t.pot);
        if (t.series != 0) d.put("seq", t.series);
        int s = t.seatOf(p.id);
        if (s != 0 && t.playing[s - 1] && t.turn != 0) t.hands.get(s - 1).forEach(d.putArray("own_card")::add);
    }

    /** Sends to every player seated at or watching the table, but the one named. */
    void sendAll(Table t, ObjectNode reply, String but) {
        for (String id : t.seats)
            if (id != null && !id.equals(but) && !state.player(id).bot) server.send(id, reply);
        for (String id : t.watchers)
            if (!id.equals(but)) server.send(id, reply);
    }

    /** Runs the table's next step after a pause; a step set later replaces it. */
    void later(Table t, long millis, Runnable step) {
        if (t.timer != null) t.timer.cancel(false);
        List<ScheduledFuture<?>> self = new ArrayList<>();
        t.timer = clock.schedule(() -> {
            synchronized (state) {
                if (state.tables.get(t.id) == t && t.timer == self.get(0)) step.run();
            }
        }, millis, TimeUnit.MILLISECONDS);
        self.add(t.timer);
    }

    // ---- chat, gifts, magic box ----

    void chatHistory(Handlers.Call c) {
        Table t = state.tableOf(c.player);
        if (t == null) {
            h.send(c, error("CH", "Chat", "You are not at a table.", 0));
            return;
        }
        ObjectNode r = ok("CH");
        ArrayNode list = r.putArray("data");
        for (String[] line : t.chat) list.addObject().put("s_name", line[0]).put("msg", line[1]);
        h.send(c, r);
    }

    void chat(Handlers.Call c) {
        Table t = state.tableOf(c.player);
        if (t == null) return;
        String msg = c.data.path("msg").asText();
        t.chat.add(new String[] {c.player.name, msg});
        ObjectNode r = ok("CM");
        data(r).put("msg", msg).put("s_name", c.player.name).put("s_id", c.player.id);
        sendAll(t, r, null);
    }

    void giftList(Handlers.Call c) {
        ObjectNode r = ok("GAGIF");
        ArrayNode list = r.putArray("data");
        ArrayNode gifts = null;
        String category = "";
        for (String[] g : GIFTS) {
            if (!g[0].equals(category)) {
                category = g[0];
                gifts = list.addObject().put("CategoryName", category).putArray("Gifts");
            }
            gifts.addObject().put("GiftId", g[1]).put("GiftImage", g[2]).put("GiftPrice", g[3]);
        }
        h.send(c, r);
    }

    /** SG: a gift to one seated player ("private") or to every seat ("public"), its price taken once per receiver. */
    void sendGift(Handlers.Call c) {
        Player p = c.player;
        Table t = state.tableOf(p);
        String[] gift = null;
        for (String[] g : GIFTS) if (g[1].equals(c.data.path("giftid").asText())) gift = g;
        boolean all = c.data.path("type").asText().equals("public");
        String rid = c.data.path("rid").asText();
        if (t == null || gift == null || !all && t.seatOf(rid) == 0) {
            h.send(c, error("SG", "Gift", "That gift can not be sent.", 0));
            return;
        }
        long cost = Long.parseLong(gift[3]) * (all ? t.seated() : 1);
        if (p.chips < cost) {
            h.send(c, error("SG", "Out of chips", "You need " + cost + " chips for this gift.", 1111));
            return;
        }
        p.chips -= cost;
        for (int i = 0; i < 4; i++)
            if (t.seats[i] != null && (all || t.seats[i].equals(rid))) t.gifts[i] = gift[2];
        ObjectNode r = ok("SG");
        data(r).put("type", all ? "public" : "private").put("sid", p.id).put("rid", rid).put("GiftImage", gift[2]);
        sendAll(t, r, null);
        ObjectNode uc = ok("UC");
        data(uc).put("chips", p.chips);
        h.send(c, uc);
    }

    /** GMBB: starts the box's countdown, or when it has run out adds the bonus and starts the next one. */
    void magicBox(Handlers.Call c) {
        Player p = c.player;
        long now = System.currentTimeMillis();
        if (p.magicBoxAt == 0) p.magicBoxAt = now + state.magicBoxSeconds * 1000L;
        else if (now >= p.magicBoxAt) {
            p.chips += state.magicBoxBonus;
            p.magicBoxAt = now + state.magicBoxSeconds * 1000L;
        }
        ObjectNode r = ok("GMBB");
        data(r).put("chips", p.chips).put("time", (p.magicBoxAt - now + 999) / 1000);
        h.send(c, r);
    }
}
