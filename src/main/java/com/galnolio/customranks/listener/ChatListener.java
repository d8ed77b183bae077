/*
 * Prefixes each chat line with the sender's rank prefix, looked up from RankManager on every
 * message.
 */
package com.galnolio.customranks.listener;

import com.galnolio.customranks.rank.RankManager;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public final class ChatListener implements Listener {
    private final RankManager rankManager;

    public ChatListener(RankManager rankManager) {
        this.rankManager = rankManager;
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        // RESET keeps the prefix colour off the name (%1$s) and the message (%2$s).
        event.setFormat(rankManager.getPlayerRank(event.getPlayer()).prefix() + ChatColor.RESET + " %1$s: %2$s");
    }
}
