/*
 * Keeps rank definitions under ranks.<name> (prefix, permission list) and each player's rank under
 * players.<uuid> in the plugin config, and turns a player's rank into a permission attachment.
 * Every change is set in the config first, then save() writes the file and reruns load(), so the
 * rank map follows the config. Attachments are kept per player id so that attach can replace one
 * and clearAttachments can drop them all.
 */
package com.galnolio.customranks.rank;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.java.JavaPlugin;

public final class RankManager {
    private static final String DEFAULT_RANK = "default";

    private final JavaPlugin plugin;
    /**
     * load refills this same sorted map, so the reference handed out by getRanks stays current.
     */
    private final Map<String, Rank> ranks = new TreeMap<>();
    private final Map<UUID, PermissionAttachment> attachments = new HashMap<>();

    public RankManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void load() {
        ranks.clear();
        for (String name : plugin.getConfig().getConfigurationSection("ranks").getKeys(false)) {
            String path = "ranks." + name + ".";
            ranks.put(name, new Rank(name, plugin.getConfig().getString(path + "prefix", ""), plugin.getConfig().getStringList(path + "permissions")));
        }
    }

    public Map<String, Rank> getRanks() {
        return ranks;
    }

    public Rank getRank(String name) {
        return ranks.get(name.toLowerCase(Locale.ROOT));
    }

    // The stored rank while it exists, else the default rank.
    public Rank getPlayerRank(OfflinePlayer player) {
        Rank rank = getRank(plugin.getConfig().getString("players." + player.getUniqueId(), DEFAULT_RANK));
        // Null only when no rank named default is loaded.
        return rank != null ? rank : ranks.get(DEFAULT_RANK);
    }

    public boolean createRank(String name, String prefix) {
        String key = name.toLowerCase(Locale.ROOT);
        // \w+ allows only letters, digits and underscores: "VIP" becomes key vip, while "new rank"
        // or an empty name is refused.
        if (ranks.containsKey(key) || !key.matches("\\w+")) {
            return false;
        }

        plugin.getConfig().set("ranks." + key + ".prefix", prefix);
        plugin.getConfig().set("ranks." + key + ".permissions", List.of());
        return save();
    }

    public boolean deleteRank(String name) {
        Rank rank = getRank(name);
        // The default rank cannot be deleted, because getPlayerRank falls back to it.
        if (rank == null || rank.name().equals(DEFAULT_RANK)) {
            return false;
        }

        // Setting the section to null deletes it, and players who still store this name then
        // resolve to default.
        plugin.getConfig().set("ranks." + rank.name(), null);
        return save();
    }

    public boolean setRank(OfflinePlayer player, String name) {
        Rank rank = getRank(name);
        if (rank == null) {
            return false;
        }

        storeRank(player, rank.name());
        return true;
    }

    public void unsetRank(OfflinePlayer player) {
        storeRank(player, null);
    }

    private void storeRank(OfflinePlayer player, String rank) {
        // A null rank removes the entry, which leaves the player on default.
        plugin.getConfig().set("players." + player.getUniqueId(), rank);
        save();
        // getPlayer() is null while the player is offline, so only online players get a fresh
        // attachment.
        if (player.getPlayer() != null) {
            attach(player.getPlayer());
        }
    }

    public List<String> colorNames() {
        return Arrays.stream(ChatColor.values()).filter(ChatColor::isColor).map(color -> color.name().toLowerCase(Locale.ROOT)).toList();
    }

    public boolean setRankColor(String color, String name) {
        Rank rank = getRank(name);
        if (rank == null) {
            return false;
        }

        // valueOf throws for an unknown colour name. stripColor drops the old codes, so gold
        // applied to a red "[VIP]" prefix gives the gold code plus "[VIP]".
        String prefix = ChatColor.valueOf(color.toUpperCase(Locale.ROOT)) + ChatColor.stripColor(rank.prefix());
        plugin.getConfig().set("ranks." + rank.name() + ".prefix", prefix);
        return save();
    }

    public void attach(Player player) {
        // Removing the old attachment first keeps the permissions of a previous rank from
        // lingering.
        PermissionAttachment old = attachments.remove(player.getUniqueId());
        if (old != null) {
            old.remove();
        }

        PermissionAttachment attachment = player.addAttachment(plugin);
        getPlayerRank(player).permissions().forEach(node -> attachment.setPermission(node, true));
        attachments.put(player.getUniqueId(), attachment);
    }

    public void clearAttachments() {
        attachments.values().forEach(PermissionAttachment::remove);
        attachments.clear();
    }

    private boolean save() {
        plugin.saveConfig();
        // Reloading lets getRank see ranks that were created, deleted or recoloured in the config.
        // The result is always true.
        load();
        return true;
    }
}
