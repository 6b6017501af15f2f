// Stand-in game server: one card table with four seats, kept in memory.
package standin.server;

public class Table {
    public final String id, type, category;
    public final int bv, speed;
    public final String[] seats = new String[4];
    public String status = "w";

    public Table(String id, String type, String category, int bv, int speed) {
        this.id = id;
        this.type = type;
        this.category = category;
        this.bv = bv;
        this.speed = speed;
    }

    public int seatOf(String playerId) {
        for (int i = 0; i < 4; i++)
            if (playerId.equals(seats[i])) return i + 1;
        return 0;
    }
}
