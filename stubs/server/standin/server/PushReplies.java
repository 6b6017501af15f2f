// Part of the stand-in game server: what it pushes without a request (the account in use elsewhere, maintenance, balances).
package standin.server;

import static standin.server.Handlers.data;
import static standin.server.Handlers.ok;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class PushReplies {
    final GameServer server;

    PushReplies(GameServer server) {
        this.server = server;
    }

    /** The player's account signs in on another device: the connections here are told so. */
    public void signedInElsewhere(String playerId) {
        ObjectNode r = ok("RCONNECT");
        data(r).put("title", "Account in Use").put("msg", "Your account " + server.player(playerId).name + " is now in use on another device.");
        server.send(playerId, r);
    }

    /** Maintenance starts in startAfter seconds: every player online is told, and so is each later start (config). */
    public void maintenanceSoon(int startAfter) {
        server.state.maintenanceStartAfter = startAfter;
        ObjectNode r = ok("Mmn");
        data(r).put("StartAfter", startAfter);
        toAll(r);
    }

    /** Maintenance starts now and ends in removeAfter seconds: every player online is told. */
    public void maintenanceNow(int removeAfter) {
        ObjectNode r = ok("Mmr");
        data(r).put("RemoveAfter", removeAfter);
        toAll(r);
    }

    /** The player's chips and coins as the state holds them, after a move made elsewhere. */
    public void balances(String playerId) {
        Player p = server.player(playerId);
        ObjectNode chips = ok("UC"), coins = ok("UCO");
        data(chips).put("chips", p.chips);
        data(coins).put("coin", p.coins);
        server.send(playerId, chips);
        server.send(playerId, coins);
    }

    void toAll(ObjectNode r) {
        synchronized (server.state) {
            for (Player p : server.state.players.values()) if (server.online(p.id)) server.send(p.id, r);
        }
    }
}
