/*
 * Entry point that writes the default config if absent, builds one RankManager and loads it, then
 * gives that single manager to both listeners and the rank command so they share its state.
 */
package com.galnolio.customranks;

import com.galnolio.customranks.command.RankCommand;
import com.galnolio.customranks.listener.ChatListener;
import com.galnolio.customranks.listener.PlayerListener;
import com.galnolio.customranks.rank.RankManager;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public final class CustomRanksPlugin extends JavaPlugin {
    private RankManager rankManager;

    @Override
    public void onEnable() {
        saveDefaultConfig();

        // The manager is loaded before anything is registered or counted, so the log line below
        // reports the loaded rank total.
        this.rankManager = new RankManager(this);
        this.rankManager.load();

        getServer().getPluginManager().registerEvents(new PlayerListener(rankManager), this);
        getServer().getPluginManager().registerEvents(new ChatListener(rankManager), this);

        RankCommand rankCommand = new RankCommand(rankManager);
        PluginCommand command = getCommand("rank");
        // Bukkit returns null when the command is not declared in the plugin descriptor; in that
        // case the executor and completer are simply not attached.
        if (command != null) {
            command.setExecutor(rankCommand);
            command.setTabCompleter(rankCommand);
        }

        getLogger().info("Loaded " + rankManager.getRanks().size() + " ranks.");
    }

    @Override
    public void onDisable() {
        // Guarded because onDisable can run after an onEnable that failed before the manager was
        // assigned.
        if (rankManager != null) {
            rankManager.clearAttachments();
        }
    }
}
