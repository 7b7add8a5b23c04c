// Stand-in for the game's ClientWorld: its players and its time.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 {
    public final List<class_742> players = new ArrayList<>();
    public long time;

    /** getPlayers */
    public List<class_742> method_18456() { return players; }
    /** the world's time in ticks */
    public long method_75260() { return time; }
}
