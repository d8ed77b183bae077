/*
 * Gives each joining player the permissions of their stored rank through RankManager.attach, which
 * first removes any attachment it already holds for that player.
 */
package com.galnolio.customranks.listener;

import com.galnolio.customranks.rank.RankManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public final class PlayerListener implements Listener {
    private final RankManager rankManager;

    public PlayerListener(RankManager rankManager) {
        this.rankManager = rankManager;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        rankManager.attach(event.getPlayer());
    }
}
