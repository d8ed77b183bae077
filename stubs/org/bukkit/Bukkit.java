// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.*;
import org.bukkit.entity.Player;

public final class Bukkit {
    private static final Map<String, Player> players = new HashMap<>();

    /**
     * This stub always gives an online Player, unlike Bukkit.
     */
    public static OfflinePlayer getOfflinePlayer(String name) { return player(name); }

    static Player player(String name) { return players.computeIfAbsent(name.toLowerCase(Locale.ROOT), Player::new); }
}
