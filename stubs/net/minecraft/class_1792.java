// Stand-in for the game's Item: one instance per game id, such as "totem_of_undying".
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class class_1792 {
    private static final Map<String, class_1792> BY_ID = new ConcurrentHashMap<>();

    public final String id;

    private class_1792(String id) { this.id = id; }

    public static class_1792 byId(String id) { return BY_ID.computeIfAbsent(id, class_1792::new); }
}
