// Stand-in for the Bukkit API: every player is online.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.java.JavaPlugin;

public class Player implements OfflinePlayer, CommandSender {
    private final String name;
    private final List<PermissionAttachment> attachments = new ArrayList<>();

    public Player(String name) { this.name = name; }

    public String getName() { return name; }

    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(name.getBytes()); }

    public Player getPlayer() { return this; }

    public PermissionAttachment addAttachment(JavaPlugin plugin) { return new PermissionAttachment(attachments); }

    /**
     * Only attachments count here, while Bukkit also applies permission defaults and op status.
     */
    public boolean hasPermission(String name) { return attachments.stream().anyMatch(a -> a.getPermissions().getOrDefault(name, false)); }

    public void sendMessage(String message) { Server.print(name + " < " + message); }
}
