// Part of the stand-in game server: profiles, names and avatars, levels, settings, feedback, rating, leaderboards, weekly contest.
package standin.server;

import static standin.server.Handlers.data;
import static standin.server.Handlers.error;
import static standin.server.Handlers.ok;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.ToLongFunction;

public class ProfileReplies {
    final Handlers h;
    final GameState state;

    ProfileReplies(Handlers h) {
        this.h = h;
        this.state = h.state;
        h.map.put("UPIT", this::profile);
        h.map.put("EN", this::editName);
        h.map.put("GAA", this::avatars);
        h.map.put("CA", this::chooseAvatar);
        h.map.put("LU", this::levelUpdate);
        h.map.put("ST", this::settings);
        h.map.put("FDBK", this::feedback);
        h.map.put("RGB", this::rated);
        h.map.put("LB", this::leaderBoard);
        h.map.put("WWN", this::weeklyContest);
    }

    String url(String image) {
        return h.server.baseUrl() + "files/" + image;
    }

    /** A player's profile as the profile screen reads it; another player's also tells how the asker stands to them. */
    void profile(Handlers.Call c) {
        Player p = state.player(c.data.path("uid").asText()), me = c.player;
        if (p == null) {
            h.send(c, error("UPIT", "Profile", "This player is no longer in the game.", 0));
            return;
        }
        ObjectNode r = ok("UPIT"), d = data(r);
        d.put("un", p.name).put("pp", h.image(p.pp)).put("uin", p.uin).put("det", "android").put("level", p.level())
                .put("l_p", p.levelProgress()).put("l_name", GameState.levelName(p.level())).put("chips", p.chips).put("coin", p.coins)
                .put("ffc", p.buddies.size()).put("gp", p.gamesPlayed).put("gw", p.gamesWon).put("bcw", p.biggestWin);
        ArrayNode results = d.putArray("wlt"), levels = d.putArray("levelsArr");
        p.results.forEach(results::add);
        for (String name : GameState.LEVEL_NAMES) levels.add(name);
        if (p != me) {
            boolean requested = p.notifications.stream().anyMatch(n -> n.path("mt").asText().equals("buddy") && n.path("id").asText().equals(me.id));
            d.put("isRobot", p.bot ? 1 : 0).put("isblock", me.blocked.contains(p.id) ? 1 : 0).put("isFB", me.fbFriends.contains(p.id) ? 1 : 0)
                    .put("isRS", requested ? 1 : 0).put("isbuddy", me.buddies.contains(p.id) ? 1 : 0);
        }
        h.send(c, r);
    }

    void editName(Handlers.Call c) {
        c.player.name = c.data.path("un").asText();
        ObjectNode r = ok("EN");
        data(r).put("name", c.player.name);
        h.send(c, r);
    }

    void avatars(Handlers.Call c) {
        ObjectNode r = ok("GAA");
        ArrayNode list = r.putArray("data");
        for (String[] a : state.avatars)
            list.addObject().put("_id", a[0]).put("AvatarImage", a[1]).put("AvatarTitle", a[2]).put("AvatarPrice", a[3]);
        h.send(c, r);
    }

    /** Takes the avatar as the player's picture; one not owned yet is bought first for its price. */
    void chooseAvatar(Handlers.Call c) {
        Player p = c.player;
        String[] a = null;
        for (String[] x : state.avatars)
            if (x[0].equals(c.data.path("aid").asText())) a = x;
        if (a == null) {
            h.send(c, error("CA", "Avatar Store", "This avatar is no longer in the store.", 0));
            return;
        }
        long price = Long.parseLong(a[3]);
        if (!p.avatars.contains(a[0]) && price > 0) {
            if (p.chips < price) {
                h.send(c, error("CA", "Avatar Store", "You need " + price + " chips for this avatar.", 1111));
                return;
            }
            p.chips -= price;
            ObjectNode uc = ok("UC");
            data(uc).put("chips", p.chips);
            h.send(c, uc);
        }
        p.avatars.add(a[0]);
        p.pp = url(a[1]);
        ObjectNode r = ok("CA");
        data(r).put("flag", 1);
        h.send(c, r);
    }

