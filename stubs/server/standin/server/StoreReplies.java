// Part of the stand-in game server: the chip and coin stores, purchases, the rewarded video and the chips history.
package standin.server;

import static standin.server.Handlers.data;
import static standin.server.Handlers.error;
import static standin.server.Handlers.ok;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

public class StoreReplies {
    final Handlers h;
    final GameState state;

    StoreReplies(Handlers h) {
        this.h = h;
        this.state = h.state;
        h.map.put("CS", this::chipPacks);
        h.map.put("CNS", this::coinPacks);
        h.map.put("HP", this::purchase);
        h.map.put("VB", this::videoReward);
        h.map.put("CT", this::history);
    }

    void chipPacks(Handlers.Call c) {
        ObjectNode r = ok("CS");
        ArrayNode packs = r.putArray("data");
        for (GameState.Pack k : state.chipPacks)
            packs.addObject().put("_id", k.id).put("InAppId", k.inAppId).put("BasePrice", k.basePrice).put("Price", k.price)
                    .put("Items", k.items).put("Discount", (k.basePrice - k.price) * 100 / k.basePrice).put("PlanImage", "files/default.png");
        h.send(c, r);
    }

    void coinPacks(Handlers.Call c) {
        ObjectNode r = ok("CNS");
        ArrayNode packs = r.putArray("data");
        for (GameState.Pack k : state.coinPacks)
            packs.addObject().put("_id", k.id).put("Coins", k.items).put("Price", k.price).put("InAppId", k.inAppId);
        h.send(c, r);
    }

    /** HP: the plan's chips or coins, credited when the Play purchase data is for the plan's SKU and its order was not credited before. */
    void purchase(Handlers.Call c) {
        Player p = c.player;
        String plan = c.data.path("PlanId").asText();
        JsonNode bought;
        try {
            bought = GameServer.JSON.readTree(c.data.path("PurData").asText("{}"));
        } catch (IOException e) {
            bought = GameServer.JSON.createObjectNode();
        }
        String sku = null;
        long chips = 0, coins = 0;
        for (GameState.Pack k : state.chipPacks)
            if (k.id.equals(plan)) { sku = k.inAppId; chips = k.items; }
        for (GameState.Pack k : state.coinPacks)
            if (k.id.equals(plan)) { sku = k.inAppId; coins = k.items; }
        boolean offer = state.offer != null && state.offer.id.equals(plan) && !p.offerBought;
        if (offer) { sku = state.offer.inAppId; chips = state.offer.items + state.offer.freeItems; }
        String order = bought.path("orderId").asText();
        if (sku == null || !sku.equalsIgnoreCase(bought.path("productId").asText()) || order.isEmpty() || !state.orders.add(order)) {
            h.send(c, error("HP", "Purchase", "This purchase could not be verified.", 0));
            return;
        }
        p.chips += chips;
        p.coins += coins;
        p.offerBought |= offer;
        if (chips > 0) balance(c, p);
        if (coins > 0) {
            ObjectNode u = ok("UCO");
            data(u).put("coin", p.coins);
            h.send(c, u);
        }
        ObjectNode r = ok("HP");
        data(r).put("chips", p.chips).put("coin", p.coins);
        h.send(c, r);
    }

    /** VB: the rewarded video's chips, once per wait; the reply gives the bonus and the seconds until the next. */
    void videoReward(Handlers.Call c) {
        Player p = c.player;
        long now = System.currentTimeMillis();
        if (now < p.videoAt) {
            h.send(c, error("VB", "Video Rewards", "The next video reward is not ready yet.", 0));
            return;
        }
        p.chips += state.videoBonus;
        p.videoAt = now + state.videoWaitSeconds * 1000L;
        balance(c, p);
        ObjectNode r = ok("VB");
        data(r).put("bonus", state.videoBonus).put("time", state.videoWaitSeconds);
        h.send(c, r);
    }

    void history(Handlers.Call c) {
        ObjectNode r = ok("CT");
        ArrayNode moves = r.putArray("data");
        for (int i = c.player.history.size() - 1; i >= 0; i--) moves.add(c.player.history.get(i));
        h.send(c, r);
    }

    private void balance(Handlers.Call c, Player p) {
        ObjectNode u = ok("UC");
        data(u).put("chips", p.chips);
        h.send(c, u);
    }
}
