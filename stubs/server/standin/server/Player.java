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
    public final Set<String> buddies = new LinkedHashSet<>();
    public final List<ObjectNode> notifications = new ArrayList<>();
    public final List<ObjectNode> messages = new ArrayList<>();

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