    /** The player's level; a level higher than the one last told is a level-up and brings its bonus. */
    void levelUpdate(Handlers.Call c) {
        Player p = c.player;
        int level = p.level();
        ObjectNode r = ok("LU"), d = data(r);
        d.put("level", level).put("l_p", p.levelProgress()).put("lc", level > p.levelShown ? 1 : 0);
        if (level > p.levelShown) {
            long bonus = state.levelUpBonus * (level - p.levelShown);
            p.chips += bonus;
            d.put("bonus", bonus).put("p_l_name", GameState.levelName(p.levelShown)).put("c_l_name", GameState.levelName(level))
                    .put("n_l_name", GameState.levelName(level + 1)).put("n_l_points", 100 - p.levelProgress())
                    .put("title", "LevelUp").put("desc", p.name + " reached the " + GameState.levelName(level) + " level!")
                    .put("image_url", h.image(null));
            p.levelShown = level;
        }
        d.put("chips", p.chips);
        h.send(c, r);
    }

    void settings(Handlers.Call c) {
        Player p = c.player;
        p.su = c.data.path("su").asInt(p.su);
        p.vi = c.data.path("vi").asInt(p.vi);
        p.noti = c.data.path("noti").asInt(p.noti);
        p.ic = c.data.path("ic").asInt(p.ic);
    }

    void feedback(Handlers.Call c) {
        state.feedback.add(c.data.path("msg").asText());
        ObjectNode r = ok("FDBK").put("title", "Feedback");
        data(r).put("msg", "Thank you for your feedback, " + c.player.name + "!");
        h.send(c, r);
    }

    /** The rating is rewarded once. */
    void rated(Handlers.Call c) {
        Player p = c.player;
        if (p.rated) {
            h.send(c, error("RGB", "Rate Us", "You have already rated the game.", 0));
            return;
        }
        p.rated = true;
        p.chips += state.rateBonus;
        ObjectNode uc = ok("UC");
        data(uc).put("chips", p.chips);
        h.send(c, uc);
        h.send(c, ok("RGB"));
    }

    /** Friends (the player and its buddies), the player's country or everyone, by chips held or by this week's winnings. */
    void leaderBoard(Handlers.Call c) {
        Player me = c.player;
        String filter = c.data.path("Filter").asText();
        ToLongFunction<Player> score = c.data.path("type").asText().equals("WLB") ? p -> p.weeklyWon : p -> p.chips;
        List<Player> list = new ArrayList<>();
        for (Player p : state.players.values())
            if (filter.equals("friend") ? p == me || me.buddies.contains(p.id) : !filter.equals("country") || p.country.equals(me.country))
                list.add(p);
        list.sort(Comparator.comparingLong(score).reversed());
        ObjectNode r = ok("LB");
        ArrayNode rows = r.putArray("data");
        for (Player p : list)
            rows.addObject().put("_id", p.id).put("un", p.name).put("chips", score.applyAsLong(p)).put("pp", h.image(p.pp))
                    .put("det", "android").put("level", String.valueOf(p.level())).put("onf", h.server.online(p.id) ? "1" : "0");
        h.send(c, r);
    }

    /** This week's (cw) or last week's (lw) top three by chips won, then the player's own entry. */
    void weeklyContest(Handlers.Call c) {
        ToLongFunction<Player> won = c.data.path("Filter").asText().equals("lw") ? p -> p.lastWeekWon : p -> p.weeklyWon;
        List<Player> ranking = new ArrayList<>(state.players.values());
        ranking.sort(Comparator.comparingLong(won).reversed());
        if (ranking.size() > 3) {
            ranking = new ArrayList<>(ranking.subList(0, 3));
            ranking.add(c.player);
        }
        ObjectNode r = ok("WWN");
        ArrayNode rows = r.putArray("data");
        for (Player p : ranking)
            rows.addObject().put("_id", p.id).put("un", p.name).put("wc", won.applyAsLong(p)).put("pp", h.image(p.pp));
        h.send(c, r);
    }
}
