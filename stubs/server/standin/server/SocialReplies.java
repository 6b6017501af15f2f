// Part of the stand-in game server: buddies, chip transfers, notifications, the inbox and private chat, table invites.
package standin.server;

import static standin.server.Handlers.data;
import static standin.server.Handlers.error;
import static standin.server.Handlers.ok;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class SocialReplies {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    /** The fewest and most chips one transfer to a buddy may move. */
    static final int MIN_SEND = 100, MAX_SEND = 10000;

    final Handlers h;
    final GameState state;
    private int count;

    SocialReplies(Handlers h) {
        this.h = h;
        this.state = h.state;
        h.map.put("FBFI", c -> buddies(c, c.player.fbFriends));
        h.map.put("BI", c -> buddies(c, c.player.buddies));
        h.map.put("BUI", c -> buddies(c, c.player.blocked));
        h.map.put("IU", this::find);
        h.map.put("ABR", this::requestBuddy);
        h.map.put("AB", this::acceptBuddy);
        h.map.put("RB", this::rejectBuddy);
        h.map.put("RBR", this::removeBuddy);
        h.map.put("BU", this::block);
        h.map.put("UBU", this::unblock);
        h.map.put("GN", this::notifications);
        h.map.put("DUN", c -> c.player.notifications.removeIf(n -> n.path("nid").asText().equals(c.data.path("nid").asText())));
        h.map.put("JTB", this::joinTable);
        h.map.put("ITJT", this::invite);
        h.map.put("STPN", this::invite);
        h.map.put("OFI", c -> friends(c, true));
        h.map.put("OFFI", c -> friends(c, false));
        h.map.put("GFI", c -> friends(c, null));
        h.map.put("SCI", this::sendChipsLimits);
        h.map.put("SCTF", this::sendChips);
        h.map.put("CSM", this::inbox);
        h.map.put("SUM", this::thread);
        h.map.put("SM", this::sendMessage);
        h.map.put("DUM", this::deleteThread);
        Handlers.Handler tableChat = h.map.get("CM");
        h.map.put("CM", c -> {
            if (c.data.path("type").asText().equals("private")) privateChat(c);
            else if (tableChat != null) tableChat.handle(c);
        });
    }

    Player other(Handlers.Call c) {
        return state.player(c.data.path("bdid").asText());
    }

    /** A notification row from a player, in the keys the notification list reads. */
    ObjectNode note(String mt, Player from) {
        return GameServer.JSON.createObjectNode().put("mt", mt).put("nid", "n" + ++count)
                .put("id", from.id).put("name", from.name).put("pp", h.image(from.pp));
    }

    ObjectNode balance(Player p) {
        ObjectNode r = ok("UC");
        data(r).put("chips", p.chips);
        return r;
    }

    // ---- buddies ----

    void buddies(Handlers.Call c, Collection<String> ids) {
        ObjectNode r = ok(c.en);
        ArrayNode list = r.putArray("data");
        for (String id : ids) {
            Player b = state.player(id);
            Table t = state.tableOf(b);
            list.addObject().put("id", b.id).put("name", b.name).put("pp", h.image(b.pp)).put("chips", String.valueOf(b.chips))
                    .put("isOnline", h.server.online(b.id) ? "1" : "0").put("ic", String.valueOf(b.ic))
                    .put("scbt", c.player.chipsSentTo.contains(b.id) ? "0" : "1").put("t_id", t == null ? "0" : t.id).put("fid", b.fbId);
        }
        h.send(c, r);
    }

    void find(Handlers.Call c) {
        String uin = c.data.path("uin").asText();
        Player p = state.players.values().stream().filter(x -> x.uin.equalsIgnoreCase(uin)).findFirst().orElse(null);
        if (p == null) {
            h.send(c, error("IU", "Search", "No player has the Unique Id " + uin + ".", 0));
            return;
        }
        ObjectNode r = ok("IU");
        data(r).put("_id", p.id).put("un", p.name).put("pp", h.image(p.pp)).put("_if", c.player.buddies.contains(p.id) ? 1 : 0);
        h.send(c, r);
    }

    void requestBuddy(Handlers.Call c) {
        Player to = other(c);
        if (!to.blocked.contains(c.player.id) && !to.buddies.contains(c.player.id)) to.notifications.add(note("buddy", c.player));
        h.send(c, ok("ABR"));
    }

    void acceptBuddy(Handlers.Call c) {
        Player from = other(c);
        c.player.buddies.add(from.id);
        from.buddies.add(c.player.id);
        ObjectNode r = ok("AB").put("title", "Buddies");
        data(r).put("msg", from.name + " is now your buddy.");
        h.send(c, r);
    }

    void rejectBuddy(Handlers.Call c) {
        Player from = other(c);
        if (c.player.notifications.stream().anyMatch(n -> n.path("mt").asText().equals("buddy") && n.path("id").asText().equals(from.id)))
            from.notifications.add(note("reject", c.player).put("msg", c.player.name + " declined your buddy request."));
    }

    void removeBuddy(Handlers.Call c) {
        Player b = other(c);
        boolean was = c.player.buddies.remove(b.id);
        b.buddies.remove(c.player.id);
        h.send(c, was ? ok("RBR") : error("RBR", "Buddies", b.name + " is not your buddy.", 0));
    }

    void block(Handlers.Call c) {
        Player b = other(c);
        c.player.blocked.add(b.id);
        c.player.buddies.remove(b.id);
        b.buddies.remove(c.player.id);
    }

    void unblock(Handlers.Call c) {
        Player b = other(c);
        c.player.blocked.remove(b.id);
        ObjectNode r = ok("UBU").put("title", "Unblock");
        data(r).put("msg", b.name + " is unblocked.");
        h.send(c, r);
    }

    // ---- notifications, table invites ----

    void notifications(Handlers.Call c) {
        ObjectNode r = ok("GN");
        r.putArray("data").addAll(c.player.notifications);
        h.send(c, r);
    }

    /** Joins the table a buddy or an invite names, as the table's own join does it (its MT request names the table cid). */
    void joinTable(Handlers.Call c) {
        ObjectNode table = GameServer.JSON.createObjectNode().put("cid", c.data.path("t_id").asText());
        h.map.get("MT").handle(new Handlers.Call("JTB", table, c.client, c.player));
    }

    void invite(Handlers.Call c) {
        Table t = state.tableOf(c.player);
        if (t == null) {
            h.send(c, error(c.en, "Invite", "Join a table first.", 0));
            return;
        }
        for (JsonNode id : c.data.path("bdids")) {
            Player b = state.player(id.asText());
            ObjectNode n = note("table", c.player).put("t_id", t.id).put("bv", String.valueOf(t.bv)).put("type", t.type)
                    .put("index", c.data.path("index").asText());
            b.notifications.add(n);
            ObjectNode push = ok("NOTI");
            data(push).put("name", c.player.name).put("bv", t.bv).put("t_id", t.id).put("nid", n.get("nid").asText()).put("index", n.get("index").asText())
                    .put("category", t.category).put("speed", t.speed).put("pp", h.image(c.player.pp));
            h.server.send(b.id, push);
        }
        ObjectNode r = ok(c.en);
        data(r).put("title", "Invitation").put("msg", "Your invitation has been sent.");
        h.send(c, r);
    }

    /** The player's buddies: online ones, offline ones, or all (online null). */
    void friends(Handlers.Call c, Boolean online) {
        ObjectNode r = ok(c.en);
        ArrayNode list = r.putArray("data");
        for (String id : c.player.buddies) {
            Player b = state.player(id);
            if (online == null || online == h.server.online(id)) list.addObject().put("id", b.id).put("name", b.name).put("pp", h.image(b.pp));
        }
        h.send(c, r);
    }

    // ---- chips to a buddy ----

    void sendChipsLimits(Handlers.Call c) {
        if (c.player.chipsSentTo.contains(c.data.path("ToUserId").asText())) {
            h.send(c, error("SCI", "Send Chips", "You have already sent chips to this buddy.", 0));
            return;
        }
        ObjectNode r = ok("SCI");
        data(r).put("minChips", MIN_SEND).put("maxChips", MAX_SEND);
        h.send(c, r);
    }

    void sendChips(Handlers.Call c) {
        Player p = c.player, to = state.player(c.data.path("ToUserId").asText());
        long chips = c.data.path("chips").asLong(), most = Math.min(MAX_SEND, p.chips);
        String refused = to == null || !p.buddies.contains(to.id) ? "You can send chips to your buddies only."
                : p.chipsSentTo.contains(to.id) ? "You have already sent chips to " + to.name + "."
                : chips < MIN_SEND || chips > most ? "You can send " + MIN_SEND + " to " + most + " chips." : null;
        if (refused != null) {
            h.send(c, error("SCTF", "Send Chips", refused, 0));
            return;
        }
        p.chips -= chips;
        to.chips += chips;
        p.chipsSentTo.add(to.id);
        to.notifications.add(note("chips", p).put("uc", String.valueOf(chips)));
        ObjectNode r = ok("SCTF");
        data(r).put("chips", chips).put("toid", to.id);
        h.send(c, r);
        h.send(c, balance(p));
        h.server.send(to.id, balance(to));
    }

    // ---- inbox and private chat ----

    static boolean with(ObjectNode line, String id) {
        return line.path("from").asText().equals(id) || line.path("to").asText().equals(id);
    }

    void inbox(Handlers.Call c) {
        Player p = c.player;
        Map<String, ObjectNode> last = new LinkedHashMap<>();
        for (ObjectNode line : p.chat) {
            String id = line.path("from").asText().equals(p.id) ? line.path("to").asText() : line.path("from").asText();
            last.remove(id);
            last.put(id, line);
        }
        ObjectNode r = ok("CSM"), d = data(r);
        ArrayNode unread = d.putArray("unread"), read = d.putArray("read");
        last.forEach((id, line) -> {
            Player o = state.player(id);
            boolean isUnread = p.messages.stream().anyMatch(m -> m.path("from").asText().equals(id));
            ObjectNode item = (isUnread ? unread : read).addObject().put("_id", id).put("msg", line.path("msg").asText())
                    .put("cd", line.path("cd").asText()).put("un", o.name).put("pp", h.image(o.pp));
            if (isUnread) item.put("ol", h.server.online(id) ? 1 : 0);
        });
        d.put("time", TIME.format(Instant.now()));
        h.send(c, r);
    }

    void thread(Handlers.Call c) {
        Player p = c.player, o = state.player(c.data.path("sid").asText());
        ObjectNode r = ok("SUM"), d = data(r);
        ArrayNode lines = d.putArray("msg");
        for (ObjectNode line : p.chat)
            if (with(line, o.id)) lines.add(line);
        d.putObject("opp").put("un", o.name).put("pp", h.image(o.pp));
        p.messages.removeIf(m -> m.path("from").asText().equals(o.id));
        h.send(c, r);
    }

    void sendMessage(Handlers.Call c) {
        Player p = c.player, to = state.player(c.data.path("sid").asText());
        String text = c.data.path("msg").asText();
        ObjectNode line = GameServer.JSON.createObjectNode().put("from", p.id).put("to", to.id).put("msg", text).put("cd", TIME.format(Instant.now()));
        p.chat.add(line);
        to.chat.add(line);
        to.messages.add(line);
        ObjectNode sm = ok("SM"), d = data(sm);
        d.putObject("opp").put("id", p.id).put("un", p.name);
        d.put("to", to.id).put("m", text);
        h.server.send(to.id, sm);
        ObjectNode lum = ok("LUM");
        data(lum).putArray("list").addObject().put("id", p.id).put("name", p.name).put("msg", text).put("pp", h.image(p.pp));
        h.server.send(to.id, lum);
    }

    void deleteThread(Handlers.Call c) {
        String id = c.data.path("sid").asText();
        c.player.chat.removeIf(line -> with(line, id));
        c.player.messages.removeIf(line -> with(line, id));
    }

    /** The older private chat (CM of type private): the lines gather in one chat row of the other player's notifications. */
    void privateChat(Handlers.Call c) {
        Player p = c.player, to = state.player(c.data.path("rid").asText());
        ObjectNode row = to.notifications.stream()
                .filter(n -> n.path("mt").asText().equals("chat") && n.path("s_id").asText().equals(p.id)).findFirst().orElse(null);
        if (row == null) {
            row = GameServer.JSON.createObjectNode().put("mt", "chat").put("nid", "n" + ++count).put("s_id", p.id).put("s_name", p.name)
                    .put("type", "private").put("pp", h.image(p.pp));
            row.putArray("msg");
            to.notifications.add(row);
        }
        ((ArrayNode) row.get("msg")).add(c.data.path("msg").asText());
    }
}
