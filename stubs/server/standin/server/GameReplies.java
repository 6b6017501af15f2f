// Part of the stand-in game server: the mini-games (Andar Bahar, High-Low, the scratch card), the lucky card and its draw, gift codes.
package standin.server;

import static standin.server.Handlers.data;
import static standin.server.Handlers.error;
import static standin.server.Handlers.ok;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameReplies {
    /** Andar Bahar's prize, what each right High-Low guess pays, a scratch card's price in coins and its five slots (shuffled on each card). */
    public static final long AB_PRIZE = 5000, HILO_REWARD = 100, SCRATCH_PRICE = 2;
    public static final long[] SCRATCH_SLOTS = {0, 0, 100, 500, 1000};
    static final String[] SUITS = {"K", "F", "L", "S"};
    static final String NO_COINS = "You don't have enough coins! Buy more coins to play!";

    /** A mini-game round: the request that began it, its key, whether a free play paid it and how many the player had then. */
    public static final class Round {
        public final String game, key;
        public final boolean free;
        final int freeBefore;
        /** A shuffled deck: Andar Bahar deals it from the top; High-Low's open card is its first. */
        public final List<String> cards = new ArrayList<>();
        /** Andar Bahar: the round's rank and the cards dealt; the scratch card's slots; the chips High-Low paid so far. */
        public int rank, dealt;
        public long[] slots;
        long won;

        Round(String game, String key, int freePlays) {
            this.game = game;
            this.key = key;
            this.free = freePlays > 0;
            this.freeBefore = freePlays;
        }
    }

    final Handlers h;
    final GameState state;
    private int count;

    GameReplies(Handlers h) {
        this.h = h;
        this.state = h.state;
        h.map.put("SAB", this::andarBahar);
        h.map.put("ABACT", this::deal);
        h.map.put("ABWIN", this::andarBaharResult);
        h.map.put("SHL", this::highLow);
        h.map.put("HLACT", this::guess);
        h.map.put("GSCB", this::scratchCard);
        h.map.put("SCRES", this::scratch);
        h.map.put("CAB", c -> c.player.round = null);
        h.map.put("HLC", c -> c.player.round = null);
        h.map.put("SCC", c -> c.player.round = null);
        h.map.put("GMLC", c -> h.send(c, luckyCards("GMLC", c.player)));
        h.map.put("CLC", this::claimCard);
        h.map.put("LWL", this::winners);
        h.map.put("CR", this::collectReward);
        h.map.put("GB", this::giftBonus);
    }

    List<String> deck() {
        List<String> d = new ArrayList<>();
        for (String s : SUITS)
            for (int r = 2; r <= 14; r++) d.add(s + "-" + r);
        Collections.shuffle(d, state.random);
        return d;
    }

    public static int rank(String card) {
        return Integer.parseInt(card.substring(card.indexOf('-') + 1));
    }

    /** A new round of the requested game if a free play or the price in coins can pay it; else the game's error is sent. */
    Round newRound(Handlers.Call c, int freePlays, long price) {
        if (freePlays == 0 && c.player.coins < price) {
            ObjectNode r = error(c.en, "Not Enough Coins!", NO_COINS, 0);
            data(r).put("msg", NO_COINS);
            h.send(c, r);
            return null;
        }
        return c.player.round = new Round(c.en, "k" + ++count, freePlays);
    }

    /** The player's round of this game whose key the request gives, or null. */
    Round round(Handlers.Call c, String game) {
        Round r = c.player.round;
        return r != null && r.game.equals(game) && r.key.equals(c.data.path("key").asText()) ? r : null;
    }

    void chips(Handlers.Call c) {
        ObjectNode u = ok("UC");
        data(u).put("chips", c.player.chips);
        h.send(c, u);
    }

    void coins(Handlers.Call c) {
        ObjectNode u = ok("UCO");
        data(u).put("coin", c.player.coins);
        h.send(c, u);
    }

    // ---- Andar Bahar: the rank is drawn at SAB, the bet (a free play or 1 coin) is taken when the cards are dealt ----

    void andarBahar(Handlers.Call c) {
        Round r = newRound(c, c.player.freeAndarBahar, 1);
        if (r == null) return;
        r.cards.addAll(deck());
        r.rank = 2 + state.random.nextInt(13);
        ObjectNode s = ok("SAB");
        data(s).put("coin", 1).put("chips", AB_PRIZE).put("card", r.rank).put("key", r.key).put("dfab", c.player.freeAndarBahar);
        h.send(c, s);
    }

    /** ABACT: the cards dealt alternately Andar, Bahar, ... up to the first of the round's rank. */
    void deal(Handlers.Call c) {
        Player p = c.player;
        Round r = round(c, "SAB");
        if (r == null || r.dealt > 0) return;
        if (r.free) p.freeAndarBahar--;
        else p.coins--;
        while (rank(r.cards.get(r.dealt++)) != r.rank) ;
        state.book("SAB");
        if (!r.free) coins(c);
        ObjectNode t = ok("THCARDS");
        ArrayNode all = data(t).putArray("allCard");
        r.cards.subList(0, r.dealt).forEach(all::add);
        h.send(c, t);
    }

    /** ABWIN: won when the rank came up on the side bet on (AB 0 = Andar, the even deals). */
    void andarBaharResult(Handlers.Call c) {
        Player p = c.player;
        Round r = round(c, "SAB");
        if (r == null || r.dealt == 0) return;
        p.round = null;
        boolean win = (r.dealt - 1) % 2 == c.data.path("AB").asInt();
        if (win) {
            p.chips += AB_PRIZE;
            state.book("ABWIN");
            chips(c);
        }
        ObjectNode w = ok("ABWIN");
        data(w).put("win", win);
        h.send(c, w);
    }

    // ---- High-Low: a round costs a free play or 1 coin; each right guess pays and the round goes on, a wrong one ends it ----

    /** The app counts a free play off after each guess, so SHL and HLACT give the free plays the round began with. */
    void highLow(Handlers.Call c) {
        Player p = c.player;
        Round r = newRound(c, p.freeHiLo, 1);
        if (r == null) return;
        if (r.free) p.freeHiLo--;
        else p.coins--;
        r.cards.addAll(deck());
        state.book("SHL");
        if (!r.free) coins(c);
        ObjectNode s = ok("SHL");
        data(s).put("chips", p.chips).put("card", r.cards.get(0)).put("coin", p.coins).put("key", r.key).put("dfhl", r.freeBefore);
        h.send(c, s);
    }

    /** HLACT: the next card (one of the open card's rank is passed over) is higher ("H") or lower ("L"). */
    void guess(Handlers.Call c) {
        Player p = c.player;
        Round r = round(c, "SHL");
        if (r == null) return;
        String open = r.cards.remove(0);
        int i = 0;
        while (rank(r.cards.get(i)) == rank(open)) i++;
        String next = r.cards.remove(i);
        r.cards.add(0, next);
        boolean win = c.data.path("act").asText().equals(rank(next) > rank(open) ? "H" : "L");
        ObjectNode g = ok("HLACT"), d = data(g);
        if (win) {
            p.chips += HILO_REWARD;
            r.won += HILO_REWARD;
            state.book("HLACT");
            chips(c);
            d.put("reward", HILO_REWARD);
        } else {
            p.round = null;
            d.put("winChips", r.won).put("isFree", r.free ? 1 : 0);
        }
        d.put("win", win).put("chips", p.chips).put("nCard", next).put("dfhl", r.freeBefore);
        h.send(c, g);
    }

    // ---- Scratch card: a card costs a free play or 2 coins; the slot scratched pays ----

    void scratchCard(Handlers.Call c) {
        Player p = c.player;
        Round r = newRound(c, p.freeScratch, SCRATCH_PRICE);
        if (r == null) return;
        if (r.free) p.freeScratch--;
        else p.coins -= SCRATCH_PRICE;
        List<Long> slots = new ArrayList<>();
        for (long v : SCRATCH_SLOTS) slots.add(v);
        Collections.shuffle(slots, state.random);
        r.slots = slots.stream().mapToLong(Long::longValue).toArray();
        state.book("GSCB");
        if (!r.free) coins(c);
        ObjectNode s = ok("GSCB");
        data(s).put("key", r.key).put("coin", p.coins).put("dscl", p.freeScratch);
        h.send(c, s);
    }

    /** SCRES: the slot at the index scratched pays; the reply shows all five (as ints, which the app casts them to). */
    void scratch(Handlers.Call c) {
        Player p = c.player;
        Round r = round(c, "GSCB");
        if (r == null) return;
        p.round = null;
        long won = r.slots[c.data.path("index").asInt()];
        if (won > 0) {
            p.chips += won;
            state.book("SCRES");
            chips(c);
        }
        ObjectNode s = ok("SCRES");
        ArrayNode slots = data(s).put("isFree", r.free ? 1 : 0).put("dscl", p.freeScratch).putArray("slots");
        for (long v : r.slots) slots.add((int) v);
        h.send(c, s);
    }

    // ---- Lucky card ----

    ObjectNode luckyCards(String en, Player p) {
        ObjectNode r = ok(en), l = data(r).putObject("luckyD");
        l.put("gp", p.luckyGames).put("pgp", p.luckyPrivateGames)
                .put("gpc", p.freeCards.contains("n_play") ? 1 : 0).put("pgpc", p.freeCards.contains("p_play") ? 1 : 0);
        ArrayNode cards = l.putArray("cards");
        p.luckyCards.forEach(cards::add);
        return r;
    }

    /** CLC: a free card once the games on public ("n_play") or private ("p_play") tables reach the config's count, once each. */
    void claimCard(Handlers.Call c) {
        Player p = c.player;
        String card = c.data.path("card").asText(), type = c.data.path("type").asText();
        boolean isPrivate = type.equals("p_play");
        int games = isPrivate ? p.luckyPrivateGames : p.luckyGames;
        if (games < (isPrivate ? state.freeCardPrivateGames : state.freeCardGames) || p.luckyCards.contains(card) || !p.freeCards.add(type)) {
            h.send(c, error("CLC", "Lucky Card", "This free card cannot be claimed.", 0));
            return;
        }
        p.luckyCards.add(card);
        h.send(c, luckyCards("CLC", p));
    }

    /** LWL: the last draw's card and winners; an empty data = no draw held yet. */
    void winners(Handlers.Call c) {
        ObjectNode r = ok("LWL");
        if (!state.luckyWinners.isEmpty()) {
            ArrayNode users = data(r).put("lCard", state.luckyCard).putArray("users");
            state.luckyWinners.forEach((id, reward) -> {
                Player w = state.player(id);
                if (w != null) users.addObject().put("_id", w.id).put("un", w.name).put("pp", h.image(w.pp)).put("reward", reward);
            });
        }
        h.send(c, r);
    }

    /** CR: a winner's reward, once; the app moves on when UC gives the chips (a CR reply would go to the card table). */
    void collectReward(Handlers.Call c) {
        Player p = c.player;
        Long reward = state.luckyWinners.get(p.id);
        if (reward == null || p.luckyRewardTaken) return;
        p.luckyRewardTaken = true;
        p.chips += reward;
        state.book("CR");
        chips(c);
    }

    /** GB: the chips of a gift code, once per player. */
    void giftBonus(Handlers.Call c) {
        Player p = c.player;
        String code = c.data.path("giftCode").asText();
        Long chips = state.giftCodes.get(code);
        if (chips == null || !p.gifts.add(code)) {
            h.send(c, error("GB", "Gift", "This gift code is not valid or was used before.", 0));
            return;
        }
        p.chips += chips;
        state.book("GB");
        chips(c);
        ObjectNode r = ok("GB");
        data(r).put("chips", chips);
        h.send(c, r);
    }
}
